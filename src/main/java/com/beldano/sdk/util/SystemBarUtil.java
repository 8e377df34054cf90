/*
 * Applies the immersive sticky flags to a window's decor view. A dialog has its own window and
 * decor view, so it needs its own call.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Immersive full screen: hides the navigation and status bars.
 */
public class SystemBarUtil {
    public static void hideBottomUIMenu(Activity activity) {
        hide(activity.getWindow());
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        hide(dialog.getWindow());
    }

    private static void hide(Window window) {
        if (window == null) return;
        // The LAYOUT_* flags lay the content out as if the bars were hidden, so the content does
        // not jump when the bars swipe in and out.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
