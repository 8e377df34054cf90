/*
 * Holds the login-in-progress flag and the logout step: LoginFlow sets and clears busy, and
 * switchAccount asks the server to log out, clears the stored user, then tells the host's
 * LoginListener.
 */
package app.account;

import com.beldano.sdk.NorviTor;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.util.MMKVUtils;

import app.api.ApiService;

public class AccountHelper {
    /** Set while a login is under way. */
    public static volatile boolean busy;

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Logs the user out: the server forgets the token, the stored user is cleared and the LoginListener told.
     */
    public static void switchAccount(int logoutType) {
        // post reads the token when it is called, so this request is built before the stored user
        // is cleared.
        ApiService.logout();
        MMKVUtils.saveUserInfo(null);
        LoginListener listener = NorviTor.getInstance().loginListener;
        if (listener != null) listener.onLogout(logoutType);
    }
}
