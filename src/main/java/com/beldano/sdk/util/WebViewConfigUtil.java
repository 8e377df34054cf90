/*
 * Prepares a WebView for web pages: JavaScript and DOM storage are on, and a plain WebViewClient
 * makes links load inside the view rather than in an external browser.
 */
package com.beldano.sdk.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewConfigUtil {
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
