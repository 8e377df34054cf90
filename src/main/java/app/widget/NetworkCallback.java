/*
 * Handles API results by closing the shared progress dialog on success and failure. On failure it
 * may toast a message and hands login expiry to AuthHandler. onFailure always asks for the toast;
 * other code can call handleFailure with false to skip it but keep the expiry handling.
 */
package app.widget;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import auth.AuthHandler;
import net.ApiCallback;
import net.NetError;

public class NetworkCallback<T extends BaseModel> extends ApiCallback<T> {

    @Override
    public void onFailure(NetError failure) {

        handleFailure(failure, true);

    }

    public void handleFailure(NetError failure, boolean hintMsg) {
        ProgressDialogUtil.getInstance().close();
        String msg;
        if (failure != null) {
            msg = failure.getMessage();
            if (hintMsg) {
                // NO_CONNECTION always shows this hint; other messages containing "failed to
                // connect to" or "time out" are replaced by it, other non-empty ones are shown as
                // is, and an empty message shows nothing.
                String tip = ResourceUtil.getString("aw_net_fail_hint");

                if (failure.getType() == NetError.NO_CONNECTION) {
                    ToastUtil.toast(tip);
                } else if (!Kits.Empty.check(msg)) {

                    if (msg.contains("failed to connect to")
                            || msg.contains("time out")) {
                        msg = tip;
                    }

                    ToastUtil.toast(msg);

                }
            }
            // Checked whether or not hintMsg is set; a null failure only closes the progress
            // dialog, and when Constants.IS_TD is set, expiry is not passed to AuthHandler.
            if (failure.getType() == NetError.LOGIN_EXPIRED) {

                if(Constants.IS_TD){
                    return;
                }
                AuthHandler.handleAuthFailure();
            }
        }
    }

    @Override
    public void onSuccess(T model) {
        ProgressDialogUtil.getInstance().close();

    }


}
