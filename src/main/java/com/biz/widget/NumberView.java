/*
 * A quantity stepper built from add and subtract buttons around a CountEditText whose text holds
 * the count, and getNumber reads the count back from that text. A click on add or subtract
 * rewrites the text through setNumber and then notifies the ValueChangeListener; text typed into
 * the field is reported when it loses focus. At zero only the add button shows, with its own icon.
 * A listener set through setOnClickListener takes over button clicks completely, so the built-in
 * counting stops.
 */
package com.biz.widget;

import android.content.Context;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.biz.ui.R;
import com.biz.util.Utils;

public class NumberView extends LinearLayout implements View.OnClickListener {

    /**
     * init() reads this from the base constructor, before subclass field initializers run, so a
     * subclass cannot change the layout by reassigning the field; it must override init.
     */
    @LayoutRes
    protected int layoutRes = R.layout.item_number_view_layout;
    protected CountEditText txtNumber;
    /**
     * Stored by setOnClickListener below rather than attached to the view, and onClick hands each
     * button click to it instead of counting.
     */
    protected OnClickListener mOnClickListener;
    protected AppCompatImageView imgAdd, imgSub;
    protected ValueChangeListener mValueChangeListener;

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init() {
        inflate(getContext(), layoutRes, this);

        imgAdd = findViewById(R.id.btn_add);
        imgSub = findViewById(R.id.btn_min);
        txtNumber = findViewById(R.id.edit_count);
        imgAdd.setOnClickListener(this);
        imgSub.setOnClickListener(this);
        setNumber(0);
        txtNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && mValueChangeListener != null) {
                mValueChangeListener.onValueChanged(this, getNumber());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        } else {
            // For example, text "3" with add gives 4: setNumber(4) updates the views, then the
            // listener receives 4.
            int count = getNumber();
            int resid = v.getId();
            if (resid == R.id.btn_add) {
                count++;
            } else if (resid == R.id.btn_min) {
                // At 0 the count stays 0.
                if (count > 0) {
                    count--;
                }
            }
            setNumber(count);
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChanged(this, count);
            }
        }
    }

    public int getNumber() {

        String s = txtNumber.getText().toString();
        return Utils.getInteger(s);
    }

    public void setNumber(long num) {
        // Values at or below zero are clamped to 0, which hides subtract and the count field and
        // switches the add icon. setNumber(-2) therefore stores "0".
        if (num <= 0) {
            num = 0;
            imgSub.setVisibility(View.GONE);
            txtNumber.setVisibility(View.GONE);
            imgAdd.setImageResource(R.mipmap.shop_cart_add_icon);
        } else {
            imgSub.setVisibility(View.VISIBLE);
            txtNumber.setVisibility(View.VISIBLE);
            imgAdd.setImageResource(R.drawable.vector_count_add);
        }

        txtNumber.setText(String.valueOf(num));
    }

    /**
     * Passes the enabled state to both buttons, because disabling this layout alone would not stop
     * their clicks.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        imgAdd.setEnabled(enable);
        imgSub.setEnabled(enable);
    }

    public void setValueChangeListener(ValueChangeListener l) {
        setValueChangeListener(l, true);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * With updateView true, the new listener is called at once with the current count so the
     * caller can sync to it; the one-argument overload always does this.
     */
    public void setValueChangeListener(ValueChangeListener l, boolean updateView) {
        mValueChangeListener = l;
        if (mValueChangeListener != null && updateView) {
            mValueChangeListener.onValueChanged(this, getNumber());
        }
    }

    public CountEditText getTxtNumber() {
        return txtNumber;
    }

    public AppCompatImageView getImgAdd() {
        return imgAdd;
    }

    public AppCompatImageView getImgSub() {
        return imgSub;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            try {
                InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    // 禁用
    public void setNotEnable() {
        // An empty click listener makes onClick swallow button clicks, so the count can no longer
        // change. A later setNumber still restores the icons and visibility, but clicks stay
        // swallowed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgSub.setVisibility(GONE);
        txtNumber.setVisibility(GONE);
        imgAdd.setImageResource(R.drawable.vector_cart_add_not);
    }

}
