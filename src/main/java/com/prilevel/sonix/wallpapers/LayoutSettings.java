package com.prilevel.sonix.wallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Layout choices kept in the app's default SharedPreferences.
 */
public final class LayoutSettings {

    private static final String DISPLAY_MODE_KEY = "display_mode";

    private LayoutSettings() {
    }

    /**
     * The display mode that is kept, or 0 while none is kept.
     */
    public static int getDisplayMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(DISPLAY_MODE_KEY, 0);
    }
}
