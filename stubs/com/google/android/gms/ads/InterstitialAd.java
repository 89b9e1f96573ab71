// Stand-in for Google AdMob's interstitial ad (an ad service: plain stand-in with no network). A
// load reports the unit loaded through its listener; show reports it opened and keeps it as the
// last ad shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static InterstitialAd lastShown;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        // Reports loaded before loadAd returns, where AdMob loads asynchronously.
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        lastShown = this;
        listener.onAdOpened();
    }
}
