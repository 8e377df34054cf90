/*
 * Treats an expired login as a logout of type NEED_RELOGIN, which clears the stored user and
 * notifies the host.
 */
package auth;

import com.beldano.sdk.Constants;

import app.account.AccountHelper;

public class AuthHandler {
    /**
     * Login expired: the user logs in again.
     */
    public static void handleAuthFailure() {
        AccountHelper.switchAccount(Constants.LogoutType.NEED_RELOGIN);
    }
}
