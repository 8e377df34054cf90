/*
 * Holds the parsed real-name certification response, whose data block carries the adult flag, the
 * play time left, a message and the user's sex, age and birth date.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

import app.widget.BaseBean;

/**
 * 实名认证结果
 */
public class AuthNameBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        /** 1 adult, 0 minor. */
        public int is_adult;
        /** Minutes of play left today. */
        public int left_play_time;
        public String msg;
        public int sex;
        public int age;
        public String birth_date;
    }
}
