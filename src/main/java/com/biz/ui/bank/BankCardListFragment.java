/*
 * Sets up a list with refresh turned off and an empty hint, then asks the view model once for the
 * bank info and wraps the answer in a list for the adapter.
 */
package com.biz.ui.bank;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.BankEntity;
import com.biz.ui.BaseListFragment;
import com.biz.ui.R;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.ui.user.revenue.MyRevenueViewModel;

/**
 * 功能：银行卡。Shows the bank card that the server holds for the logged-in user, or an empty
 * hint when none is bound.
 */
public class BankCardListFragment extends BaseListFragment<MyRevenueViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MyRevenueViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_bank_card);
        BankAdapter adapter = new BankAdapter();
        View emptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        TextView title = emptyView.findViewById(R.id.title);
        title.setText(R.string.text_bank_card_empty);
        adapter.setEmptyView(emptyView);
        // Pull-to-refresh is off, so the single bankInfo call in this method is the only load.
        mSuperRefreshManager.setEnableRefresh(false);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        // Each answer replaces the adapter's data rather than adding to it.
        mViewModel.bankInfo(bank -> adapter.setNewData(Lists.newArrayList(bank)));
    }

    private class BankAdapter extends BaseQuickAdapter<BankEntity, BaseViewHolder> {

        BankAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, BankEntity item) {
            String code = item.bankCode == null ? "" : item.bankCode;
            // Only the last four characters of the code are shown: "6222021234567890" gives
            // "7890", while a code of four or fewer, such as "123", is shown whole and a null code
            // becomes empty.
            String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
            helper.setTextView(R.id.title, item.bankName);
            helper.setTextView(R.id.text, getString(R.string.text_bank_card_num, tail,
                    item.cardType == null ? "" : item.cardType));
        }
    }
}
