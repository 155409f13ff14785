/*
 * Holds the price breakdown of a product as whole cents in long fields, with read-only getters for
 * display code, and is passed as a Parcelable on its own or nested in ProductEntity. The eight
 * amounts are written and read as longs in one fixed order, then goodsType as a string. Any field
 * added must go at the same spot on both sides.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The price make-up of a product, amounts in cents. goodsType "NORMAL" marks goods without
 * accessory and artificial costs.
 */
public class CostPriceEntity implements Parcelable {
    /**
     * Long cents avoid floating-point rounding, so an amount such as 12.50 is held as 1250.
     */
    public long finalPrice;
    public long costPrice;
    public long extFee;
    public long rewardPrice;
    public long rawPrice;
    public long accessoriesPrice;
    public long artificialPrice;
    public long serviceFee;
    /**
     * May be null after parsing or unparcelling, so a comparison such as
     * "NORMAL".equals(goodsType) stays safe.
     */
    public String goodsType;

    public CostPriceEntity() {
    }

    public long getFinalPrice() {
        return finalPrice;
    }

    public long getCostPrice() {
        return costPrice;
    }

    public long getExtFee() {
        return extFee;
    }

    public long getRewardPrice() {
        return rewardPrice;
    }

    public long getRawPrice() {
        return rawPrice;
    }

    public long getAccessoriesPrice() {
        return accessoriesPrice;
    }

    public long getArtificialPrice() {
        return artificialPrice;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public String getGoodsType() {
        return goodsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order of writes: finalPrice, costPrice, extFee, rewardPrice, rawPrice, accessoriesPrice,
        // artificialPrice, serviceFee, goodsType.
        dest.writeLong(this.finalPrice);
        dest.writeLong(this.costPrice);
        dest.writeLong(this.extFee);
        dest.writeLong(this.rewardPrice);
        dest.writeLong(this.rawPrice);
        dest.writeLong(this.accessoriesPrice);
        dest.writeLong(this.artificialPrice);
        dest.writeLong(this.serviceFee);
        dest.writeString(this.goodsType);
    }

    /**
     * Must mirror the write order above exactly, since a Parcel has no field names.
     */
    protected CostPriceEntity(Parcel in) {
        this.finalPrice = in.readLong();
        this.costPrice = in.readLong();
        this.extFee = in.readLong();
        this.rewardPrice = in.readLong();
        this.rawPrice = in.readLong();
        this.accessoriesPrice = in.readLong();
        this.artificialPrice = in.readLong();
        this.serviceFee = in.readLong();
        this.goodsType = in.readString();
    }

    public static final Creator<CostPriceEntity> CREATOR = new Creator<CostPriceEntity>() {
        @Override
        public CostPriceEntity createFromParcel(Parcel source) {
            return new CostPriceEntity(source);
        }

        @Override
        public CostPriceEntity[] newArray(int size) {
            return new CostPriceEntity[size];
        }
    };
}
