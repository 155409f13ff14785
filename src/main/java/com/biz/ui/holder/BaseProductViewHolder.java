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

/**
 * Finds all product item views by id once, so adapters can bind them without repeated lookups.
 * Every field is public, and subclasses and adapters read them directly.
 */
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

    public BaseProductViewHolder(View itemView) {
        super(itemView);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDes = (TextView) findViewById(R.id.tv_desc);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mOldPrice = (TextView) findViewById(R.id.tv_old_price);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTagContainerLayout = (XTagContainerLayout) findViewById(R.id.tv_tag_layout);
        mCountTimeView = (NewCountTimeView) findViewById(R.id.count_time_view);
        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        mNumberView = (NumberView) findViewById(R.id.number_view);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mIconMask = (TextView) findViewById(R.id.icon_mask);
    }
}
