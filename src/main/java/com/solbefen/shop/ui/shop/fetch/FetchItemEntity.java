/*
 * Wraps one row of the day-grouped allocation list for the multi-type adapter, carrying either a
 * day title or an AllocationEntity.
 */
package com.solbefen.shop.ui.shop.fetch;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solbefen.shop.model.entity.AllocationEntity;

class FetchItemEntity implements MultiItemEntity {
    public static final int TYPE_DATE = 1;
    /**
     * The two type values must differ, since the adapter maps each one to its own layout.
     */
    public static final int TYPE_ITEM = 10;
    private int itemType;
    private String title;
    private AllocationEntity mEntity;

    @Override
    public int getItemType() {
        return itemType;
    }

    public FetchItemEntity() {
    }

    /**
     * The title constructor makes a header row and the entity constructor an item row; whichever
     * field is not set stays null.
     */
    public FetchItemEntity(String title) {
        this.title = title;
        this.itemType = TYPE_DATE;
    }

    public FetchItemEntity(AllocationEntity entity) {
        this.mEntity = entity;
        this.itemType = TYPE_ITEM;
    }

    public FetchItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AllocationEntity getEntity() {
        return mEntity;
    }

    public void setEntity(AllocationEntity mEntity) {
        this.mEntity = mEntity;
    }
}
