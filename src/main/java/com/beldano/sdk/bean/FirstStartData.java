/*
 * First-start event payload; the constructor sets app ID, combined app version and post time in
 * seconds, leaving event_name, event_properties and channel_id null for the caller, and unlike the
 * other beans it is not Serializable.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.Kits;

/**
 * 首次启动事件
 *
 */
public class FirstStartData {
    public String app_id;
    public String event_name;
    public String app_ver;
    public String event_properties;
    public String channel_id;
    public long post_time;

    public FirstStartData() {
        this.app_id = Constants.APP_ID;
        this.app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
        this.post_time = System.currentTimeMillis()/1000;
    }
}
