/*
 * Describes one goods line in an allocation, with codes, texts, stock counts, an image URL and a
 * selection flag, and moves it across Android components as a Parcelable. The class has no public
 * constructor, so instances are built by the Parcel constructor that CREATOR calls. writeToParcel
 * must emit the fields in the same order that constructor reads them. getSpec puts a localized
 * label from the application context in front of the raw spec text.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.application.BaseApplication;
import com.solbefen.shop.R;

public class AllocationGoodsEntity implements Parcelable {

    private int     allocationNum;
    private String  goodsCode;
    private String  goodsName;
    private String  goodsSpec;
    private String  goodsUnit;
    private int     storeNum;
    private int     storeUpLimit;
    private String  wsCode;
    private String  imgURL;
    /**
     * Mutable selection flag that travels through the parcel as a single byte, so the checked
     * state is kept when the object is passed on.
     */
    private boolean selected;

    /**
     * Field order here mirrors writeToParcel one for one, including int reads for the three
     * counts; any mismatch would misread every later field.
     */
    protected AllocationGoodsEntity(Parcel in) {
        allocationNum = in.readInt();
        goodsCode = in.readString();
        goodsName = in.readString();
        goodsSpec = in.readString();
        goodsUnit = in.readString();
        storeNum = in.readInt();
        storeUpLimit = in.readInt();
        wsCode = in.readString();
        imgURL = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allocationNum);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsSpec);
        dest.writeString(goodsUnit);
        dest.writeInt(storeNum);
        dest.writeInt(storeUpLimit);
        dest.writeString(wsCode);
        dest.writeString(imgURL);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllocationGoodsEntity> CREATOR = new Creator<AllocationGoodsEntity>() {
        @Override
        public AllocationGoodsEntity createFromParcel(Parcel in) {
            return new AllocationGoodsEntity(in);
        }

        @Override
        public AllocationGoodsEntity[] newArray(int size) {
            return new AllocationGoodsEntity[size];
        }
    };

    public int getAllocationNum() {
        return allocationNum;
    }

    public void setAllocationNum(int allocationNum) {
        this.allocationNum = allocationNum;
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

    /**
     * Concatenates the text_sepc string resource with goodsSpec; a null goodsSpec gives the label
     * followed by the word null, and the call needs BaseApplication to return an app context.
     */
    public String getSpec() {
        return BaseApplication.getAppContext().getString(R.string.text_sepc) + goodsSpec;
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

    public int getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(int storeNum) {
        this.storeNum = storeNum;
    }

    public int getStoreUpLimit() {
        return storeUpLimit;
    }

    public void setStoreUpLimit(int storeUpLimit) {
        this.storeUpLimit = storeUpLimit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getWsCode() {
        return wsCode;
    }

    public void setWsCode(String wsCode) {
        this.wsCode = wsCode;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
