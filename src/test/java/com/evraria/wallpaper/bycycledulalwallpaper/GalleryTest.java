/*
 * Tests of WallpaperActivity's gallery, with its AsyncTask work held in a PausedExecutorService so
 * each test decides when the background loads run. Images are compared by the colour of their
 * centre pixel. The full images are named by the "supra" array and looked up under the resource
 * type stored in "vous". The tests cover the preview after a choice, setting the wallpaper, saving
 * under Downloads once storage permission is granted, a denied permission, and sharing through the
 * FileProvider.
 */
package com.evraria.wallpaper.bycycledulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Tasks sent here wait until runAll(), so a load can be caught before it finishes.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private WallpaperActivity activity;
    private SharedPreferences prefs;
    private Gallery gallery;

    @Before
    public void startGallery() {
        // The override must come before the activity is built, or its first loads would run on the
        // default executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        prefs = activity.getSharedPreferences("wedding", 0);
        gallery = (Gallery) activity.findViewById(R.id.bass);
        // Position 2 is the image that colourOfChosen() and the save and share checks expect.
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Background results are posted to the main looper, so both steps are needed before the
     * preview changes.
     */
    private void finishLoads() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String fullImageName(int position) {
        return activity.getResources().getStringArray(R.array.supra)[position];
    }

    private int fullImageId(int position) {
        return activity.getResources().getIdentifier(fullImageName(position), prefs.getString("vous", ""), activity.getPackageName());
    }

    private int colourOfFullImage(int position) {
        return colourOf(BitmapFactory.decodeResource(activity.getResources(), fullImageId(position)));
    }

    private int colourOfChosen() {
        return colourOfFullImage(2);
    }

    /**
     * One pixel at the centre is enough to tell the images apart here; the save test checks the
     * bytes in full.
     */
    private static int colourOf(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void choosingAThumbnailPreviewsItsFullImageAndCancelsTheOlderLoad() {
        ImageView preview = (ImageView) activity.findViewById(R.id.mont);
        // This runs the load queued for the start selection, so only the new choice's load is left
        // pending.
        background.runAll();
        activity.onItemSelected(gallery, null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Before its load runs, the new choice clears the preview rather than keeping the older
        // image.
        assertNull(preview.getDrawable());

        finishLoads();
        assertEquals(colourOfFullImage(1), colourOf(((BitmapDrawable) preview.getDrawable()).getBitmap()));
    }

    @Test
    public void setTurnsTheChosenImageIntoTheWallpaperAndOpensTheAfterSetScreen() {
        activity.findViewById(R.id.motorized).performClick();

        // The system wallpaper must match the chosen full image, not its thumbnail.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOfChosen(), colourOf(wallpaper));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Setting the wallpaper adds one to both the "navigator" and "answers" counters, and
        // stores the "vilokan" text in "thooyavan".
        assertEquals(1, prefs.getLong("navigator", 0));
        assertEquals(1, prefs.getLong("answers", 0));
        assertEquals(prefs.getString("vilokan", ""), prefs.getString("thooyavan", ""));
        assertEquals(oceans.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String savedPath() {
        // The file name is built from stored strings around the image's resource name; savedFile()
        // adds the Downloads folder and the "arabia" string in front.
        return prefs.getString("slack", "") + prefs.getString("ilancheliyan", "")
                + fullImageName(2) + prefs.getString("workgroup", "") + prefs.getString("pair", "");
    }

    private File savedFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + prefs.getString("arabia", "") + savedPath());
    }

    @Test
    public void saveAsksForStorageFirstThenCopiesTheImageUnderDownloads() throws Exception {
        activity.findViewById(R.id.exercising).performClick();
        // The first click only asks for permission and writes nothing. The two
        // getNextStartedActivity calls show that exactly one activity was started at that point.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(savedFile().exists());
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(colourOfChosen(), colourOf(BitmapFactory.decodeFile(savedFile().getPath())));
        assertEquals(1, prefs.getLong("obstacles", 0));
        assertEquals(1, prefs.getLong("julius", 0));
        // "thooyavan" holds the "socialist" string followed by the saved path.
        assertEquals(prefs.getString("socialist", "") + savedPath(), prefs.getString("thooyavan", ""));
        assertEquals(oceans.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second save with the permission held must match the raw resource byte for byte, so the
        // image is copied, not encoded again.
        activity.findViewById(R.id.exercising).performClick();
        try (InputStream image = activity.getResources().openRawResource(fullImageId(2))) {
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(savedFile().toPath()));
        }
    }

    @Test
    public void aDeniedPermissionSavesAndSharesNothing() {
        activity.findViewById(R.id.dixie).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // When permission is denied, no share file named by "suede" is written to the cache and
        // nothing is started.
        assertFalse(new File(activity.getCacheDir(), prefs.getString("suede", "")).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWithThePermissionHeldHandsOutThePngThroughTheFileProvider() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.dixie).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefs.getString("para", ""), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getData();
        // The URI authority is the app's package name; its stream extra and data are the same URI,
        // with read permission granted.
        assertEquals("com.evraria.wallpaper.bycycledulalwallpaper", uri.getAuthority());
        assertEquals("image/png", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the shared URI through the content resolver must decode to the chosen image.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(colourOfChosen(), colourOf(BitmapFactory.decodeStream(in)));
        }
    }
}
