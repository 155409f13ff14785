/*
 * Shows the chosen goods with a quantity field in place of the checkbox, using the same row layout
 * as the selection list. The field shows the entity's allocation number, with 0 shown as blank.
 * When the field loses focus, its text is written back to the entity, where the confirm fragment
 * reads it on submit.
 */
package com.solbefen.shop.ui.user.allocation;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

import java.util.List;

public class AllocationAddSureAdapter extends BaseQuickAdapter<AllocationGoodsEntity, AllocationAddViewHolder> {

    public AllocationAddSureAdapter(List<AllocationGoodsEntity> allocationGoodsEntityList) {
        super(R.layout.item_allocation_product_add, allocationGoodsEntityList);
    }

    @Override
    protected void convert(AllocationAddViewHolder helper, AllocationGoodsEntity item) {
        helper.bindData(item);
        // The shared layout holds both controls, so each bind must show the quantity field and
        // hide the checkbox.
        helper.getView(R.id.allocation_add_num).setVisibility(View.VISIBLE);
        helper.getView(R.id.allocation_add_checkbox).setVisibility(View.GONE);

        EditText allocationNumEt = helper.getView(R.id.allocation_add_num);
        // A quantity of 0 is shown as empty so the user types into a blank field.
        allocationNumEt.setText(item.getAllocationNum()==0?"":""+item.getAllocationNum());

        helper.setTextView(R.id.allocation_add_stock,String.valueOf(item.getStoreNum()));
        helper.setTextView(R.id.allocation_add_unit,item.getGoodsUnit() == null ? "" : item.getGoodsUnit());
        // Store the entered quantity when the field loses focus
        allocationNumEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus){
                String data = ((TextView)v).getText().toString();
                if(TextUtils.isEmpty(data)){
                    item.setAllocationNum(0);
                }else {
                    // Integer.valueOf throws NumberFormatException for text that is not an int,
                    // such as a value above Integer.MAX_VALUE.
                    item.setAllocationNum(Integer.valueOf(data));
                }
            }
        });
    }
}
