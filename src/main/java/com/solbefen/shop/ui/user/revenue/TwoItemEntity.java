/*
 * Wraps either a month header string or a list entry for a multi-type adapter; the constructor
 * used decides which view type getItemType reports.
 */
package com.solbefen.shop.ui.user.revenue;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TwoItemEntity<T> implements MultiItemEntity {

    //显示年月
    public static final int TYPE_DATE = 1;
    public static final int TYPE_ITEM = 10;

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String title;
    public T mEntity;

    /**
     * The no-argument and int constructors set no title or entity; the former leaves itemType at
     * 0.
     */
    public TwoItemEntity() {
    }

    public TwoItemEntity(String title) {
        this.title = title;
        this.itemType = TYPE_DATE;
    }

    public TwoItemEntity(T entity) {
        this.mEntity = entity;
        this.itemType = TYPE_ITEM;
    }

    public TwoItemEntity(int itemType) {
        this.itemType = itemType;
    }

}
