/*
 * Shows a short toast from any thread by posting to the main looper, with the application context,
 * so no activity is needed.
 */
package com.beldano.sdk.util;

import android.widget.Toast;

import com.beldano.sdk.NorviTor;

public class ToastUtil {
    public static void toast(String msg) {
        MainLooper.getInstance().post(() -> Toast.makeText(NorviTor.mApplication, msg, Toast.LENGTH_SHORT).show());
    }
}
