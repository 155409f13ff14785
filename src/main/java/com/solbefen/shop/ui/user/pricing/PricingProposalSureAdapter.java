/*
 * Renders the picked rows for price entry on the same row layout as the list screen, hiding the
 * checkbox and showing the price box. Each typed price is written back into its entity only when
 * the box loses focus.
 */
package com.solbefen.shop.ui.user.pricing;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.util.PriceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

import java.util.List;

public class PricingProposalSureAdapter extends BaseQuickAdapter<PricingProposalEntity, PricingProposalViewHolder> {

    public PricingProposalSureAdapter(List<PricingProposalEntity> pricingProposalEntities) {
        super(R.layout.item_pricing_proposal, pricingProposalEntities);

    }

    @SuppressLint("NewApi")
    @Override
    protected void convert(PricingProposalViewHolder helper, PricingProposalEntity item) {
        helper.bindData(item);
        if (helper.mTvPrice != null) {
            helper.mTvPrice.setText(PriceUtil.formatRMB(item.getPrice()));
        }
        helper.getView(R.id.pricing_proposal_checkbox).setVisibility(View.GONE);
        helper.getView(R.id.pricing_proposal_price_ll).setVisibility(View.VISIBLE);
        EditText pricingEt = helper.getView(R.id.pricing_proposal_price);
        // Zero means unset, so the box starts empty; otherwise the stored price is shown through
        // PriceUtil.formatInteger.
        pricingEt.setText(item.getSuggestedPrice() == 0 ? "" : PriceUtil.formatInteger(item.getSuggestedPrice()));
        pricingEt.setTag(item.getProductCode());
        // Each bind installs a fresh listener, replacing the one for the row's previous entity.
        pricingEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                String data = ((TextView) v).getText().toString();
                // Clearing the box stores 0, which the submit check treats as no price; other text
                // goes through PriceUtil.toPrice and is cast to int.
                if (TextUtils.isEmpty(data)) {
                    item.setSuggestedPrice(0);
                } else {
                    item.setSuggestedPrice((int) PriceUtil.toPrice(data));
                }
            }
        });
    }
}
