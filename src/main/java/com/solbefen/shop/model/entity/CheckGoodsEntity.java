package com.solbefen.shop.model.entity;

/**
 * Plain public-field record of one checked goods line; it does not implement Parcelable.
 */
public class CheckGoodsEntity {
    public String taskNo;
    public String goodsCode;
    public String goodsName;
    public String goodsSpec;
    public String goodsUnit;
    public long waittingInstoreNum;
    public long actualInstoreNum;
    public int checkTotalSum;
    public String shopCode;
    public int instoreTotalSum;
    public int profitDeficit;
}
