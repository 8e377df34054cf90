/*
 * Carries one payment's order details as plain strings: amount and unit, goods name and id, notify
 * url, order number, site uid and extra fields.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PayData implements Serializable {
    public String amount;
    public String goodsName;
    public String goodsId;
    public String amount_unit;
    public String notify_url;
    public String orderNum;
    public String site_uid;
    public String ext;
    public String extras_params;
}
