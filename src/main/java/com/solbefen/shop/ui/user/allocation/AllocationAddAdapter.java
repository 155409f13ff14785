/*
 * Binds the rows of the goods selection list. Each row gets its name, spec and image from the view
 * holder, a checkbox that mirrors the entity's selected flag, its stock and its unit. The checkbox
 * is registered as a child click target so the hosting fragment can toggle the selection.
 */
package com.solbefen.shop.ui.user.allocation;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

public class AllocationAddAdapter extends BaseQuickAdapter<AllocationGoodsEntity, AllocationAddViewHolder> {

    public AllocationAddAdapter() {
        super(R.layout.item_allocation_product_add);
    }

    @Override
    protected void convert(AllocationAddViewHolder helper, AllocationGoodsEntity item) {
        helper.bindData(item);
        CheckBox checkBox = helper.getView(R.id.allocation_add_checkbox);
        // Both states are set explicitly because rows are reused, so a recycled row must not keep
        // the previous item's check.
        if(item.isSelected()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        helper.setTextView(R.id.allocation_add_stock,String.valueOf(item.getStoreNum()));
        helper.setTextView(R.id.allocation_add_unit,item.getGoodsUnit() == null ? "" : item.getGoodsUnit());
        // Without this registration, taps on the checkbox would not reach the fragment's child
        // click listener.
        helper.addOnClickListener(R.id.allocation_add_checkbox);
    }
}
