/*
 * Carries one goods check line as public fields and writes or reads them as a Parcelable, using
 * the same eleven-field sequence in both directions.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public-field record of one checked goods line; it travels inside InventoryEntity's parcel.
 */
public class CheckGoodsEntity implements Parcelable {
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

    /**
     * Empty constructor lets callers create a blank line and assign the public fields directly.
     */
    public CheckGoodsEntity() {
    }

    /**
     * Reads the two counts declared long with readLong and the other numbers with readInt; both
     * the types and the order must match writeToParcel exactly, or the stream falls out of step.
     */
    protected CheckGoodsEntity(Parcel in) {
        taskNo = in.readString();
        goodsCode = in.readString();
        goodsName = in.readString();
        goodsSpec = in.readString();
        goodsUnit = in.readString();
        waittingInstoreNum = in.readLong();
        actualInstoreNum = in.readLong();
        checkTotalSum = in.readInt();
        shopCode = in.readString();
        instoreTotalSum = in.readInt();
        profitDeficit = in.readInt();
    }

    public static final Creator<CheckGoodsEntity> CREATOR = new Creator<CheckGoodsEntity>() {
        @Override
        public CheckGoodsEntity createFromParcel(Parcel in) {
            return new CheckGoodsEntity(in);
        }

        @Override
        public CheckGoodsEntity[] newArray(int size) {
            return new CheckGoodsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes shopCode between the two int totals to match the constructor; any new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskNo);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsSpec);
        dest.writeString(goodsUnit);
        dest.writeLong(waittingInstoreNum);
        dest.writeLong(actualInstoreNum);
        dest.writeInt(checkTotalSum);
        dest.writeString(shopCode);
        dest.writeInt(instoreTotalSum);
        dest.writeInt(profitDeficit);
    }
}
