/*
 * Looks up resource IDs by name at runtime in the app's own package, with one helper per resource
 * type. Android's getIdentifier returns 0 when no resource has that name and type, and callers get
 * that 0 unchanged.
 */
package com.norvitor.xmg;

import android.content.Context;

public class Common {
    public static int getResIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResIdentifier(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getResIdentifier(context, name, "drawable");
    }

    public static int getString(Context context, String name) {
        return getResIdentifier(context, name, "string");
    }

    public static int getLayout(Context context, String name) {
        return getResIdentifier(context, name, "layout");
    }
}
