/*
 * Small helpers grouped in nested classes: an empty-string test, this app's version, the
 * clipboard, launching an app or a browser, a connectivity check, and validators for passwords,
 * Chinese names and mainland ID numbers. Each validator returns a boolean. checkPW, and
 * checkIdCard when toast is true, also post the failing rule's hint string through ToastUtil.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.beldano.sdk.NorviTor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class Kits {

    public static class Empty {
        public static boolean check(String s) {
            // Only null and zero length count as empty; a string of spaces does not.
            return s == null || s.isEmpty();
        }
    }

    public static class Package {
        /**
         * The package is looked up again on every call; a failure is logged and becomes null,
         * which the getters turn into "" and 0.
         */
        private static PackageInfo info() {
            Context app = NorviTor.mApplication;
            try {
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (Exception e) {
                LogTool.e(e);
                return null;
            }
        }

        public static String getVersionName() {
            PackageInfo info = info();
            return info == null ? "" : info.versionName;
        }

        public static int getVersionCode() {
            PackageInfo info = info();
            return info == null ? 0 : info.versionCode;
        }
    }

    public static class App {
        public static void copyClipboard(Context context, String text) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the whole primary clip with one plain-text item labelled "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }

        /**
         * Launches the installed package; when it is not installed, the url opens in a browser instead.
         */
        public static void startApplication(Activity activity, String packageName, String url) {
            // An empty package name skips the lookup. A null launch intent, meaning the package
            // has no launcher entry, falls back to the url.
            Intent launch = Empty.check(packageName) ? null
                    : activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) activity.startActivity(launch);
            else openBrowser(activity, url);
        }

        public static void openBrowser(Activity activity, String url) {
            // An empty url does nothing. When no app can open the url, startActivity throws, and
            // the exception is logged and swallowed.
            if (Empty.check(url)) return;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogTool.e(e);
            }
        }
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 6-16 letters or digits; toasts why not.
     */
    public static boolean checkPW(String pw) {
        // Length is checked before the characters, so "abc" gets the length hint and "abc_def"
        // gets the character hint.
        if (Empty.check(pw) || pw.length() < 6 || pw.length() > 16) {
            ToastUtil.toast(ResourceUtil.getString("aw_pw_length_hint"));
            return false;
        }
        // Only ASCII letters and digits pass, so a space or a Chinese character fails.
        if (!pw.matches("[A-Za-z0-9]+")) {
            ToastUtil.toast(ResourceUtil.getString("aw_pw_char_hint"));
            return false;
        }
        return true;
    }

    /**
     * A Chinese name of 2-15 characters; "·" may join parts, as in minority names.
     */
    public static boolean checkName(String name) {
        // Every part must be ideographs in the range U+4E00 to U+9FA5. The pattern lets "·"
        // neither start nor end the name nor appear twice in a row, so a name that begins with "·"
        // fails.
        return name != null && name.length() >= 2 && name.length() <= 15
                && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /**
     * One weight for each of the first 17 digits, used in checkIdCard's weighted sum.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a remainder of 0 maps to '1' and a remainder of 2 maps
     * to 'X'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * An 18-character mainland ID: 17 digits, a real birth date (yyyyMMdd at 7-14, not in the future) and the
     * ISO 7064 check character. With toast, a failure toasts why.
     */
    public static boolean checkIdCard(String id, boolean toast) {
        String hint = null;
        // The shape is checked first: 17 digits, then a digit or X in either case. Anything else,
        // null included, gets the length hint.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            hint = "aw_idcard_length_hint";
        } else if (!isBirthDate(id.substring(6, 14))) {
            hint = "aw_idcard_date_hint";
        } else {
            int sum = 0;
            // The regex has already made these digits 0-9, so char minus '0' gives each value; the
            // largest possible sum is 9 times the weights' total, far inside int.
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            // A lowercase x is accepted because it is upper-cased before the comparison.
            if (ID_CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) hint = "aw_idcard_check_hint";
        }
        // Only the first failing rule is reported, since the checks form an else-if chain.
        if (hint != null && toast) ToastUtil.toast(ResourceUtil.getString(hint));
        return hint == null;
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects a month 13 or a 30th of February instead of rolling them over
        // into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Future dates and years before 1900 fail; the string comparison is valid because both
            // sides are fixed eight-digit yyyyMMdd.
            return date.getTime() <= System.currentTimeMillis() && yyyyMMdd.compareTo("19000101") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
