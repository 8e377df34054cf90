/*
 * Callback for a payment's outcome, keyed by the caller's order id; success and failure also give
 * the order id and amount, and failure gives a reason.
 */
package com.beldano.sdk.callback;

public interface PayListener {
    void onSuccess(String cpOrderId, String orderId, String amount);
    void onFail(String cpOrderId, String orderId, String amount, String reason);
    void onCancel(String cpOrderId);
}
