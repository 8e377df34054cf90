/*
 * Activation-report payload whose constructor gathers everything at once: app and SDK versions,
 * network type, SIM ICC ID, Build fields, the Android ID, the MAC and the identifiers held in
 * Constants.
 */
package com.beldano.sdk.bean;

import android.os.Build;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;

import java.io.Serializable;

import app.config.ChannelConfig;

/**
 * 激活上报数据
 *
 */
public class ActiveReportData implements Serializable {

    public String channel_id;
    public String app_id;
    public String app_ver;
    public String network_type;
    /**
     * Not assigned by the constructor, so it stays null unless a caller sets it.
     */
    public String device_id;
    public String sim;
    public String manufacturer;
    public String model;
    public String os;
    public String os_ver;
    public String screen;
    public String carrier;
    public String imei;
    public String imei2;
    public String oaid;
    public String ipv4;
    public String ipv6;
    public String android_id;
    public String mac;

    public ActiveReportData() {
        this.channel_id = ChannelConfig.channelId;
        this.app_id = Constants.APP_ID;
        // Host version name and SDK version joined by "&", e.g. "2.1.0&3.0.9".
        this.app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
        this.network_type = DeviceUtil.GetNetworkType();
        this.sim = DeviceUtil.getIccId();
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        // os and screen are both fixed to "android", and carrier is always empty.
        this.os = "android";
        this.os_ver = Build.VERSION.RELEASE;
        this.screen = "android";
        this.carrier = "";
        // Read when the object is built; if Constants.IMEI, OAID or the IP fields are filled in
        // later, this instance keeps the values seen at construction.
        this.imei = Constants.IMEI;
        this.imei2 = Constants.IMEI2;
        this.oaid = Constants.OAID;
        this.ipv4 = Constants.IPV4;
        this.ipv6 = Constants.IPV6;
        this.android_id = DeviceUtil.getAndroidId();
        this.mac = DeviceUtil.getMac();

    }
}
