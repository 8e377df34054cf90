/*
 * Starts the SDK once per process, before any activity's onCreate runs.
 */
package com.norvitor.xmg;

import android.app.Application;

import com.beldano.sdk.NorviTor;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NorviTor.getInstance().initApplication(this);
    }
}
