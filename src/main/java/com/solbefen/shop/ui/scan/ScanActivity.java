/*
 * Scans a pickup QR code and turns it into an order lookup. A successful scan stops spotting and
 * passes the text to OrderViewModel.takeOrder. The order LiveData observer then either opens
 * OrderOptFragment with the order and closes this screen, or restarts spotting with a toast.
 * error() also restarts spotting, so the camera keeps scanning after a failure.
 */
package com.solbefen.shop.ui.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.biz.util.IntentBuilder;
import com.biz.util.ToastUtils;
import com.solbefen.shop.ui.order.OrderOptFragment;
import com.solbefen.shop.ui.order.OrderViewModel;

public class ScanActivity extends com.biz.ui.scan.ScanActivity<OrderViewModel> {

    @Override
    public void error(String message) {
        if (mZXingView != null) {
            mZXingView.startSpot();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel(OrderViewModel.class);
        // A non-null order is passed on under "KEY_INFO" and the scanner finishes. A null order
        // means the code did not match, so spotting is restarted and a long toast asks the user to
        // scan again.
        mViewModel.getOrderEntityLiveData().observe(this, orderEntity -> {
            if (orderEntity != null) {
                IntentBuilder.Builder().putExtra("KEY_INFO", orderEntity)
                        .startParentActivity(getActivity(), OrderOptFragment.class);
                finish();
            } else {
                mZXingView.startSpot();
                ToastUtils.showLong(getActivity(), "请扫描正确的提货码");
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        // Empty results are ignored and spotting keeps running. Otherwise spotting stops, so one
        // code cannot fire several takeOrder calls while the lookup runs.
        if (!TextUtils.isEmpty(result)) {
            mZXingView.stopSpot();
            mViewModel.takeOrder(result);
        }
    }
}
