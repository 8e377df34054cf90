/*
 * Gives timestamps and turns the gap since an earlier stamp into milliseconds. The stamp's unit
 * depends on the API level, so getElapsedMillis must only be given values from getLogTime.
 */
package com.aw.bumptech.glide.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class LogTime {

    /**
     * On API 17 and later the stamps are nanoseconds, so 2,500,000 ns becomes 2.5 ms. Older clocks
     * already count milliseconds.
     */
    private static final double MILLIS_MULTIPLIER = Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT ? 1D / Math.pow(10D, 6D) : 1D;

    private LogTime() {
    }

    public static double getElapsedMillis(long logTime) {
        return (getLogTime() - logTime) * MILLIS_MULTIPLIER;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getLogTime() {
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            return SystemClock.elapsedRealtimeNanos();
        } else {
            return System.currentTimeMillis();
        }
    }

}
