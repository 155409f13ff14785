/*
 * Binds the five annotated views of InvoiceSubmissionFragment from a source view, each by its id
 * and expected type, and sets them to null again on unbind. The constructor runs on the UI thread
 * and needs the layout containing these ids to be inflated already. unbind works once: it clears
 * the stored target, so the fragment must not be unbound twice.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class InvoiceSubmissionFragment_ViewBinding implements Unbinder {
    private InvoiceSubmissionFragment target;

    @UiThread
    public InvoiceSubmissionFragment_ViewBinding(InvoiceSubmissionFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the constructor
        // throw, and the message names the field.
        target.invoiceMoney = Utils.findRequiredViewAsType(source, R.id.invoice_submission_money, "field 'invoiceMoney'", AppCompatEditText.class);
        target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoice_submission_title, "field 'invoiceTitle'", AppCompatEditText.class);
        target.invoiceRatepayingNumber = Utils.findRequiredViewAsType(source, R.id.invoice_submission_ratepaying_number, "field 'invoiceRatepayingNumber'", EditText.class);
        target.invoiceRemark = Utils.findRequiredViewAsType(source, R.id.invoice_submission_remark, "field 'invoiceRemark'", TextView.class);
        target.invoiceSubmit = Utils.findRequiredViewAsType(source, R.id.invoice_submission_submit, "field 'invoiceSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceSubmissionFragment target = this.target;
        // The first call clears target, so a second call throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views once the binding ends.
        target.invoiceMoney = null;
        target.invoiceTitle = null;
        target.invoiceRatepayingNumber = null;
        target.invoiceRemark = null;
        target.invoiceSubmit = null;
    }
}
