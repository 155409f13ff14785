/*
 * Collects extras into one Intent held by the builder, then starts it either for a chosen activity
 * or for ParentActivity carrying a fragment class name and a toolbar flag. Calls chain. setClass
 * must come before startActivity, since setClass is where the context is stored. Each builder owns
 * a single Intent, and parentIntent rewrites its class and two extras, so every extra put earlier
 * travels with it.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.biz.base.ParentActivity;

import java.util.ArrayList;

/**
 * Builds an intent with extras and starts it: either a given activity, or a fragment screen
 * inside {@link ParentActivity}, which keeps the extras on its intent.
 */
public class IntentBuilder {

    /**
     * The one Intent that every method writes into and every start uses.
     */
    private final Intent mIntent = new Intent();
    /**
     * Set only by setClass; startActivity needs it.
     */
    private Context mContext;

    public static IntentBuilder Builder() {
        return new IntentBuilder();
    }

    public IntentBuilder putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, long value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Parcelable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putParcelableArrayListExtra(String key, ArrayList<? extends Parcelable> value) {
        mIntent.putParcelableArrayListExtra(key, value);
        return this;
    }

    public IntentBuilder setClass(Context context, Class<? extends Activity> cls) {
        mContext = context;
        mIntent.setClass(context, cls);
        return this;
    }

    public void startActivity() {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added for, e.g., an application context.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    public void startParentActivity(Activity activity, Class<? extends Fragment> fragment) {
        // The toolbar is shown by default.
        startParentActivity(activity, fragment, true);
    }

    public void startParentActivity(Activity activity, Class<? extends Fragment> fragment, boolean showToolbar) {
        activity.startActivity(parentIntent(activity, fragment, showToolbar));
    }

    public void startParentActivity(Activity activity, Class<? extends Fragment> fragment, int requestCode) {
        activity.startActivityForResult(parentIntent(activity, fragment, true), requestCode);
    }

    public void startParentActivity(Fragment from, Class<? extends Fragment> fragment, int requestCode) {
        // Started from the fragment so onActivityResult reaches that fragment; getActivity
        // supplies the context for the class.
        from.startActivityForResult(parentIntent(from.getActivity(), fragment, true), requestCode);
    }

    private Intent parentIntent(Context context, Class<? extends Fragment> fragment, boolean showToolbar) {
        mIntent.setClass(context, ParentActivity.class);
        // The fragment goes by its class name, a plain string, so the extra survives in the
        // intent.
        mIntent.putExtra(ParentActivity.KEY_FRAGMENT, fragment.getName());
        mIntent.putExtra(ParentActivity.KEY_TOOLBAR, showToolbar);
        return mIntent;
    }
}
