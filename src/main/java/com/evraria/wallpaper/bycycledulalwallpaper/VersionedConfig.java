package com.evraria.wallpaper.bycycledulalwallpaper;

/**
 * Holds a long value together with an AppConfig instance.
 */
public class VersionedConfig {

    public long eminent;

    public AppConfig winner;

}
