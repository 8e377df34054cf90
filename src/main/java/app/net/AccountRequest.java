/*
 * Sends a password change through ApiService.post with the three fields as given; a progress
 * dialog is shown first, and post does not hide it.
 */
package app.net;

import android.app.Activity;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.ProgressDialogUtil;

import app.api.ApiService;
import net.ApiCallback;

public class AccountRequest {
    /**
     * The server checks the old password and answers with the user.
     */
    public static void alterPassword(Activity activity, String oldPw, String newPw, String againPw,
                                     ApiCallback<LoginResultBean> callback) {
        ProgressDialogUtil.getInstance().show(activity);
        ApiService.post("user/alter_pw", LoginResultBean.class, callback,
                "old_pw", oldPw, "new_pw", newPw, "again_pw", againPw);
    }
}
