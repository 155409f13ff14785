/*
 * Binds CostDetailFragment's view fields by looking up each view id in the given root view,
 * checked against the expected widget type. It also clears the fields again. The constructor fills
 * all seventeen fields from the source view. unbind resets them to null and drops the target, and
 * it can run only once per binding.
 */
package com.solbefen.shop.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class CostDetailFragment_ViewBinding implements Unbinder {
  private CostDetailFragment target;

  /**
   * Each lookup is required. If an id is missing from the layout, or its view has another type,
   * the lookup fails there, and the error message names the field it was filling.
   */
  @UiThread
  public CostDetailFragment_ViewBinding(CostDetailFragment target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvSalesPrice = Utils.findRequiredViewAsType(source, R.id.tv_xsj, "field 'mTvSalesPrice'", TextView.class);
    target.mTvCostPrice = Utils.findRequiredViewAsType(source, R.id.tv_cbj, "field 'mTvCostPrice'", TextView.class);
    target.mTvExtFee = Utils.findRequiredViewAsType(source, R.id.tv_tgf, "field 'mTvExtFee'", TextView.class);
    target.mImgReward = Utils.findRequiredViewAsType(source, R.id.icon_jlj, "field 'mImgReward'", ImageView.class);
    target.mLlReward = Utils.findRequiredViewAsType(source, R.id.icon_jlj_ll, "field 'mLlReward'", LinearLayout.class);
    target.mTvRewardPrice = Utils.findRequiredViewAsType(source, R.id.tv_reward_price, "field 'mTvRewardPrice'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvRawTitle = Utils.findRequiredViewAsType(source, R.id.tv_raw_title, "field 'mTvRawTitle'", TextView.class);
    target.mRlAccessory = Utils.findRequiredViewAsType(source, R.id.rl_accessory, "field 'mRlAccessory'", RelativeLayout.class);
    target.mRlCost = Utils.findRequiredViewAsType(source, R.id.rl_cost, "field 'mRlCost'", RelativeLayout.class);
    target.mTvRaw = Utils.findRequiredViewAsType(source, R.id.tv_raw, "field 'mTvRaw'", TextView.class);
    target.mTvAccessory = Utils.findRequiredViewAsType(source, R.id.tv_accessory, "field 'mTvAccessory'", TextView.class);
    target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
    target.mTvService = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'mTvService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostDetailFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.mIcon = null;
    target.mTvTitle = null;
    target.mTvCount = null;
    target.mTvSalesPrice = null;
    target.mTvCostPrice = null;
    target.mTvExtFee = null;
    target.mImgReward = null;
    target.mLlReward = null;
    target.mTvRewardPrice = null;
    target.mTvInfo = null;
    target.mTvRawTitle = null;
    target.mRlAccessory = null;
    target.mRlCost = null;
    target.mTvRaw = null;
    target.mTvAccessory = null;
    target.mTvCost = null;
    target.mTvService = null;
  }
}
