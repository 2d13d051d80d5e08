package com.norvano.util;

import android.content.Context;

/** Looks up the app's own resources by name, so that SDK code needs no R class. */
public class ResourceUtil {
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
