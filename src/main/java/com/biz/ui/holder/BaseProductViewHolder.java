/*
 * Holds the widgets of a product row: image, title, description, prices, count, tags, countdown,
 * checkbox, quantity control, info text and an image mask. All of them are looked up by id once in
 * the constructor, so binding code reads the public fields instead of searching the view tree on
 * every bind. The holder only finds views; it sets no listeners or content.
 */
package com.biz.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.biz.widget.NewCountTimeView;
import com.biz.widget.NumberView;
import com.biz.widget.XTagContainerLayout;

public class BaseProductViewHolder extends BaseViewHolder {
    public ImageView mIcon;
    public TextView mTvTitle;
    public TextView mTvDes;
    public TextView mTvPrice;
    public TextView mOldPrice;
    public TextView mTvCount;
    public TextView mTvTag;
    public XTagContainerLayout mTagContainerLayout;
    public NewCountTimeView mCountTimeView;
    public CheckBox mCheckBox;
    public NumberView mNumberView;

    public TextView mTvInfo;
    public TextView mIconMask;

    /**
     * Every field is assigned here from itemView. Because binding code uses these fields directly,
     * the row layout must carry the matching ids.
     */
    public BaseProductViewHolder(View itemView) {
        super(itemView);
        mIcon = findViewById(R.id.icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDes = findViewById(R.id.tv_desc);
        mTvPrice = findViewById(R.id.tv_price);
        mOldPrice = findViewById(R.id.tv_old_price);
        mTvCount = findViewById(R.id.tv_count);
        mTvTag = findViewById(R.id.tv_tag);
        mTagContainerLayout = findViewById(R.id.tv_tag_layout);
        mCountTimeView = findViewById(R.id.count_time_view);
        mCheckBox = findViewById(R.id.checkBox);
        mNumberView = findViewById(R.id.number_view);
        mTvInfo = findViewById(R.id.tv_info);
        mIconMask = findViewById(R.id.icon_mask);
    }
}
