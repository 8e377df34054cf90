/*
 * Base Activity for SDK screens: onCreate inflates the layout named by getLayoutName and then runs
 * initView before initData, onResume hides the system bars, and onDestroy closes the shared
 * progress dialog.
 */
package com.beldano.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

public class BaseActivity extends Activity {
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default empty name skips setContentView, so a subclass that builds its views another
        // way just leaves getLayoutName alone.
        if (!Kits.Empty.check(getLayoutName())){
            setContentView(ResourceUtil.getLayoutId(this,getLayoutName()));
        }
        initView();
        initData();
    }

    public String getLayoutName() {
        return "";
    }

    public void initView() {}

    public void initData() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.getInstance().close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bars are hidden again each time the activity comes back to
        // the front.
        SystemBarUtil.hideBottomUIMenu(this);
    }
}
