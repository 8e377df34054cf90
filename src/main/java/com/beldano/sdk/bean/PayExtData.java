/*
 * Carries the server id and the role id that go with a payment.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

public class PayExtData implements Serializable {
    public String server_id;
    public String role_id;
}
