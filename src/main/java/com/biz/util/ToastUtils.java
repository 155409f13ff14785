/*
 * Shows toasts near the top of the screen, reusing one text toast and one icon toast instead of
 * building a new one per call. Each show removes any pending cancel from the shared handler,
 * updates or creates its toast, then schedules mCancelRunnable to hide both toasts one second
 * later. Rapid calls therefore swap the text in place, and the last call restarts the timer.
 * Because of that timer, the short or long duration a caller asks for is cut to about one second.
 * Exceptions raised while showing are swallowed.
 */
package com.biz.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.http.R;

public class ToastUtils {

    /**
     * new Handler() binds to the looper of the thread that first loads this class, so the class
     * must first be touched on a thread that has a looper, normally the main thread.
     */
    private static Handler mHandler = new Handler();
    /**
     * Created from the first Context that reaches showToast and then kept. Later calls only change
     * its text, so a later duration has no effect.
     */
    private static Toast mToast = null;
    /**
     * The toast with an icon is kept apart from the text toast, since neither can take the
     * other's content.
     */
    private static Toast mViewToast = null;
    /**
     * Milliseconds until mCancelRunnable hides the toast, whatever duration was requested.
     */
    private static final int DURATION = 1000;
    /**
     * Cancels both toasts, since either one may be on screen when the timer fires.
     */
    private static Runnable mCancelRunnable = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
            }
            if (mViewToast != null) {
                mViewToast.cancel();
            }
        }
    };

    private static void showToast(Context mContext, String message, int duration) {

        // 防止连点的时候出现多层toast进行覆盖
        try {
            // Removing the pending cancel first makes the one-second countdown start over from
            // this call.
            mHandler.removeCallbacks(mCancelRunnable);
            if (mToast != null) {
                mToast.setText(message);
            } else {
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                // 设置Toast显示的位置
                mToast = Toast.makeText(mContext, message, duration);
                // The vertical offset is one sixth of the screen height; for example, a 1920 px
                // tall screen gives 320 px from the top.
                mToast.setGravity(Gravity.TOP, 0, screenHeight / 6);
            }
            mHandler.postDelayed(mCancelRunnable, DURATION);
            mToast.show();
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as the String overload, but the text comes from a string resource id.
     */
    private static void showToast(Context mContext, int resId, int duration) {
        // 防止连点的时候出现多层toast进行覆盖
        try {
            mHandler.removeCallbacks(mCancelRunnable);
            if (mToast != null) {
                mToast.setText(resId);
            } else {
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                // 设置Toast显示的位置
                mToast = Toast.makeText(mContext, resId, duration);
                mToast.setGravity(Gravity.TOP, 0, screenHeight / 6);
            }
            mHandler.postDelayed(mCancelRunnable, DURATION);
            mToast.show();
        } catch (Exception e) {

        }
    }

    /**
     * When reusing the icon toast, the views are found by position: child 0 of the inflated root
     * must be the ImageView and child 1 the TextView. Otherwise the cast throws, and the catch
     * swallows it.
     */
    private static void showToastView(Context mContext, int resImageId, int resStringId, int duration) {
        try {
            mHandler.removeCallbacks(mCancelRunnable);
            if (mViewToast != null) {
                ((ImageView) ((ViewGroup) mViewToast.getView()).getChildAt(0)).setImageResource(resImageId);
                ((TextView) ((ViewGroup) mViewToast.getView()).getChildAt(1)).setText(resStringId);
            } else {
                int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                mViewToast = new Toast(mContext);
                mViewToast.setGravity(Gravity.TOP, 0, screenHeight / 6);
                View toastView = LayoutInflater.from(mContext).inflate(R.layout.view_toast, null);
                ImageView icon = toastView.findViewById(R.id.toast_icon);
                TextView message = toastView.findViewById(R.id.toast_message);
                icon.setImageResource(resImageId);
                message.setText(resStringId);
                mViewToast.setView(toastView);
                // The duration is applied only when the toast is first built; reuses keep the
                // first duration.
                mViewToast.setDuration(duration);
            }
            mHandler.postDelayed(mCancelRunnable, DURATION);
            mViewToast.show();
        } catch (Exception e) {

        }
    }


    /****
     * 长时显示Toast
     *
     * @param activity
     * @param message
     */
    public static void showLong(Context activity, String message) {
        // A null context or empty message shows nothing. The resource-id overloads below have no
        // such check.
        if (activity != null && !TextUtils.isEmpty(message))
            showToast(activity, message, Toast.LENGTH_LONG);
    }

    /***
     * 短时间显示Toast
     *
     * @param activity
     * @param message
     */
    public static void showShort(Context activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message))
            showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /***
     * 短时间显示Toast
     *
     * @param activity
     * @param message
     */
    public static void showShort(Context activity, int message) {
        // A null context here works only if a text toast already exists. Otherwise getResources
        // throws inside the try, and nothing is shown.
        showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /***
     * 长时间显示Toast
     *
     * @param activity
     * @param message
     */
    public static void showLong(Context activity, int message) {
        showToast(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * 短时间有图的Toast
     *
     * @param activity
     * @param message
     */
    public static void showShortSuccessView(Context activity, int message) {
        // Always uses the vector_white_right drawable as the icon; only the text varies between
        // calls.
        showToastView(activity, R.drawable.vector_white_right, message, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间有图的Toast
     *
     * @param activity
     * @param message
     */
    public static void showLongSuccessView(Context activity, int message) {
        showToastView(activity, R.drawable.vector_white_right, message, Toast.LENGTH_LONG);
    }
}
