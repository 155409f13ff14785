/*
 * Holds the widgets of a shopping-cart row: image, title, prices, unit text, checkbox with its
 * container, count field, minus and plus buttons, a quantity view and an image mask. The
 * constructor finds each view by id and prepares the mask. The mask gets a half-transparent
 * background and starts hidden, so binding code has to make it visible when a row needs it.
 */
package com.biz.ui.holder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.biz.util.DrawableHelper;
import com.biz.util.Utils;
import com.biz.widget.CountEditText;
import com.biz.widget.NumberCartView;

public class CartViewHolder extends BaseViewHolder {
    public ImageView mIcon;
    public TextView mTvTitle;
    public TextView mTvPrice;
    public TextView mTvOldPrice;
    public LinearLayout mCheckBoxLL;
    public TextView mTvUnit;
    public CheckBox mCheckBox;
    public CountEditText mCetCount;
    public AppCompatImageView mBtnReduce;
    public AppCompatImageView mBtnAdd;
    public NumberCartView mNumberCartView;
    public TextView mIconMask;


    public CartViewHolder(View itemView) {
        super(itemView);
        mIcon = findViewById(R.id.icon);
        mTvTitle = findViewById(R.id.title);
        mTvPrice = findViewById(R.id.tv_price);
        mTvOldPrice = findViewById(R.id.tv_old_price);
        mCheckBoxLL = findViewById(R.id.checkBoxLL);
        // mTvUnit is bound to the view with id describe.
        mTvUnit = findViewById(R.id.describe);
        mCetCount = findViewById(R.id.edit_count);
        mBtnReduce = findViewById(R.id.btn_min);
        mBtnAdd = findViewById(R.id.btn_add);
        mCheckBox = findViewById(R.id.checkBox);
        mNumberCartView = findViewById(R.id.number_view);

        // The same half-transparent color is passed for both color arguments, together with 100dp
        // converted to pixels. This drawable becomes the mask's background.
        Drawable drawable = DrawableHelper.createShapeStrokeDrawable(R.color.color_transparent_half,
                R.color.color_transparent_half, Utils.dip2px(100));
        mIconMask = findViewById(R.id.icon_mask);
        mIconMask.setBackgroundDrawable(drawable);
        // The mask starts GONE, so it takes no layout space until a row shows it.
        mIconMask.setVisibility(View.GONE);
    }
}
