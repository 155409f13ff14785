/*
 * Holds one withdrawal application (its apply and paid amounts, apply time, status and progress
 * text) and carries it across a Parcel. The constructor and writeToParcel must read and write the
 * fields in the same order, since a Parcel has no field names. The adapter reads the progress
 * text, the apply time and both amounts.
 */
package com.solbefen.shop.ui.user.revenue;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawalRecordApplyEntity implements Parcelable {
    private int applyAmount;
    private int paidAmount;
    private Long applyTime;
    private String status;
    /**
     * Progress text that the adapter shows and compares against its four status strings.
     */
    private String withdrawalSchedule;

    protected WithdrawalRecordApplyEntity(Parcel in) {
        applyAmount = in.readInt();
        paidAmount = in.readInt();
        // A flag byte precedes applyTime: 0 means null and 1 means a long follows, so a missing
        // time survives the round trip instead of being written as a number.
        if (in.readByte() == 0) {
            applyTime = null;
        } else {
            applyTime = in.readLong();
        }
        status = in.readString();
        withdrawalSchedule = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(applyAmount);
        dest.writeInt(paidAmount);
        if (applyTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(applyTime);
        }
        dest.writeString(status);
        dest.writeString(withdrawalSchedule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild entries from a Parcel and to size arrays of them.
     */
    public static final Creator<WithdrawalRecordApplyEntity> CREATOR = new Creator<WithdrawalRecordApplyEntity>() {
        @Override
        public WithdrawalRecordApplyEntity createFromParcel(Parcel in) {
            return new WithdrawalRecordApplyEntity(in);
        }

        @Override
        public WithdrawalRecordApplyEntity[] newArray(int size) {
            return new WithdrawalRecordApplyEntity[size];
        }
    };

    public int getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(int applyAmount) {
        this.applyAmount = applyAmount;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWithdrawalSchedule() {
        return withdrawalSchedule;
    }

    public void setWithdrawalSchedule(String withdrawalSchedule) {
        this.withdrawalSchedule = withdrawalSchedule;
    }
}
