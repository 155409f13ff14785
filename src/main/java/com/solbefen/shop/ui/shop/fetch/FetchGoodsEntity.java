/*
 * Holds one goods line of an allocation, as delivered by the detail request, and can be passed
 * through a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR lets the platform rebuild instances from that stream. The other members
 * are plain accessors.
 */
package com.solbefen.shop.ui.shop.fetch;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchGoodsEntity implements Parcelable {

    private String allocationNo;
    private String goodsCode;
    private String goodsName;
    private String goodsSpec;
    private String goodsUnit;
    private String shopCode;
    private int allocationNum;
    /**
     * Boxed, unlike allocationNum, but written and read as a primitive long.
     */
    private Long createTime;

    public FetchGoodsEntity() {
    }

    /**
     * The read order must match writeToParcel field for field. Adding or reordering a field in
     * only one of the two shifts every later value.
     */
    protected FetchGoodsEntity(Parcel in) {
        allocationNo = in.readString();
        goodsCode = in.readString();
        goodsName = in.readString();
        goodsSpec = in.readString();
        goodsUnit = in.readString();
        shopCode = in.readString();
        allocationNum = in.readInt();
        createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(allocationNo);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsSpec);
        dest.writeString(goodsUnit);
        dest.writeString(shopCode);
        dest.writeInt(allocationNum);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable looks this static field up by name; newArray supplies typed arrays for bulk
     * reads.
     */
    public static final Creator<FetchGoodsEntity> CREATOR = new Creator<FetchGoodsEntity>() {
        @Override
        public FetchGoodsEntity createFromParcel(Parcel in) {
            return new FetchGoodsEntity(in);
        }

        @Override
        public FetchGoodsEntity[] newArray(int size) {
            return new FetchGoodsEntity[size];
        }
    };

    public String getAllocationNo() {
        return allocationNo;
    }

    public void setAllocationNo(String allocationNo) {
        this.allocationNo = allocationNo;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    /**
     * Fills the last, quantity column of the detail table in FetchFragment.
     */
    public int getAllocationNum() {
        return allocationNum;
    }

    public void setAllocationNum(int allocationNum) {
        this.allocationNum = allocationNum;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
