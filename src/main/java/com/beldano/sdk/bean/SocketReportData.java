/*
 * Socket report payload: the no-argument constructor takes the stored token, the app ID and a
 * timing flag of "1" or "0", then fills openid from the stored user's account; the one-argument
 * constructor runs all that first and then sets data.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.MMKVUtils;

import f1.AppFlags;

import java.io.Serializable;

/**
 * socket上报
 */
public class SocketReportData implements Serializable {

    public String token;
    public String app_id;
    public String openid;
    public String data;

    public SocketReportData(){
        this.token = MMKVUtils.getToken();
        this.app_id = Constants.APP_ID;
        this.openid = "";
        this.data = "";
        this.timing = AppFlags.IS_TIMING ? "1":"0";
        initOpenId();
    }

    public String timing;//0关闭 1开启

    public void initOpenId() {
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        // With no stored user, openid stays the empty string.
        if (user != null) {
            this.openid = user.account;
        }
    }

    public SocketReportData( String data) {
        this();
        this.data = data;
    }
}
