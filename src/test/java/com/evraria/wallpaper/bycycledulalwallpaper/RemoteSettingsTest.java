/*
 * Tests of how the start syncs the config with a Firebase Realtime Database node that holds a
 * version ("eminent") and a config ("winner"). Setup learns the node path, the default JSON, the
 * "processing" string and the version from "oxidation", then empties the node and clears the
 * preferences. Each test sets up the node and the local copy, then starts the activity, optionally
 * with Play services present. The "utilizes" flag shows that a config was applied.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    private SharedPreferences prefs;
    private DatabaseReference node;
    private long version;
    private String defaults;
    private String processing;

    @Before
    public void learnTheNodeThenStartFresh() {
        // A start without Play services leaves the database alone; it only loads the settings.
        prefs = Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("wedding", 0);
        // The node path is the "amatuer" string followed by the "byrd" string.
        node = FirebaseDatabase.getInstance().getReference(prefs.getString("amatuer", "") + prefs.getString("byrd", ""));
        // Writing null removes the node, so every test starts with an empty database.
        node.setValue(null);
        version = Long.parseLong(prefs.getString("oxidation", ""));
        defaults = prefs.getString("down", "");
        processing = prefs.getString("processing", "");
        // Clearing prefs makes the next start look like a first run with no local config or
        // version.
        prefs.edit().clear().commit();
    }

    private void start(boolean playServices) {
        if (playServices) {
            // Installing a package named com.google.android.gms makes the app see Play services,
            // which it needs before it touches the database.
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        }
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        // Database callbacks arrive on the main looper, so idling lets the sync finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppConfig verboseModel() {
        AppConfig model = new Gson().fromJson(defaults, AppConfig.class);
        // Only keep differs from the defaults, so reading keep afterwards shows whose config was
        // applied.
        model.keep = processing;
        return model;
    }

    private void putNode(long eminent, AppConfig winner) {
        VersionedConfig contents = new VersionedConfig();
        contents.eminent = eminent;
        contents.winner = winner;
        node.setValue(contents);
    }

    private void keepLocally(long arivali, AppConfig model) {
        prefs.edit().putString("down", new Gson().toJson(model)).putLong("arivali", arivali).commit();
    }

    private VersionedConfig readNode() {
        // The one-element array lets the anonymous listener hand back its value. It stays null
        // when the node is empty.
        final VersionedConfig[] read = new VersionedConfig[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(VersionedConfig.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    @Test
    public void firstStartWithAnEmptyDatabasePushesTheDefaults() {
        start(true);

        // With an empty node, the start writes the local version and the stored JSON there, and
        // records the version in "arivali".
        VersionedConfig pushed = readNode();
        assertEquals(version, pushed.eminent);
        assertEquals(prefs.getString("down", ""), new Gson().toJson(pushed.winner));
        assertEquals(version, prefs.getLong("arivali", 0));
    }

    @Test
    public void anotherVersionOnTheNodeIsFetchedStoredAndApplied() {
        // A different remote version, here version + 1, is fetched, stored as the local copy and
        // applied.
        putNode(version + 1, verboseModel());
        start(true);

        assertEquals(processing, new Gson().fromJson(prefs.getString("down", ""), AppConfig.class).keep);
        assertEquals(version + 1, prefs.getLong("arivali", 0));
        assertTrue(prefs.getBoolean("utilizes", false));
    }

    @Test
    public void theSameVersionOr999KeepsAndAppliesTheLocalModel() {
        // A remote version equal to the local one, or 999, leaves the local config in place: keep
        // still holds the "processing" string although the node holds the defaults.
        for (long remote : new long[]{version, 999}) {
            keepLocally(version, verboseModel());
            putNode(remote, new Gson().fromJson(defaults, AppConfig.class));
            start(true);

            assertEquals(processing, new Gson().fromJson(prefs.getString("down", ""), AppConfig.class).keep);
            assertTrue(prefs.getBoolean("utilizes", false));
        }
    }

    @Test
    public void offlineOrWithoutPlayServicesOnlyACurrentLocalModelIsApplied() {
        // A local version below the current one is not applied without Play services.
        keepLocally(version - 1, verboseModel());
        start(false);
        assertFalse(prefs.getBoolean("utilizes", false));

        // With no active network, only a local copy at the current version is applied, and nothing
        // is written to the node.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        keepLocally(version - 1, verboseModel());
        start(true);
        assertFalse(prefs.getBoolean("utilizes", false));
        keepLocally(version, verboseModel());
        start(true);
        assertTrue(prefs.getBoolean("utilizes", false));
        assertEquals(null, readNode());
    }
}
