/*
 * Row model for ProfitAdapter: either a date header holding a title or a record row wrapping one
 * lease entry, told apart by itemType.
 */
package com.solbefen.shop.ui.user.revenue;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solbefen.shop.model.entity.LeaseListEntity;

class ProfitItemEntity implements MultiItemEntity{

    public static final int TYPE_DATE = 1;
    public static final int TYPE_ITEM = 10;

    public String title;
    public LeaseListEntity mEntity;

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Leaves itemType at 0, which matches neither constant.
     */
    public ProfitItemEntity() {
    }

    public ProfitItemEntity(String title) {
        this.title = title;
        this.itemType = TYPE_DATE;
    }

    public ProfitItemEntity(LeaseListEntity entity) {
        this.mEntity = entity;
        this.itemType = TYPE_ITEM;
    }

    public ProfitItemEntity(int itemType) {
        this.itemType = itemType;
    }

}
