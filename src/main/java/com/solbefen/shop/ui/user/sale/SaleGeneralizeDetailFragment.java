/*
 * Shows one sales order in detail. The record passed from the list screen fills the header fields,
 * and SaleGeneralizeDetailViewModel loads the order's product lines into a RecyclerView. init must
 * run before initData, because init sets productType and initData passes it to ProductAdapter.
 * With no record in the intent, nothing is filled, no request is made and the product list stays
 * empty.
 */
package com.solbefen.shop.ui.user.sale;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.PriceUtil;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.TimeUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.SaleAnticipatedEntity;
import com.solbefen.shop.ui.order.ProductAdapter;

/**
 *   @描述：销售订单详情
 */

public class SaleGeneralizeDetailFragment extends BaseLiveDataFragment<SaleGeneralizeDetailViewModel> {

    /**
     * Passed to ProductAdapter.setType: it is 1 when the order's totalOFee is above zero and 0
     * otherwise, so a totalOFee of 0 gives 0.
     */
    private int productType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SaleGeneralizeDetailViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_price_with_product_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_sale_generalize));
        init();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Reads the SaleAnticipatedEntity that SaleAnticipatedFragment's row click put under
        // KEY_ORDER_CODE. The extra is on the host activity's intent, not in this fragment's
        // arguments.
        SaleAnticipatedEntity sale = getBaseActivity().getIntent().getParcelableExtra("KEY_ORDER_CODE");
        if(sale!=null){
            // Only a strictly positive totalOFee selects type 1; zero or a negative value gives 0.
            if(sale.totalOFee>0){
                productType = 1;
            }else {
                productType = 0;
            }
            TextView tvPaymentTime = findViewById(R.id.tv_order_date);
            TextView tvSalesFee = findViewById(R.id.tv_order_status);
            TextView tvOrderCode = findViewById(R.id.tv_order_code);
            TextView tvCreateTime = findViewById(R.id.tv_order_amount);
            TextView tvPayable = findViewById(R.id.tv_order_sfk);
            TextView tvTotalCost = findViewById(R.id.tv_order_zcb);
            TextView tvExFee = findViewById(R.id.tv_order_tgf);
            TextView tvTotalOFee = findViewById(R.id.tv_order_jj);
            TextView tvTotalCostTag = findViewById(R.id.tv_order_zcb_tag);
            tvPaymentTime.setText(TimeUtil.format(sale.paymentLastTime,"yyyy-MM-dd HH:mm:ss"));
            // The sales fee uses the plus-or-minus format, as the list row does, and the other
            // amounts below use formatRMB.
            tvSalesFee.setText(PriceUtil.formatRMBNoSymbolPlusOrMinus(sale.totalSalesFee));
            tvOrderCode.setText(sale.orderCode);
            tvCreateTime.setText(TimeUtil.format(sale.createTimestamp,"yyyy-MM-dd HH:mm:ss"));
            tvPayable.setText(PriceUtil.formatRMB(sale.payableAmount));
            tvTotalCost.setText(PriceUtil.formatRMB(sale.totalCostFee));
            tvExFee.setText(PriceUtil.formatRMB(sale.totalExFee));
            tvTotalOFee.setText(PriceUtil.formatRMB(sale.totalOFee));
            // The request starts before initData observes the list. LiveData hands the latest
            // posted value to a new observer, so an early result is still shown.
            mViewModel.request(sale.orderCode);
            // When the stored isAuxiliary flag reads true, both the cost label and its value are
            // hidden.
            boolean isAuxiliary = SharedPreferencesUtil.getBoolean(getActivity()
                            .getApplicationContext(),
                    "isAuxiliary", "isAuxiliary", true);
            if(isAuxiliary){
                tvTotalCostTag.setVisibility(View.GONE);
                tvTotalCost.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // Holds the order's product lines, filled when the view model posts them.
        RecyclerView mRecyclerView = findViewById(R.id.tv_order_list);
        ProductAdapter mProductAdapter = new ProductAdapter();
        mProductAdapter.setType(productType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mProductAdapter);
        mViewModel.getListMutableLiveData().observe(this, data ->
                mProductAdapter.setNewData(data));
    }
}
