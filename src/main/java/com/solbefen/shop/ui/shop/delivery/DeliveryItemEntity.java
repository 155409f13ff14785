/*
 * One row of the receiving list: either a date header carrying a title or an order row carrying an
 * InventoryEntity, with itemType telling the adapter which layout to use.
 */
package com.solbefen.shop.ui.shop.delivery;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solbefen.shop.model.entity.InventoryEntity;

class DeliveryItemEntity implements MultiItemEntity {

    /**
     * These values are the keys DeliveryAdapter registers layouts under.
     */
    public static final int TYPE_DATE = 1;// 日期
    public static final int TYPE_ITEM = 10;// 条目
    private int itemType;
    public InventoryEntity mEntity;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Leaves itemType at 0, which matches neither registered type.
     */
    public DeliveryItemEntity() {
    }

    public String title;

    public DeliveryItemEntity(String title) {
        this.title = title;
        itemType = TYPE_DATE;
    }


    public DeliveryItemEntity(InventoryEntity entity) {
        mEntity = entity;
        itemType = TYPE_ITEM;
    }


    public DeliveryItemEntity(int itemType) {
        this.itemType = itemType;
    }
}
