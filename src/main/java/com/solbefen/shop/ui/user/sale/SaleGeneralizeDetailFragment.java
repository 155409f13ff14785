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
     * Set to 1 when totalOFee is above zero, otherwise 0. It selects the row type used by
     * ProductAdapter.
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
        // Must run after init, because it reads the productType that init sets.
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Reads the entity put by SaleAnticipatedFragment. If it is null, the views keep their
        // layout defaults, no product request is made and productType stays 0.
        SaleAnticipatedEntity code = getBaseActivity().getIntent().getParcelableExtra("KEY_ORDER_CODE");
        if(code!=null){
            if(code.totalOFee>0){
                productType = 1;
            }else {
                productType = 0;
            }
            TextView tv_order_date = findViewById(R.id.tv_order_date);
            TextView tv_order_status = findViewById(R.id.tv_order_status);
            TextView tv_order_code = findViewById(R.id.tv_order_code);
            TextView tv_order_amount = findViewById(R.id.tv_order_amount);
            TextView tv_order_sfk = findViewById(R.id.tv_order_sfk);
            TextView tv_order_zcb = findViewById(R.id.tv_order_zcb);
            TextView tv_order_tgf = findViewById(R.id.tv_order_tgf);
            TextView tv_order_jj = findViewById(R.id.tv_order_jj);
            TextView tv_order_zcb_tag = findViewById(R.id.tv_order_zcb_tag);
            tv_order_date.setText(TimeUtil.format(code.paymentLastTime,"yyyy-MM-dd HH:mm:ss"));
            // Going by the code, tv_order_status holds the sales fee and tv_order_amount holds the
            // creation time.
            tv_order_status.setText(PriceUtil.formatRMBNoSymbolPlusOrMinus(code.totalSalesFee));
            tv_order_code.setText(code.orderCode);
            tv_order_amount.setText(TimeUtil.format(code.createTimestamp,"yyyy-MM-dd HH:mm:ss"));
            tv_order_sfk.setText(PriceUtil.formatRMB(code.payableAmount));
            tv_order_zcb.setText(PriceUtil.formatRMB(code.totalCostFee));
            tv_order_tgf.setText(PriceUtil.formatRMB(code.totalExFee));
            tv_order_jj.setText(PriceUtil.formatRMB(code.totalOFee));
            // The request starts before initDate observes the list. LiveData hands the latest
            // posted value to a new observer, so an early result is still shown.
            mViewModel.request(code.orderCode);
            // Defaults to true when the flag was never stored, so the cost fields stay hidden
            // unless it is explicitly false.
            boolean isAuxiliary = SharedPreferencesUtil.getBoolean(getActivity()
                            .getApplicationContext(),
                    "isAuxiliary", "isAuxiliary", true);
            if(isAuxiliary){
                tv_order_zcb_tag.setVisibility(View.GONE);
                tv_order_zcb.setVisibility(View.GONE);
            }
        }
    }

    private void initDate() {
        RecyclerView mRecyclerView = findViewById(R.id.tv_order_list);
        ProductAdapter mProductAdapter = new ProductAdapter();
        mProductAdapter.setType(productType);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mProductAdapter);
        mViewModel.getListMutableLiveData().observe(this, data ->
                mProductAdapter.setNewData(data));
    }
}
