// Stand-in for Meta Audience Network's interstitial ad (an ad service: plain stand-in with no
// network). A load reports the unit loaded through its listener; show reports it displayed and
// keeps it as the last ad shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public static InterstitialAd lastShown;

    public InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        // Reports loaded before loadAd returns, where the real ad loads asynchronously.
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        lastShown = this;
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
