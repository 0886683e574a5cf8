/*
 * Applies a colour to the activity window's status bar; below API 21 the call does nothing, so
 * callers need no version check of their own.
 */
package com.solnovo;

import android.app.Activity;
import android.os.Build;

/**
 * Colours of the activity window.
 */
public class ActivityTheme {

    // The status bar colour can be set from Lollipop on; older releases keep the theme's colour.
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
