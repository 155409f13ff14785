/*
 * Product row holder used by both allocation adapters. It fills the title, info and icon views
 * from BaseProductViewHolder with the entity's name, spec and image URL. Each adapter then adds
 * its own stock, unit and control bindings.
 */
package com.solbefen.shop.ui.user.allocation;

import android.view.View;

import com.biz.ui.holder.BaseProductViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

public class AllocationAddViewHolder extends BaseProductViewHolder {

    public AllocationAddViewHolder(final View itemView) {
        super(itemView);
    }

    /**
     * Center crop, with the product placeholder shown while the image loads and when it fails.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.ic_product_placeholder)
            .error(R.mipmap.ic_product_placeholder);

    public void bindData(AllocationGoodsEntity entity) {
        // Title and info are set only when the layout provides them, while the icon load has no
        // such check.
        if (mTvTitle != null) {
            mTvTitle.setText(entity.getGoodsName());
        }
        if (mTvInfo != null) {
            mTvInfo.setText(entity.getSpec());
        }
        Glide.with(itemView).load(entity.getImgURL()).apply(options).into(mIcon);
    }
}
