/*
 * Resolves resources by name at run time rather than through R constants. Layouts, view ids and
 * drawables go through Common, styles by the type name "style", and getString returns the text
 * itself.
 */
package com.beldano.sdk.util;

import android.content.Context;

import com.beldano.sdk.NorviTor;
import com.norvitor.xmg.Common;

/**
 * Resource ids by name, through the app's Common lookup.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return Common.getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return Common.getId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return Common.getDrawable(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return Common.getResIdentifier(context, name, "style");
    }

    public static String getString(String name) {
        // Strings are always read through the application context, so they follow its
        // configuration and not an activity's.
        return NorviTor.mApplication.getString(Common.getString(NorviTor.mApplication, name));
    }
}
