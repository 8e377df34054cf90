/*
 * Runs the privacy step after the splash: an install that agreed before goes straight to the
 * host's onAgree, otherwise a dialog offers both documents plus reject and agree. Agreement is
 * kept under a local flag, so the dialog keeps showing on each start until the first agree.
 */
package app.flow;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.callback.AwPrivacyListener;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import app.dialog.AgreementDialog;
import app.widget.CustomDialog;

/**
 * After the splash: the privacy prompt, unless this install agreed before.
 */
public class SplashFlow {
    private static final String AGREED = "agree_policy";
    public static CustomDialog privacyDialog;

    public static void onSplashClosed() {
        AwPrivacyListener listener = NorviTor.getInstance().privacyListener;
        if (MMKVUtils.getFlag(AGREED)) {
            // The in-memory flag is set again on every start, because only the stored flag
            // survives a new process.
            Constants.IS_AGREE_POLICY = true;
            listener.onAgree();
            return;
        }
        Activity activity = NorviTor.mActivity;
        if (ContextUtil.isDestroy(activity)) return;
        MMKVUtils.saveEventData(Constants.EventKey.APP_SHOW_AGREEMENT_PRIVACY);
        // Kept in a static field so the agree handler, built inside this same builder chain, can
        // dismiss it.
        privacyDialog = new CustomDialog.Builder(activity, "aw_dialog_privacy", SplashFlow.class.getName())
                .setWidthDp(360)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_agreement"),
                        v -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .setOnClickListener(ResourceUtil.getId(activity, "tv_privacy"),
                        v -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .setOnClickListener(ResourceUtil.getId(activity, "tv_reject"), v -> {
                    MMKVUtils.saveEventData(Constants.EventKey.APP_AGREEMENT_PRIVACY_CLICK_REJECT);
                    // Reject does not dismiss the dialog, so it stays up while the host handles
                    // onReject.
                    listener.onReject();
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_agree"), v -> {
                    // The flag is stored before onAgree, so an exception in the host callback
                    // still leaves agreement saved.
                    MMKVUtils.setFlag(AGREED);
                    Constants.IS_AGREE_POLICY = true;
                    MMKVUtils.saveEventData(Constants.EventKey.APP_AGREEMENT_PRIVACY_CLICK_AGREE);
                    privacyDialog.dismiss();
                    listener.onAgree();
                })
                .create();
        privacyDialog.show();
        // Back is consumed, so the back key cannot close the prompt.
        privacyDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
