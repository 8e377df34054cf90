/*
 * Decides whether a minor's play time is used up and then shows the compliance prompt or defers
 * it; saveAuthInfo records a finished real-name check in the stored user, the timing flag and the
 * host's listener.
 */
package app.account;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.util.MMKVUtils;

import app.dialog.ComplianceDialog;
import app.dialog.UpdateDialog;
import f1.AppFlags;

/**
 * 防沉迷
 */
public class AntiAddiction {
    /**
     * True for a minor with no play time left: ComplianceDialog shows, or waits while UpdateDialog shows.
     * silent only answers.
     */
    public static boolean checkLimit(int isAdult, int leftPlayTime, String msg, boolean silent) {
        // Any isAdult other than 1 counts as a minor: isAdult 0 with leftPlayTime 0 or -5 is
        // limited, while leftPlayTime 1 is not.
        if (isAdult == 1 || leftPlayTime > 0) return false;
        if (silent) return true;
        if (UpdateDialog.dialogShowing) {
            ComplianceDialog.message = msg;
            ComplianceDialog.pending = true;
        } else {
            ComplianceDialog.show(msg);
        }
        return true;
    }

    /**
     * The stored user becomes certified; a minor's play time is counted.
     */
    public static void saveAuthInfo(int isAdult, int sex, int age, String birthDate, int leftPlayTime, String msg) {
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        if (user != null) {
            user.is_cert = "1";
            MMKVUtils.saveUserInfo(user);
        }
        // Timing runs for every isAdult other than 1, and the flag is set even when no user is
        // stored.
        AppFlags.IS_TIMING = isAdult != 1;
        UserAuthListener listener = NorviTor.getInstance().userAuthListener;
        if (listener != null) listener.isAuth(isAdult, sex, age, birthDate);
    }
}
