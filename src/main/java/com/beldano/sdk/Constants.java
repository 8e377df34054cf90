/*
 * Holds the SDK's process-wide state as mutable static volatile fields, plus fixed key groups in
 * nested interfaces. Fields start at their defaults (empty strings, zero, false, empty lists, or
 * null where no initializer is given), and other code writes and reads them directly. The report
 * beans, for example, copy APP_ID, IMEI, IMEI2, OAID, IPV4 and IPV6 when they are constructed, so
 * a later write does not reach an object already built. Volatile makes each new reference or value
 * visible to other threads, but it does not guard changes made inside the lists or the map.
 * IS_AGREE_POLICY is a Boolean with no initializer, so unboxing it before it is set throws
 * NullPointerException.
 */
package com.beldano.sdk;

import android.support.annotation.Keep;

import com.beldano.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常量
 *
 */
@Keep
public class Constants {
    //SDK版本
    @Keep
    public interface SDKVersionName {
        /**
         * Appended after an ampersand to the host app's version name to form app_ver in
         * ActiveReportData, EventData and FirstStartData; with a host version of 1.2 the result is
         * "1.2&3.0.9". As interface constants these are implicitly public static final
         * compile-time constants, so Java inlines them into every class that reads them, and those
         * classes must be recompiled to see a new value.
         */
        String VERSION_NAME = "3.0.9";
        /**
         * Numeric counterpart of VERSION_NAME; it is a separate literal, so changing one does not
         * change the other.
         */
        int VERSION_CODE = 309;
    }

    //是否横向显示
    public static volatile boolean IS_LANDSCAPE = true;

    //上报的游戏ID
    public static volatile String REPORT_GAME_ID = "";

    //登录接口服务器类型
    public static volatile String SERVER_TYPE;

    //是否同意过协议
    public static volatile Boolean IS_AGREE_POLICY;

    //全局APPID
    public static volatile String APP_ID = "";

    //全局APPKEY
    public static volatile String APP_KEY = "";

    //ADID
    public static volatile String ADID = "";

    //OAID
    public static volatile String OAID = "";

    //OAID是否随机生成
    public static volatile boolean OAID_IS_RANDOM_CREATE;

    //IMEI
    public static volatile String IMEI = "";

    //IMEI2
    public static volatile String IMEI2 = "";

    //IPV4
    public static volatile String IPV4 = "";

    //IPV6
    public static volatile String IPV6 = "";

    //是否切换IP
    public static volatile String IS_SWITCH_IP;

    //Logo
    public static String LOGO_RES;

    //是否接入TD
    public static volatile boolean IS_TD = false;

    //客服菜单URL
    public static volatile String KEFU_MENU_URL;

    //登录类型S1
    public static volatile List<String> LOGIN_TYPE_LIST1 = new ArrayList<>();

    //登录类型S2
    public static volatile List<String> LOGIN_TYPE_LIST2 = new ArrayList<>();

    //充值类型
    public static volatile List<String> PAY_TYPE_LIST = new ArrayList<>();

    //充值通道ID
    public static volatile int WX_PAY_CHANNEL_NO = 431;
    /**
     * Defaults that stay in effect until something assigns other values; SdkConfigBean.PayNoBean
     * has int fields named weixin and alipay, so only the WeChat and Alipay numbers have a
     * matching config field.
     */
    public static volatile int ALI_PAY_CHANNEL_NO = 265;
    /**
     * No PayNoBean field pairs with the PC channel number, so within the config model it has no
     * server counterpart.
     */
    public static volatile int PC_PAY_CHANNEL_NO = 792;

    //页面
    public static volatile List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();

    //窗口是否获取焦点
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED;

    //渠道广告ID
    public static volatile HashMap<String, String> CONFIG_AD_IDS;

    //客服相关资料
    public static volatile SdkConfigBean.DataBean.KefuBean KEFU_BEAN;

    //用户协议URL
    public static volatile String AGREEMENT_URL = "";

    //隐私政策URL
    public static volatile String PRIVACY_URL = "";

    //儿童守护URL
    public static volatile String CHILDREN_URL = "";

    //第三方共享协议URL
    public static volatile String THREE_SHARE_URL = "";

    //电脑端充值接口链接
    public static volatile String PC_CHARGE_MENU = "";

    //一键登录密钥
    public static volatile String PHONE_ONE_KEY_SECRET = "";

    //是否进入游戏主界面
    public static volatile boolean IS_ENTER_GAME_MAIN;

    //实名填报防沉迷策略内容
    public static volatile String NAME_AUTH_STRATEGY = "";

    //实名填报切换方式
    public static volatile String CHANGE_TYPE = "";

    //实名填报礼包码
    public static volatile String GIFT_CODE = "";

    //实名填报图片地址
    public static volatile String GIFT_IMG_URL = "";

    //微信APPID
    public static volatile String WX_APP_ID = "";



    //是否显示服务弹窗
    public static volatile boolean IS_SHOW_SERVICE_DIALOG;

    //是否显示首次启动弹窗
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG;

    //是否是节假日
    public static volatile boolean IS_HOLIDAY;

    //节假日限制时长
    public static volatile int HOLIDAY_LIMIT = 0;
    //非节假日限制时长
    public static volatile int WORKDAY_LIMIT = 0;
    //过期提示
    public static volatile int EXPIRE_GUIDE;
    //经验限制
    public static volatile int EXP_LIMIT = 0;

    //注册上报比例
    public static volatile int REG_REPORT_PROPORTION = 0;

    //激活上报比例
    public static volatile int ACTIVATE_REPORT_PROPORTION = 0;

    //充值上报比例
    public static volatile int PAY_REPORT_PROPORTION = 0;

    //多少天还未活跃，多少天判换回
    public static volatile int SINCE_RETURN_PERIOD = 0;

    //第一次快速登录，从吊起弹窗到登录成功所需时间
    public static volatile boolean IS_FAST_LOGIN_SUCCESS_TIME = false;

    //协议相关URL KEY
    @Keep
    public interface AgreementType {
        /**
         * Each value equals its own constant name, and the four keys line up one to one with
         * AGREEMENT_URL, PRIVACY_URL, CHILDREN_URL and THREE_SHARE_URL above.
         */
        String AGREEMENT = "AGREEMENT";//用户协议
        String PRIVACY = "PRIVACY";//隐私政策
        String CHILDREN = "CHILDREN";//儿童守护
        String THREE_SHARE = "THREE_SHARE";//第三方共享协议
    }

    //登录方式
    @Keep
    public interface LoginType {
        /**
         * Seven login kinds whose values equal their names. They are Strings, so compare them with
         * equals when the other side comes from a list such as LOGIN_TYPE_LIST1 or
         * LOGIN_TYPE_LIST2, whose entries need not be the interned literals.
         */
        String LOGIN_USER = "LOGIN_USER";//账号登录
        String LOGIN_VISITOR = "LOGIN_VISITOR";//游客登录
        String LOGIN_PHONE = "LOGIN_PHONE";//手机号码登录
        String LOGIN_PHONE_PWD = "LOGIN_PHONE_PWD";//手机号码密码登录
        String LOGIN_ONEKEY = "LOGIN_ONEKEY";//手机号码一键登录
        String LOGIN_WEIXIN = "LOGIN_WEIXIN";//微信登录
        String LOGIN_TOKEN = "LOGIN_TOKEN";//TOKEN登录
    }

    //登录注销登出类型
    @Keep
    public interface LogoutType {
        /**
         * Values run from 1 to 4 with no 0, so an int left at its default matches none of them.
         */
        int SWITCH_ACCOUNT = 1;//切换账号 退出游戏
        int NEED_RELOGIN = 2;//切换账号 不退出游戏
        int SCREEN_TIME = 3;//防沉迷 退出游戏
        int FROM_GAME = 4;//游戏请求 退出游戏
    }

    //充值方式
    @Keep
    public interface PayType {
        /**
         * Three payment kinds whose values equal their names, one for each channel-number field
         * above (WX, ALI, PC).
         */
        String PAY_WEIXIN = "PAY_WEIXIN";
        String PAY_ALIPAY = "PAY_ALIPAY";
        String PAY_PC = "PAY_PC";
    }

    //分享方式
    @Keep
    public interface ShareType {
        /**
         * Unlike the other key groups these values are lowercase, so a case-sensitive comparison
         * against an uppercase text such as WEIXIN fails.
         */
        String WEIXIN = "weixin";
        String QQ = "qq";
        String WEIBO = "weibo";
    }

    //用户中心类型
    @Keep
    public interface MenuType {
        /**
         * Eleven user-centre keys, all lowercase and all distinct, so any one can be told apart
         * from the rest by equals.
         */
        String SHARE = "share";//分享
        String ACTIVITY = "activity";//活动
        String MINIGAME = "minigame";//微游戏
        String REDPACKET = "redpacket";//红包
        String RANK = "rank";//排行榜
        String GIFT = "gift";//礼包
        String COMMUNITY = "community";//社群
        String SERVICES = "services";//客服
        String MY = "my";//我的
        String MORE = "more";//更多
        String ACMY = "acmy";//acmy
    }

    //事件处理KEY
    @Keep
    public interface EventKey {
        //上传渠道日志
        String APP_CHANNEL_AMOUNT_REPORT_FAILED = "app_channel_amount_report_failed";
        //开屏广告
        String APP_OPEN_ADV = "app_open_adv";
        //显示公告
        String APP_BANNER_NOTICE = "app_banner_notice";
        //显示用户协议
        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy";
        //同意用户协议
        String APP_CLICK_AGREE_AGREEMENT_PRIVACY = "app_click_agree_agreement_privacy";
        //同意用户协议Dialog
        String APP_AGREEMENT_PRIVACY_CLICK_AGREE = "app_agreement_privacy_click_agree";
        //拒绝用户协议Dialog
        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject";
        //用户协议 第一次同意
        String APP_AGREEMENT_FIRST_AGREE = "app_agreement_first_agree";
        //排行榜横幅
        String APP_BANNER_RANK = "app_banner_rank";
        //显示绑定手机号码
        String APP_SHOW_BIND_PHONE = "app_show_bind_phone";
        //显示横幅
        String APP_SHOW_BANNER = "app_show_banner";
        //关闭横幅
        String APP_CLICK_BANNER_CLOSE = "app_click_banner_close";
        //客户联系 KEFU
        String APP_CONTACT_SERVICE = "app_contact_service";
        //注册账号
        String APP_REGISTER_ACCOUNT = "app_register_account";
        //登录账号
        String APP_LOGIN_ACCOUNT = "app_login_account";
        //快速登录
        String APP_LOGIN_FAST = "app_login_fast";
        //登录微信
        String APP_LOGIN_WECHAT = "app_login_wechat";
        //登录手机号码
        String APP_LOGIN_PHONE = "app_login_phone";
        //点击红包横幅
        String APP_CLICK_BANNER_RED = "app_click_banner_red";
        //点击滚动消息
        String APP_CLICK_ROLL_MSG = "app_click_roll_msg";
        //关闭滚动消息
        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg";
        //点击悬浮球
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball";
        //关闭挽留弹窗
        String APP_CLOSE_RETAIN = "app_close_retain";
        //显示挽留弹窗
        String APP_SHOW_RETAIN = "app_show_retain";
        //显示排行榜横幅
        String APP_SHOW_BANNER_RANK = "app_show_banner_rank";
        //显示公告横幅
        String APP_SHOW_BANNER_NOTICE = "app_show_banner_notice";
        //系统错误响应
        String SYS_EXCEPTION = "sys.exception";
        //第一次启动
        String SYS_STARTUP_FIRST = "sys.startup.first";
        //启动游戏
        String SYS_STARTUP = "sys.startup";
        //显示支付弹窗
        String APP_SHOW_PAY = "app_pay_window_show";
        //关闭支付弹窗
        String APP_CLOSE_PAY = "app_pay_window_close";
        //显示充值弹窗
        String APP_SHOW_RECHARGE_PAY = "app_recharge_pay_window_show";
        //生成充值订单开始
        String APP_RECHARGE_PAY_START = "app_recharge_pay_start";
        //关闭充值弹窗
        String APP_CLOSE_RECHARGE_PAY = "app_recharge_pay_window_close";
        //生成支付订单开始
        String APP_PAY_START = "app_pay_start";
        //支付成功
        String APP_PAY_OK = "app_pay_ok";
        //用户操作取消
        String APP_PAY_USER_CANCEL = "app_pay_user_cancel";
        //用户操作支付完成
        String APP_PAY_USER_OK = "app_pay_user_ok";
        //发起游戏支付失败回调
        String APP_PAY_FAILED = "app_pay_failed";
        //显示金币支付弹窗
        String APP_SHOW_CONFIRM_COIN_PAY = "app_coin_pay_confirm_show";
        //发起实名认证
        String APP_REALNAME_START = "app_realname_start";
        //开启实名认证
        String APP_REALNAME_OPEN = "app_realname_open";
        //关闭实名认证
        String APP_REALNAME_EXIT = "app_realname_exit";
        //切换实名认证
        String APP_REALNAME_SWITCH = "app_realname_switch";
        //显示更新弹窗
        String APP_UPDATE_SHOW = "app_update_show";
        //取消更新
        String APP_UPDATE_CANCEL = "app_update_cancel";
        //发起更新
        String APP_UPDATE_START = "app_update_start";
        //点击显示有什么更新
        String APP_UPDATE_CLICK_SHOW_MSG = "app_update_click_show_msg";
        //点击联系客服更新
        String APP_UPDATE_CLICK_START_CONSULT = "app_update_click_start_consult";
    }
}
