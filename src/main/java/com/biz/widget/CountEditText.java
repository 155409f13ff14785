/*
 * A single optional listener is stored by the setter and checked on every pre-input-method key
 * event; the event then goes on to the normal handling, so the keyboard still closes as usual.
 */
package com.biz.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Count field that reports when the soft keyboard is closed with the back key.
 */
public class CountEditText extends AppCompatEditText {

    private OnKeyBoardHideListener mOnKeyBoardHideListener;

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        mOnKeyBoardHideListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one back press gives one callback rather than two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mOnKeyBoardHideListener != null) {
            mOnKeyBoardHideListener.onKeyHide(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
