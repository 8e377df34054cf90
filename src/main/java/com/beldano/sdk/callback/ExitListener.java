/*
 * Callback with the two outcomes of an exit request: success or cancel.
 */
package com.beldano.sdk.callback;

public interface ExitListener {
    void onSuccess();
    void onCancel();
}
