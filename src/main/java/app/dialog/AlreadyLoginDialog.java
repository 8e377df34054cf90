/*
 * Shows a short-lived hint naming the account that is already logged in, then hands control back
 * to the login flow. showAlreadyLogin fills the dialog from the user stored in MMKVUtils and
 * schedules onHintTimeout 1500 ms later through MainLooper. That callback closes the dialog, shows
 * the float ball and calls LoginFlow.onLoginHintClosed, so the login flow continues only after the
 * timer fires.
 */
package app.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.flow.LoginFlow;
import app.widget.CustomDialog;

import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

public class AlreadyLoginDialog {

    public CustomDialog dialog;

    public void showAlreadyLogin(@NonNull Activity activity) {
        dismissDialog();
        dialog = new CustomDialog.Builder(activity, "aw_dialog_already_login_hint", AlreadyLoginDialog.class.getName())
                .setWidthDp(320)
                .create();
        dialog.show();
        // Returning true for the back key consumes it, so back cannot close the hint before the
        // timeout runs.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        ImageView head = dialog.findViewById(ResourceUtil.getId(activity, "iv_head"));
        TextView account = dialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        if (null != user) {
            String show = user.show_account;
            // Falls back to the raw account when no display account is stored.
            if (Kits.Empty.check(show)) show = user.account;
            if (account != null) account.setText(show);
            // A type matching none of the three login cases leaves the layout's default head
            // image.
            if (head != null && !Kits.Empty.check(user.type))
                switch (user.type) {
                    case Constants.LoginType.LOGIN_USER://用户登录
                        head.setImageResource(ResourceUtil.getDrawableId(activity, "aw_icon_account_user_selected"));
                        break;
                    case Constants.LoginType.LOGIN_PHONE://手机登录
                        head.setImageResource(ResourceUtil.getDrawableId(activity, "aw_icon_account_phone_selected"));
                        break;
                    case Constants.LoginType.LOGIN_VISITOR://游客登录
                        head.setImageResource(ResourceUtil.getDrawableId(activity, "aw_icon_account_visitor_selected"));
                        break;
                }
        }
        // Scheduled even when no user is stored, so the follow-up steps run in that case too.
        MainLooper.getInstance().postDelayed(this::onHintTimeout, 1500);
    }

    private void onHintTimeout() {
        dismissDialog();
        FloatBallHelper.get().showFloatBall();
        LoginFlow.onLoginHintClosed();
    }

    public final void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }
}
