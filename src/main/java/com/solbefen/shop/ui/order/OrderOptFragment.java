/*
 * Shows one order passed in the host activity's intent under "KEY_INFO". It requests fresh data
 * for that order by its code, then fills in status, shipping type, code, creation time, amounts
 * and product list when the view model's order LiveData emits. A confirm-pickup button stays
 * hidden and disabled until a loaded order has status WAIT_TAKE and the "KEY_BOOLEAN" extra is
 * false. Tapping it calls confirmOrder; on a true result it shows a toast and closes the screen
 * after one second.
 */
package com.solbefen.shop.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.PriceUtil;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.OrderEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderOptFragment extends BaseLiveDataFragment<OrderViewModel> {

    private TextView mTvTotal;
    private TextView tvOrderStatus;
    private TextView tvOrderCode;
    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvShippingType;
    private TextView mTvPromo;
    private TextView mTvPayTotal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created here so that onViewCreated can call mViewModel at once.
        initViewModel(OrderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opt_order_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_confirm_order);
        RecyclerView recyclerView = findViewById(R.id.list);

        // Read from the activity's intent, not from fragment arguments; OrderHistoryFragment
        // passes the order under this key.
        final OrderEntity orderEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");
        // When the extra is absent this is false, so the button can still appear unless a caller
        // passes true.
        boolean disable = getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);

        TextView btn = findViewById(R.id.btn);
        // Starts disabled and gone, so pickup can't be confirmed before the order's current status
        // is known.
        btn.setEnabled(false);
        btn.setVisibility(View.GONE);
        // b is the data of a successful confirm response. Only true shows the toast and closes the
        // screen; false does nothing, and failures go to sendError.
        RxUtil.click(btn).subscribe((s) -> mViewModel.confirmOrder(orderEntity.orderCode, (b) -> {
            if (b) {
                Toast.makeText(getActivity(), "成功确认提货", Toast.LENGTH_SHORT).show();

                // The one-second delay leaves the toast visible before finish. observeOn moves
                // finish back to the main thread.
                Observable.just("").delay(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((a) -> finish());
            }
        }));

        mTvTotal = findViewById(R.id.tv_total);
        mTvPromo = findViewById(R.id.tv_promo);
        mTvPayTotal = findViewById(R.id.tv_pay_total);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderCode = findViewById(R.id.tv_order_code);
        tvShippingType = findViewById(R.id.tv_type);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderTime = findViewById(R.id.tv_order_time);

        // The passed order is used only for its code. Every field shown comes from this fresh
        // response.
        mViewModel.orderCode(orderEntity.orderCode);
        mViewModel.getOrderEntityLiveData().observe(this, (order -> {
            if (order != null) {
                // Only an order still waiting for pickup can be confirmed.
                if (order.status.equals(OrderEntity.WAIT_TAKE) && !disable) {
                    btn.setEnabled(true);
                    btn.setVisibility(View.VISIBLE);
                }
                // Each emission builds a new ProductAdapter with the default layout and type 0.
                recyclerView.setAdapter(new ProductAdapter(order.productListVos));
                tvOrderStatus.setText(order.statusDesc);
                tvShippingType.setText(order.shippingTypeDesc);

                tvOrderId.setText("订单编号：" + order.orderCode);
                tvOrderTime.setText("下单时间：" + TimeUtil.format(order.orderCreateTime, "yyyy-MM-dd HH:mm:ss"));

                mTvTotal.setText(PriceUtil.formatRMB(order.totalAmount));
                mTvPromo.setText(PriceUtil.formatRMB(order.voucherAmount));
                mTvPayTotal.setText(PriceUtil.formatRMB(order.payableAmount));
            }
        }));
    }
}
