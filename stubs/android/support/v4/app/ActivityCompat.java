// Stand-in for the Android Support Library's ActivityCompat (not served on Maven Central): hands on
// to the framework's runtime permission request.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This needs API 23, unlike the library, which also handles older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}
