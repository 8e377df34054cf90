/*
 * Acts as the host-facing facade: initApplication reads the app id, key, channel and base URL from
 * resources and must run before any request, and init fetches the server config and copies it into
 * Constants, which login, pay and the socket report rely on. A single instance holds the host's
 * listeners, while the current activity and the application sit in static fields that the dialogs
 * read. The lifecycle hooks keep mActivity on the latest created or resumed activity and upload
 * saved events when it stops.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.beldano.sdk.bean.ActiveReportData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.FirstStartData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayExtData;
import com.beldano.sdk.bean.PayHandData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketReportData;
import com.beldano.sdk.callback.AwPrivacyListener;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.download.InstallApkUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.config.ChannelConfig;
import app.dialog.ConfigEmptyDialog;
import app.dialog.RealNameDialog;
import app.dialog.SdkInit;
import app.dialog.SplashAdDialog;
import app.flow.LoginFlow;
import app.widget.NetworkCallback;
import net.NetError;

/**
 * The SDK's entry point for the host app.
 */
public class NorviTor {
    private static final NorviTor INSTANCE = new NorviTor();
    /**
     * Local flag key marking that the first-start report was already sent for this install.
     */
    private static final String FIRST_START = "first_start_reported";

    /**
     * Set by init, onCreate and onResume; the static show() methods of the dialogs use it.
     */
    public static volatile Activity mActivity;
    public static volatile Application mApplication;
    /** When a host sets it, it shows real-name itself instead of the SDK's dialog. */
    public static volatile ShowAuthNameListener showAuthNameListener;

    public interface ShowAuthNameListener {
        void showAuthName(boolean show, boolean fromSdk);
    }

    public volatile LoginListener loginListener;
    public volatile PayListener payListener;
    public volatile UserAuthListener userAuthListener;
    public volatile AwPrivacyListener privacyListener;

    public static NorviTor getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and reads the settings.
     */
    public void initApplication(Application application) {
        mApplication = application;
        // ApiService reads baseUrl and the channel as each request is built, so a request started
        // before this runs goes to an empty base URL.
        Constants.APP_ID = ResourceUtil.getString("aw_app_id");
        Constants.APP_KEY = ResourceUtil.getString("aw_app_key");
        ChannelConfig.channelId = ResourceUtil.getString("aw_channel_id");
        ApiService.baseUrl = ResourceUtil.getString("aw_api_base_url");
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void setUserAuthListener(UserAuthListener listener) {
        userAuthListener = listener;
    }

    /**
     * Fetches and applies the config, reports the activation (and the first start, once), then the splash.
     */
    public void init(Activity activity, AwPrivacyListener listener) {
        // The activity and listener are stored before the request, so ConfigEmptyDialog and its
        // retry can reach them.
        mActivity = activity;
        privacyListener = listener;
        ApiService.getConfig(new NetworkCallback<SdkConfigBean>() {
            @Override
            public void onSuccess(SdkConfigBean bean) {
                super.onSuccess(bean);
                // A success with no data is treated like a failure: the retry dialog shows and
                // nothing is applied.
                if (bean.data == null) {
                    ConfigEmptyDialog.show();
                    return;
                }
                // The config is stored as well as applied, because enterGameMain reads the stored
                // copy.
                MMKVUtils.saveSdkConfig(bean.data);
                applyConfig(bean.data);
                SdkInit.initialized = true;
                ApiService.report("active", new ActiveReportData());
                if (!MMKVUtils.getFlag(FIRST_START)) {
                    // The flag is set before the report is sent, and REPORT_CALLBACK only logs
                    // failures, so a lost first-start report is not resent.
                    MMKVUtils.setFlag(FIRST_START);
                    FirstStartData first = new FirstStartData();
                    first.event_name = Constants.EventKey.SYS_STARTUP_FIRST;
                    first.channel_id = ChannelConfig.channelId;
                    ApiService.report("first_start", first);
                }
                SplashAdDialog.showSplash();
            }

            @Override
            public void onFailure(NetError failure) {
                super.onFailure(failure);
                ConfigEmptyDialog.show();
            }
        });
    }

    private static void applyConfig(SdkConfigBean.DataBean config) {
        // listOf turns missing lists into empty ones, so after this the lists are never null for
        // pay or the link loop below.
        Constants.LOGIN_TYPE_LIST1 = listOf(config.login_type1);
        Constants.LOGIN_TYPE_LIST2 = listOf(config.login_type2);
        Constants.PAY_TYPE_LIST = listOf(config.pay_type);
        // Without pay_no, the channel numbers keep their previous values.
        if (config.pay_no != null) {
            Constants.WX_PAY_CHANNEL_NO = config.pay_no.weixin;
            Constants.ALI_PAY_CHANNEL_NO = config.pay_no.alipay;
        }
        Constants.LINK_DATA_LIST = listOf(config.link);
        // Links with a null or unknown key are skipped; if two links share a key, the later one's
        // url wins.
        for (SdkConfigBean.DataBean.LinkBean link : Constants.LINK_DATA_LIST) {
            if (link.key == null) continue;
            switch (link.key) {
                case Constants.AgreementType.AGREEMENT:
                    Constants.AGREEMENT_URL = link.url;
                    break;
                case Constants.AgreementType.PRIVACY:
                    Constants.PRIVACY_URL = link.url;
                    break;
                case Constants.AgreementType.CHILDREN:
                    Constants.CHILDREN_URL = link.url;
                    break;
                case Constants.AgreementType.THREE_SHARE:
                    Constants.THREE_SHARE_URL = link.url;
                    break;
            }
        }
        Constants.KEFU_BEAN = config.kefu;
        Constants.IS_SHOW_SERVICE_DIALOG = config.kefu != null;
        Constants.KEFU_MENU_URL = config.kefu_menu;
        Constants.PC_CHARGE_MENU = config.pc_charge_menu;
        Constants.CONFIG_AD_IDS = config.channel_ad;
        // Without a report section, the report proportions keep their previous values.
        if (config.report != null) {
            Constants.REG_REPORT_PROPORTION = config.report.reg;
            Constants.ACTIVATE_REPORT_PROPORTION = config.report.activate;
            Constants.PAY_REPORT_PROPORTION = config.report.pay;
            Constants.SINCE_RETURN_PERIOD = config.report.since_return_period;
        }
        // Without name_auth, none of the real-name or gift values change.
        SdkConfigBean.DataBean.AuthNameBean auth = config.name_auth;
        if (auth != null) {
            Constants.NAME_AUTH_STRATEGY = auth.name_auth_strategy;
            Constants.CHANGE_TYPE = auth.change_type;
            // Only is_holiday 1 counts as a holiday, and only is_show_switch 0 hides switch
            // account; any other value keeps it.
            Constants.IS_HOLIDAY = auth.is_holiday == 1;
            Constants.HOLIDAY_LIMIT = auth.holiday_limit;
            Constants.WORKDAY_LIMIT = auth.workday_limit;
            Constants.EXPIRE_GUIDE = auth.expire_guide;
            Constants.EXP_LIMIT = auth.exp_limit;
            Constants.GIFT_CODE = auth.gift_code;
            Constants.GIFT_IMG_URL = auth.gift_img;
            RealNameDialog.tipMessage = auth.msg;
            RealNameDialog.hideSwitchAccount = auth.is_show_switch == 0;
        }
    }

    private static <T> List<T> listOf(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public void startLogin() {
        LoginFlow.startLogin();
    }

    /**
     * An uncertified user certifies first, with the pay kept.
     */
    public void pay(PayData payData) {
        // The first configured pay type is used, so a list starting with PAY_ALIPAY pays by
        // Alipay; an empty list falls back to Weixin.
        String type = Constants.PAY_TYPE_LIST.isEmpty() ? Constants.PayType.PAY_WEIXIN : Constants.PAY_TYPE_LIST.get(0);
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        // A missing user counts as uncertified, and the chosen type travels with the pay data in
        // PayHandData.
        if (user == null || !"1".equals(user.is_cert)) {
            RealNameDialog.showOnMainThread(true, new PayHandData(type, payData));
        } else {
            ApiService.pay(type, payData);
        }
    }

    /**
     * The role entered the game; when the config asks, a socket report goes to its tcp host.
     */
    public void enterGameMain(String serverId, String roleId) {
        // The flag is set before the checks, so it is true even when no socket report is sent.
        Constants.IS_ENTER_GAME_MAIN = true;
        SdkConfigBean.DataBean config = MMKVUtils.getSdkConfig();
        // Reporting needs a stored config with is_socket_log 1 and a tcp host; otherwise nothing
        // is sent.
        if (config == null || config.is_socket_log != 1 || config.tcp == null) return;
        PayExtData role = new PayExtData();
        role.server_id = serverId;
        role.role_id = roleId;
        // The role is serialized first and passed as a string, so the outer JSON carries it as an
        // escaped string; one newline-terminated line is written.
        String line = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(role))) + "\n";
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Each call opens a new connection on the network executor; connect or write errors
            // are only logged.
            try (Socket socket = new Socket(config.tcp.host, config.tcp.port);
                 OutputStream out = socket.getOutputStream()) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LogTool.e(e);
            }
        });
    }

    /**
     * Asks to confirm; confirming ends the activity and the process.
     */
    public void exit(Activity activity, ExitListener listener) {
        // Both the negative button and cancelling with back report onCancel; only the positive
        // button reports onSuccess, which runs before the activity finishes and the process is
        // killed.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString("aw_exit_title"))
                .setPositiveButton(ResourceUtil.getString("aw_confirm"), (dialog, which) -> {
                    listener.onSuccess();
                    activity.finish();
                    Process.killProcess(Process.myPid());
                })
                .setNegativeButton(ResourceUtil.getString("aw_back"), (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // mActivity follows the most recently created or resumed activity.
        mActivity = activity;
    }

    public void onPause(Activity activity) {
    }

    /**
     * Uploads the saved events as one report.
     */
    public void onStop(Activity activity) {
        // Events saved through MMKVUtils.saveEventData, such as pay start or the privacy choices,
        // go out as one event report when the activity stops; with none, no request is made.
        List<EventData.EventsBean> events = MMKVUtils.takeEventData();
        if (events.isEmpty()) return;
        EventData data = new EventData();
        data.events = events;
        ApiService.report("event", data);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the install helper sees the result, with the current activity and the request code.
        InstallApkUtil.onActivityResult(mActivity, requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Constants.IS_WINDOW_FOCUS_CHANGED = hasFocus;
    }
}
