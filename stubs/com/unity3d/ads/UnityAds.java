// Stand-in for Unity Ads (an ad service: plain stand-in with no network). initialize reports
// ready, through its listener, each placement that isReady was asked about; show reports a ready
// placement started, then finished COMPLETED, and keeps it as the last placement shown.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    public static IUnityAdsListener listener;

    public static String lastShown;

    private static final Set<String> asked = new HashSet<String>();
    private static final Set<String> ready = new HashSet<String>();

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        // Only placements already passed to isReady become ready, so ask before initialize.
        for (String placementId : new ArrayList<String>(asked)) {
            ready.add(placementId);
            adsListener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null && ready.contains(placementId)) {
            lastShown = placementId;
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
