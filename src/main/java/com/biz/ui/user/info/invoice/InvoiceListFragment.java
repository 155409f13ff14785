package com.biz.ui.user.info.invoice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.ui.R;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.model.entity.InvoiceItemEntity;
import com.solbefen.shop.ui.user.revenue.InvoiceSubmissionViewModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：发票信息。Lists the invoice titles with their taxpayer numbers that the server holds for
 * this user's depot, taken from all its invoice records, each title once.
 */
public class InvoiceListFragment extends BaseListFragment<InvoiceSubmissionViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InvoiceSubmissionViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_invoice_info);
        InvoiceAdapter adapter = new InvoiceAdapter();
        View emptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        TextView title = emptyView.findViewById(R.id.title);
        title.setText(R.string.text_invoice_empty);
        adapter.setEmptyView(emptyView);
        mSuperRefreshManager.setEnableRefresh(false);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        // The records come by page: each page joins the rows, and the next is asked for until
        // one comes back empty.
        List<InvoiceItemEntity> records = Lists.newArrayList();
        Observer<List<InvoiceItemEntity>> page = list -> {
            records.addAll(list);
            adapter.setNewData(distinct(records));
            if (!list.isEmpty()) {
                mViewModel.invoiceListMore();
            }
        };
        mViewModel.getListLiveData().observe(this, page);
        mViewModel.getListMoreLiveData().observe(this, page);
        mViewModel.invoiceList();
    }

    /**
     * One row per invoice title and taxpayer number, in the order the records come.
     */
    private static List<InvoiceItemEntity> distinct(List<InvoiceItemEntity> list) {
        Map<String, InvoiceItemEntity> map = new LinkedHashMap<>();
        for (InvoiceItemEntity item : list) {
            if (!TextUtils.isEmpty(item.invoiceHead)) {
                String key = item.invoiceHead + "\n" + item.taxpayerCode;
                if (!map.containsKey(key)) {
                    map.put(key, item);
                }
            }
        }
        return Lists.newArrayList(map.values());
    }

    private class InvoiceAdapter extends BaseQuickAdapter<InvoiceItemEntity, BaseViewHolder> {

        InvoiceAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, InvoiceItemEntity item) {
            helper.setTextView(R.id.title, item.invoiceHead);
            helper.setTextView(R.id.text, getString(R.string.text_taxpayer_code,
                    item.taxpayerCode == null ? "" : item.taxpayerCode));
        }
    }
}
