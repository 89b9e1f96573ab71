/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * picking the network by comparing the name given to setNetwork with three names that init reads
 * from the "wedding" SharedPreferences. There are two load paths. loadAdAndShow shows its ad from
 * the load callback through showAdFromCallback. loadAdSimple only preloads into separate fields,
 * which isAdReady and showAd use later. Both show paths raise per-day "dryer" counters, and click
 * or leave-application callbacks raise per-day "taurus" counters. A non-zero value first starts
 * libdevel for a result, after which handleActivityResult calls showPendingAd; the autoShow flag
 * tells showPendingAd which of the two loaded ads to show.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Holds only static state, so there is a single ad setup per class loader and each load call
 * replaces what the previous one stored in the shared fields.
 */
public class AdManager {

    /**
     * True when the ad being shown came from loadAdAndShow (auto-show on load), false when it
     * came from loadAdSimple. showPendingAd uses it to pick which ad instance to show.
     */
    private static boolean autoShow = false;

    /**
     * Set from the part of a Unity unit id before the "#"; reset to "" at the start of every Unity
     * load in loadAdAndShow.
     */
    public static String unityGameId = "";
    /**
     * The part after the "#"; the ready callback matches against it and showPendingAd shows it
     * when autoShow is true.
     */
    public static String unityPlacementId = "";

    //used for both ads
    private static SharedPreferences prefs;

    /**
     * Assigned only in showAd, so it is null for any toast raised by isAdReady or showPendingAd
     * before showAd has run.
     */
    private static Context appContext;


    private static String subject;

    /**
     * Set in init and used as the default for every string read and as the replacement when
     * stripping dateSeparator from dates; it is null until init runs.
     */
    private static String empty;
    /**
     * Read from preferences in init and appended to load errors that are printed, logged or shown
     * as a toast.
     */
    private static String errorSuffix;
    private static String noveltyDefault;


    /**
     * With java.sql.Date.toString giving yyyy-mm-dd, removing this separator yields an eight-digit
     * yyyymmdd day stamp, so counter keys such as "dryer" plus that stamp plus a suffix roll over
     * each calendar day.
     */
    private static String dateSeparator;

    /**
     * Lower-cased by setNetwork, but the three network names from preferences are not, so a name
     * only matches if it is stored in lower case.
     */
    private static String adNetwork;
    private static String networkFacebook;
    private static String networkAdMob;
    private static String networkUnity;

    /**
     * Shared by both AdMob paths and rebuilt for every load.
     */
    private static AdRequest adRequest;

    /**
     * AdMob ad of the auto-show flow; loadAdSimple uses adMobStampAd instead, so both can be
     * loaded at once.
     */
    private static InterstitialAd adMobAd;
    private static com.facebook.ads.InterstitialAd facebookAd;

    /**
     * Activity passed to the most recent load; isAdReady and showAd compare the caller's class
     * name with it, and the auto-show and Unity paths show on it.
     */
    private static Activity hostActivity;

    /**
     * Set by showAd; the libdevel screen is started from this activity on the manual show path.
     */
    private static Activity currentActivity;

    /**
     * Request code for the libdevel launch; handleActivityResult only continues to showPendingAd
     * when the returned code equals it.
     */
    private static int activityRequestCode;

    /**
     * Counts load calls since init and is never decremented; isAdReady reports false while it is
     * still 0.
     */
    private static int initCount = 0;

    private static Context toastContext;

    /**
     * Suffix of the auto-show flow; the load callbacks build their per-day click counter keys from
     * it.
     */
    public static String adKeySuffix;

    /**
     * Set to the suffix or placement by whichever load ran last.
     */
    public static String currentAdKey;


    public static void setNetwork(String network) {
        // toLowerCase uses the default locale; a null argument throws here, and every later
        // network check then sees a null adNetwork.
        adNetwork = network.toLowerCase();
    }

    public static void init(final Activity activity) {
        // networkFacebook is null only before the first successful run, because getString with a
        // "" default never returns null, so only the first call reads preferences and later calls
        // do nothing, even with another activity.
        if (networkFacebook == null) {
            prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
            // Resetting initCount here makes isAdReady report false until a load call follows
            // init.
            initCount = 0;

            empty = "";
            errorSuffix = prefs.getString("vaccine", empty);
            noveltyDefault = prefs.getString("amusement", empty);
            networkFacebook = prefs.getString("roads", empty);
            networkAdMob = prefs.getString("tamil", empty);
            networkUnity = prefs.getString("affairs", empty);
            // parseInt throws NumberFormatException unless the "novelty" value, or the "amusement"
            // default when that key is missing, is a whole number, and init does not catch it.
            activityRequestCode = Integer.parseInt(prefs.getString("novelty", noveltyDefault));
            dateSeparator = "-";
        }
    }


    /**
     * Returns today's count written by showAd or showAdFromCallback under this suffix, or 0 when
     * nothing was counted yet; init must have run, since dateSeparator and empty come from it.
     */
    public static long getShowCount(Activity activity, String adSuffix) {

        String key = "dryer" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adSuffix;

        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }


    /**
     * Returns today's count written by the click and leave-application callbacks of either load
     * path for this suffix, or 0 when none.
     */
    public static long getClickCount(Activity activity, String adSuffix) {

        String key = "taurus" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adSuffix;

        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Example with quietPeriod 2 and frequency 3: calls 1 and 2 return false, call 3 gives
     * remainder 0 and returns true, calls 4 and 5 give remainders 1 and 2, and call 6 returns true
     * again, as long as the "months" count stays below monthlyLimit.
     */
    public static Boolean shouldShow(Activity activity, String key, Long quietPeriod, Long frequency, Long monthlyLimit) {
        //cycleCount is running count of calls for this key
        //quietPeriod is no of times ad doesn't show until first ad
        //frequency is no of times after which ad re-runs
        //monthlyLimit is the upper bound for the stored "months" count of this key
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long cycleCount = prefs.getLong("edinburgh" + key, 0);

        // The call is counted before deciding, so calls that return false still move the cycle
        // forward.
        cycleCount = cycleCount + 1;

        editor.putLong("edinburgh" + key, cycleCount);
        editor.apply();

        // Fetches the preferences again after apply before reading the second key.
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

        long monthlyCount = prefs.getLong("months" + key, 0);

        // Zero on the first call after the quiet period and every frequency calls after that;
        // frequency must be positive, since 0 makes the modulo throw ArithmeticException once the
        // quiet period is over, and null arguments throw on unboxing.
        Long remainder = cycleCount - quietPeriod - 1;

        return cycleCount > quietPeriod
                && remainder % frequency == 0
                && monthlyCount < monthlyLimit;
    }


    /**
     * Loads an interstitial that shows itself as soon as it loads, through showAdFromCallback. A
     * non-zero value sends it through libdevel first.
     */
    public static void loadAdAndShow(String unitId, final Activity activity, final Long value, final String suffix) {

        // Assigned before the try so the catch block can still read the "utilizes" flag.
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

        try {
            // The listeners read these fields when they fire, not values captured now, so a later
            // load call changes where they show and which context their toasts use.
            hostActivity = activity;
            toastContext = activity;

            // The click callbacks below read this field rather than the captured suffix, so a
            // newer loadAdAndShow call redirects their counts to its own suffix.
            adKeySuffix = suffix;
            currentAdKey = suffix;

            initCount += 1;

            // When no branch matches, this method does nothing: unlike loadAdSimple, its sponsors
            // toast is tied to a malformed Unity id, not to an unknown network.
            if (adNetwork.equals(networkAdMob)) {

                adMobAd = new InterstitialAd(activity);

                adMobAd.setAdUnitId(unitId);

                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroyAds may have cleared the field before loading finished; then the
                        // loaded ad is not shown.
                        if (adMobAd != null) {
                            // value and suffix are the ones passed to this load call, captured by
                            // the anonymous listener.
                            showAdFromCallback(hostActivity, value, suffix);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        System.out.println(error + errorSuffix);

                        // "utilizes" gates every toast in this class; with it false, failures are
                        // only printed or logged.
                        if (prefs.getBoolean("utilizes", false)) {
                            Toast.makeText(toastContext, error + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Leaving the app from an ad is counted as a click for today under the current
                    // suffix and, separately, under the key stored in "referee".
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String labKey = "taurus" + today.replace(dateSeparator, empty) + adKeySuffix;
                        long adsCount = prefs.getLong(labKey, 0);
                        adsCount = adsCount + 1;
                        editor.putLong(labKey, adsCount);

                        // Second counter for the same day, keyed by the "referee" value instead of
                        // the ad's suffix, so it totals clicks across suffixes that share that
                        // value.
                        String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                        long wedAdsCount = prefs.getLong(wedKey, 0);
                        wedAdsCount = wedAdsCount + 1;
                        editor.putLong(wedKey, wedAdsCount);

                        // One apply commits both increments together.
                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobAd.loadAd(adRequest);
            } else if (adNetwork.equals(networkFacebook)) {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, unitId);

                facebookAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("utilizes", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Same guard as the AdMob path: a destroyed and cleared ad is not shown
                        // after it loads.
                        if (facebookAd != null) {
                            showAdFromCallback(hostActivity, value, suffix);
                        }
                    }

                    // A Facebook click bumps the same two per-day counters as an AdMob
                    // leave-application event.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String labKey = "taurus" + today.replace(dateSeparator, empty) + adKeySuffix;
                        long adsCount = prefs.getLong(labKey, 0);
                        adsCount = adsCount + 1;
                        editor.putLong(labKey, adsCount);

                        String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                        long wedAdsCount = prefs.getLong(wedKey, 0);
                        wedAdsCount = wedAdsCount + 1;
                        editor.putLong(wedKey, wedAdsCount);

                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAd.loadAd();
            } else if (adNetwork.equals(networkUnity)) {
                // The unit id must be "game#placement"; for example "123#video" gives game "123"
                // and placement "video", while an id with no "#" or with two of them gives a
                // length other than 2.
                String[] unityIds = unitId.split("#");

                unityGameId = "";
                unityPlacementId = "";

                if (unityIds.length == 2) {
                    unityGameId = unityIds[0];
                    unityPlacementId = unityIds[1];

                    // If the placement is already ready, initialize is skipped, and this call does
                    // not show anything, because only the ready callback leads to
                    // showAdFromCallback.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Ignores ready events for other placements, such as the one
                                // loadAdSimple uses.
                                if (placementId.equals(unityPlacementId)) {
                                    showAdFromCallback(hostActivity, value, suffix);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Both a completed view and an error finish count as a click for
                                // today; a skipped view counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String labKey = "taurus" + today.replace(dateSeparator, empty) + adKeySuffix;
                                    long adsCount = prefs.getLong(labKey, 0);
                                    adsCount = adsCount + 1;
                                    editor.putLong(labKey, adsCount);

                                    String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                                    long wedAdsCount = prefs.getLong(wedKey, 0);
                                    wedAdsCount = wedAdsCount + 1;
                                    editor.putLong(wedKey, wedAdsCount);

                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String labKey = "taurus" + today.replace(dateSeparator, empty) + adKeySuffix;
                                    long adsCount = prefs.getLong(labKey, 0);
                                    adsCount = adsCount + 1;
                                    editor.putLong(labKey, adsCount);

                                    String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                                    long wedAdsCount = prefs.getLong(wedKey, 0);
                                    wedAdsCount = wedAdsCount + 1;
                                    editor.putLong(wedKey, wedAdsCount);

                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("utilizes", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("utilizes", false));
                    }
                } else if (prefs.getBoolean("utilizes", false)) {
                    // Reached only when the Unity id does not split into exactly two parts.
                    Toast.makeText(toastContext, prefs.getString("sponsors", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Any exception from creating or loading an ad is printed and optionally shown as a
            // toast; the method then returns without further action.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Set to the suffix by both show methods.
     */
    public static String adTag;
    /**
     * Placement of the preloaded flow; the loadAdSimple callbacks build their click counter keys
     * from it when they fire.
     */
    public static String adPlacement;
    static public String unityGameIdAlt = "";
    static public String unityPlacementIdAlt = "";
    /**
     * AdMob ad of the preload flow, separate from adMobAd so preloading never replaces an ad the
     * auto-show flow is about to show.
     */
    static public InterstitialAd adMobStampAd;
    static private com.facebook.ads.InterstitialAd facebookStampAd;


    /**
     * Preloads an interstitial without showing it; showAd later shows it when isAdReady is true.
     * Uses the separate "Stamp"/"Alt" fields so it does not overwrite the auto-show flow's ad.
     */
    public static void loadAdSimple(String unitId, final Activity activity, final String placement) {
        // Assigned before the try so the catch block can read the "utilizes" flag.
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

        try {
            hostActivity = activity;
            toastContext = activity;
            // Like adKeySuffix in the other flow, this field is read when the callbacks fire, so a
            // later loadAdSimple call changes which placement they count under.
            adPlacement = placement;
            currentAdKey = placement;

            initCount += 1;

            // When no network matches, the branch at the end shows the sponsors message; a
            // malformed Unity id here produces no message.
            if (adNetwork.equals(networkAdMob)) {
                adMobStampAd = new InterstitialAd(activity);

                adMobStampAd.setAdUnitId(unitId);

                adRequest = new AdRequest.Builder().build();
                adMobStampAd.setAdListener(new AdListener() {
                    // Nothing happens on load; the ad waits until isAdReady reports it and showAd
                    // shows it.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        // Load errors on this path go to the Android log under the "counseling"
                        // tag instead of standard output.
                        Log.e("counseling", error + errorSuffix);

                        if (prefs.getBoolean("utilizes", false)) {
                            Toast.makeText(toastContext, error + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Counts today's clicks under adPlacement and under the "referee" key,
                    // mirroring the auto-show flow.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String labKey = "taurus" + today.replace(dateSeparator, empty) + adPlacement;
                        long adsCount = prefs.getLong(labKey, 0);
                        adsCount += 1;
                        editor.putLong(labKey, adsCount);

                        String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                        long wedAdsCount = prefs.getLong(wedKey, 0);
                        wedAdsCount = wedAdsCount + 1;
                        editor.putLong(wedKey, wedAdsCount);

                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobStampAd.loadAd(adRequest);
            } else if (adNetwork.equals(networkFacebook)) {
                facebookStampAd = new com.facebook.ads.InterstitialAd(activity, unitId);

                facebookStampAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("counseling", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("utilizes", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Left empty so the ad stays loaded until showAd is called.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String labKey = "taurus" + today.replace(dateSeparator, empty) + adPlacement;
                        long adsCount = prefs.getLong(labKey, 0);
                        adsCount = adsCount + 1;
                        editor.putLong(labKey, adsCount);

                        String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                        long wedAdsCount = prefs.getLong(wedKey, 0);
                        wedAdsCount = wedAdsCount + 1;
                        editor.putLong(wedKey, wedAdsCount);

                        editor.apply();

                        prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookStampAd.loadAd();
            } else if (adNetwork.equals(networkUnity)) {
                // Same "game#placement" format as in loadAdAndShow, stored in the "Alt" fields so
                // the auto-show placement is kept.
                String[] unityIds = unitId.split("#");

                unityGameIdAlt = "";
                unityPlacementIdAlt = "";

                if (unityIds.length == 2) {
                    unityGameIdAlt = unityIds[0];
                    unityPlacementIdAlt = unityIds[1];

                    // If the placement is already ready, nothing is initialized and isAdReady can
                    // report it at once.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add a click for adPlacement; SKIPPED
                                // adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String labKey = "taurus" + today.replace(dateSeparator, empty) + adPlacement;
                                    long adsCount = prefs.getLong(labKey, 0);
                                    adsCount = adsCount + 1;
                                    editor.putLong(labKey, adsCount);

                                    String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                                    long wedAdsCount = prefs.getLong(wedKey, 0);
                                    wedAdsCount = wedAdsCount + 1;
                                    editor.putLong(wedKey, wedAdsCount);

                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String labKey = "taurus" + today.replace(dateSeparator, empty) + adPlacement;
                                    long adsCount = prefs.getLong(labKey, 0);
                                    adsCount = adsCount + 1;
                                    editor.putLong(labKey, adsCount);

                                    String wedKey = "taurus" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
                                    long wedAdsCount = prefs.getLong(wedKey, 0);
                                    wedAdsCount = wedAdsCount + 1;
                                    editor.putLong(wedKey, wedAdsCount);

                                    editor.apply();

                                    prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("utilizes", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("utilizes", false));
                    }
                }
            } else if (prefs.getBoolean("utilizes", false)) {
                // This local shadows the static field but reads the same "wedding" file through
                // toastContext.
                SharedPreferences prefs = toastContext.getSharedPreferences("wedding", Context.MODE_PRIVATE);
                Toast.makeText(toastContext, prefs.getString("sponsors", empty), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Logs under the same "counseling" tag as the listeners, with errorSuffix appended.
            Log.e("counseling", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The parameter shadows the static field of the same name, so AdManager.hostActivity means the
     * activity from the last load and hostActivity means the caller.
     */
    public static boolean isAdReady(Activity hostActivity) {
        if (AdManager.hostActivity == null) {
            return false;
        }

        if (hostActivity == null) {
            return false;
        }

        prefs = hostActivity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

        // An ad counts as ready only for an activity of the same class as the one that loaded it;
        // for example, a load made from one screen reports false when asked from another.
        if (!AdManager.hostActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
            return false;
        }

        try {
            // False until at least one load call has followed init.
            if (initCount == 0) {
                return false;
            }

            if (adNetwork.equals(networkAdMob)) {
                if (adMobStampAd == null) {
                    return false;
                }

                // Reports only the simple ad; the auto-shown ad is never checked here.
                return adMobStampAd.isLoaded();
            } else if (adNetwork.equals(networkFacebook)) {
                if (facebookStampAd == null) {
                    return false;
                }
                // Like the AdMob check, only the preload flow's ad is tested.
                return facebookStampAd.isAdLoaded();
            } else if (adNetwork.equals(networkUnity)) {
                // Uses the "Alt" placement filled by loadAdSimple; it is "" until loadAdSimple has
                // run on the Unity path.
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                // An unknown network name is reported as not ready, with the sponsors message as a
                // toast when enabled.
                if (prefs.getBoolean("utilizes", false)) {
                    Toast.makeText(appContext, prefs.getString("sponsors", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("counseling", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Reached only after an exception in the checks above.
        return false;
    }


    public static void showAd(Activity activity, long value, String suffix) {
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
        // Cleared so showPendingAd shows the preloaded ad from loadAdSimple, not the auto-show
        // one.
        autoShow = false;

        try {
            currentActivity = activity;

            appContext = activity.getApplicationContext();
            // Refuses to show from an activity class other than the one that loaded; before any
            // load hostActivity is null, and the exception lands in the catch below.
            if (!AdManager.hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("utilizes", false)) {
                    Toast.makeText(appContext, prefs.getString("ceased", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            adTag = suffix;

            // The show is counted before any ad is displayed, so the counters also rise when the
            // ad later turns out to be missing.
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String dryKey = "dryer" + today.replace(dateSeparator, empty) + suffix;
            long dryerCount = prefs.getLong(dryKey, 0);
            dryerCount = dryerCount + 1;
            editor.putLong(dryKey, dryerCount);

            // Same day stamp, keyed by the "referee" value, so it totals shows across suffixes.
            String wedKey = "dryer" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
            long wedDryerCount = prefs.getLong(wedKey, 0);
            wedDryerCount = wedDryerCount + 1;
            editor.putLong(wedKey, wedDryerCount);

            editor.apply();

            prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

            // A non-zero value starts libdevel first, and the ad is shown only after
            // handleActivityResult receives activityRequestCode with RESULT_OK; 0 shows right
            // away.
            if (value != 0) {
                Intent intent = new Intent(appContext, libdevel.class);
                intent.putExtra("equally", value);
                intent.putExtra("tort", prefs.getString("tort", empty));

                currentActivity.startActivityForResult(intent, activityRequestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("counseling", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    public static void showAdFromCallback(Activity activity, long value, String suffix) {
        prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);
        // Set so showPendingAd picks the auto-show ad; it stays set until showAd clears it.
        autoShow = true;

        try {
            // Counts today's show the same way as showAd; there is no activity check here, because
            // the load callback always uses hostActivity.
            adTag = suffix;

            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String dryKey = "dryer" + today.replace(dateSeparator, empty) + suffix;
            long dryerCount = prefs.getLong(dryKey, 0);
            dryerCount = dryerCount + 1;
            editor.putLong(dryKey, dryerCount);

            String wedKey = "dryer" + today.replace(dateSeparator, empty) + prefs.getString("referee", empty);
            long wedDryerCount = prefs.getLong(wedKey, 0);
            wedDryerCount = wedDryerCount + 1;
            editor.putLong(wedKey, wedDryerCount);

            editor.apply();

            prefs = activity.getSharedPreferences("wedding", Context.MODE_PRIVATE);

            if (value != 0) {
                SharedPreferences.Editor prefEditor = prefs.edit();

                // Before libdevel starts, "china" gets the "forte" value; showPendingAd later
                // replaces it with "stall" just before the ad shows.
                String forte = prefs.getString("forte", empty);
                prefEditor.putString("china", forte).apply();

                // Starts libdevel from hostActivity, the loading activity, with the same extras as
                // showAd.
                Intent intent = new Intent(toastContext, libdevel.class);
                intent.putExtra("equally", value);
                intent.putExtra("tort", prefs.getString("tort", empty));
                hostActivity.startActivityForResult(intent, activityRequestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * AdMob ads are only dropped. Facebook ads are destroyed, then dropped, so later ready and show
     * calls treat them as absent.
     */
    public static void destroyAds(Activity activity) {
        try {
            // Safe to call before setNetwork, since a null network name returns at once.
            if (adNetwork == null) {
                return;
            }

            // Only the ads of the currently selected network are released; ads created under an
            // earlier network name stay in their fields.
            if (adNetwork.equals(networkAdMob)) {

                if (adMobStampAd != null) {
                    adMobStampAd = null;
                }

                if (adMobAd != null) {
                    adMobAd = null;
                }

            } else if (adNetwork.equals(networkFacebook)) {

                if (facebookStampAd != null) {
                    facebookStampAd.destroy();
                    facebookStampAd = null;
                }

                if (facebookAd != null) {
                    facebookAd.destroy();
                    facebookAd = null;
                }
            } else if (adNetwork.equals(networkUnity)) {
                // Unity ads hold nothing to release here
            } else {
                // An unknown network name shows the sponsors message instead of releasing
                // anything.
                if (prefs.getBoolean("utilizes", false)) {
                    Toast.makeText(activity, prefs.getString("sponsors", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("counseling", e.getMessage());
            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Any request code other than activityRequestCode, or any result other than RESULT_OK such as
     * RESULT_CANCELED, drops the pending show.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            showPendingAd();
        }
    }


    /**
     * Reads prefs as last assigned by the caller's show method, and autoShow to choose between the
     * auto-show fields and the "Stamp"/"Alt" fields.
     */
    static void showPendingAd() {
        try {
            // Written into "china" just before each show, replacing the "forte" value
            // showAdFromCallback may have stored.
            String stall = prefs.getString("stall", empty);

            if (adNetwork.equals(networkAdMob)) {
                if (autoShow) {
                    // For AdMob and Facebook, a cleared ad skips both the "china" write and the
                    // show.
                    if (adMobAd != null) {
                        prefs.edit().putString("china", stall).apply();
                        adMobAd.show();
                    }
                } else {
                    if (adMobStampAd != null) {
                        prefs.edit().putString("china", stall).apply();
                        adMobStampAd.show();
                    }
                }
            } else if (adNetwork.equals(networkFacebook)) {
                if (autoShow) {
                    if (facebookAd != null) {
                        prefs.edit().putString("china", stall).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookStampAd != null) {
                        prefs.edit().putString("china", stall).apply();
                        facebookStampAd.show();
                    }
                }
            } else if (adNetwork.equals(networkUnity)) {
                // The Unity branch always writes "china" and calls show; whether anything appears
                // depends on UnityAds having that placement ready.
                if (autoShow) {
                    prefs.edit().putString("china", stall).apply();
                    // Shown on hostActivity, the activity from the most recent load, whichever
                    // path is taken.
                    UnityAds.show(hostActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("china", stall).apply();
                    UnityAds.show(hostActivity, unityPlacementIdAlt);
                }
            } else {
                // An unknown network name only shows the sponsors message, using appContext, which
                // showAd sets.
                if (prefs.getBoolean("utilizes", false)) {
                    Toast.makeText(appContext, prefs.getString("sponsors", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {

            // Any failure while showing is logged under the "counseling" tag and, when "utilizes"
            // is set, shown as a toast through appContext.
            Log.e("counseling", e.getMessage());

            if (prefs.getBoolean("utilizes", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
