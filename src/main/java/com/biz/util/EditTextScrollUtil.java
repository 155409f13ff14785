package com.biz.util;

import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextScrollUtil {

    /**
     * Lets a multi-line field scroll its own text inside a scrolling parent: while a finger is on
     * a field that can scroll, the parent does not take the touch.
     */
    public static void setScroll(EditText editText) {
        editText.setOnTouchListener((v, event) -> {
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
    }
}
