/*
 * Data model for the SDK configuration from the server: SdkConfigBean adds a single data field to
 * BaseBean, and DataBean groups the settings into nested beans. None of the classes has logic;
 * every field is public, and most flags are ints prefixed is_. Several fields share their types
 * with Constants fields (KefuBean, LinkBean, the ad-ID HashMap), so those objects can be placed
 * straight into the static fields without conversion.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.widget.BaseBean;

/**
 * SDK服务器配置信息
 *
 */
public class SdkConfigBean extends BaseBean {

    /**
     * Null unless set; check it before reading any nested setting.
     */
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * String lists with the same element type as Constants.LOGIN_TYPE_LIST1 and
         * LOGIN_TYPE_LIST2; pay_type likewise matches PAY_TYPE_LIST.
         */
        public List<String> login_type1;
        public List<String> login_type2;
        public List<String> pay_type;
        public PayNoBean pay_no;
        public int update_type;
        public KefuBean kefu;
        /**
         * Same HashMap<String, String> type as Constants.CONFIG_AD_IDS.
         */
        public HashMap<String, String> channel_ad;
        public ReportBean report;
        public ToutiaoBean toutiao;
        public TcpBean tcp;
        public DomainBean domain;
        public DCBean dc;
        public IconBean icon;
        public ClientOnekeyBean aliyun_client_onekey;
        public SwitchBean switch_data;
        public BroadcastBean broadcast;
        public AdvBean adv;
        /**
         * h5_menu and link share LinkBean, which is also the element type of
         * Constants.LINK_DATA_LIST.
         */
        public List<LinkBean> h5_menu;
        public List<LinkBean> link;
        public BindPhoneBean bind_phone;
        public AuthNameBean name_auth;
        public ArderBean arder;
        /**
         * Plain string, like pc_charge_menu below; they match the types of Constants.KEFU_MENU_URL
         * and PC_CHARGE_MENU.
         */
        public String kefu_menu;
        public FloatBallBean float_ball;
        public int is_docking;
        public int is_no_network;
        public int is_role_report;
        public String brand;
        public int is_socket_log;
        public int is_crash_log;
        public int is_privacy_modal;
        public int is_minigame;
        public String menu;
        public String pc_charge_menu;
        public int is_client_ad_report;

        public static class KefuBean implements Serializable {

            public String phone;
            public String qq;
            public String weixin;
            public String contact_kefu;
        }

        /**
         * Holds only weixin and alipay numbers, matching the int type of
         * Constants.WX_PAY_CHANNEL_NO and ALI_PAY_CHANNEL_NO; there is no PC entry.
         */
        public static class PayNoBean implements Serializable {

            public int weixin;
            public int alipay;
        }

        /**
         * The four ints parallel Constants.REG_REPORT_PROPORTION, ACTIVATE_REPORT_PROPORTION,
         * PAY_REPORT_PROPORTION and SINCE_RETURN_PERIOD, which all default to 0.
         */
        public static class ReportBean implements Serializable {

            public int reg;
            public int activate;
            public int pay;
            public int since_return_period;
        }

        public static class ToutiaoBean implements Serializable {

            public String callback;
        }

        public static class TcpBean implements Serializable {

            public String host;
            public int port;
        }

        public static class DomainBean implements Serializable {

            public String API_BASE_URL_PHP;
            public String API_BASE_URL_GO;
            public String CHANNEL_REPORT;
            public String EVENT_URL;
            public String PAY_URL;
        }

        public static class DCBean implements Serializable {

            public String key;
            public String alias;
        }

        public static class IconBean implements Serializable {

            public String left;
            public String middle;
            public String right;
            public int scale;
        }

        public static class ClientOnekeyBean implements Serializable {

            public String android;
            public String ios;
        }

        public static class SwitchBean implements Serializable {

            public int is_show_login;
            public int is_full_screen;
            public int is_privacy_checked;
            public int is_fast_login;
            public int is_bind_visitor;
            public int is_play;
            public int is_sleep;
        }

        public static class BroadcastBean implements Serializable {

            public int is_open;

            public int height;
        }

        public static class AdvBean implements Serializable {

            public String img_full;
            public String img_normal;
            public String package_name;
            public String jump_url;
            /**
             * A boolean, whereas every other is_ flag in this model is an int.
             */
            public boolean is_show;
        }

        public static class LinkBean implements Serializable {

            public String name;
            public String url;
            public String key;
        }

        public static class BindPhoneBean implements Serializable {

            public int is_pop;
            public int reg_after_day;
        }

        /**
         * Carries the values mirrored by Constants.NAME_AUTH_STRATEGY, CHANGE_TYPE, HOLIDAY_LIMIT,
         * WORKDAY_LIMIT, EXPIRE_GUIDE, EXP_LIMIT, GIFT_CODE and GIFT_IMG_URL; is_holiday is an int
         * while Constants.IS_HOLIDAY is a boolean, so copying it needs a conversion.
         */
        public static class AuthNameBean implements Serializable {

            public String name_auth_strategy;
            public String change_type;
            public int is_show_switch;
            public int is_holiday;
            public int holiday_limit;
            public int workday_limit;
            public int expire_guide;
            public int exp_limit;
            public String msg;
            public String gift_code;
            public String gift_img;
        }

        public static class ArderBean implements Serializable {

            public int is_arder;
            public int no_network_time;
        }

        public static class FloatBallBean implements Serializable {

            public int is_float;
            public int is_show_banner;
            public int float_offset;
            public int show_dialog_is_reinitialize;
        }
    }
}
