package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bank card of the account. bankCode is the card number, bank the bank's short code
 * (the icon is mipmap "ic_bank_" + lower case code).
 */
public class BankEntity implements Parcelable {
    public String bankCode;
    public String bankName;
    public String cardType;
    public String bank;

    public BankEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.cardType);
        dest.writeString(this.bank);
    }

    protected BankEntity(Parcel in) {
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.cardType = in.readString();
        this.bank = in.readString();
    }

    public static final Creator<BankEntity> CREATOR = new Creator<BankEntity>() {
        @Override
        public BankEntity createFromParcel(Parcel source) {
            return new BankEntity(source);
        }

        @Override
        public BankEntity[] newArray(int size) {
            return new BankEntity[size];
        }
    };
}
