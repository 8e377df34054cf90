/*
 * Keeps at most one non-cancelable progress dialog: show closes any earlier dialog first, and
 * close dismisses it and forgets it. Both touch UI, so they belong on the main thread.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while a request from a screen runs.
 */
public class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    private ProgressDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        close();
        // A finishing or destroyed activity gets no dialog, and the helper is left empty.
        if (ContextUtil.isDestroy(activity)) return;
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
