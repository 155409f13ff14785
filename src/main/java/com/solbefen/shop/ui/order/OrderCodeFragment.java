/*
 * Screen where a pickup code or phone number is typed to find an order. The button checks that the
 * field is non-empty, hides the keyboard and asks OrderViewModel to look the order up. The result
 * arrives through getOrderEntityLiveData. A non-null order opens OrderOptFragment with it under
 * KEY_INFO and closes this screen. A null result shows a toast asking for a valid pickup code.
 */
package com.solbefen.shop.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;

public class OrderCodeFragment extends BaseLiveDataFragment<OrderViewModel> {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created on attach, so it is ready when onViewCreated subscribes to it.
        initViewModel(OrderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_code_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_get_code);

        EditText takeOrderEdit = findViewById(R.id.edit_name);
        RxUtil.click(findViewById(R.id.btn)).subscribe(s -> {
            String takeOrder = takeOrderEdit.getText().toString();
            // Empty input only shows the code-or-phone hint; no lookup is sent.
            if (TextUtils.isEmpty(takeOrder)) {
                ToastUtils.showLong(getActivity(), R.string.text_hint_code_or_tel);
            } else {
                dismissKeyboard();
                mViewModel.takeOrder(takeOrder);
            }
        });

        mViewModel.getOrderEntityLiveData().observe(this, entity -> {
            if (entity != null) {
                IntentBuilder.Builder().putExtra("KEY_INFO", entity).startParentActivity(getBaseActivity(), OrderOptFragment.class);
                // This screen closes after the order screen is started.
                finish();
            } else {
                ToastUtils.showLong(getBaseActivity(), "请输入正确的提货码");
            }
        });
    }
}
