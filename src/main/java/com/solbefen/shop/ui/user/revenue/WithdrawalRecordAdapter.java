/*
 * Binds each withdrawal record to a revenue-style row showing the bank name with the card's last
 * four digits, the paid time, and the paid amount as a negative value.
 */
package com.solbefen.shop.ui.user.revenue;

import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbefen.shop.R;

public class WithdrawalRecordAdapter extends BaseQuickAdapter<WithdrawalRecordEntity, BaseViewHolder> {

    public WithdrawalRecordAdapter() {
        super(R.layout.item_revenue_layout, Lists.newArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalRecordEntity item) {

        String code = item.getBankCode();
        // Keeps the last four characters, so a code ending in 1234 gives a title with the bank
        // name followed directly by 1234.
        code = code.substring(code.length() - 4);
        helper.setText(R.id.tv_title, "提现(" + item.getBankName() + code + ")");
        // A null paid time leaves the date blank.
        helper.setText(R.id.tv_date, item.getPaidTime() == null ? "" : TimeUtil.format(item.getPaidTime().longValue(), "yyyy-MM-dd HH:mm:ss"));

        String amount = PriceUtil.format(item.getPaidAmount());
        // withdrawals are always shown as a deduction
        if (!amount.contains("-")) {
            helper.setText(R.id.tv_amount, "-" + amount);
        } else {
            helper.setText(R.id.tv_amount, amount);
        }
    }

}
