/*
 * Stores the current user, the SDK config, the last update-dialog time, one-shot flags and a queue
 * of event records in the private SharedPreferences file "aw_sdk", with objects serialized to JSON
 * by fastjson. Writes use apply, so they are visible in memory at once and reach disk in the
 * background. takeEventData reads and clears the queue, and saveEventData rebuilds it; both are
 * synchronized on the class, so neither can interleave with the other.
 */
package com.beldano.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored state: SharedPreferences with fastjson for objects (MMKV's native library cannot load here).
 */
public class MMKVUtils {
    private static final String USER = "user_info";
    private static final String CONFIG = "sdk_config";
    private static final String VERSION_DIALOG_TIME = "version_dialog_time";
    private static final String EVENTS = "event_data";

    private static SharedPreferences sp() {
        return NorviTor.mApplication.getSharedPreferences("aw_sdk", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        LoginResultBean.DataBean user = getUserInfo();
        // Gives "" both when no user is stored and when the stored user has no token.
        return user == null || user.token == null ? "" : user.token;
    }

    public static void saveUserInfo(LoginResultBean.DataBean user) {
        // Passing null removes the key, because putString with null acts as remove, so getUserInfo
        // returns null afterwards.
        sp().edit().putString(USER, user == null ? null : JSON.toJSONString(user)).apply();
    }

    public static LoginResultBean.DataBean getUserInfo() {
        String json = sp().getString(USER, null);
        return json == null ? null : JSON.parseObject(json, LoginResultBean.DataBean.class);
    }

    public static void saveSdkConfig(SdkConfigBean.DataBean config) {
        sp().edit().putString(CONFIG, JSON.toJSONString(config)).apply();
    }

    public static SdkConfigBean.DataBean getSdkConfig() {
        String json = sp().getString(CONFIG, null);
        return json == null ? null : JSON.parseObject(json, SdkConfigBean.DataBean.class);
    }

    /** Seconds. */
    public static long getLastShowVersionDialogTime() {
        // Reads 0 until resetShowVersionDialogTime has been called.
        return sp().getLong(VERSION_DIALOG_TIME, 0);
    }

    public static void resetShowVersionDialogTime(long seconds) {
        sp().edit().putLong(VERSION_DIALOG_TIME, seconds).apply();
    }

    public static boolean getFlag(String key) {
        // Unset keys read false, and setFlag only ever writes true.
        return sp().getBoolean(key, false);
    }

    public static void setFlag(String key) {
        sp().edit().putBoolean(key, true).apply();
    }

    /**
     * Appends an event, uploaded with the others at the next onStop.
     */
    public static synchronized void saveEventData(String key) {
        // takeEventData clears the key, and then the old list plus the new event is written back,
        // so earlier events are kept; the class lock is reentrant, so calling that synchronized
        // method from here is allowed.
        List<EventData.EventsBean> events = takeEventData();
        EventData.EventsBean event = new EventData.EventsBean();
        event.event = key;
        events.add(event);
        sp().edit().putString(EVENTS, JSON.toJSONString(events)).apply();
    }

    /**
     * The saved events, which are cleared.
     */
    public static synchronized List<EventData.EventsBean> takeEventData() {
        String json = sp().getString(EVENTS, null);
        // The key is removed before the list is returned, so events handed out once are not handed
        // out again.
        sp().edit().remove(EVENTS).apply();
        // A new mutable ArrayList is always returned, so saveEventData can append to it.
        return json == null ? new ArrayList<>() : new ArrayList<>(JSON.parseArray(json, EventData.EventsBean.class));
    }
}
