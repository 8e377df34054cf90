/*
 * Dialog for changing the logged-in user's password: three password fields, each with an eye icon
 * that toggles plain-text display, a link to the forgotten-password dialog and a submit button.
 * showDialog builds the window and stores the field and icon views. Each toggle handler flips its
 * own visibility flag and passes it to togglePasswordVisibility. Submit reads the fields,
 * validates them locally and sends them through AccountRequest.alterPassword. The activity is
 * taken from NorviTor.mActivity once, when the object is built.
 */
package app.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.net.AccountRequest;
import app.widget.CustomDialog;
import app.widget.NetworkCallback;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * 修改密码弹窗.
 */
public class AlterPasswordDialog {
    public ImageView oldShowIcon;
    public ImageView newShowIcon;
    public ImageView againShowIcon;
    public EditText oldPwInput;
    public EditText newPwInput;
    public EditText againPwInput;
    /**
     * Visibility flags for the three fields; false means masked, matching the hidden
     * transformation that showDialog applies.
     */
    public boolean oldVisible;
    public boolean newVisible;
    public boolean againVisible;
    /**
     * Shared transformation instances: the show one renders characters as typed, the hide one
     * masks them as a password.
     */
    public final HideReturnsTransformationMethod showTransform = HideReturnsTransformationMethod.getInstance();
    public final TransformationMethod hideTransform = PasswordTransformationMethod.getInstance();
    public final Activity activity;
    public CustomDialog dialog;


    public AlterPasswordDialog() {
        activity = NorviTor.mActivity;
    }

    private void onCancelClick(View view) {
        dismissDialog();
    }

    /**
     * 显示修改密码弹窗.
     */
    public void showDialog() {
        dismissDialog();
        dialog = new CustomDialog.Builder(activity, "aw_dialog_alter_pw", AlterPasswordDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), this::onCancelClick)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_old_show"), this::onToggleOld)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_new_show"), this::onToggleNew)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_again_show"), this::onToggleAgain)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_forget_pw"), view -> ForgetPasswordDialog.show())
                .setOnClickListener(ResourceUtil.getId(activity, "tv_alter"), this::onAlterClick)
                .create();
        dialog.show();
        // These view references stay null until showDialog runs; submitNewPassword reads the
        // inputs without null checks, so it needs showDialog to have run first.
        oldShowIcon = dialog.findViewById(ResourceUtil.getId(activity, "iv_old_show"));
        newShowIcon = dialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
        againShowIcon = dialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));
        oldPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_old_pw"));
        newPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
        againPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));
        // Every field starts masked when the dialog is built.
        oldPwInput.setTransformationMethod(hideTransform);
        newPwInput.setTransformationMethod(hideTransform);
        againPwInput.setTransformationMethod(hideTransform);
    }

    private void onToggleOld(View view) {
        oldVisible = !oldVisible;
        togglePasswordVisibility(oldPwInput, oldVisible, oldShowIcon);
    }

    private void onToggleNew(View view) {
        newVisible = !newVisible;
        togglePasswordVisibility(newPwInput, newVisible, newShowIcon);
    }

    private void onToggleAgain(View view) {
        againVisible = !againVisible;
        togglePasswordVisibility(againPwInput, againVisible, againShowIcon);
    }

    private void onAlterClick(View view) {
        submitNewPassword();
    }

    /**
     * 切换输入框可见性与图标切换.
     */
    public final void togglePasswordVisibility(EditText input, boolean visible, ImageView icon) {
        if (input != null) {
            input.setTransformationMethod(visible ? showTransform : hideTransform);
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the current text.
            input.setSelection(input.getText().length());
        }
        if (icon != null) {
            // The icon resource name follows the new state: aw_icon_pw_show when visible,
            // aw_icon_pw_hint when masked.
            icon.setImageResource(ResourceUtil.getDrawableId(activity,
                    visible ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
        }
    }

    /**
     * 销毁修改窗口.
     */
    public final void dismissDialog() {
        if (null != dialog) dialog.dismiss();
    }

    public final void submitNewPassword() {
        String oldPw = oldPwInput.getText().toString();
        String newPw = newPwInput.getText().toString();
        String againPw = againPwInput.getText().toString();
        // Each of the three values must pass Kits.checkPW; if any fails, the method returns
        // without sending a request.
        if (!Kits.checkPW(oldPw) || !Kits.checkPW(newPw) || !Kits.checkPW(againPw)) return;
        // Only the new password and its repeat are compared; the old one is sent as typed. For
        // example, a new value "abc123" with repeat "abc124" shows the mismatch toast and sends
        // nothing.
        if (!newPw.equals(againPw)) {
            ToastUtil.toast(ResourceUtil.getString("aw_pw_disagree_hint"));
            return;
        }
        AccountRequest.alterPassword(activity, oldPw, newPw, againPw, new NetworkCallback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                // Runs the callback's base success handling first, then stores the returned user
                // data so later reads of the stored user see the update before the dialog closes.
                super.onSuccess(bean);
                MMKVUtils.saveUserInfo(bean.data);
                ToastUtil.toast(ResourceUtil.getString("aw_alter_pw_success"));
                dismissDialog();
            }
        });
    }
}
