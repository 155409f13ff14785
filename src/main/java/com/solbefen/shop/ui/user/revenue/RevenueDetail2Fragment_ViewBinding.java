/*
 * Binds the four text views of a RevenueDetail2Fragment's layout to its fields, and clears them
 * again. The constructor looks up each id under the given root view and casts it to TextView.
 * unbind nulls the same four fields and the target.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class RevenueDetail2Fragment_ViewBinding implements Unbinder {
  private RevenueDetail2Fragment target;

  @UiThread
  public RevenueDetail2Fragment_ViewBinding(RevenueDetail2Fragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, fails here with the quoted field name in the
    // message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.revenue_detail2_remark, "field 'remarkTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevenueDetail2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dateTv = null;
    target.amountTv = null;
    target.remarkTv = null;
  }
}
