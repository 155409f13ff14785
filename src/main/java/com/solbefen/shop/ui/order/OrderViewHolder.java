/*
 * Holds the views of one row in the order list. It binds the order code, payable amount, status
 * text and a nested list of products. Tapping the status shows or hides that nested list. Header
 * rows, which have a tv_title, reuse this holder with all of its order views left unset.
 */
package com.solbefen.shop.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.util.PriceUtil;
import com.biz.util.RxUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.OrderEntity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class OrderViewHolder extends BaseViewHolder {

    public TextView mTvOrderCode;
    public TextView mTvOrderAmount;
    public TextView mTvOrderStatus;
    public RecyclerView mRecyclerView;
    private ProductAdapter mProductAdapter;

    public OrderViewHolder(View itemView) {
        super(itemView);

        // For header layouts the order views and the nested adapter stay null, so bindData is only
        // usable on order-row holders.
        if (findViewById(R.id.tv_title) == null) {
            mTvOrderCode = findViewById(R.id.tv_order_code);
            mTvOrderAmount = findViewById(R.id.tv_order_amount);
            mTvOrderStatus = findViewById(R.id.tv_order_status);
            mRecyclerView = findViewById(R.id.list);

            mProductAdapter = new ProductAdapter();
            // Type 0 leaves ProductAdapter in its plain mode; only type 1 adds the extra price
            // layout.
            mProductAdapter.setType(0);
            // Turning off nested scrolling lets the inner product list move with the outer order
            // list instead of scrolling on its own.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.setAdapter(mProductAdapter);
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(getActivity())
                    .drawable(R.drawable.divider_gray_1_height)
                    .showLastDivider()
                    .build());
        }
    }

    public void bindData(OrderEntity mOrderEntity) {
        if (mOrderEntity != null && mOrderEntity.productListVos != null) {
            // When productListVos is null the nested adapter is left as it was.
            mProductAdapter.setNewData(mOrderEntity.productListVos);
        }
        mTvOrderCode.setText("订单编号：" + mOrderEntity.orderCode);
        mTvOrderAmount.setText(PriceUtil.formatRMBStyle(mOrderEntity.payableAmount));

        // The status colour is reset to gray on every bind.
        mTvOrderStatus.setTextColor(mTvOrderStatus.getResources().getColor(R.color.color_999999));

        // The selected state marks a collapsed product list. The first tap hides the list and the
        // next tap shows it again; a recycled holder starts expanded for its new order.
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvOrderStatus.setSelected(false);
        RxUtil.click(mTvOrderStatus).subscribe((s) -> {
            // The visibility is read from the state before the flip, so these two lines must stay
            // in this order.
            mRecyclerView.setVisibility(mTvOrderStatus.isSelected() ? View.VISIBLE : View.GONE);
            mTvOrderStatus.setSelected(!mTvOrderStatus.isSelected());
        });
        mTvOrderStatus.setText(mOrderEntity.statusDesc);
    }
}
