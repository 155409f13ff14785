/*
 * Carries an order code and eight long totals and timestamps through a Parcel. It has no public
 * constructor, so instances come from the Parcel constructor via CREATOR.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleAnticipatedEntity implements Parcelable {

    public String orderCode;
    public long paymentLastTime;
    public long totalSalesFee;
    public long productAmount;
    public long createTimestamp;
    public long payableAmount;
    public long totalCostFee;
    public long totalExFee;
    public long totalOFee;

    /**
     * Every value after orderCode is a long, so each read is readLong; the sequence must match
     * writeToParcel, because swapping two reads would silently exchange two totals.
     */
    protected SaleAnticipatedEntity(Parcel in) {
        orderCode = in.readString();
        paymentLastTime = in.readLong();
        totalSalesFee = in.readLong();
        productAmount = in.readLong();
        createTimestamp = in.readLong();
        payableAmount = in.readLong();
        totalCostFee = in.readLong();
        totalExFee = in.readLong();
        totalOFee = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the constructor's order; adding a field means adding it at the same position in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderCode);
        parcel.writeLong(paymentLastTime);
        parcel.writeLong(totalSalesFee);
        parcel.writeLong(productAmount);
        parcel.writeLong(createTimestamp);
        parcel.writeLong(payableAmount);
        parcel.writeLong(totalCostFee);
        parcel.writeLong(totalExFee);
        parcel.writeLong(totalOFee);
    }

    public static final Creator<SaleAnticipatedEntity> CREATOR = new Creator<SaleAnticipatedEntity>() {
        @Override
        public SaleAnticipatedEntity createFromParcel(Parcel in) {
            return new SaleAnticipatedEntity(in);
        }

        @Override
        public SaleAnticipatedEntity[] newArray(int size) {
            return new SaleAnticipatedEntity[size];
        }
    };
}
