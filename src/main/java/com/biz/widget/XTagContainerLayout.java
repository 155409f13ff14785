package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row that holds a product's tag views.
 */
public class XTagContainerLayout extends LinearLayout {

    public XTagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
