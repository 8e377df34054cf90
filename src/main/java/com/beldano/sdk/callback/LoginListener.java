/*
 * Callback that receives the login data block on success and an int logout type on logout.
 */
package com.beldano.sdk.callback;

import com.beldano.sdk.bean.LoginResultBean;

public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean data);
    void onLogout(int logoutType);
}
