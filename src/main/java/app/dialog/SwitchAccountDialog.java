/*
 * Confirmation dialog for switching accounts, which also carries a tap counter on its logo that
 * flips debug logging. showSwitchAccount posts the creation of a new instance to MainLooper.
 * Confirm calls AccountHelper.switchAccount with the switch-account logout type and then closes
 * the dialog, while cancel only closes it. The click counter fields belong to the instance, so
 * each new dialog starts counting from zero.
 */
package app.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.account.AccountHelper;
import app.widget.CustomDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 切换账号弹窗.
 */
public class SwitchAccountDialog {

    public CustomDialog dialog;
    public final Activity activity;
    /**
     * Tap count and start time of the current counting window; a lastClickTime of 0 means no
     * window is open.
     */
    public int clickCount = 0;
    public long lastClickTime = 0;

    private void onCloseClick(View view) {
        dismissDialog();
    }

    public static void showSwitchAccount() {
        MainLooper.getInstance().post(() -> new SwitchAccountDialog().showDialog());
    }

    public SwitchAccountDialog() {
        activity = NorviTor.mActivity;
    }

    public final void showDialog() {
        dismissDialog();
        dialog = new CustomDialog.Builder(activity, "aw_dialog_switch_account", SwitchAccountDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_cancel"), this::onCloseClick)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_confirm"), this::onConfirmClick)
                .setOnClickListener(ResourceUtil.getId(activity, "switch_iv_logo"), this::onLogoClick)
                .create();
        dialog.show();
        ImageView logo = dialog.findViewById(ResourceUtil.getId(activity, "switch_iv_logo"));
        // The logo is hidden when no logo resource is configured.
        if (Kits.Empty.check(Constants.LOGO_RES))
            logo.setVisibility(View.GONE);
        else
            logo.setImageDrawable(ContextCompat.getDrawable(activity,
                    ResourceUtil.getDrawableId(activity, Constants.LOGO_RES)));
    }

    // five taps on the logo within 3 seconds toggle debug logging
    private void onLogoClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The 3 s window runs from the first tap, not the previous one, because lastClickTime is
        // set only when a window starts. Taps at 0, 1000, 2000, 2500 and 2900 ms after the first
        // reach five; a tap at 3500 ms starts a new window with a count of 1.
        if (lastClickTime == 0 || currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            clickCount = 1;
        } else clickCount++;
        // Resetting both fields after the toggle means the next tap opens a fresh window.
        if (clickCount == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            clickCount = 0;
            lastClickTime = 0;
        }
    }

    public final void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    private void onConfirmClick(View view) {
        AccountHelper.switchAccount(Constants.LogoutType.SWITCH_ACCOUNT);
        dismissDialog();
    }
}
