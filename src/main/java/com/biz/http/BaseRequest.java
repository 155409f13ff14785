/*
 * Resolves the server address on every call by reading SharedPreferences, so a host stored by
 * setHost applies to the next request without a restart.
 */
package com.biz.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.biz.application.BaseApplication;

/**
 * Server address of all requests. It defaults to R.string.base_url; setHost keeps another one in
 * SharedPreferences, so it survives a restart.
 */
public class BaseRequest {
    private static final String PREFS_NAME = "BaseRequest";
    private static final String KEY_HOST = "host";

    public static String getHost() {
        Context context = BaseApplication.getAppContext();
        String host = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, null);
        // An empty stored value, such as a blank field that was saved, falls back to base_url.
        return TextUtils.isEmpty(host) ? context.getString(R.string.base_url) : host;
    }

    public static void setHost(String host) {
        BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_HOST, host).commit();
    }

    public static boolean isDebug() {
        Context context = BaseApplication.getAppContext();
        // Reads the debuggable flag of the installed build; it is false while no application
        // context exists yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
