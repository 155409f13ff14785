/*
 * Holds the logged-in user from the login reply, with display helpers for the masked mobile and
 * the gender text, and is passed as a Parcelable that nests the default depot as a BossEntity.
 * writeToParcel and the Parcel constructor handle the fields in one shared order: the boxed userId
 * through writeValue and readValue so null survives, the booleans as bytes, and the depot as a
 * nested Parcelable.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user as the login reply gives it. token is the request token of this user;
 * depot is the boss's default depot, which UserModel keeps as the current BossEntity.
 */
public class UserEntity implements Parcelable {
    /**
     * Boxed Long, so "no id" can be null instead of 0.
     */
    public Long userId;
    public String userName;
    public String mobile;
    public String logoUrl;
    /**
     * "BOSS" for a boss account.
     */
    public String memberTypes;
    public boolean isAuxiliary;
    /**
     * "MALE", "FEMALE" or "SECRET".
     */
    public String sex;
    public String openid;
    public String unionid;
    public boolean isPasswordExit;
    public String token;
    public BossEntity depot;

    public UserEntity() {
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * The mobile with its middle four digits masked, e.g. 138****1234.
     */
    public String getHideMobile() {
        // A mobile shorter than 11 characters is returned unmasked, and null becomes "".
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        // Keeps the first 3 characters and everything from index 7 on. For example, "13912345678"
        // gives "139" + "****" + "5678" = "139****5678". A longer string keeps all of its tail.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public String getGender() {
        // The comparison ignores case, so "male" also matches. Null or any other value falls
        // through to the secrecy label.
        if ("MALE".equalsIgnoreCase(sex)) {
            return "男";
        } else if ("FEMALE".equalsIgnoreCase(sex)) {
            return "女";
        }
        return "保密";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type before the value, which lets a null userId be written and read
        // back as null.
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.mobile);
        dest.writeString(this.logoUrl);
        dest.writeString(this.memberTypes);
        dest.writeByte(this.isAuxiliary ? (byte) 1 : (byte) 0);
        dest.writeString(this.sex);
        dest.writeString(this.openid);
        dest.writeString(this.unionid);
        dest.writeByte(this.isPasswordExit ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
        // A null depot is written as a null Parcelable and read back as null.
        dest.writeParcelable(this.depot, flags);
    }

    protected UserEntity(Parcel in) {
        // readValue returns Object, so it is cast back to Long. The class loader argument is
        // needed by the readValue signature.
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.mobile = in.readString();
        this.logoUrl = in.readString();
        this.memberTypes = in.readString();
        this.isAuxiliary = in.readByte() != 0;
        this.sex = in.readString();
        this.openid = in.readString();
        this.unionid = in.readString();
        this.isPasswordExit = in.readByte() != 0;
        this.token = in.readString();
        this.depot = in.readParcelable(BossEntity.class.getClassLoader());
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
