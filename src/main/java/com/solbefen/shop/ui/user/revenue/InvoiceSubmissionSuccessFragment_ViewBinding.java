/*
 * Looks up the three address text views in the inflated layout and assigns them to the fragment's
 * fields; unbind clears them again.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class InvoiceSubmissionSuccessFragment_ViewBinding implements Unbinder {
    private InvoiceSubmissionSuccessFragment target;

    @UiThread
    public InvoiceSubmissionSuccessFragment_ViewBinding(InvoiceSubmissionSuccessFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view id is missing or has another type; the quoted
        // field name goes into that error message.
        target.addresseeTv = Utils.findRequiredViewAsType(source, R.id.invoice_addressee, "field 'addresseeTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.invoice_addressee_phone, "field 'phoneTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.invoice_addressee_address, "field 'addressTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceSubmissionSuccessFragment target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addresseeTv = null;
        target.phoneTv = null;
        target.addressTv = null;
    }
}
