/*
 * Robolectric test that runs WallpaperActivity through setup and then checks its stored "wedding"
 * preferences against each other. It also checks that the Gallery holds one item per name in
 * R.array.prone and that each name resolves to a resource.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallLoadsTheSettingsAndFillsTheGallery() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("wedding", 0);

        // If "down" is missing, Gson returns null for the "" default, so model.list on the next
        // line throws NullPointerException.
        AppConfig model = new Gson().fromJson(prefs.getString("down", ""), AppConfig.class);
        assertEquals(Long.parseLong(prefs.getString("vikas", "")), model.list);
        assertEquals(Long.parseLong(prefs.getString("oxidation", "")), prefs.getLong("arivali", 0));

        String[] names = activity.getResources().getStringArray(R.array.prone);
        assertEquals(names.length, ((Gallery) activity.findViewById(R.id.bass)).getCount());
        for (String name : names) {
            // getIdentifier returns 0 when no resource matches, and the "vous" preference is
            // passed as the resource type.
            assertNotEquals(0, activity.getResources().getIdentifier(name, prefs.getString("vous", ""), activity.getPackageName()));
        }
    }
}
