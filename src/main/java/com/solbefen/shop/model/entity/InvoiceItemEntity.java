/*
 * Carries one invoice request record through a Parcel: request time and serial number, depot,
 * amount, header, tax code, audit status, region ids and contact details. There is no public
 * constructor, so instances come from the Parcel constructor via CREATOR. Both directions move the
 * seventeen fields in one shared order.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceItemEntity implements Parcelable {


    public static final Creator<InvoiceItemEntity> CREATOR = new Creator<InvoiceItemEntity>() {
        @Override
        public InvoiceItemEntity createFromParcel(Parcel in) {
            return new InvoiceItemEntity(in);
        }

        @Override
        public InvoiceItemEntity[] newArray(int size) {
            return new InvoiceItemEntity[size];
        }
    };

    public long reqTime;
    public String depotName;
    public String depotCode;
    public long userId;
    /**
     * Held as a String, unlike reqTime, which is a long; each is read and written with the
     * matching Parcel call.
     */
    public String auditTime;
    public long invoiceAmount;
    public String invoiceHead;
    public String taxpayerCode;
    public String invoiceAuditStatus;
    public String remark;
    public long reqSerNo;
    /**
     * The three region ids are ints and use readInt and writeInt, while the other numeric fields
     * are longs.
     */
    public int provinceId;
    public int cityId;
    public int districtId;
    public String contacts;
    public String userTypes;
    public String telPhone;


    /**
     * Reads userTypes before contacts, the reverse of the declaration order; only the parcel order
     * counts, and it matches writeToParcel.
     */
    protected InvoiceItemEntity(Parcel in) {
        reqTime = in.readLong();
        depotName = in.readString();
        depotCode = in.readString();
        userId = in.readLong();
        auditTime = in.readString();
        invoiceAmount = in.readLong();
        invoiceHead = in.readString();
        taxpayerCode = in.readString();
        invoiceAuditStatus = in.readString();
        remark = in.readString();
        reqSerNo = in.readLong();
        provinceId = in.readInt();
        cityId = in.readInt();
        districtId = in.readInt();
        userTypes = in.readString();
        contacts = in.readString();
        telPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(reqTime);
        parcel.writeString(depotName);
        parcel.writeString(depotCode);
        parcel.writeLong(userId);
        parcel.writeString(auditTime);
        parcel.writeLong(invoiceAmount);
        parcel.writeString(invoiceHead);
        parcel.writeString(taxpayerCode);
        parcel.writeString(invoiceAuditStatus);
        parcel.writeString(remark);
        parcel.writeLong(reqSerNo);
        parcel.writeInt(provinceId);
        parcel.writeInt(cityId);
        parcel.writeInt(districtId);
        parcel.writeString(userTypes);
        parcel.writeString(contacts);
        parcel.writeString(telPhone);
    }
}
