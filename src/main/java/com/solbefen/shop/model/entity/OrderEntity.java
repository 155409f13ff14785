/*
 * Holds one order with depot, codes, timestamps, amounts, shipping and status text, a take code
 * and its product list, and passes it through a Parcel. writeToParcel and the Parcel constructor
 * share one field order that ends with the product list. The list is written as a typed list and
 * rebuilt with ProductEntity.CREATOR.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.ProductEntity;

import java.util.List;

public class OrderEntity implements Parcelable {

    public static final String WAIT_TAKE = "WAIT_TAKE";
    public static final String RECEIVED = "RECEIVED";

    public String depotName;
    public String orderCode;
    public long orderCreateTime;
    public long payableAmount;
    public String shippingType;
    public String shippingTypeDesc;
    public String status;
    public String statusDesc;
    public String takeCode;
    public long totalAmount;
    public long voucherAmount;
    public List<ProductEntity> productListVos;

    public String getTakeCode() {
        // Returns an empty string instead of null, so callers can show or compare it without a
        // null check.
        return takeCode == null ? "" : takeCode;
    }

    /**
     * Leaves every field at its default: null references and zero amounts.
     */
    public OrderEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.depotName);
        dest.writeString(this.orderCode);
        dest.writeLong(this.orderCreateTime);
        dest.writeLong(this.payableAmount);
        dest.writeString(this.shippingType);
        dest.writeString(this.shippingTypeDesc);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.takeCode);
        dest.writeLong(this.totalAmount);
        dest.writeLong(this.voucherAmount);
        // Typed-list writing stores the items without their class names, so the reader must be
        // given ProductEntity.CREATOR explicitly.
        dest.writeTypedList(this.productListVos);
    }

    protected OrderEntity(Parcel in) {
        this.depotName = in.readString();
        this.orderCode = in.readString();
        this.orderCreateTime = in.readLong();
        this.payableAmount = in.readLong();
        this.shippingType = in.readString();
        this.shippingTypeDesc = in.readString();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.takeCode = in.readString();
        this.totalAmount = in.readLong();
        this.voucherAmount = in.readLong();
        this.productListVos = in.createTypedArrayList(ProductEntity.CREATOR);
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
