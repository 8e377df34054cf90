/*
 * Runs the automatic login: startLogin guards with AccountHelper.busy, asks the server for the
 * stored token's account or a device visitor, saves the user and shows the login hint;
 * onLoginHintClosed then tells the host and queues the follow-up dialogs.
 */
package app.flow;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.util.MMKVUtils;

import app.account.AccountHelper;
import app.api.ApiService;
import app.dialog.AlreadyLoginDialog;
import app.dialog.DialogQueue;
import app.dialog.RealNameDialog;
import app.dialog.UpdateDialog;
import app.widget.NetworkCallback;
import net.NetError;

/**
 * Login: the stored token's account, else a new visitor; then the hint, the listener and the queued dialogs.
 */
public class LoginFlow {

    public static void startLogin() {
        // A second call while a request is pending returns at once, so only one login runs.
        if (AccountHelper.isBusy()) return;
        AccountHelper.busy = true;
        ApiService.login(new NetworkCallback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                super.onSuccess(bean);
                AccountHelper.busy = false;
                MMKVUtils.saveUserInfo(bean.data);
                new AlreadyLoginDialog().showAlreadyLogin(NorviTor.mActivity);
            }

            @Override
            public void onFailure(NetError failure) {
                // busy is cleared on both paths, so a failed login can be retried.
                AccountHelper.busy = false;
                super.onFailure(failure);
            }
        });
    }

    /**
     * After the login hint: the listener, then the update check and, for an uncertified user, real-name.
     */
    public static void onLoginHintClosed() {
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        if (user == null) return;
        LoginListener listener = NorviTor.getInstance().loginListener;
        if (listener != null) listener.onLoginSuccess(user);
        DialogQueue.add(UpdateDialog::checkVersion);
        // Certification is stored as the string "1"; any other value, null included, queues the
        // real-name step after the version check.
        if (!"1".equals(user.is_cert)) DialogQueue.add(RealNameDialog::showIfAllowed);
        DialogQueue.showNext();
    }
}
