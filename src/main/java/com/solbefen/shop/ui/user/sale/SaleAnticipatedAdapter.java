/*
 * Binds each sale record to one row of the sales list, showing its payment time and its total
 * sales fee.
 */
package com.solbefen.shop.ui.user.sale;

import com.biz.base.BaseViewHolder;
import com.biz.util.PriceUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.SaleAnticipatedEntity;

public class SaleAnticipatedAdapter extends BaseQuickAdapter<SaleAnticipatedEntity, BaseViewHolder> {

    public SaleAnticipatedAdapter() {
        // Every row is inflated from item_sale_anticipated_layout, and convert is then called once
        // per entity to fill it.
        super(R.layout.item_sale_anticipated_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleAnticipatedEntity item) {
        // Each row shows the payment time and the total sales fee, formatted by
        // formatRMBNoSymbolPlusOrMinus.
        helper.setTextView(R.id.tv_time, TimeUtil.format(item.paymentLastTime, "yyyy-MM-dd HH:mm:ss"));
        helper.setTextView(R.id.tv_price, PriceUtil.formatRMBNoSymbolPlusOrMinus(item.totalSalesFee));

    }
}
