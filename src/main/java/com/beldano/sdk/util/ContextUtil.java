/*
 * Tells whether a context can still host UI; any context that is not an activity, such as the
 * application, always passes.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {
    /**
     * True for null and for an activity that is finishing or destroyed.
     */
    public static boolean isDestroy(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed covers an activity that has already gone through onDestroy, while
            // isFinishing also catches one that is on its way there.
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
