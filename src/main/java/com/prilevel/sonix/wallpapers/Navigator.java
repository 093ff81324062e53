/*
 * Starts another screen by handing the intent to the given activity unchanged.
 */
package com.prilevel.sonix.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
