/*
 * Pairs a payment type with its order details in one serializable object, both set once by the
 * constructor.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * A pay kept while the user certifies by real name.
 */
public class PayHandData implements Serializable {
    public String payType;
    public PayData payData;

    public PayHandData(String payType, PayData payData) {
        this.payType = payType;
        this.payData = payData;
    }
}
