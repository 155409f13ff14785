/*
 * Binds one wallet record per row, showing its description, its time and its amount. The amount
 * has no currency symbol and carries an explicit plus sign when it is not negative.
 */
package com.solbefen.shop.ui.user.revenue;

import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.LeaseListEntity;

public class ProfitItemAdapter extends BaseQuickAdapter<LeaseListEntity, BaseViewHolder> {
    public ProfitItemAdapter() {
        super(R.layout.item_revenue_layout, Lists.newArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaseListEntity item) {
        helper.setText(R.id.tv_title, item.desc);
        helper.setText(R.id.tv_date, item.recordTime);
        String money = PriceUtil.formatRMBNoSymbol(item.amount);
        // Any formatted amount containing "-" is left as it is. Any other amount gets a "+" in
        // front, so 5.00 shows as +5.00.
        if (!money.contains("-"))
            money = "+" + money;
        helper.setText(R.id.tv_amount, money);
    }

}
