package com.evraria.wallpaper.bycycledulalwallpaper;

/**
 * One ad place's rule, read from a comma-separated fosterNN string: daily show limit, daily click
 * limit, quiet period, frequency, monthly limit, network name, unit id and the delay before the ad.
 * An empty string gives zeros and empty strings, so no gate passes.
 */
public class despite {

    public long patch, dhanajit, chanel, empowering, chosen;

    public String cadet = "", decent = "";

    public long workbook;

    public despite(String rule) {
        String[] parts = rule.split(",");
        if (parts.length == 8) {
            patch = Long.parseLong(parts[0]);
            dhanajit = Long.parseLong(parts[1]);
            chanel = Long.parseLong(parts[2]);
            empowering = Long.parseLong(parts[3]);
            chosen = Long.parseLong(parts[4]);
            cadet = parts[5];
            decent = parts[6];
            workbook = Long.parseLong(parts[7]);
        }
    }
}
