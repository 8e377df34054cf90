/*
 * Shows a modal dialog that asks for a real name and an ID card number, checks them, submits them
 * and applies the age and playtime result. showIfAllowed and showOnMainThread post to the main
 * looper, where checkRedPacketAndShow runs its preconditions and fetches a config that decides
 * whether a bonus banner appears. showAuthDialog stores the pay data and bonus settings in static
 * fields and sets pendingShow when ComplianceDialog or UpdateDialog is open. UpdateDialog later
 * reopens this dialog with record false, so the stored statics are reused. isShowing stops a
 * second copy from appearing.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountHelper;
import app.account.AntiAddiction;
import app.api.ApiService;
import net.NetError;
import app.text.SimpleTextWatcher;
import app.widget.CustomDialog;
import app.widget.NetworkCallback;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.AuthNameBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayHandData;
import com.beldano.sdk.bean.RedWhiteConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.Kits.Empty;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class RealNameDialog {

    /**
     * The dialog built by this instance. dismiss() only acts on it when it is non-null.
     */
    public CustomDialog dialog;

    /**
     * Parsed as HTML into the tv_msg view each time the dialog is built.
     */
    public static String tipMessage;

    /**
     * These three are static so that a deferred reopen with record false still shows the bonus and
     * submits the pay data from the last recorded call.
     */
    public static boolean bonusEnabled;
    public static String bonusText;
    public static PayHandData pendingPayData;


    /**
     * Returns with nothing shown when AuthState.skipAuth is set; otherwise it shows with fromSdk
     * false and no pay data.
     */
    public static void showIfAllowed() {
        if (AuthState.skipAuth) return;
        showOnMainThread(false, null);
    }

    /**
     * Posted to the main looper because the path builds views. Each call makes a fresh instance,
     * so instance fields such as dialog and the input views are never shared between calls.
     */
    public static void showOnMainThread(final boolean fromSdk, final PayHandData data) {
        MainLooper.getInstance().post(() -> new RealNameDialog().checkRedPacketAndShow(fromSdk, data));
    }

    public final void checkRedPacketAndShow(boolean fromSdk, PayHandData data) {
        if (!SdkInit.initialized) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_wait_sdk_init"));
            return;
        }


        // Returns silently while AccountHelper reports it is busy.
        if (AccountHelper.isBusy()) return;

        dismiss();

        //判断是否已经实名
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        // A stored user whose is_cert equals "1" gets a toast and no dialog.
        if (user != null && user.is_cert.equals("1")) {
            ToastUtil.toast(ResourceUtil.getString("aw_is_real_name"));
            return;
        }

        //回调
        if (NorviTor.showAuthNameListener != null) {
            // When a listener is registered, the listener handles display and this class builds no
            // dialog.
            NorviTor.showAuthNameListener.showAuthName(true, fromSdk);
            return;
        }

        // Only a config whose name_auth_repacket equals 1 turns the bonus on. A failed request, a
        // null body and any other value all show the plain dialog, and every case records its
        // values.
        ApiService.getRedWhiteConfig(new NetworkCallback<RedWhiteConfigBean>() {

            @Override
            public void onSuccess(RedWhiteConfigBean bean) {
                if (bean != null && bean.data != null && bean.data.name_auth_repacket == 1) {
                    //开启实名送红包检测
                    showAuthDialog(data, true, bean.data.name_auth_repacket_msg,true);
                } else {
                    showAuthDialog(data, false, "",true);
                }
            }


            @Override
            public void onFailure(NetError e) {
                showAuthDialog(data, false, "",true);
            }
        });
    }

    /**
     * Set just before the dialog is built and cleared by its dismiss listener.
     */
    public static volatile boolean isShowing = false; // 防重复弹出实名弹框

    public static volatile boolean hideSwitchAccount = false; // 隐藏切换账号

    /**
     * Cleared here once the dialog really shows; UpdateDialog reads it when it closes.
     */
    public static volatile boolean pendingShow = false; // 等待其他弹窗、更新弹窗关闭之后再显示



    public void showAuthDialog(PayHandData data, boolean enableBonus, String bonusMessage,boolean record) {
        // The open event is logged before the deferral checks, so a deferred attempt is counted as
        // well.
        MMKVUtils.saveEventData(Constants.EventKey.APP_REALNAME_OPEN);

        // With record false the statics from an earlier call stay as they were.
        if (record) {
            pendingPayData = data;
            bonusEnabled = enableBonus;
            bonusText = bonusMessage;
        }




        if (ComplianceDialog.showing) { // 其他弹窗显示中，标记待显示
            pendingShow = true;
            return;
        }

        if (UpdateDialog.dialogShowing) { // 更新弹窗显示中，等待其关闭之后再显示本弹窗
            pendingShow = true;
            return;
        }

        if (isShowing) {
            LogTool.e("正在显示实名弹窗");
            return;
        }

        Activity activity = NorviTor.mActivity;
        // Returns before isShowing is set, so a destroyed activity never leaves the flag stuck at
        // true.
        if (ContextUtil.isDestroy(activity)) return;

        isShowing = true;

        pendingShow = false;

        dialog = new CustomDialog.Builder(activity, "aw_dialog_auth_name", RealNameDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_certification"), this::onCertificationClick)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_switch_account"), this::onSwitchAccountClick)
                .create();
        dialog.show();
        // Returning true for the back key consumes it, so the dialog can't be closed with back.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        dialog.setOnDismissListener(dialog -> isShowing = false);

        passIcon = ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "aw_icon_pass"));

        errorIcon = ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "aw_icon_error"));

        TextView msgText = dialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        msgText.setText(Html.fromHtml(tipMessage));

        etName = dialog.findViewById(ResourceUtil.getId(activity, "et_name"));
        nameHint = dialog.findViewById(ResourceUtil.getId(activity, "iv_name_hint"));


        // Applies the same dot-to-middle-dot change as submitAuth before calling checkName, so the
        // live icon agrees with the submit check; for example "A.B" is checked as "A·B". The
        // changed text is not written back into the field.
        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newString = s.toString();
                if (Empty.check(newString)) {
                    nameHint.setVisibility(View.GONE);
                } else {
                    newString = newString.replace("•", "·").replace(".", "·").replace("。", "·");
                    nameHint.setVisibility(View.VISIBLE);
                    nameHint.setImageDrawable(Kits.checkName(newString) ? passIcon : errorIcon);
                }
            }
        });

        etIdCard = dialog.findViewById(ResourceUtil.getId(activity, "et_idcard"));
        idCardHint = dialog.findViewById(ResourceUtil.getId(activity, "iv_idcard_hint"));
        etIdCard.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newString = s.toString();
                if (Empty.check(newString)) {
                    idCardHint.setVisibility(View.GONE);
                } else {
                    idCardHint.setVisibility(View.VISIBLE);
                    // Passes false here, while submitAuth passes true for the same check.
                    idCardHint.setImageDrawable(Kits.checkIdCard(newString, false) ? passIcon : errorIcon);
                }
            }
        });

        TextView bonusTextView = dialog.findViewById(ResourceUtil.getId(activity, "tv_auth_bonus"));
        bonusTextView.setText(bonusText);
        bonusTextView.setVisibility(bonusEnabled ? View.VISIBLE : View.GONE);
        // The banner shows only when bonusEnabled is true and bonusText is not empty; this line
        // overrides the previous one.
        if (Empty.check(bonusText)) bonusTextView.setVisibility(View.GONE);

        TextView certificationText = dialog.findViewById(ResourceUtil.getId(activity, "tv_certification"));
        certificationText.setText(ResourceUtil.getString(bonusEnabled ? "aw_get_bonus" : "aw_promptly_auth"));


        if (hideSwitchAccount) {
            TextView switchAccountText = dialog.findViewById(ResourceUtil.getId(activity, "tv_switch_account"));
            switchAccountText.setVisibility(View.GONE);
        }

    }

    private void onCertificationClick(View view) {
        // Reads the statics instead of parameters, so a deferred dialog submits the pay data that
        // was recorded.
        submitAuth(pendingPayData, bonusEnabled);
    }

    public EditText etName;
    public EditText etIdCard;
    public ImageView nameHint;
    public ImageView idCardHint;

    public Drawable passIcon;
    public Drawable errorIcon;

    public String realName;
    public String idCard;

    private void onSwitchAccountClick(View view) {
        // When both a gift code and a gift image URL are set, the gift dialog opens and this
        // dialog stays open. Otherwise the switch is logged, the dialog closes, and the account
        // switches with the SCREEN_TIME logout type.
        if (!Empty.check(Constants.GIFT_CODE) && !Empty.check(Constants.GIFT_IMG_URL)) {
            GiftDialog.show();
        } else {
            MMKVUtils.saveEventData(Constants.EventKey.APP_REALNAME_SWITCH);
            dismiss();
            AccountHelper.switchAccount(Constants.LogoutType.SCREEN_TIME);
        }

    }


    public final void submitAuth(PayHandData data, boolean enableBonus) {
        // Ignores rapid repeat taps.
        if (ClickUtils.isFastClick()) return;

        realName = etName.getText().toString();
        idCard = etIdCard.getText().toString();
        // Checks run in this order: both fields empty (the toast text depends on the bonus), then
        // the name empty, then the name format, then the ID card. A name with an empty ID card
        // therefore reaches checkIdCard.
        if (Empty.check(realName) && Empty.check(idCard)) {
            if (enableBonus) {
                ToastUtil.toast(ResourceUtil.getString("aw_real_hint_white_user"));
            } else {
                ToastUtil.toast(ResourceUtil.getString("aw_please_input_idcard_and_name"));
            }
            return;
        }

        if (Empty.check(realName)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_name"));
            return;
        }


        // Turns bullet, full stop and ideographic full stop into a middle dot before validation
        // and submission.
        realName = realName.replace("•", "·").replace(".", "·").replace("。", "·");

        // 姓名校验
        if (!Kits.checkName(realName)) {
            ToastUtil.toast(ResourceUtil.getString("aw_please_input_name"));
            return;
        }


        // Returns here without a toast of its own.
        if (!Kits.checkIdCard(idCard, true)) return;


        MMKVUtils.saveEventData(Constants.EventKey.APP_REALNAME_START);
        ApiService.authName(NorviTor.mActivity, realName, idCard, new NetworkCallback<AuthNameBean>() {

            @Override
            public void onSuccess(AuthNameBean bean) {
                super.onSuccess(bean);

                // Closes the dialog before the body is inspected, so it closes even when bean or
                // bean.data is null.
                dismiss();

                if (bean == null || bean.data == null) return;
                AuthNameBean.DataBean dataBean = bean.data;

                // When checkLimit returns true, the method stops before the auth info is saved and
                // before any held payment is resumed.
                if (AntiAddiction.checkLimit(dataBean.is_adult, dataBean.left_play_time, dataBean.msg, false)) {
                    return;
                }

                AntiAddiction.saveAuthInfo(dataBean.is_adult, dataBean.sex, dataBean.age, dataBean.birth_date, dataBean.left_play_time, dataBean.msg);

                FloatBallHelper.get().webViewReLoad();

                ToastUtil.toast(ResourceUtil.getString("aw_auth_success"));

                // The held payment resumes only when pay data with a non-null payData was
                // supplied.
                if (data == null || data.payData == null) return;
                ApiService.pay(data.payType, data.payData);
            }
        });
    }

    public final void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
