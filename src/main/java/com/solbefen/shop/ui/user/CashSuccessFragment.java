/*
 * Inflates a fixed layout, sets the screen title and wires its one button to the base fragment's
 * finish.
 */
package com.solbefen.shop.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseFragment;
import com.solbefen.shop.R;

/**
 * Shown after a withdrawal request was accepted; the button closes the screen.
 */
public class CashSuccessFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cash_success_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("提现");
        findViewById(R.id.btn).setOnClickListener(v -> finish());
    }
}
