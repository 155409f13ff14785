/*
 * Wraps an int item type, fixed at construction, behind MultiItemEntity so a multi-type list
 * adapter can pick a layout for each entry.
 */
package com.solbefen.shop.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AccountEntity implements MultiItemEntity {

    public final static int TYPE_LINES = 6;
    public final static int TYPE_MONEY = 3;
    public final static int TYPE_HISTORY = 9;

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public AccountEntity(int itemType) {
        this.itemType = itemType;
    }
}
