package com.beldano.sdk.util;

import android.util.Log;

/**
 * SDK log; silent unless isDebug.
 */
public class LogTool {
    public static final String TAG_PUBLIC = "NorviTorSDK";
    public static volatile boolean isDebug = false;

    public static void e(String msg) {
        if (isDebug) Log.e(TAG_PUBLIC, msg);
    }

    public static void e(Throwable e) {
        if (isDebug) Log.e(TAG_PUBLIC, "", e);
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG_PUBLIC, msg);
    }
}
