package com.biz.ui;

import android.app.Activity;
import android.content.Intent;

import com.biz.base.BaseActivity;

/**
 * Base of the app's main screen. It is started by class name (package + ".ui.MainActivity"),
 * since this library does not know the app's classes; the tab to show comes in KEY_TAB_INDEX.
 */
public class BaseMainActivity extends BaseActivity {

    public static final String KEY_TAB_INDEX = "KEY_TAB_INDEX";

    public static void startMain(Activity activity, int index) {
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".ui.MainActivity");
        intent.putExtra(KEY_TAB_INDEX, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void startMainWithAnim(Activity activity, int index) {
        startMain(activity, index);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
