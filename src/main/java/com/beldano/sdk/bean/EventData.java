/*
 * Event-upload payload: the constructor fills a header of app ID, network type, app version and
 * default time-zone ID, and callers attach a list of EventsBean entries, each created with an
 * empty name, an empty property map and the current time in whole seconds.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 事件
 *
 */
public class EventData implements Serializable {

    public String app_id;
    public String unique_id;
    public String channel_id;
    public String network_type;
    public String device_id;
    public String app_ver;
    public String timezone;
    /**
     * Starts null; the constructor does not create the list, so a caller must assign one before
     * adding entries.
     */
    public List<EventsBean> events;

    public EventData() {
        this.app_id = Constants.APP_ID;
        this.unique_id = "";
        // channel_id is fixed to "0" here, whereas ActiveReportData takes ChannelConfig.channelId.
        this.channel_id = "0";
        this.network_type = DeviceUtil.GetNetworkType();
        this.app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
        this.timezone = TimeZone.getDefault().getID();
    }

    public static class EventsBean implements Serializable {
        public String event;
        public long timestamp;
        public Map<String, Object> properties;

        public EventsBean() {
            this.event = "";
            // Integer division truncates the milliseconds, e.g. 12,345,678 ms becomes 12,345 s.
            this.timestamp = System.currentTimeMillis()/1000;
            this.properties = new HashMap<>();
        }
    }
}
