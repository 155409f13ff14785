/*
 * Holds one entry of amounts, codes, status text and order details and moves it through a Parcel;
 * it is the element type of RevenueEntity's lists.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaseListEntity implements Parcelable {

    public int amount;
    public String depotCode;
    public String desc;
    public String recordTime;
    public String statusDesc;
    public int userId;
    public int sign;
    public String orderCode;
    /**
     * amount and orderMoney are ints, so they go through readInt and writeInt and are limited to
     * the int range.
     */
    public int orderMoney;
    public String orderTime;
    public String description;//描述

    /**
     * Reads description right after sign rather than in declaration order; only the sequence
     * shared with writeToParcel matters, so both methods must change together.
     */
    protected LeaseListEntity(Parcel in) {
        amount = in.readInt();
        depotCode = in.readString();
        desc = in.readString();
        recordTime = in.readString();
        statusDesc = in.readString();
        userId = in.readInt();
        sign = in.readInt();
        description = in.readString();
        orderCode = in.readString();
        orderMoney = in.readInt();
        orderTime = in.readString();
    }

    /**
     * Mirrors the constructor's eleven reads one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(depotCode);
        dest.writeString(desc);
        dest.writeString(recordTime);
        dest.writeString(statusDesc);
        dest.writeInt(userId);
        dest.writeInt(sign);
        dest.writeString(description);
        dest.writeString(orderCode);
        dest.writeInt(orderMoney);
        dest.writeString(orderTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaseListEntity> CREATOR = new Creator<LeaseListEntity>() {
        @Override
        public LeaseListEntity createFromParcel(Parcel in) {
            return new LeaseListEntity(in);
        }

        @Override
        public LeaseListEntity[] newArray(int size) {
            return new LeaseListEntity[size];
        }
    };

}
