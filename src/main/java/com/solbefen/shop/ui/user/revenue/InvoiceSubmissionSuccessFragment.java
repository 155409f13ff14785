/*
 * Shows where a submitted invoice will be sent. On each resume it asks the shared view model for
 * the addressee, phone and address. The observer set up in onViewCreated then writes these values
 * into three ButterKnife-bound text views.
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
import com.solbefen.shop.R;

public class InvoiceSubmissionSuccessFragment extends BaseLiveDataFragment<InvoiceSubmissionViewModel> {

    @BindView(R.id.invoice_addressee)
    TextView addresseeTv;
    @BindView(R.id.invoice_addressee_phone)
    TextView phoneTv;
    @BindView(R.id.invoice_addressee_address)
    TextView addressTv;

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so returning to the screen reloads the address.
        mViewModel.getInvoiceAddress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InvoiceSubmissionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_submission_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_invoice_submit));
        // Binding must happen before initData, because its observer writes to the bound fields.
        ButterKnife.bind(this, view);
        initData();
    }

    private void initData() {
        mViewModel.getmInvoiceAddressLiveData().observe(this, result -> {
            // Null values are skipped. Each line fills the format placeholder of a string resource
            // with one field of the result.
            if (result != null) {
                addresseeTv.setText(String.format(getString(R.string.text_invoice_addressee), result.name));
                phoneTv.setText(String.format(getString(R.string.text_invoice_phone), result.tel));
                addressTv.setText(String.format(getString(R.string.text_invoice_address), result.address));
            }
        });
    }
}
