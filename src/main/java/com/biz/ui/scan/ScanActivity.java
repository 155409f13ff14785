/*
 * Camera screen that runs continuous QR/barcode recognition through a ZXingView and offers a
 * flashlight toggle. If camera permission is already granted, onCreate starts scanning at once.
 * Otherwise it requests the permission at runtime and finishes the activity on refusal. onResume
 * and onPause start and stop the camera each time the screen enters or leaves the foreground. Each
 * decoded result only restarts recognition, so the view keeps scanning.
 */
package com.biz.ui.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseViewModel;
import com.biz.ui.R;

public class ScanActivity<Q extends BaseViewModel> extends BaseLiveDataActivity<Q> implements QRCodeView.Delegate {

    protected ZXingView mZXingView;
    protected TextView mBtnFlash;
    protected ScanViewModel mScanViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanViewModel = registerViewModel(ScanViewModel.class);
        setContentView(R.layout.activity_scan_layout);
        mToolbar.setTitle(getString(R.string.text_scan));
        mZXingView = findViewById(R.id.zxingview);
        mBtnFlash = findViewById(R.id.action_flash);
        mZXingView.showScanRect();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initView();
        } else {
            // The permission is requested through the Rx wrapper. On denial the window background
            // is replaced before the activity is finished.
            getRxPermission()
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            initView();
                        } else {
                            getWindow().setBackgroundDrawableResource(R.color.color_background);
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview and recognition each time the screen comes back to the front, once
        // the camera is permitted; onPause releases the camera.
        if (mZXingView != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mZXingView.startCamera();
            mZXingView.startSpot();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mZXingView != null) {
            mZXingView.stopCamera();
        }
    }


    /**
     * Starts the preview and recognition and registers this activity as the result delegate. It is
     * reached only once camera permission is known to be granted.
     */
    private void initView() {
        mZXingView.startCamera();// 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.setDelegate(this);
        mZXingView.showScanRect();//显示扫描框
        mZXingView.startSpot();// 开始识别
        // The button's selected state records whether the light is on. While unselected, a tap
        // opens the light and then flips the state; the next tap closes it again.
        mBtnFlash.setOnClickListener(v -> {
            if (!mBtnFlash.isSelected()) {
                mZXingView.openFlashlight();
            } else {
                mZXingView.closeFlashlight();
            }
            mBtnFlash.setSelected(!mBtnFlash.isSelected());
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        mZXingView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }
}
