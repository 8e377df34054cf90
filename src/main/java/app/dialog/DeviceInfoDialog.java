/*
 * Shows a support dialog listing the user id, channel id, device identifiers, version and package
 * name, with a button that copies the whole list to the clipboard. showDialog looks up seven text
 * views and appends each value to the label text the layout already holds. onCopyClick later reads
 * those same views back, so the copied text is their current text, labels included. The back key
 * is swallowed, leaving the close icon as the way out.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.config.ChannelConfig;
import app.widget.CustomDialog;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * 显示设备信息对话框.
 */
public class DeviceInfoDialog {

    /**
     * Captured once at construction. A later change to NorviTor.mActivity does not reach this
     * instance.
     */
    public final Activity activity;
    public CustomDialog dialog;
    public TextView userIdText;
    public TextView channelIdText;
    public TextView imeiText;
    public TextView oaIdText;
    public TextView imei2Text;
    public TextView versionText;
    public TextView packageText;

    public DeviceInfoDialog() {
        activity = NorviTor.mActivity;
    }

    private void onCloseClick(View view) {
        dismissDialog();
    }

    @SuppressLint("SetTextI18n")
    public void showDialog() {
        // Closes a dialog this instance already shows before building a new one.
        dismissDialog();
        dialog = new CustomDialog.Builder(activity, "aw_dialog_show_hint_msg", DeviceInfoDialog.class.getName())
                .setWidthDp(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), this::onCloseClick)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_copy"), this::onCopyClick)
                .create();
        dialog.show();
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        userIdText = dialog.findViewById(ResourceUtil.getId(activity, "tv_userid"));
        channelIdText = dialog.findViewById(ResourceUtil.getId(activity, "tv_channel_id"));
        imeiText = dialog.findViewById(ResourceUtil.getId(activity, "tv_imei"));
        imei2Text = dialog.findViewById(ResourceUtil.getId(activity, "tv_imei2"));
        oaIdText = dialog.findViewById(ResourceUtil.getId(activity, "tv_oa_id"));
        versionText = dialog.findViewById(ResourceUtil.getId(activity, "tv_version_name"));
        packageText = dialog.findViewById(ResourceUtil.getId(activity, "tv_package_name"));
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        if (null != user) {
            // Appending to getText keeps the label from the layout as a prefix, so the view reads
            // as the label followed by the account.
            userIdText.setText(userIdText.getText() + user.account);
        } else {
            // With no stored user the row is hidden, but its label text is still included by
            // onCopyClick.
            userIdText.setVisibility(View.GONE);
        }
        channelIdText.setText(channelIdText.getText() + ChannelConfig.channelId);
        imeiText.setText(imeiText.getText() + Constants.IMEI);
        // Each device identifier row is hidden when its value is empty; the text is set first
        // either way.
        imeiText.setVisibility(Kits.Empty.check(Constants.IMEI) ? View.GONE : View.VISIBLE);
        imei2Text.setText(imei2Text.getText() + Constants.IMEI2);
        imei2Text.setVisibility(Kits.Empty.check(Constants.IMEI2) ? View.GONE : View.VISIBLE);
        oaIdText.setText(oaIdText.getText() + Constants.OAID);
        oaIdText.setVisibility(Kits.Empty.check(Constants.OAID) ? View.GONE : View.VISIBLE);
        // Joins three values with '&': the app version name, the app version code, then the SDK
        // version name, e.g. 1.0&5&2.1.
        versionText.setText(versionText.getText() + Kits.Package.getVersionName() + "&"
                + Kits.Package.getVersionCode() + "&" + Constants.SDKVersionName.VERSION_NAME);
        packageText.setText(packageText.getText() + DeviceUtil.getPackageName());
    }

    public final void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void onCopyClick(View view) {
        // Lines follow the order user id, channel, IMEI, OAID, second IMEI, version, package, each
        // ending with a newline; hidden rows still contribute their label text.
        String info = userIdText.getText().toString() + "\n"
                + channelIdText.getText().toString() + "\n"
                + imeiText.getText().toString() + "\n"
                + oaIdText.getText().toString() + "\n"
                + imei2Text.getText().toString() + "\n"
                + versionText.getText().toString() + "\n"
                + packageText.getText().toString() + "\n";
        Kits.App.copyClipboard(activity, info);
        ToastUtil.toast(ResourceUtil.getString("aw_clipboard_is_copy"));
    }
}
