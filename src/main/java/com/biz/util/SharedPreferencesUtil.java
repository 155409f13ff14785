/*
 * Reads and writes single booleans in a named private preferences file, which is opened afresh by
 * name on every call.
 */
package com.biz.util;

import android.content.Context;

public class SharedPreferencesUtil {

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        // apply() writes in the background and returns nothing, so a failed write is never
        // reported here.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
