package com.biz.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.biz.ui.R;
import com.biz.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

/**
 * Base of all activities. The toolbar (id toolbar) is looked up after setContentView and gets a
 * back arrow that finishes the screen. The theme is left to the manifest and to subclasses.
 */
public class BaseActivity extends AppCompatActivity {

    private static WeakReference<BaseActivity> sCurrentActivity = new WeakReference<>(null);

    protected Toolbar mToolbar;
    private View mProgressView;
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrentActivity = new WeakReference<>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrentActivity = new WeakReference<>(this);
    }

    /**
     * The activity created or resumed last; used where a view's context is not the activity
     * (the decor view).
     */
    static BaseActivity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Shows or hides a progress bar over the whole content; while shown it takes all touches.
     */
    public void setProgressVisible(boolean visible) {
        if (mProgressView == null) {
            if (!visible) {
                return;
            }
            FrameLayout layout = new FrameLayout(this);
            layout.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mProgressView = layout;
        }
        if (visible && mProgressView.getParent() == null) {
            // setContentView clears the content frame, so the overlay is added again when needed.
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(mProgressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mProgressView.bringToFront();
        }
    }

    public void error(String msg) {
        setProgressVisible(false);
        ToastUtils.showLong(this, msg);
    }

    public RxPermissions getRxPermission() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions;
    }
}
