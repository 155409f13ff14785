/*
 * Renders each PricingProposalEntity as a selectable row. The view holder binds the entity, the
 * price is formatted with PriceUtil.formatRMB, and the checkbox is registered so taps reach the
 * fragment's child-click listener.
 */
package com.solbefen.shop.ui.user.pricing;

import android.widget.CheckBox;

import com.biz.util.PriceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

public class PricingProposalAdapter extends BaseQuickAdapter<PricingProposalEntity, PricingProposalViewHolder> {
    public PricingProposalAdapter() {
        super(R.layout.item_pricing_proposal);
    }

    @Override
    protected void convert(PricingProposalViewHolder helper, PricingProposalEntity item) {
        helper.bindData(item);
        if(helper.mTvPrice!=null){
            helper.mTvPrice.setText(PriceUtil.formatRMB(item.getPrice()));
        }

        // Both branches set the checkbox, so a recycled row never keeps a stale checked state.
        CheckBox checkBox= helper.getView(R.id.pricing_proposal_checkbox);
        if(item.isSelected()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        helper.addOnClickListener(R.id.pricing_proposal_checkbox);
    }
}
