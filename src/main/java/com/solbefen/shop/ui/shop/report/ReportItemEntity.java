/*
 * Wraps either a date header string or a ReportEntity as one adapter row. getItemType tells the
 * multi-type adapter which layout to inflate for the row. The String constructor sets TYPE_DATE,
 * and the ReportEntity constructor sets TYPE_ITEM.
 */
package com.solbefen.shop.ui.shop.report;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReportItemEntity implements MultiItemEntity {

    @Override
    public int getItemType() {
        return itemType;
    }

    private int itemType;
    private String title;

    /**
     * 日期标题
     */
    public static final int TYPE_DATE = 1;

    /**
     * 报损单条目
     */
    public static final int TYPE_ITEM = 10;


    /**
     * Null for date rows; the list click handler relies on this to ignore taps on headers.
     */
    private ReportEntity mEntity;


    public ReportItemEntity() {
    }

    public ReportItemEntity(String title) {
        this.title = title;
        itemType = TYPE_DATE;
    }

    public ReportItemEntity(ReportEntity entity) {
        this.mEntity = entity;
        itemType = TYPE_ITEM;
    }

    /**
     * Sets only the type, leaving title and entity null.
     */
    public ReportItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReportEntity getEntity() {
        return mEntity;
    }

    public void setEntity(ReportEntity mEntity) {
        this.mEntity = mEntity;
    }
}
