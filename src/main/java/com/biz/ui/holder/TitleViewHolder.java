/*
 * Looks up the title and text views once when the holder is made, so binders can set them without
 * searching the row again.
 */
package com.biz.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;

/**
 * Row with a title and a text (item_settings_layout).
 */
public class TitleViewHolder extends BaseViewHolder {
    public TextView mTitle;
    public TextView mText;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mTitle = findViewById(R.id.title);
        mText = findViewById(R.id.text);
    }
}
