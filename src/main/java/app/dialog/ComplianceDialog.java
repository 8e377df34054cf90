/*
 * Shows a blocking notice whose only button switches account, for a minor whose play time is up;
 * the static showing, pending and message fields let AntiAddiction and UpdateDialog coordinate
 * with it across calls.
 */
package app.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import app.account.AccountHelper;
import app.widget.CustomDialog;

import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 防沉迷提示: a minor with no play time left can only switch account.
 */
public class ComplianceDialog {
    public static volatile boolean showing;
    /** Set while UpdateDialog shows; it shows this one when it closes. */
    public static volatile boolean pending;
    /** The server's message; an empty show() keeps the last one. */
    public static volatile String message = "";

    public CustomDialog dialog;

    public static void show(String msg) {
        // pending is cleared because the deferred prompt is being shown now, whoever calls this.
        if (!Kits.Empty.check(msg)) message = msg;
        pending = false;
        new ComplianceDialog().showDialog(NorviTor.mActivity);
    }

    public final void showDialog(Activity activity) {
        // A destroyed activity shows nothing and leaves showing untouched.
        if (ContextUtil.isDestroy(activity)) return;
        showing = true;
        dialog = new CustomDialog.Builder(activity, "aw_dialog_compliance", ComplianceDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_switch_account"), view -> {
                    dialog.dismiss();
                    AccountHelper.switchAccount(Constants.LogoutType.SCREEN_TIME);
                })
                .create();
        dialog.show();
        // Back is consumed, so the back key cannot close the notice.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // showing returns to false on any dismiss, including the one just before switchAccount.
        dialog.setOnDismissListener(d -> showing = false);
        TextView msgText = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        msgText.setText(message);
    }
}
