package com.biz.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: while running the button is disabled and shows the seconds
 * left (countText, a format with %d); at the end it shows normalText and is enabled again.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final Activity mActivity;
    private final TextView mTextView;
    private final int mNormalText;
    private final int mCountText;

    public CodeCountDownTimer(Activity activity, TextView textView, @StringRes int normalText,
                              @StringRes int countText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mTextView = textView;
        mNormalText = normalText;
        mCountText = countText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(mActivity.getString(mCountText, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mNormalText);
        mTextView.setEnabled(true);
    }
}
