/*
 * Shows one revenue record without an order, read from the host activity's intent under
 * "KEY_INFO". Its description is used both as the screen title and as the header text, and the
 * time, signed amount and remark fill the rest. As in the order variant, the view model is set up
 * in onAttach and the views are bound in onViewCreated before any text is set.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class RevenueDetail2Fragment extends BaseLiveDataFragment<MyRevenueViewModel> {


    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_date)
    TextView dateTv;
    @BindView(R.id.tv_amount)
    TextView amountTv;
    @BindView(R.id.revenue_detail2_remark)
    TextView remarkTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MyRevenueViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_revenue_detail2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        // The extra is read from the activity, not from fragment arguments, so every fragment
        // hosted by that activity sees the same record.
        NewMyRevenueChildEntity info = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");
        String title = info.desc;
        setTitle(title);
        titleTv.setText(title);
        dateTv.setText(info.recordTime);
        // The sign is left to PriceUtil.
        amountTv.setText(PriceUtil.formatRMBNoSymbolPlusOrMinus(info.amount));
        // A null or empty description shows the fixed placeholder "无" instead of a blank remark.
        remarkTv.setText(TextUtils.isEmpty(info.description) ? "无" : info.description);
    }

}
