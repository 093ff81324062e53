/*
 * Stand-in for the ad network's banner, which this project does not rebuild: it loads no ad and
 * leaves the banner area empty. The layout may be null.
 */
package com.prilevel.sonix.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }
}
