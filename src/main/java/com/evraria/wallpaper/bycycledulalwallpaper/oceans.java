/*
 * Builds a prompt screen whose labels, texts, link prefixes and keys all come from the "wedding"
 * SharedPreferences, and uses AdRule strings taken from the AppConfig JSON stored under "down" to
 * decide, through AdManager, whether to show or preload ads. Counters kept in the same
 * preferences, together with AdManager's per-tag show and click counts, gate both the ads and a
 * rating prompt. Before leaving for another screen, the code writes a marker under "china", and
 * onResume reads it on each return to decide whether the activity stays open or finishes. The
 * launch button opens the app's own page, opens a configured VIEW link or starts
 * WallpaperActivity, and the check button shows a preloaded ad or finishes.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class oceans extends Activity {
    Button launchButton;
    Button checkButton;
    /**
     * Counts onResume calls since onCreate reset it, so the first resume after creation can be
     * told apart from later returns.
     */
    long lance;
    /**
     * Every preference read goes through this handle, and it is fetched again after some writes.
     */
    SharedPreferences eos;
    SharedPreferences.Editor rising;
    long inbox;
    long glue;
    long gre;
    long highlight;

    AppConfig gift;
    /**
     * Copy of "operation" taken in onCreate. It is raised locally after a launch click so the
     * rating test in launchListener fails at once without a fresh read.
     */
    long mcmaster;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lance = 0;
        gift = new AppConfig();
        // Each string below defaults to "" when its key is missing, so the equals comparisons
        // later simply fail to match rather than throw.
        eos = getSharedPreferences(("wedding"), Context.MODE_PRIVATE);
        messenger = eos.getString("guru", "");
        canadian = eos.getString("canadian", "");
        swivel = eos.getString("swivel", "");
        forte = eos.getString("forte", "");
        stall = eos.getString("stall", "");
        heaters = eos.getString("heaters", "");
        referee = eos.getString("referee", "");
        something = eos.getString("something", "");
        shock = eos.getString("shock", "");
        // Read from the "rustom" key even though the field is named differently; openAppPage only
        // launches an activity from this package.
        targetPackage = eos.getString("rustom", "");
        // Always set to "" and never read from preferences.
        linking = "";
        vaccine = eos.getString("vaccine", "");
        formulas = eos.getString("formulas", "");
        workgroup = eos.getString("workgroup", "");
        favourite = eos.getString("favourite", "");
        arabia = eos.getString("arabia", "");
        burnett = eos.getString("burnett", "");
        pair = eos.getString("pair", "");
        // The deep-link prefix comes from "place" and the web prefix from "kartikeya"; openAppPage
        // appends a package name to either one.
        deepLinkPrefix = eos.getString("place", "");
        webUriPrefix = eos.getString("kartikeya", "");
        english = eos.getString("english", "");
        miss = eos.getString("miss", "");
        calculus = eos.getString("calculus", "");
        friction = eos.getString("friction", "");
        // "defend" must hold a decimal integer string, falling back to the "calculus" value. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        intentFlags = Integer.parseInt(eos.getString("defend", calculus));


        SharedPreferences.Editor china = getSharedPreferences("wedding", Context.MODE_PRIVATE).edit();
        // Writing messenger here means the first return through onResume finds the marker equal to
        // messenger and keeps the activity open.
        china.putString("china", messenger).apply();
        Gson portals = new Gson();
        String json2 = eos.getString("down", "");
        // Assumes "down" holds an AppConfig JSON object; the fields of magmas are read below
        // without a null check on magmas itself.
        AppConfig magmas = portals.fromJson(json2, AppConfig.class);
        navigator = eos.getLong("navigator", 0);
        obstacles = eos.getLong("obstacles", 0);
        // inbox and glue are summed later (answers + julius) and compared against 15 in the layout
        // test.
        inbox = eos.getLong("answers", 0);
        glue = eos.getLong("julius", 0);
        gre = eos.getLong("uranium", 0);
        mcmaster = eos.getLong("operation", 0);
        highlight = eos.getLong("seiko", 0);
        setContentView(R.layout.humanity);
        launchButton = findViewById(R.id.randomly);
        launchButton.setText(eos.getString("unsecured", ""));
        checkButton = findViewById(R.id.document);
        checkButton.setText(eos.getString("medium", ""));
        launchButton.setOnClickListener(new launchListener());
        checkButton.setOnClickListener(new checkListener());
        Button closeButton = findViewById(R.id.disorder);

        RatingBar ratingBar = findViewById(R.id.suffix);
        // Hidden by default and made visible only inside the rating branch below.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new closeListener());
        // AdRule is built from this string, so null is replaced with "" before use.
        if (magmas.foster31 == null) {
            magmas.foster31 = "";
        }
        AdManager.init(this);
        // autoRule supplies the show, click and monthly limits, quiet period, frequency, network,
        // unit id and delay for the canadian tag.
        AdRule autoRule = new AdRule(magmas.foster31);
        boolean showAutoAd;
        // All five checks must hold. The short-circuit order means AdManager.shouldShow is only
        // called when the counters are under the AdRule limits, "operation" is still below 1, and
        // "molecular" is true.
        if (AdManager.getShowCount(this, canadian) < autoRule.showLimit && AdManager.getClickCount(this, canadian) < autoRule.clickLimit && eos.getLong("operation", 0) < 1 && eos.getBoolean("molecular", false) && AdManager.shouldShow(this, canadian, autoRule.quietPeriod, autoRule.frequency, autoRule.monthlyLimit)) {

            showAutoAd = true;
        } else {
            showAutoAd = false;
        }
        // The rating bar and the "contains" text only appear while the referee count is zero, the
        // showAutoAd branch did not fire, no launch click has been counted (mcmaster) and "seiko"
        // is below 5. The fifth showing and later fall to the "argus" text instead.
        if (AdManager.getShowCount(this, referee) == 0 && !showAutoAd && mcmaster < 1 && highlight < 5) {

            TextView promptText = findViewById(R.id.helps);
            promptText.setText(eos.getString("contains", ""));
            ratingBar.setVisibility(View.VISIBLE);
            Gson kdos = new Gson();
            String vv = eos.getString("down", "");
            // Replaces the earlier parse, so the foster31 fix above no longer applies to magmas;
            // it is only needed for the already built autoRule.
            magmas = kdos.fromJson(vv, AppConfig.class);
            if (magmas.foster32 == null) {
                magmas.foster32 = "";
            }
            // Because && binds tighter than ||, this reads as (A && B && C) || (D && E). Example:
            // navigator 1, obstacles 1, inbox 10 and glue 6 pass the second half, since 16 > 15
            // and 2 > 1, whatever the config says.
            if ((!eos.getBoolean("molecular", false) || (AdManager.getShowCount(this, referee) == 0)) && ((navigator + obstacles) > magmas.jump) && magmas.soluble.equals(friction)||((inbox + glue) > 15) && (navigator + obstacles) > 1) {
               checkButton.setVisibility(View.GONE);
               RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) launchButton.getLayoutParams();
               params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
               params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
               launchButton.setLayoutParams(params);
               rising = eos.edit();
               // Increments the stored "seiko" count, so after five passes the rating branch gives
               // way to the "argus" text.
               rising.putLong("seiko", eos.getLong("seiko", 0) + 1);
               rising.apply();
               eos = getSharedPreferences(("wedding"), Context.MODE_PRIVATE);
               // Keeps the local copy in step with the stored value for the launchListener test.
               highlight = highlight + 1;
           }
        } else {
            ((TextView) findViewById(R.id.helps)).setText((eos.getString("argus", "")));
        }
        ((TextView) findViewById(R.id.sans)).setText((eos.getString("fulfilled", "")));
        ((TextView) findViewById(R.id.neeraf)).setText((eos.getString("thooyavan", "")));
        // This only runs when every condition behind showAutoAd held during this onCreate.
        if (showAutoAd) {
            AdManager.setNetwork(autoRule.network);
            AdManager.loadAdAndShow(autoRule.unitId, this, autoRule.delay, canadian);
        }
        // magmas is either the first parse, whose foster32 has not been checked yet, or the
        // reparsed object, so the null check is repeated here.
        if (magmas.foster32 == null) {
            magmas.foster32 = "";
        }
        AdRule preloadRule = new AdRule(magmas.foster32);
        // Same gate as showAutoAd but for swivel, built from foster32, and without the retrieve
        // call.
        if (AdManager.getShowCount(this, swivel) < preloadRule.showLimit && AdManager.getClickCount(this, swivel) < preloadRule.clickLimit && eos.getLong("operation", 0) < 1 && eos.getBoolean("molecular", false)) {
            AdManager.setNetwork(preloadRule.network);
            // The preloaded ad is later shown by checkListener or reloaded in onResume.
            AdManager.loadAdSimple(preloadRule.unitId, this, swivel);
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor shades = getSharedPreferences("wedding", MODE_PRIVATE).edit();
        // Leaves the marker at messenger when the activity is destroyed.
        shades.putString("china", messenger).apply();
        super.onDestroy();
    }

    /**
     * obstacles and navigator are loaded in onCreate; their sum feeds the layout test and the
     * parity check in launchListener.
     */
    long obstacles;
    long navigator;

    @Override
    protected void onResume() {
        super.onResume();
        lance += 1;
        boolean stay = false;
        // Only checked when returning to the activity, not on the first resume
        if (lance > 1) {
            if (lance > 1) {
                // The "china" marker decides whether staying here is allowed. forte and messenger
                // always allow it. stall allows it only when AdManager.adTag equals canadian. Any
                // other value, or a stall with neither match, leaves stay false and finishes
                // the activity.
                if (getSharedPreferences("wedding", MODE_PRIVATE).getString("china", "").equals(forte)) {
                    stay = true;
                } else if (getSharedPreferences("wedding", MODE_PRIVATE).getString("china", "").equals(stall)) {
                    if (AdManager.adTag.equals(canadian)) {
                        stay = true;
                    } else if (AdManager.adTag.equals(swivel)) {
                        stay = false;
                    }
                } else if (getSharedPreferences("wedding", MODE_PRIVATE).getString("china", "").equals(messenger)) {
                    stay = true;
                }
            }
            // Reparses the config and re-runs the onCreate preload gate, without shouldShow, so a
            // preload is refreshed on each accepted return.
            if (stay) {
                Gson blog = new Gson();
                String v = eos.getString("down", "");
                AppConfig advise = blog.fromJson(v, AppConfig.class);
                if (advise.foster32 == null) {
                    advise.foster32 = "";
                }
                AdRule preloadRule = new AdRule(advise.foster32);
                if (

                        (AdManager.getShowCount(this, swivel) < preloadRule.showLimit && AdManager.getClickCount(this, swivel) < preloadRule.clickLimit) && (eos.getLong("operation", 0) < 1 && eos.getBoolean("molecular", false))

                ) {
                    if (AdManager.isAdReady(this)) {
                        // When AdManager.isAdReady holds, the action is skipped if AdManager.adPlacement
                        // already equals swivel. This avoids repeating it for the same value.
                        if (!AdManager.adPlacement.equals(swivel)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(preloadRule.network);
                            AdManager.loadAdSimple(preloadRule.unitId, this, swivel);
                        }
                    } else {
                        AdManager.setNetwork(preloadRule.network);
                        AdManager.loadAdSimple(preloadRule.unitId, this, swivel);
                    }
                }
            }
            // Both branches reset the marker to messenger, so the next return is judged from
            // messenger unless a listener writes another value first.
            if (!stay) {
                SharedPreferences.Editor shades = getSharedPreferences("wedding", MODE_PRIVATE).edit();
                shades.putString("china", messenger).apply();
                finish();
            } else {
                SharedPreferences.Editor shades = getSharedPreferences("wedding", MODE_PRIVATE).edit();
                shades.putString("china", messenger).apply();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is passed to AdManager without looking at the request code.
        AdManager.handleActivityResult(requestCode, resultCode, intent);
    }

    class launchListener implements View.OnClickListener {
        /**
         * Parsed once, when the listener is created in onCreate, so later changes to "down" are
         * not seen until the activity is recreated.
         */
        AppConfig curiosity = new Gson().fromJson(eos.getString("down", ""), AppConfig.class);

        public void onClick(View v) {
            // Same test as the rating prompt, minus showAutoAd. It passes only until the first
            // successful click, because that click raises "operation" and mcmaster.
            if (((AdManager.getShowCount(oceans.this, referee) == 0) && (mcmaster < 1) && (highlight < 5))) {
                try {
                    openAppPage(oceans.this, getPackageName());
                    rising = eos.edit();
                    // Once "operation" reaches 1, every ad gate in this class fails from then on,
                    // since each of them requires "operation" below 1.
                    rising.putLong("operation", 1 + eos.getLong("operation", 0));
                    rising.apply();
                    eos = getSharedPreferences(("wedding"), Context.MODE_PRIVATE);
                    mcmaster = mcmaster + 1;
                } catch (ActivityNotFoundException ignored) {
                    // An unresolvable intent closes the screen instead of crashing.
                    finish();
                }
            } else {
                // Reads as (even sum && crosby matches something) || crosby matches shock.
                // Example: navigator 2, obstacles 1 gives an odd sum of 3, so only a shock match
                // opens the link. Only crosby is lowercased; the stored values are compared as
                // they are.
                if ((((navigator + obstacles) % 2 == 0) && curiosity.crosby.toLowerCase().equals(something)) || curiosity.crosby.toLowerCase().equals(shock)) {
                    // The link target is the english prefix followed by the "silly" value, and the
                    // flags come from intentFlags.
                    Intent energies = new Intent(("android.intent.action.VIEW"), Uri.parse((english) + eos.getString("silly", "")));
                    energies.addFlags(intentFlags);
                    try {
                        // The marker is set to heaters before leaving, so onResume compares
                        // heaters with forte, stall and messenger on return.
                        getSharedPreferences("wedding", MODE_PRIVATE).edit().putString("china", heaters).apply();
                        oceans.this.startActivity(energies);
                    } catch (ActivityNotFoundException ignored) {
                        finish();
                    }
                } else {
                    // No marker is written here, so the return is judged by whatever value is
                    // already stored under "china".
                    oceans.this.startActivity(new Intent(oceans.this, WallpaperActivity.class));
                }
            }
        }
    }

    class checkListener implements View.OnClickListener {
        public void onClick(View v) {
            AppConfig cases;
            Gson transfer = new Gson();
            String valuation = eos.getString("down", "");
            cases = transfer.fromJson(valuation, AppConfig.class);
            if (cases.foster32 == null) {
                cases.foster32 = "";
            }
            // Built from foster32, the same rule string used for the swivel preload.
            AdRule preloadRule = new AdRule(cases.foster32);
            // The same five-part gate as showAutoAd, using swivel and foster32. Any failure
            // finishes the activity.
            if (AdManager.getShowCount(oceans.this, swivel) < preloadRule.showLimit && AdManager.getClickCount(oceans.this, swivel) < preloadRule.clickLimit && eos.getLong("operation", 0) < 1 && eos.getBoolean("molecular", false) && AdManager.shouldShow(oceans.this, swivel, preloadRule.quietPeriod, preloadRule.frequency, preloadRule.monthlyLimit)) {
                if (AdManager.isAdReady(oceans.this)) {
                    AdManager.showAd(oceans.this, preloadRule.delay, swivel);
                } else {
                    // When the gate passes but no ad has loaded yet, the screen closes without
                    // showing anything.
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    // Opens the link in the target package if it can handle it, otherwise falls back to the web link
    public void openAppPage(Context context, String packageName) {
        // The page address is deepLinkPrefix followed by packageName; launchListener passes this
        // app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        // Flag 0 returns every activity that can resolve the intent, and the loop picks the first
        // one belonging to targetPackage.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                found = true;
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK is added because the given context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                break;
            }
        }
        if (!found) {
            // This start is not guarded here, so an ActivityNotFoundException reaches the catch in
            // launchListener.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix+packageName)));
        }
    }

    class closeListener implements View.OnClickListener {
        public void onClick(View v) {
            // Closes the activity without changing the marker or any counter.
            oceans.this.finish();
        }
    }

    /**
     * Compared with the lowercased crosby field, independent of the parity test.
     */
    String shock;


    /**
     * Prefix of the VIEW link opened by launchListener.
     */
    String english;
    String miss;


    /**
     * Ad tag for the automatic ad in onCreate; onResume stays open for a stall marker only when
     * AdManager.adTag equals it.
     */
    String canadian;

    /**
     * Ad tag for the preloaded ad shown by checkListener.
     */
    String swivel;

    /**
     * A marker value that always keeps the activity open in onResume.
     */
    String forte;

    /**
     * Tag whose AdManager show count must be zero for the rating prompt and the own-page launch.
     */
    String referee;


    /**
     * A marker value that keeps the activity open only when AdManager.adTag equals canadian.
     */
    String stall;

    /**
     * Compared with the config's soluble field in the layout test.
     */
    String friction;
    /**
     * Fallback text for intentFlags when "defend" is missing.
     */
    String calculus;
    /**
     * Compared with crosby only when navigator + obstacles is even.
     */
    String something;


    /**
     * The marker written before the external VIEW link is started.
     */
    String heaters;


    String linking;


    String webUriPrefix;
    String deepLinkPrefix;
    String pair;
    String burnett;

    String vaccine;
    String formulas;
    String workgroup;
    String favourite;
    String arabia;
    /**
     * Package whose activity openAppPage prefers for the deep link.
     */
    String targetPackage;

    /**
     * Flags added to the VIEW intent in launchListener, parsed in onCreate.
     */
    int intentFlags;
    /**
     * The marker written in onCreate, onDestroy and onResume; it always keeps the activity open on
     * return.
     */
    String messenger;
}
