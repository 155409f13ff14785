package com.biz.ui.holder;

import android.view.View;
import android.widget.ImageView;

import com.biz.base.BaseViewHolder;
import com.biz.glide.GlideImageLoader;
import com.biz.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Holder of one image (id icon), loaded from a full URL or a path on the image host.
 */
public class IconViewHolder extends BaseViewHolder {
    public ImageView mIcon;

    public IconViewHolder(View itemView) {
        super(itemView);
        mIcon = findViewById(R.id.icon);
    }

    public void bindData(String url, RequestOptions options) {
        Glide.with(itemView.getContext())
                .load(GlideImageLoader.getOssProductImageUri(url))
                .apply(options)
                .into(mIcon);
    }
}
