// Stand-in for the host: Robolectric's ShadowWallpaperManager names this SDK 36 class, which
// android-all 15 lacks, so WallpaperManager can't load without it.
package android.app.wallpaper;

public class WallpaperDescription {
}
