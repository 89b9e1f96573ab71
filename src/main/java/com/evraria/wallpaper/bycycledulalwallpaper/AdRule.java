package com.evraria.wallpaper.bycycledulalwallpaper;

/**
 * One ad place's rule, read from a comma-separated fosterNN string: daily show limit, daily click
 * limit, quiet period, frequency, monthly limit, network name, unit id and the delay before the ad.
 * An empty string gives zeros and empty strings, so no gate passes.
 */
public class AdRule {

    public long showLimit, clickLimit, quietPeriod, frequency, monthlyLimit;

    public String network = "", unitId = "";

    public long delay;

    public AdRule(String rule) {
        // Anything but exactly eight comma-separated fields keeps the defaults. A non-numeric
        // value in a numeric field throws NumberFormatException. Trailing empty fields are dropped
        // by split, so they shorten the count.
        String[] parts = rule.split(",");
        if (parts.length == 8) {
            showLimit = Long.parseLong(parts[0]);
            clickLimit = Long.parseLong(parts[1]);
            quietPeriod = Long.parseLong(parts[2]);
            frequency = Long.parseLong(parts[3]);
            monthlyLimit = Long.parseLong(parts[4]);
            network = parts[5];
            unitId = parts[6];
            delay = Long.parseLong(parts[7]);
        }
    }
}
