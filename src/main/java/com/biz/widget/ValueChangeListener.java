package com.biz.widget;

import android.view.View;

/**
 * Told the new value of a number view.
 */
public interface ValueChangeListener {
    void onValueChanged(View view, int value);
}
