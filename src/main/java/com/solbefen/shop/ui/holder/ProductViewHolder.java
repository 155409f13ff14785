/*
 * Fills one product row from a ProductEntity. The name, price, "x quantity" count and unit text go
 * into whichever of the base holder's text views exist, and Glide loads the logo URL into mIcon.
 */
package com.solbefen.shop.ui.holder;

import android.view.View;

import com.biz.model.entity.ProductEntity;
import com.biz.ui.holder.BaseProductViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;

public class ProductViewHolder extends BaseProductViewHolder {
    /**
     * Every bind shares these options. Images are center-cropped, and the same placeholder shows
     * while loading and again if the load fails.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_product_placeholder).error(R.mipmap.ic_product_placeholder);

    public ProductViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(ProductEntity entity) {
        if (mTvTitle != null) {
            mTvTitle.setText(entity.getName());
        }
        Glide.with(itemView).load(entity.getLogoUrl()).apply(options).into(mIcon);

        if (mTvPrice != null) {
            mTvPrice.setText(entity.getPriceString());
        }
        if (mTvCount != null) {
            mTvCount.setText("x " + entity.getQuantity());
        }
        if (mTvInfo != null) {
            mTvInfo.setText(entity.getProductUnit());
        }
    }
}
