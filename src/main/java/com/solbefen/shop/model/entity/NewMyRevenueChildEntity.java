/*
 * Holds one revenue line with amounts, record times, status text, a month key and order details,
 * and carries its fifteen fields through a Parcel. The order fields are declared below the Parcel
 * constructor, but both methods read and write them in the same place, after walletItemTypes.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewMyRevenueChildEntity implements Parcelable {
    public long userId;
    public String depotCode;
    public String desc;
    public String recordTime;
    /**
     * recordTimeOrder is a long next to the String recordTime, and statusOrder stays a String;
     * each uses the matching Parcel call.
     */
    public long recordTimeOrder;
    public String statusOrder;
    public long amount;
    public String statusDesc;
    public String description;
    public String yearsMonth;
    public String walletItemTypes;

    /**
     * There is no public constructor, so instances come from this one through CREATOR; each read
     * must keep the type and position that writeToParcel uses.
     */
    protected NewMyRevenueChildEntity(Parcel in) {
        userId = in.readLong();
        depotCode = in.readString();
        desc = in.readString();
        recordTime = in.readString();
        recordTimeOrder = in.readLong();
        statusOrder = in.readString();
        amount = in.readLong();
        statusDesc = in.readString();
        description = in.readString();
        yearsMonth = in.readString();
        walletItemTypes = in.readString();
        orderCode = in.readString();
        orderTime = in.readString();
        orderMoney = in.readLong();
        sign = in.readInt();
    }

    /**
     * Declared after the constructor but assigned inside it; where a field sits in the source has
     * no effect on the parcel order.
     */
    public String orderCode;
    public String orderTime;
    public long orderMoney;
    public int sign;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(userId);
        parcel.writeString(depotCode);
        parcel.writeString(desc);
        parcel.writeString(recordTime);
        parcel.writeLong(recordTimeOrder);
        parcel.writeString(statusOrder);
        parcel.writeLong(amount);
        parcel.writeString(statusDesc);
        parcel.writeString(description);
        parcel.writeString(yearsMonth);
        parcel.writeString(walletItemTypes);
        parcel.writeString(orderCode);
        parcel.writeString(orderTime);
        parcel.writeLong(orderMoney);
        parcel.writeInt(sign);
    }

    public static final Creator<NewMyRevenueChildEntity> CREATOR = new Creator<NewMyRevenueChildEntity>() {
        @Override
        public NewMyRevenueChildEntity createFromParcel(Parcel in) {
            return new NewMyRevenueChildEntity(in);
        }

        @Override
        public NewMyRevenueChildEntity[] newArray(int size) {
            return new NewMyRevenueChildEntity[size];
        }
    };
}
