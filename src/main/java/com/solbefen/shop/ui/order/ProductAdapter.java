/*
 * Binds ProductEntity items to ProductViewHolder rows, using item_order_child_layout unless
 * another layout is given. With type 1 it enlarges the product image to 110dp square, shows the
 * sales, cost and reward prices from costPrice, and hides the plain price. Other types use only
 * the holder's own binding. Separately, the isAuxiliary preference hides the cost price row
 * whenever it is true.
 */
package com.solbefen.shop.ui.order;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import com.biz.model.entity.ProductEntity;
import com.biz.util.PriceUtil;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.holder.ProductViewHolder;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductEntity, ProductViewHolder> {
    /**
     * Only the value 1 changes what convert does; every other value leaves the default row.
     */
    private int type = 0;

    public ProductAdapter(@LayoutRes int layoutResId, @Nullable List<ProductEntity> data) {
        super(layoutResId, data);
    }

    public ProductAdapter(@Nullable List<ProductEntity> data) {
        this(R.layout.item_order_child_layout, data);
    }

    public void setType(int t){
        this.type=t;
    }

    public ProductAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public ProductAdapter() {
        this(R.layout.item_order_child_layout);
    }

    @Override
    protected void convert(ProductViewHolder helper, ProductEntity item) {
        helper.bindData(item);
        if (type == 1) {
            // Both sides are 110dp converted to pixels. The new params replace the image frame's
            // existing layout params.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(Utils.dip2px(110), Utils.dip2px(110));
            helper.getView(R.id.layout_fl_icon).setLayoutParams(layoutParams);

            // The reward badges show only when costPrice exists and its reward price is not zero.
            helper.setVisible(R.id.icon_jlj, item != null && item.costPrice != null && item.costPrice.getRewardPrice() != 0);
            helper.setVisible(R.id.icon_jlj_ll, item != null && item.costPrice != null && item.costPrice.getRewardPrice() != 0);
            helper.setVisible(R.id.ll_sales_price, true);
            helper.setVisible(R.id.ll_cost_price, true);
            helper.setVisible(R.id.tv_price, false);
            // When costPrice is missing, all three price texts are set to empty strings.
            helper.setText(R.id.tv_sales_price, item != null && item.costPrice != null ? PriceUtil.formatRMB(item.costPrice.getFinalPrice()) : "");
            helper.setText(R.id.tv_cost_price, item != null && item.costPrice != null ? PriceUtil.formatRMB(item.costPrice.getCostPrice()) : "");
            helper.setText(R.id.tv_reward_price, item != null && item.costPrice != null ? PriceUtil.formatRMB(item.costPrice.getRewardPrice()) : "");
        }
        // Read on every bind and defaulting to true when unset. Because it runs after the type-1
        // block, a true value hides the cost row even though that block made it visible.
        boolean isAuxiliary = SharedPreferencesUtil.getBoolean(helper.getActivity().getApplicationContext(), "isAuxiliary", "isAuxiliary", true);
        if( isAuxiliary ){
            helper.setVisible(R.id.ll_cost_price, false);
        }
    }
}
