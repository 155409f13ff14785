/*
 * Carries account figures and the latest withdrawal record between components as a Parcelable.
 * writeToParcel and the parcel constructor must handle the fields in the same order and with the
 * same types, because a Parcel holds no field names. CREATOR rebuilds instances through that
 * constructor.
 */
package com.solbefen.shop.ui.user.revenue;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAccountEntity implements Parcelable {

    private String depotCode;
    private int maxNumber;
    private long withdrawableAmount;
    private long withdrawmeetAmount;
    private long receiveAmount;
    private WithdrawalRecordApplyEntity newRecord;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other would misalign every later value.
     */
    protected MyAccountEntity(Parcel in) {
        depotCode = in.readString();
        maxNumber = in.readInt();
        withdrawableAmount = in.readLong();
        withdrawmeetAmount = in.readLong();
        receiveAmount = in.readLong();
        // Uses the nested type's class loader so its CREATOR can be found; a record written as
        // null reads back as null.
        newRecord = in.readParcelable(WithdrawalRecordApplyEntity.class.getClassLoader());
    }

    public String getDepotCode() {
        return depotCode;
    }

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public long getWithdrawableAmount() {
        return withdrawableAmount;
    }

    public void setWithdrawableAmount(long withdrawableAmount) {
        this.withdrawableAmount = withdrawableAmount;
    }

    public long getWithdrawmeetAmount() {
        return withdrawmeetAmount;
    }

    public void setWithdrawmeetAmount(long withdrawmeetAmount) {
        this.withdrawmeetAmount = withdrawmeetAmount;
    }

    public long getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(long receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public WithdrawalRecordApplyEntity getNewRecord() {
        return newRecord;
    }

    public void setNewRecord(WithdrawalRecordApplyEntity newRecord) {
        this.newRecord = newRecord;
    }

    public static final Creator<MyAccountEntity> CREATOR = new Creator<MyAccountEntity>() {
        @Override
        public MyAccountEntity createFromParcel(Parcel in) {
            return new MyAccountEntity(in);
        }

        @Override
        public MyAccountEntity[] newArray(int size) {
            return new MyAccountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(depotCode);
        parcel.writeInt(maxNumber);
        parcel.writeLong(withdrawableAmount);
        parcel.writeLong(withdrawmeetAmount);
        parcel.writeLong(receiveAmount);
        // Passes the flags through so the nested record is written under the same conditions as
        // this object.
        parcel.writeParcelable(newRecord, i);
    }
}
