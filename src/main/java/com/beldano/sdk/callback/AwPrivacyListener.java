/*
 * Callback with the two outcomes of a privacy choice: agree or reject.
 */
package com.beldano.sdk.callback;

public interface AwPrivacyListener {
    void onAgree();
    void onReject();
}
