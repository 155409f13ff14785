/*
 * Holds one delivery address, builds its display area text, and crosses process or screen
 * boundaries as a Parcelable. Fields are written to and read from the Parcel in the same fixed
 * order, so adding a field means adding it at the same position in writeToParcel and in the Parcel
 * constructor.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address.
 */
public class AddressEntity implements Parcelable {
    public long id;
    public String consigneeName;
    public String mobile;
    public String detailAddress;
    public String addressName;
    public String provinceName;
    public String cityName;
    public String districtName;
    public boolean defaultAddress;

    public AddressEntity() {
    }

    /**
     * Province, city and district joined by spaces, leaving out missing parts.
     */
    public String getArea() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{provinceName, cityName, districtName}) {
            // Null and empty parts are both skipped. For example, province "A", city null and
            // district "C" give "A C", and all three missing give "".
            if (s != null && s.length() > 0) {
                // Puts a space only between parts, so there is none at the start or end.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.consigneeName);
        dest.writeString(this.mobile);
        dest.writeString(this.detailAddress);
        dest.writeString(this.addressName);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        // A boolean goes into the Parcel as a byte 1 or 0, and the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.defaultAddress ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the values in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later field.
     */
    protected AddressEntity(Parcel in) {
        this.id = in.readLong();
        this.consigneeName = in.readString();
        this.mobile = in.readString();
        this.detailAddress = in.readString();
        this.addressName = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.defaultAddress = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel, including through readParcelable of
     * another entity.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
