/*
 * A NumberView that inflates the cart layout instead of the default one. It reports its value to
 * the ValueChangeListener when the keyboard is hidden, rather than when the field loses focus.
 */
package com.biz.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.biz.ui.R;

public class NumberCartView extends NumberView {

    public NumberCartView(Context context) {
        this(context, null);
    }

    public NumberCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole base init, so setNumber(0) and the focus listener from NumberView are
     * never applied, and the button icons and visibility come only from the cart layout.
     */
    @Override
    protected void init() {
        inflate(getContext(), R.layout.item_cart_number_view_layout, this);
        imgAdd = findViewById(R.id.btn_add);
        imgSub = findViewById(R.id.btn_min);
        txtNumber = findViewById(R.id.edit_count);
        imgAdd.setOnClickListener(this);
        imgSub.setOnClickListener(this);
        txtNumber.setFocusable(true);
        txtNumber.setOnKeyBoardHideListener((keyCode, event) -> {
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChanged(this, getNumber());
            }
        });
    }

}
