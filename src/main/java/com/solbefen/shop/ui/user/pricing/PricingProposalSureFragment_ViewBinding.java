/*
 * Binds the view with id pricing_proposal_sure from a source view into the fragment's sureBtn
 * field, and clears that field again on unbind.
 */
package com.solbefen.shop.ui.user.pricing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class PricingProposalSureFragment_ViewBinding implements Unbinder {
    private PricingProposalSureFragment target;

    @UiThread
    public PricingProposalSureFragment_ViewBinding(PricingProposalSureFragment target, View source) {
        this.target = target;

        // Required lookup: the inflated layout must contain this id as a TextView, or the
        // constructor throws.
        target.sureBtn = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_sure, "field 'sureBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PricingProposalSureFragment target = this.target;
        // unbind can run only once, because the first call sets this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sureBtn = null;
    }
}
