/*
 * Carries one depot of a boss account with its manager details, and is passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in the same order.
 * isEdit is written along with the server fields, so a list screen's edit state survives the
 * Parcel round trip.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A depot (shop) of the boss, with its manager. isEdit is a flag of the shop list screen only.
 */
public class BossEntity implements Parcelable {
    public String depotCode;
    public String name;
    public String bossName;
    public String address;
    public String logoUrl;
    public String managerName;
    public String managerAccount;
    public boolean defaultDepot;
    /**
     * Not part of the server data and not set by this class; it stays false unless a screen sets
     * it.
     */
    public boolean isEdit;

    public BossEntity() {
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Never null: a missing manager gives "".
     */
    public String getManagerName() {
        return managerName == null ? "" : managerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.depotCode);
        dest.writeString(this.name);
        dest.writeString(this.bossName);
        dest.writeString(this.address);
        dest.writeString(this.logoUrl);
        dest.writeString(this.managerName);
        dest.writeString(this.managerAccount);
        // The two booleans go out as bytes 1 or 0, defaultDepot before isEdit, and are read back
        // in that order.
        dest.writeByte(this.defaultDepot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads strings in the write order; reordering either side silently swaps field values.
     */
    protected BossEntity(Parcel in) {
        this.depotCode = in.readString();
        this.name = in.readString();
        this.bossName = in.readString();
        this.address = in.readString();
        this.logoUrl = in.readString();
        this.managerName = in.readString();
        this.managerAccount = in.readString();
        this.defaultDepot = in.readByte() != 0;
        this.isEdit = in.readByte() != 0;
    }

    /**
     * Also used when UserEntity reads its nested depot with this class's class loader.
     */
    public static final Creator<BossEntity> CREATOR = new Creator<BossEntity>() {
        @Override
        public BossEntity createFromParcel(Parcel source) {
            return new BossEntity(source);
        }

        @Override
        public BossEntity[] newArray(int size) {
            return new BossEntity[size];
        }
    };
}
