// Test-only empty class: Robolectric 4.18.1's ShadowWallpaperManager declares methods on
// android.app.wallpaper.WallpaperDescription, which SDK 35 lacks; without it the shadow cannot
// load and WallpaperManager.getInstance throws NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Stays empty because the tests never build one; the class only has to exist.
 */
public class WallpaperDescription {
}
