/*
 * Tests of the oceans screen, which setting a wallpaper from the gallery opens. Setup sets a
 * wallpaper so that the started intent is waiting, and keeps the default config; each test stores
 * a changed config under "down" before it opens the screen. The checks cover the texts, the rating
 * prompt, the layout under jump and soluble, where the launch button leads, the check button's ad,
 * and whether returning to the screen keeps it open, which depends on the "china" marker.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AfterSetTest {

    private WallpaperActivity gallery;
    private SharedPreferences prefs;
    private ActivityController<oceans> controller;
    private oceans screen;
    private String defaults;

    @Before
    public void setAWallpaper() {
        gallery = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        prefs = gallery.getSharedPreferences("wedding", 0);
        // The click sets the wallpaper and starts oceans; open() later takes that intent. Because
        // getNextStartedActivity uses the intent up, every later open() first clicks motorized
        // again.
        gallery.findViewById(R.id.motorized).performClick();
        // Cleared here so that assertions about ads see only shows from the oceans screen.
        InterstitialAd.lastShown = null;
        // Taken before any test writes "down", so model() always starts from the default config.
        defaults = prefs.getString("down", "");
    }

    private AppConfig model() {
        return new Gson().fromJson(defaults, AppConfig.class);
    }

    private void open(AppConfig model) {
        prefs.edit().putString("down", new Gson().toJson(model)).commit();
        // The screen is built from the intent the gallery started, so it sees the same extras a
        // real start would.
        controller = Robolectric.buildActivity(oceans.class, shadowOf(gallery).getNextStartedActivity()).setup();
        screen = controller.get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent launch() {
        screen.findViewById(R.id.randomly).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Same shape as the AdsTest rule: limits of 5 shows and 5 clicks, quiet period 0, frequency 1,
     * monthly limit 1000, the "tamil" network, unit "unit", no delay.
     */
    private String adRule() {
        return "5,5,0,1,1000," + prefs.getString("tamil", "") + ",unit,0";
    }

    @Test
    public void showsTheTextsAndTheRatingPromptUntilRated() {
        open(model());
        assertEquals(prefs.getString("fulfilled", ""), text(R.id.sans));
        assertEquals(prefs.getString("vilokan", ""), text(R.id.neeraf));
        assertEquals(prefs.getString("unsecured", ""), text(R.id.randomly));
        assertEquals(prefs.getString("medium", ""), text(R.id.document));
        assertFalse(text(R.id.disorder).isEmpty());
        assertEquals(prefs.getString("contains", ""), text(R.id.helps));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.suffix).getVisibility());

        // After "operation" is 1, the helps text changes to the "argus" string and the suffix view
        // is gone.
        prefs.edit().putLong("operation", 1).commit();
        gallery.findViewById(R.id.motorized).performClick();
        open(model());
        assertEquals(prefs.getString("argus", ""), text(R.id.helps));
        assertEquals(View.GONE, screen.findViewById(R.id.suffix).getVisibility());
    }

    @Test
    public void passingJumpWithTheStrictSwitchHidesCheckAndCentresLaunch() {
        AppConfig model = model();
        // With jump 0 and soluble equal to the "friction" string, the check button is hidden. The
        // launch button is centred and no longer aligned right, and the "seiko" counter records it
        // once.
        model.jump = 0;
        model.soluble = prefs.getString("friction", "");
        open(model);

        assertEquals(View.GONE, screen.findViewById(R.id.document).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.randomly).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs.getLong("seiko", 0));
    }

    @Test
    public void rateOpensTheStoreAppWhenItAnswersElseTheWebPage() {
        open(model());
        Intent web = launch();
        assertEquals(Uri.parse(prefs.getString("kartikeya", "") + screen.getPackageName()), web.getData());
        // With no app answering the deep link, the web page opens, and the click sets "operation"
        // to 1. The test resets it so the next open rates again.
        assertEquals(1, prefs.getLong("operation", 0));

        prefs.edit().putLong("operation", 0).commit();
        Uri deepLink = Uri.parse(prefs.getString("place", "") + screen.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StorePage";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs.getString("rustom", "");
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName;
        // Registering a ResolveInfo for the deep link makes a store app answer, and the intent is
        // then sent to the "rustom" package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, deepLink), store);
        gallery.findViewById(R.id.motorized).performClick();
        open(model());
        Intent app = launch();
        assertEquals(deepLink, app.getData());
        assertEquals(prefs.getString("rustom", ""), app.getComponent().getPackageName());
    }

    @Test
    public void onceRatedMoreOpensTheLinkForTheLinkSwitchesElseTheGallery() {
        prefs.edit().putLong("operation", 1).commit();
        for (String crosby : new String[]{"shock", "something"}) {
            AppConfig model = model();
            // The values are upper-cased, yet both still open the link, so the match on crosby
            // ignores case.
            model.crosby = prefs.getString(crosby, "").toUpperCase();
            open(model);
            Intent more = launch();
            assertEquals(Uri.parse(prefs.getString("english", "") + prefs.getString("silly", "")), more.getData());
            // The "defend" string is parsed as a flag mask, and all of its bits must be set on the
            // intent.
            assertEquals(Integer.parseInt(prefs.getString("defend", "")), more.getFlags() & Integer.parseInt(prefs.getString("defend", "")));
            assertEquals(prefs.getString("heaters", ""), prefs.getString("china", ""));
            gallery.findViewById(R.id.motorized).performClick();
        }
        open(model());
        // For any other crosby value, the launch button returns to the gallery.
        assertEquals(WallpaperActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void checkShowsAReadyAdElseCloses() {
        AppConfig model = model();
        // foster32 holds a preloaded ad for the check button. With it, a click shows the ad and
        // the screen stays; without it, the click closes the screen.
        model.foster32 = adRule();
        open(model);
        screen.findViewById(R.id.document).performClick();
        assertNotNull(InterstitialAd.lastShown);
        assertFalse(screen.isFinishing());

        gallery.findViewById(R.id.motorized).performClick();
        open(model());
        screen.findViewById(R.id.document).performClick();
        assertTrue(screen.isFinishing());

        gallery.findViewById(R.id.motorized).performClick();
        open(model());
        screen.findViewById(R.id.disorder).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * With a marker, the helper writes it into "china"; with null, it first checks that an
     * automatic ad already set "china" to the "stall" string. After pause and resume, "china"
     * always reads the "guru" string, and the helper returns whether the screen stayed open.
     */
    private boolean staysOnReturn(AppConfig model, String marker) {
        gallery.findViewById(R.id.motorized).performClick();
        open(model);
        if (marker != null) {
            prefs.edit().putString("china", marker).commit();
        } else {
            assertEquals(prefs.getString("stall", ""), prefs.getString("china", ""));
        }
        controller.pause().resume();
        assertEquals(prefs.getString("guru", ""), prefs.getString("china", ""));
        return !screen.isFinishing();
    }

    @Test
    public void returningStaysForTheDelayAfterSetOrAutoAdMarkersAndElseFinishes() {
        assertTrue(staysOnReturn(model(), prefs.getString("forte", "")));
        assertTrue(staysOnReturn(model(), prefs.getString("guru", "")));
        // The "heaters" marker makes the screen finish on return, while "forte" and "guru" keep it
        // open.
        assertFalse(staysOnReturn(model(), prefs.getString("heaters", "")));

        AppConfig auto = model();
        auto.foster31 = adRule();
        assertTrue(staysOnReturn(auto, null));

        AppConfig preload = model();
        preload.foster32 = adRule();
        gallery.findViewById(R.id.motorized).performClick();
        open(preload);
        screen.findViewById(R.id.document).performClick();
        assertEquals(prefs.getString("stall", ""), prefs.getString("china", ""));
        // Both this ad and the automatic one leave "china" at "stall", yet after the check
        // button's ad the return finishes the screen.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }
}
