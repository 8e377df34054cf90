/*
 * Debounces taps with one static timestamp for the whole app, so a click on any view counts
 * against the last click on any other.
 */
package com.beldano.sdk.util;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the one before.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first click is never fast, because lastClickTime starts at 0.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
