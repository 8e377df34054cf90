/*
 * Holds the parsed version check response, whose data block gives the newer version's name,
 * download url, update text, reminder interval and whether the update is forced.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

import app.widget.BaseBean;

/**
 * 版本更新; data is null when there is no newer version.
 */
public class CheckVersionBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String version_name;
        public String update_url;
        /** The reminder interval in days that UpdateDialog applies; 0 shows it every time. */
        public int notice_mode;
        /** 2 is a forced update. */
        public int update_type;
        public String update_info;
    }
}
