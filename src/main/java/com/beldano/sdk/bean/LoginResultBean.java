/*
 * Holds the parsed login response; its data block is the same object that MMKVUtils stores as JSON
 * and reads back as the current user.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

import app.widget.BaseBean;

/**
 * 登录结果
 */
public class LoginResultBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String account;
        public String token;
        public String show_account;
        /** A Constants.LoginType value. */
        public String type;
        /** "1" once the user is certified by real name. */
        public String is_cert;
    }
}
