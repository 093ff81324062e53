package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, and SDK 35 lacks it, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
