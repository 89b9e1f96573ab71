package com.evraria.wallpaper.bycycledulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part of a start: Robolectric stands in for the device. Starts the manifest's
 * MAIN/LAUNCHER activity and prints what the screen shows. Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Takes the activity from the manifest's launch intent, so a change of launcher activity
        // is followed here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ImageView preview = (ImageView) screen.findViewById(R.id.mont);
        // The preview loads on a background thread: wait up to five seconds for it.
        for (int wait = 0; wait < 50 && preview.getDrawable() == null; wait++) {
            // A real sleep, because the load runs on a real thread. Idling the main looper then
            // delivers the result.
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints only; nothing here asserts.
        System.out.println("Started " + screen.getLocalClassName()
                + "\n  gallery items: " + ((Gallery) screen.findViewById(R.id.bass)).getCount()
                + "\n  buttons: " + ((Button) screen.findViewById(R.id.motorized)).getText()
                + ", " + ((Button) screen.findViewById(R.id.exercising)).getText()
                + ", " + ((Button) screen.findViewById(R.id.dixie)).getText()
                + "\n  preview: " + (preview.getDrawable() == null ? "empty" : "showing the chosen wallpaper"));
    }
}
