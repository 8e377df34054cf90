/*
 * Reads the network type, SIM serial, Android id, Wi-Fi MAC and package name through the
 * application context kept in NorviTor.mApplication.
 */
package com.beldano.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.beldano.sdk.NorviTor;

import java.net.NetworkInterface;

/**
 * Device facts for the reports; each gives "" when the system does not tell.
 */
public class DeviceUtil {

    public static String GetNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) NorviTor.mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity manager, no active network, or a network that is not yet connected all
        // count as "none"; every type other than Wi-Fi, ethernet included, reports "mobile".
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccId() {
        // A missing permission or a missing telephony service makes the call throw or return null,
        // and both cases end as "".
        try {
            TelephonyManager tm = (TelephonyManager) NorviTor.mApplication.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getSimSerialNumber();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(NorviTor.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac() {
        try {
            // Only the wlan0 interface is read, so on a device without it the result is "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits, separated by colons, so the bytes 0x0A
            // and 0xFF give "0A:FF".
            for (byte b : mac) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return NorviTor.mApplication.getPackageName();
    }
}
