/*
 * A single Handler bound to the main looper; toasts, the splash countdown and download results are
 * posted through it onto the UI thread from any thread.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainLooper extends Handler {
    private static final MainLooper INSTANCE = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return INSTANCE;
    }
}
