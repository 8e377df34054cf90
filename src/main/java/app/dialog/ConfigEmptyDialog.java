/*
 * Shows a retry prompt when the config request fails or returns no data; retry dismisses it and
 * calls NorviTor.init again with the same activity and the stored privacy listener.
 */
package app.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import app.widget.CustomDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.ResourceUtil;

/**
 * The config could not be had; retry runs init again.
 */
public class ConfigEmptyDialog {
    public CustomDialog dialog;

    public static void show() {
        new ConfigEmptyDialog().showDialog(NorviTor.mActivity);
    }

    public final void showDialog(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_config_empty", ConfigEmptyDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_retry"), view -> {
                    dialog.dismiss();
                    // If the config fails again, init shows a fresh copy of this dialog.
                    NorviTor.getInstance().init(activity, NorviTor.getInstance().privacyListener);
                })
                .create();
        dialog.show();
        // Back is consumed, so the back key cannot close the prompt.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
