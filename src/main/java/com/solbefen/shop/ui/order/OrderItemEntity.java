/*
 * A row for a multi-type list: either a date header holding a title (TYPE_DATE) or an order row
 * holding an OrderEntity (TYPE_ITEM). getItemType reports which kind it is, so the adapter can
 * pick the matching layout.
 */
package com.solbefen.shop.ui.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solbefen.shop.model.entity.OrderEntity;

class OrderItemEntity implements MultiItemEntity {

    public static final int TYPE_DATE = 1;
    public static final int TYPE_ITEM = 10;
    public String title;
    public OrderEntity mOrderEntity;

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * With no arguments, itemType stays 0, which matches neither constant.
     */
    public OrderItemEntity() {
    }

    public OrderItemEntity(String title) {
        this.title = title;
        this.itemType = TYPE_DATE;
    }

    public OrderItemEntity(OrderEntity orderEntity) {
        mOrderEntity = orderEntity;
        this.itemType = TYPE_ITEM;
    }

    public OrderItemEntity(int itemType) {
        this.itemType = itemType;
    }
}
