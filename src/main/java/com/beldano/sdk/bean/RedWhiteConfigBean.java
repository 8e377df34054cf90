/*
 * Holds the parsed configuration for certification red packets: a flag for whether certifying
 * earns one and the message that goes with it.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

import app.widget.BaseBean;

/**
 * 实名红包配置
 */
public class RedWhiteConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        /** 1 when certifying earns a red packet. */
        public int name_auth_repacket;
        public String name_auth_repacket_msg;
    }
}
