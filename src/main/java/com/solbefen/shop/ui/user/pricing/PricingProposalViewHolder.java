/*
 * Fills one product row from a PricingProposalEntity: the name goes into the title, the logo is
 * loaded into the icon through Glide, and the price is formatted as RMB.
 */
package com.solbefen.shop.ui.user.pricing;

import android.view.View;

import com.biz.ui.holder.BaseProductViewHolder;
import com.biz.util.PriceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;

public class PricingProposalViewHolder extends BaseProductViewHolder {


    /**
     * Shared load options: the image is cropped to fill the icon, and the product placeholder
     * shows both while loading and when the load fails.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.ic_product_placeholder)
            .error(R.mipmap.ic_product_placeholder);

    public PricingProposalViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(PricingProposalEntity entity) {
        // Title and price are skipped when the row layout lacks those views.
        if (mTvTitle != null)
            mTvTitle.setText(entity.getName());
        Glide.with(itemView).load(entity.getLogo()).apply(options).into(mIcon);

        if (mTvPrice != null)
            mTvPrice.setText(PriceUtil.formatRMB(entity.getPrice()));
    }


}
