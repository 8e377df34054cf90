/*
 * Posts tick to the main looper once a second; the caller must set mDialog and tvSkip before
 * calling send.
 */
package com.beldano.sdk.util;

import android.widget.TextView;

import app.widget.CustomDialog;

/**
 * The splash's 5 s countdown on its skip text; at 0 it dismisses the splash dialog.
 */
public class SplashTimingUtil {
    public static volatile CustomDialog mDialog;
    public static volatile TextView tvSkip;
    private static int seconds;

    public static void send() {
        seconds = 5;
        tick();
    }

    private static void tick() {
        CustomDialog dialog = mDialog;
        // Clearing mDialog from elsewhere stops the countdown at the next tick.
        if (dialog == null) return;
        if (seconds <= 0) {
            dialog.dismiss();
            mDialog = null;
            tvSkip = null;
            return;
        }
        TextView skip = tvSkip;
        // Shows 5 down to 1; since seconds starts at 5, the dialog closes on the sixth tick, about
        // 5 s after send.
        if (skip != null) skip.setText(seconds + "s 跳过");
        seconds--;
        MainLooper.getInstance().postDelayed(SplashTimingUtil::tick, 1000);
    }
}
