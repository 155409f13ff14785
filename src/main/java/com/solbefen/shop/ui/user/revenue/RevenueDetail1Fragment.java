/*
 * Shows one revenue record that carries an order. The record is read from the host activity's
 * intent under "KEY_INFO"; its description, time and amount fill the header, and its order code,
 * order time and order money fill the order section. The view model is set up in onAttach and the
 * layout is inflated in onCreateView. The views are bound and filled in onViewCreated, so nothing
 * here touches the views before that last step.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.PriceUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.NewMyRevenueChildEntity;

/**
 * 入账 详情有订单
 * 消费 退货 提现
 *       time:发生时间
 *       order:orderCode
 *       ordertime:下单时间
 *       orderamount :钱数
 */
public class RevenueDetail1Fragment extends BaseLiveDataFragment<MyRevenueViewModel> {


    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_date)
    TextView dateTv;
    @BindView(R.id.tv_amount)
    TextView amountTv;
    @BindView(R.id.revenue_detail1_order_code)
    TextView orderCodeTv;
    @BindView(R.id.revenue_detail1_order_time)
    TextView orderTimeTv;
    @BindView(R.id.revenue_detail1_order_money)
    TextView orderMoneyTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MyRevenueViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_revenue_detail1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before any setText below, since until then the six annotated fields
        // are null.
        ButterKnife.bind(this, view);


        NewMyRevenueChildEntity info = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");
        String desc = info.desc;
        setTitle(desc);
        titleTv.setText(desc);
        dateTv.setText(info.recordTime);
        // The record amount goes through the signed formatter, while the order money below uses
        // formatRMB.
        amountTv.setText(PriceUtil.formatRMBNoSymbolPlusOrMinus(info.amount));

        orderCodeTv.setText(info.orderCode);
        orderTimeTv.setText(info.orderTime);
        orderMoneyTv.setText(PriceUtil.formatRMB(info.orderMoney));
    }


}
