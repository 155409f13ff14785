/*
 * Lets the user request an invoice by entering an amount, a title and a taxpayer number, then
 * submits them through the view model. Views are bound in onViewCreated, and the account passed in
 * the activity intent under KEY_ACCOUNT caps the amount. The submit button is enabled only while
 * all three fields are non-empty. A click converts the amount to hundredths, checks it against the
 * account's receiveAmount, then either submits or shows a dialog. A true result from the view
 * model opens the success screen and finishes this one, and a text watcher on the amount undoes
 * keystrokes that fail Utils.isOnlyPointNumber.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.solbefen.shop.R;

import rx.Observable;

public class InvoiceSubmissionFragment extends BaseLiveDataFragment<InvoiceSubmissionViewModel> {

    @BindView(R.id.invoice_submission_money)
    AppCompatEditText invoiceMoney;
    @BindView(R.id.invoice_submission_title)
    AppCompatEditText invoiceTitle;
    @BindView(R.id.invoice_submission_ratepaying_number)
    EditText invoiceRatepayingNumber;
    @BindView(R.id.invoice_submission_remark)
    TextView invoiceRemark;
    @BindView(R.id.invoice_submission_submit)
    Button invoiceSubmit;

    /**
     * The account passed in by the caller; its receiveAmount is the upper limit for the invoice
     * amount.
     */
    private MyAccountEntity accountEntity;

    /**
     * The amount as typed, in whole units, before it is converted to hundredths.
     */
    private double money;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the view model in onAttach ensures mViewModel exists before onViewCreated
        // subscribes to it.
        initViewModel(InvoiceSubmissionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_submission, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_invoice_submit));

        // Binding has to come before any use of the annotated fields below.
        ButterKnife.bind(this, view);

        Utils.setEditTextInputSpace(invoiceTitle);
        // Sets a numeric keyboard that also accepts a decimal point.
        invoiceMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        accountEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_ACCOUNT");

        invoiceRemark.setText(Html.fromHtml(getString(R.string.text_invoice_amount_remark)));

        // Recomputes the enabled state whenever any of the three fields changes, once all three
        // have emitted a value.
        Observable
                .combineLatest(RxUtil.textChanges(invoiceMoney), RxUtil.textChanges(invoiceTitle),
                        RxUtil.textChanges(invoiceRatepayingNumber),
                        (s, s2, s3) -> !TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3))
                .subscribe(invoiceSubmit::setEnabled);

        // Runs once at setup with whatever the field already holds; the click handler parses the
        // field again.
        if (!TextUtils.isEmpty(invoiceMoney.getText().toString())) {
            money = Double.valueOf(invoiceMoney.getText().toString());
        }

        RxUtil.click(invoiceSubmit).subscribe(t -> {

            if (!TextUtils.isEmpty(invoiceMoney.getText().toString())) {
                money = Double.valueOf(invoiceMoney.getText().toString());

                // The amount is compared in hundredths after rounding. For example, 12.34 gives
                // Math.round(1233.99…) = 1234, which must not exceed receiveAmount.
                if (accountEntity.getReceiveAmount() >= Math.round(money * 100)) {
                    // The rounded hundredths value is sent as a string, together with the title
                    // and taxpayer number as typed.
                    mViewModel.submitInvoice(String.valueOf(Math.round(money * 100)), invoiceTitle.getText().toString(), invoiceRatepayingNumber.getText().toString());

                } else {
                    // Over the limit: a dialog with an empty confirm handler is shown and nothing
                    // is submitted.
                    DialogUtil.createDialogView(getBaseActivity(), getString(R.string.text_dialog_msg4), (dialog, which) -> {
                    }, R.string.text_confirm);
                }

            }

        });

        // Only true navigates away; false leaves the form open for another try.
        mViewModel.getmSubLiveData().observe(this, result -> {

            if (result) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), InvoiceSubmissionSuccessFragment.class);
                finish();
            }

        });

        invoiceMoney.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is not checked, so deleting all of the text is always allowed.
                if (!TextUtils.isEmpty(invoiceMoney.getText().toString()) && invoiceMoney.getText().toString().length() != 0) {
                    // The cursor is captured before the edit below so the rejected character can
                    // be located.
                    selectionStart = invoiceMoney.getSelectionStart();
                    selectionEnd = invoiceMoney.getSelectionEnd();

                    if (!Utils.isOnlyPointNumber(invoiceMoney.getText().toString())) {
                        //小数点后有两位金额  保留两位小数
                        DialogUtil.createDialogView(getBaseActivity(), getString(R.string.text_dialog_msg3), (dialog, which) -> {
                        }, R.string.text_confirm);

                        // Drops the character just typed before the cursor, then rewrites the
                        // field and puts the cursor back where that character was. The rewrite
                        // runs this watcher again, which moves selectionStart.
                        int cursor = selectionStart - 1;
                        s.delete(cursor, selectionEnd);
                        invoiceMoney.setText(s);
                        invoiceMoney.setSelection(cursor);
                    }


                }


            }
        });

    }
}
