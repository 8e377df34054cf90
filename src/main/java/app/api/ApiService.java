/*
 * Every call goes through post, which builds a form body from the common app id, channel and token
 * pairs followed by the caller's pairs, then sends it and reads the answer on the network
 * executor. The wrappers below only choose a path, an answer class and extra fields, and
 * REPORT_CALLBACK makes logout and the reports fire-and-forget. baseUrl and
 * ChannelConfig.channelId are set by NorviTor.initApplication and read when post is called, so a
 * call made before that goes to an empty base URL.
 */
package app.api;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.Constants;
import com.beldano.sdk.NorviTor;
import com.beldano.sdk.bean.AuthNameBean;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.RedWhiteConfigBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.dialog.DialogQueue;
import app.dialog.UpdateDialog;
import app.config.ChannelConfig;
import app.widget.BaseBean;
import app.widget.BaseModel;
import app.widget.NetworkCallback;
import net.ApiCallback;
import net.NetError;

/**
 * The SDK's server requests: a form POST to baseUrl + path, the JSON answer parsed with fastjson and handed to the
 * callback on the main thread; a code other than 0 is a NetError.
 */
public class ApiService {
    /** Read from the settings at start. */
    public static volatile String baseUrl = "";

    public static class PayOrderBean extends BaseBean {
        public DataBean data;

        public static class DataBean implements Serializable {
            public String order_id;
            /** 1 once paid. */
            public int paid;
        }
    }

    /**
     * Shared by logout and report: success is ignored and failure is only logged, so nothing
     * retries those requests.
     */
    private static final ApiCallback<BaseBean> REPORT_CALLBACK = new ApiCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean model) {
        }

        @Override
        public void onFailure(NetError failure) {
            LogTool.e("report failed: " + failure.getMessage());
        }
    };

    /**
     * fields: names and values in turn. The app id, channel and the stored token go with every request.
     */
    public static <T extends BaseModel> void post(String path, Class<T> type, ApiCallback<T> callback, String... fields) {
        StringBuilder body = new StringBuilder();
        // Read once on the calling thread, so a token change after this call does not affect the
        // request; a null token goes out as an empty value through encode.
        String[] common = {"app_id", Constants.APP_ID, "channel_id", ChannelConfig.channelId, "token", MMKVUtils.getToken()};
        for (String[] pairs : new String[][]{common, fields}) {
            // Pairs are read two at a time, and a trailing name without a value is dropped: fields
            // "a","1","b" send only a=1. The common pairs always come first, so a login body reads
            // app_id=…&channel_id=…&token=…&device_id=….
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
            }
        }
        String url = baseUrl + path;
        AppExecutors.getInstance().networkIO().execute(() -> {
            T result = null;
            NetError error;
            try {
                // A non-200 status arrives as a NetError from request, and a parsed answer whose
                // code is not 0 becomes NetError(code, msg), so callback.onSuccess only ever sees
                // code 0.
                result = JSON.parseObject(request(url, body.toString()), type);
                error = result.code == 0 ? null : new NetError(result.code, result.msg);
            } catch (NetError e) {
                error = e;
            } catch (IOException e) {
                // Any I/O failure, connect and read timeouts included, is reported as
                // NO_CONNECTION with the exception's message.
                error = new NetError(NetError.NO_CONNECTION, e.getMessage());
            }
            // These copies are effectively final, which the main-thread lambda needs, since result
            // and error are reassigned above.
            T answer = result;
            NetError failure = error;
            MainLooper.getInstance().post(() -> {
                if (failure == null) callback.onSuccess(answer);
                else callback.onFailure(failure);
            });
        });
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty value instead of a failure; the UTF-8 charset always exists,
            // so the catch is there only because the signature declares an IOException subtype.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String request(String url, String body) throws IOException, NetError {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting waits up to 10 s and reading up to 15 s; either timeout reaches post as an
        // IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails with the HTTP code and reason before the body is read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new NetError(conn.getResponseCode(), conn.getResponseMessage());
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }

    public static void getConfig(ApiCallback<SdkConfigBean> callback) {
        post("sdk/config", SdkConfigBean.class, callback);
    }

    /** With a stored token, that account; without, a new visitor for this device. */
    public static void login(ApiCallback<LoginResultBean> callback) {
        post("user/login", LoginResultBean.class, callback, "device_id", DeviceUtil.getAndroidId());
    }

    public static void logout() {
        post("user/logout", BaseBean.class, REPORT_CALLBACK);
    }

    public static void getRedWhiteConfig(ApiCallback<RedWhiteConfigBean> callback) {
        post("sdk/red_white_config", RedWhiteConfigBean.class, callback);
    }

    public static void authName(Activity activity, String name, String idCard, ApiCallback<AuthNameBean> callback) {
        // The progress dialog is shown here; post itself does not hide it.
        ProgressDialogUtil.getInstance().show(activity);
        post("user/auth_name", AuthNameBean.class, callback, "name", name, "id_card", idCard);
    }

    /** Kinds: active, first_start, event. */
    public static void report(String kind, Object data) {
        post("report/" + kind, BaseBean.class, REPORT_CALLBACK, "data", FastJsonUtils.toJson(data));
    }

    /**
     * Creates the order; the answer goes to the PayListener: paid -> onSuccess, else onFail.
     */
    public static void pay(String payType, PayData payData) {
        // Alipay and PC each map to their own channel number; every other type, Weixin included,
        // uses the Weixin number.
        int channelNo = Constants.PayType.PAY_ALIPAY.equals(payType) ? Constants.ALI_PAY_CHANNEL_NO
                : Constants.PayType.PAY_PC.equals(payType) ? Constants.PC_PAY_CHANNEL_NO : Constants.WX_PAY_CHANNEL_NO;
        // The pay-start event is saved before the request, so it is recorded even when the order
        // fails.
        MMKVUtils.saveEventData(Constants.EventKey.APP_PAY_START);
        post("pay/order", PayOrderBean.class, new NetworkCallback<PayOrderBean>() {
            @Override
            public void onSuccess(PayOrderBean bean) {
                super.onSuccess(bean);
                PayListener listener = NorviTor.getInstance().payListener;
                // A code-0 answer can still be unpaid or lack data; both end in onFail with the
                // server's msg, and a missing data gives an empty order id.
                String orderId = bean.data == null ? "" : bean.data.order_id;
                if (listener == null) return;
                if (bean.data != null && bean.data.paid == 1) {
                    listener.onSuccess(payData.orderNum, orderId, payData.amount);
                } else {
                    listener.onFail(payData.orderNum, orderId, payData.amount, bean.msg);
                }
            }

            @Override
            public void onFailure(NetError failure) {
                super.onFailure(failure);
                PayListener listener = NorviTor.getInstance().payListener;
                // Network and server errors reach the host as onFail with no order id and the
                // error message.
                if (listener != null) listener.onFail(payData.orderNum, "", payData.amount, failure.getMessage());
            }
        }, "pay_type", payType, "channel_no", String.valueOf(channelNo), "amount", payData.amount,
                "goods_name", payData.goodsName, "goods_id", payData.goodsId, "amount_unit", payData.amount_unit,
                "notify_url", payData.notify_url, "order_num", payData.orderNum, "site_uid", payData.site_uid,
                "ext", payData.ext, "extras_params", payData.extras_params);
    }

    /**
     * A newer version shows UpdateDialog; otherwise the next queued dialog runs.
     */
    public static void checkVersion() {
        post("sdk/check_version", CheckVersionBean.class, new NetworkCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean bean) {
                super.onSuccess(bean);
                UpdateDialog.checkingVersion = false;
                if (bean.data != null) UpdateDialog.showUpdate(bean.data);
                // While an update dialog is up the queue waits; otherwise the next queued dialog
                // starts right away.
                if (!UpdateDialog.dialogShowing) DialogQueue.showNext();
            }

            @Override
            public void onFailure(NetError failure) {
                handleFailure(failure, false);
                UpdateDialog.checkingVersion = false;
                DialogQueue.showNext();
            }
        }, "version_code", String.valueOf(Kits.Package.getVersionCode()));
    }
}
