// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods,
// which SDK 35's android-all lacks; an empty class lets the shadow load on SDK 35.
package android.app.wallpaper;

/**
 * The shadow finds it only under this exact package and name.
 */
public final class WallpaperDescription {
}
