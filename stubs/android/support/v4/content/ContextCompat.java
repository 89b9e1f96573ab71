// Stand-in for the Android Support Library's ContextCompat (not served on Maven Central): hands on
// to the framework's permission check.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // This needs API 23, unlike the library, which works on older versions too.
        return context.checkSelfPermission(permission);
    }
}
