/*
 * Robolectric tests of the ad flow that WallpaperActivity runs through AdManager. Each test edits
 * the JSON config stored under "down", writes the matching "arivali" version so the start applies
 * it, and builds a fresh activity that reads the new rules. The ad classes used here keep the last
 * shown ad in static lastShown fields, which each test checks. Show and click counts live in the
 * preferences, so they add up across the several starts within one test.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private SharedPreferences prefs;
    private ActivityController<WallpaperActivity> controller;
    private WallpaperActivity activity;

    @Before
    public void loadSettings() {
        // Starting one activity fills the "wedding" preferences with the strings the tests look
        // up, such as "tamil", "plaster" and "oxidation"; that activity is not used again.
        prefs = Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("wedding", 0);
        // The lastShown fields are static and outlive a test, so they are cleared here or an
        // earlier test's show would leak in.
        InterstitialAd.lastShown = null;
        com.facebook.ads.InterstitialAd.lastShown = null;
        UnityAds.lastShown = null;
    }

    /** A place's rule: 5 shows and 5 clicks a day, from the first call on, every call, month bound 1000. */
    private String rule(String networkKey, String unitId, long delay) {
        // The eight fields follow AdRule's order: show limit 5, click limit 5, quiet period 0,
        // frequency 1, monthly limit 1000, network, unit id, delay. The network name is read from
        // prefs under networkKey and falls back to networkKey itself, so "no such network" passes
        // through unchanged. For example, rule("tamil", "unit", 0) gives "5,5,0,1,1000,", then the
        // value stored under "tamil", then ",unit,0".
        return "5,5,0,1,1000," + prefs.getString(networkKey, networkKey) + "," + unitId + "," + delay;
    }

    /**
     * Each call decodes a new AppConfig, so a test's edits to one model do not change another.
     */
    private AppConfig model() {
        return new Gson().fromJson(prefs.getString("down", ""), AppConfig.class);
    }

    /**
     * Writing "arivali" as the number parsed from "oxidation" marks the stored config as current;
     * RemoteSettingsTest shows that a lower local version is not applied.
     */
    private void startWith(AppConfig model) {
        prefs.edit().putString("down", new Gson().toJson(model))
                .putLong("arivali", Long.parseLong(prefs.getString("oxidation", ""))).commit();
        // The new activity reads the config at start, so anything in foster21 is acted on within
        // setup().
        controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        activity = controller.get();
    }

    private AppConfig autoShow(String networkKey, String unitId, long delay) {
        AppConfig model = model();
        model.foster21 = rule(networkKey, unitId, delay);
        return model;
    }

    /**
     * The place name is looked up in prefs by key and passed to AdManager, so the count belongs to
     * that place and survives restarts.
     */
    private long dryer(String placeKey) {
        return AdManager.getShowCount(activity, prefs.getString(placeKey, ""));
    }

    private long taurus(String placeKey) {
        return AdManager.getClickCount(activity, prefs.getString(placeKey, ""));
    }

    /**
     * A single automatic show is counted for both the "plaster" and the "referee" place, and the
     * "china" marker ends equal to the "stall" string.
     */
    @Test
    public void galleryAutoShowLoadsAndShowsTheAdAndCountsTheShow() {
        startWith(autoShow("tamil", "unit", 0));

        assertTrue(InterstitialAd.lastShown != null);
        assertEquals(1, dryer("plaster"));
        assertEquals(1, dryer("referee"));
        assertEquals(prefs.getString("stall", ""), prefs.getString("china", ""));
    }

    /**
     * nivrutti and chitragupta control when the preloaded foster22 ad shows. The loop runs getView
     * until the total reaches nivrutti + 5 = 25 with no show; the next call shows the preloaded
     * ad. After that, chitragupta = 2 calls pass without a show and the third call shows it again.
     */
    @Test
    public void galleryPreloadShowsAfterEnoughViewsAndIsReloadedOnReturn() {
        AppConfig model = model();
        model.foster22 = rule("tamil", "unit", 0);
        model.nivrutti = 20;
        model.chitragupta = 2;
        startWith(model);
        Gallery gallery = (Gallery) activity.findViewById(R.id.bass);
        InterstitialAd preloaded = AdManager.adMobStampAd;
        assertTrue(preloaded.isLoaded());

        for (int views = activity.adapterCalls; views < model.nivrutti + 5; views++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertNull(InterstitialAd.lastShown);
        gallery.getAdapter().getView(0, null, gallery);
        assertSame(preloaded, InterstitialAd.lastShown);
        assertEquals(1, dryer("krishnakumar"));

        InterstitialAd.lastShown = null;
        for (int views = 0; views < model.chitragupta; views++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertNull(InterstitialAd.lastShown);
        gallery.getAdapter().getView(0, null, gallery);
        assertSame(preloaded, InterstitialAd.lastShown);

        // Loading another placement replaces adMobStampAd, so pause and resume must bring back a
        // new, loaded ad for the "krishnakumar" place.
        AdManager.loadAdSimple("unit", activity, prefs.getString("swivel", ""));
        InterstitialAd other = AdManager.adMobStampAd;
        controller.pause().resume();
        assertEquals(prefs.getString("krishnakumar", ""), AdManager.adPlacement);
        assertNotSame(other, AdManager.adMobStampAd);
        assertTrue(AdManager.adMobStampAd.isLoaded());
    }

    /**
     * A delay of 1500 sets "china" to the "forte" string and starts libdevel for a result instead
     * of showing the ad.
     */
    @Test
    public void aDelayedAdWaitsForTheDelayScreenAndShowsOnlyWhenItReturnsOk() {
        startWith(autoShow("tamil", "unit", 1500));
        assertEquals(prefs.getString("forte", ""), prefs.getString("china", ""));
        Intent delay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(libdevel.class.getName(), delay.getComponent().getClassName());

        ActivityController<libdevel> early = Robolectric.buildActivity(libdevel.class, delay).setup();
        // Leaving early runs onDestroy, which removes the pending callback. Even after 2000 ms the
        // result stays RESULT_CANCELED, and a cancelled result shows no ad.
        early.get().onBackPressed();
        early.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early.get()).getResultCode());
        shadowOf(activity).receiveResult(delay, Activity.RESULT_CANCELED, null);
        assertNull(InterstitialAd.lastShown);

        libdevel screen = Robolectric.buildActivity(libdevel.class, delay).setup().get();
        assertEquals(prefs.getString("kyrgyzstan", ""), ((TextView) shadowOf(screen).getContentView()).getText().toString());
        // The screen waits exactly the extra value: at 1400 ms it is still open, and at 1500 ms it
        // finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(activity).receiveResult(delay, Activity.RESULT_OK, null);
        assertTrue(InterstitialAd.lastShown != null);
    }

    @Test
    public void aDelayedFacebookOrUnityAdAlsoWaitsForTheDelayScreenAndCountsTheShow() {
        // For these networks the show is counted when the delay screen starts, before any ad
        // appears. This is why "plaster" reaches 1 while lastShown is still null, and 2 after the
        // second start.
        startWith(autoShow("roads", "unit", 1500));
        assertNull(com.facebook.ads.InterstitialAd.lastShown);
        assertEquals(1, dryer("plaster"));
        Intent delay = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(delay, Activity.RESULT_OK, null);
        assertTrue(com.facebook.ads.InterstitialAd.lastShown != null);

        // For the Unity network the unit id "game#delayed" is shown under the part after '#', as
        // the final assertion shows.
        startWith(autoShow("affairs", "game#delayed", 1500));
        assertNull(UnityAds.lastShown);
        assertEquals(2, dryer("plaster"));
        delay = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery asks for its own preloaded ad while the delay screen is up.
        AdManager.isAdReady(activity);
        shadowOf(activity).receiveResult(delay, Activity.RESULT_OK, null);
        assertEquals("delayed", UnityAds.lastShown);
    }

    /**
     * Each network counts clicks through its own listener: AdMob on onAdLeftApplication and
     * Facebook on onAdClicked. For Unity, the show alone raises the "plaster" count to 3, and the
     * ERROR finish takes "referee" to 4, two above its count after the Facebook click.
     */
    @Test
    public void eachNetworkShowsThroughItsStandInAndCountsAClick() {
        startWith(autoShow("tamil", "unit", 0));
        InterstitialAd.lastShown.getAdListener().onAdLeftApplication();
        assertEquals(1, taurus("plaster"));
        assertEquals(1, taurus("referee"));

        startWith(autoShow("roads", "unit", 0));
        com.facebook.ads.InterstitialAd shown = com.facebook.ads.InterstitialAd.lastShown;
        shown.listener.onAdClicked(shown);
        assertEquals(2, taurus("plaster"));
        assertEquals(2, taurus("referee"));

        startWith(autoShow("affairs", "game#networks", 0));
        assertEquals("networks", UnityAds.lastShown);
        assertEquals(3, taurus("plaster"));
        UnityAds.listener.onUnityAdsFinish("networks", UnityAds.FinishState.ERROR);
        assertEquals(4, taurus("referee"));
    }

    @Test
    public void aPreloadedUnityAdCountsItsFinishForItsOwnPlace() {
        AppConfig model = model();
        model.foster22 = rule("affairs", "game#preloaded", 0);
        startWith(model);
        Gallery gallery = (Gallery) activity.findViewById(R.id.bass);
        // The loop uses <=, one more getView call than the loop in the preload test, so the last
        // call is the one that shows the ad.
        for (int views = activity.adapterCalls; views <= model.nivrutti + 5; views++) {
            gallery.getAdapter().getView(0, null, gallery);
        }

        assertEquals("preloaded", UnityAds.lastShown);
        // The finish is counted for "krishnakumar", the place that preloaded the ad, rather than
        // for the automatic place.
        assertEquals(1, taurus("krishnakumar"));
        assertEquals(1, taurus("referee"));
    }

    @Test
    public void anUnknownNetworkLoadsNothing() {
        startWith(autoShow("no such network", "unit", 0));

        assertNull(InterstitialAd.lastShown);
        assertNull(com.facebook.ads.InterstitialAd.lastShown);
        assertNull(UnityAds.lastShown);
        // An unknown network loads nothing, so no show is counted either.
        assertEquals(0, dryer("plaster"));
    }

    @Test
    public void shouldShowFollowsTheQuietPeriodFrequencyAndMonthlyBound() {
        startWith(model());
        String key = "rules";
        for (long call = 1; call <= 9; call++) {
            // With the arguments 2, 3 and 1, only calls 3, 6 and 9 return true.
            assertEquals("call " + call, call % 3 == 0, AdManager.shouldShow(activity, key, 2L, 3L, 1L));
        }
        // Once the "months" counter for the key holds 1, the monthly bound of 1 is reached and the
        // tenth call is refused. The "edinburgh" counter still reaches 10, so refused calls are
        // counted too.
        prefs.edit().putLong("months" + key, 1).commit();
        assertFalse(AdManager.shouldShow(activity, key, 2L, 3L, 1L));
        assertEquals(10, prefs.getLong("edinburgh" + key, 0));
    }

    @Test
    public void theDailyLimitOperationOrMolecularOffKeepTheGatesShut() {
        AppConfig model = autoShow("tamil", "unit", 0);
        // replaceFirst changes only the leading show limit, from 5 to 1. The first start uses that
        // single daily show, and the second start shows nothing.
        model.foster21 = model.foster21.replaceFirst("^5,", "1,");
        startWith(model);
        assertTrue(InterstitialAd.lastShown != null);
        InterstitialAd.lastShown = null;
        startWith(model);
        assertNull(InterstitialAd.lastShown);

        // Clearing prefs removes the looked-up strings, so another activity is built to fill them
        // in again before "operation" = 1 is tested.
        prefs.edit().clear().putLong("operation", 1).commit();
        prefs = Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("wedding", 0);
        startWith(autoShow("tamil", "unit", 0));
        assertNull(InterstitialAd.lastShown);

        prefs.edit().putLong("operation", 0).commit();
        model = autoShow("tamil", "unit", 0);
        // A list value of 0 makes the start store "molecular" as false, and no ad loads.
        model.list = 0;
        startWith(model);
        assertFalse(prefs.getBoolean("molecular", true));
        assertNull(InterstitialAd.lastShown);
    }
}
