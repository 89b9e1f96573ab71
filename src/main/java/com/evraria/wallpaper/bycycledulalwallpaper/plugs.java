package com.evraria.wallpaper.bycycledulalwallpaper;

public class plugs {

    /**
     * Serialized together with winner when converted through Gson.
     */
    public long eminent;

    public markings winner;

}
