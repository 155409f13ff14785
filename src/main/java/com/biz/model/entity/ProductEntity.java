/*
 * Describes one product line for display and is passed as a Parcelable that nests its
 * CostPriceEntity. The getters serve display code, and getPriceString hands the cent price to
 * PriceUtil for formatting.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.PriceUtil;

/**
 * A product line: name, logo, unit price in cents, quantity and unit, and the price make-up
 * (costPrice, may be null).
 */
public class ProductEntity implements Parcelable {
    public String name;
    public String logoUrl;
    public long price;
    public int quantity;
    public String productUnit;
    public CostPriceEntity costPrice;

    public ProductEntity() {
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPriceString() {
        // Formatting is left to PriceUtil.formatRMB, which gets the raw cent value.
        return PriceUtil.formatRMB(price);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductUnit() {
        return productUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
        dest.writeLong(this.price);
        dest.writeInt(this.quantity);
        dest.writeString(this.productUnit);
        // writeParcelable records the class name before the fields and also accepts a null
        // costPrice, which reads back as null.
        dest.writeParcelable(this.costPrice, flags);
    }

    protected ProductEntity(Parcel in) {
        this.name = in.readString();
        this.logoUrl = in.readString();
        this.price = in.readLong();
        this.quantity = in.readInt();
        this.productUnit = in.readString();
        // The CostPriceEntity class loader lets the Parcel find the nested class named in the
        // stream.
        this.costPrice = in.readParcelable(CostPriceEntity.class.getClassLoader());
    }

    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel source) {
            return new ProductEntity(source);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };
}
