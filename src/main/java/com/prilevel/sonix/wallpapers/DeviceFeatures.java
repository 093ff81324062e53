package com.prilevel.sonix.wallpapers;

import android.os.Build;

/**
 * What the device allows, judged from android.os.Build alone.
 */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /**
     * True on devices whose maker bars apps from setting the wallpaper (Amazon's Fire devices).
     */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
