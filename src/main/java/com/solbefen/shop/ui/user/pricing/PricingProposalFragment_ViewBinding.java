/*
 * Connects the fragment's three @BindView fields to views in its inflated layout;
 * ButterKnife.bind(this, view) in onViewCreated resolves to this class. The constructor fails fast
 * through findRequiredViewAsType if an id is missing or has another type. unbind nulls the fields
 * and clears target, so it may run once.
 */
package com.solbefen.shop.ui.user.pricing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class PricingProposalFragment_ViewBinding implements Unbinder {
  private PricingProposalFragment target;

  @UiThread
  public PricingProposalFragment_ViewBinding(PricingProposalFragment target, View source) {
    this.target = target;

    target.selectAll = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_checkbox_all, "field 'selectAll'", CheckBox.class);
    target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_select_num, "field 'selectNumTv'", TextView.class);
    target.nextBt = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_next, "field 'nextBt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingProposalFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.selectNumTv = null;
    target.nextBt = null;
  }
}
