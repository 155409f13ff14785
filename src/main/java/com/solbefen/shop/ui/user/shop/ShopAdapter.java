/*
 * Shows each shop entry in one row: the logo is loaded with Glide, the default-depot badge is set,
 * and the name, manager and address text is filled in. The isEdit flag given at construction
 * switches every row between list mode, which shows the distance, and manager-editing mode, which
 * shows an action button. Each entity's own isEdit field then chooses the edit or delete icon on
 * that button. Taps on the button reach the hosting fragment as child clicks.
 */
package com.solbefen.shop.ui.user.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.BossEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

import java.util.List;

class ShopAdapter extends BaseQuickAdapter<BossEntity, BaseViewHolder> {
    /**
     * Set once by the constructors; the no-argument constructor leaves it at the default false.
     */
    private boolean isEdit;
    public ShopAdapter() {
        super(R.layout.item_shop_layout);
    }

    public ShopAdapter(boolean isEdit) {
        super(R.layout.item_shop_layout);
        this.isEdit=isEdit;
    }

    public ShopAdapter(List<BossEntity> data) {
        super(R.layout.item_shop_layout, data);
        isEdit=false;
    }

    public ShopAdapter(List<BossEntity> data,boolean isEdit) {
        super(R.layout.item_shop_layout, data);
        this.isEdit=isEdit;
    }

    @Override protected void convert(BaseViewHolder helper, BossEntity item) {
        // The same placeholder is shown while loading and when the logo load fails.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_shop_placeholder)
                .error(R.mipmap.ic_shop_placeholder);

        ImageView icon = helper.findViewById(R.id.icon);
        Glide.with(icon).load(item.getLogoUrl()).apply(options).into(icon);
        // The button and the distance text are never visible together; the adapter-wide flag picks
        // exactly one.
        helper.setViewVisible(R.id.btn,isEdit?View.VISIBLE:View.GONE);
        helper.setViewVisible(R.id.tv_distance,isEdit ? View.GONE:View.VISIBLE);
        helper.setViewVisible(R.id.tv_default,item.defaultDepot?View.VISIBLE:View.GONE);
        // A shop without a manager can only be edited, not cleared
        if(TextUtils.isEmpty(item.managerName)){
            // This writes to the entity itself, so the flag stays true in the adapter's data.
            // ShopSettingFragment's click handler later reads it, and a later setNewData with
            // false is overridden again on the next bind.
            item.isEdit=true;
        }
        if(item.isEdit){
            helper.setImageResource(R.id.btn,R.drawable.vector_edit);
        }else {
            helper.setImageResource(R.id.btn,R.drawable.vector_delete_18dp);
        }
        helper.setTextView(R.id.title, item.name);
        helper.setTextView(R.id.tv_time, helper.getString(R.string.text_shopper)+item.getManagerName());
        helper.setTextView(R.id.tv_address, helper.getString(R.string.text_address_) +item.address);
        // Registers the button so taps reach setOnItemChildClickListener with the row position.
        helper.addOnClickListener(R.id.btn);
    }
}
