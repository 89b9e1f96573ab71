package com.evraria.wallpaper.bycycledulalwallpaper;

/**
 * The app's config: stored as JSON under "down" and in the database under winner.
 */
public class AppConfig {

    /**
     * Gson and the database map these fields by name, so renaming one orphans configs already
     * stored.
     */
    public long list, pursuant, nivrutti, chitragupta, jump;

    public String soluble, crosby, narinder, keep;

    public String foster11, foster12, foster21, foster22, foster31, foster32, foster41, foster42;

}
