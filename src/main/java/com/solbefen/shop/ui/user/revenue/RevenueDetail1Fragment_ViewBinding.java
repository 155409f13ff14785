/*
 * Connects RevenueDetail1Fragment's six annotated TextView fields to their views and later
 * disconnects them; ButterKnife.bind locates this class by the target's name and calls its
 * constructor with the fragment and its root view.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class RevenueDetail1Fragment_ViewBinding implements Unbinder {
  private RevenueDetail1Fragment target;

  @UiThread
  public RevenueDetail1Fragment_ViewBinding(RevenueDetail1Fragment target, View source) {
    this.target = target;

    // Each lookup searches the given root view by id and throws an exception naming the field if
    // the id is absent or is not a TextView, so a layout missing any of these ids stops binding
    // there.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTv'", TextView.class);
    target.orderCodeTv = Utils.findRequiredViewAsType(source, R.id.revenue_detail1_order_code, "field 'orderCodeTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.revenue_detail1_order_time, "field 'orderTimeTv'", TextView.class);
    target.orderMoneyTv = Utils.findRequiredViewAsType(source, R.id.revenue_detail1_order_money, "field 'orderMoneyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevenueDetail1Fragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dateTv = null;
    target.amountTv = null;
    target.orderCodeTv = null;
    target.orderTimeTv = null;
    target.orderMoneyTv = null;
  }
}
