package com.prilevel.sonix.wallpapers;

import android.app.Activity;
import android.widget.Toast;

/**
 * The app's fixed choices for handing work to other apps.
 */
public final class ExternalAppHelper {

    private ExternalAppHelper() {
    }

    /**
     * The "set as" chooser is used only where the platform offers it.
     */
    public static boolean isChooserForced() {
        return false;
    }

    /**
     * This app configures no fallback for a missing "set as" app.
     */
    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
