/*
 * Carries one product row between the selection list, the confirm list and the submit request. It
 * is Parcelable so the picked rows can travel in an Intent as an ArrayList. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so any added, removed or reordered
 * field must change both together. Booleans travel as one byte each, and each nullable Long is
 * preceded by a presence byte. Besides the catalog data it holds two pieces of screen state,
 * selected and suggestedPrice, which the fragments and adapters change in place.
 */
package com.solbefen.shop.ui.user.pricing;

import android.os.Parcel;
import android.os.Parcelable;

public class PricingProposalEntity implements Parcelable {
    private boolean deleteFlag;
    private String id;
    private boolean isMall;
    /**
     * Price fields are plain ints; the adapters display only price, and only through
     * PriceUtil.formatRMB.
     */
    private int costPrice;
    private String logo;
    private String name;
    /**
     * The category ids and productId are boxed Long so they can be null, which is why the parcel
     * code writes a flag byte before each.
     */
    private Long oneLevelId;
    private int price;
    private String productCode;
    private Long productId;
    private String productType;
    private int promotionDiscountPrice;
    private String saleName;
    private boolean saleStatu;
    private String sellUnit;
    private int showPrice;
    private String specification;
    private Long threeLevelId;
    private Long twoLevelId;
    private int weight;
    /**
     * Toggled by the list screen and parcelled with the rest, so entities reach the confirm screen
     * still marked selected.
     */
    private boolean selected;
    /**
     * Zero means no price entered: the confirm adapter shows an empty box for it, and the submit
     * check rejects any row still at zero.
     */
    private int suggestedPrice;

    /**
     * Used only through CREATOR. Reads must consume bytes in the same sequence writeToParcel
     * produced them, because one mismatched read shifts every later field.
     */
    protected PricingProposalEntity(Parcel in) {
        deleteFlag = in.readByte() != 0;
        id = in.readString();
        isMall = in.readByte() != 0;
        costPrice = in.readInt();
        logo = in.readString();
        name = in.readString();
        // Presence byte: 0 means the writer had null and no long follows, so nothing more is read;
        // any other value means a long follows. Example: productId 42 is written as 1 then 42 and
        // read back as 42.
        if (in.readByte() == 0) {
            oneLevelId = null;
        } else {
            oneLevelId = in.readLong();
        }
        price = in.readInt();
        productCode = in.readString();
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readLong();
        }
        productType = in.readString();
        promotionDiscountPrice = in.readInt();
        saleName = in.readString();
        saleStatu = in.readByte() != 0;
        sellUnit = in.readString();
        showPrice = in.readInt();
        specification = in.readString();
        if (in.readByte() == 0) {
            threeLevelId = null;
        } else {
            threeLevelId = in.readLong();
        }
        if (in.readByte() == 0) {
            twoLevelId = null;
        } else {
            twoLevelId = in.readLong();
        }
        weight = in.readInt();
        selected = in.readByte() != 0;
        suggestedPrice = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read sequence field for field.
        dest.writeByte((byte) (deleteFlag ? 1 : 0));
        dest.writeString(id);
        dest.writeByte((byte) (isMall ? 1 : 0));
        dest.writeInt(costPrice);
        dest.writeString(logo);
        dest.writeString(name);
        // Null is encoded as a lone 0 byte and a value as 1 plus the long, matching the readByte
        // check on the reading side.
        if (oneLevelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(oneLevelId);
        }
        dest.writeInt(price);
        dest.writeString(productCode);
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(productId);
        }
        dest.writeString(productType);
        dest.writeInt(promotionDiscountPrice);
        dest.writeString(saleName);
        dest.writeByte((byte) (saleStatu ? 1 : 0));
        dest.writeString(sellUnit);
        dest.writeInt(showPrice);
        dest.writeString(specification);
        if (threeLevelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(threeLevelId);
        }
        if (twoLevelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(twoLevelId);
        }
        dest.writeInt(weight);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(suggestedPrice);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; getParcelableArrayListExtra on the confirm screen rebuilds the
     * entities through createFromParcel.
     */
    public static final Creator<PricingProposalEntity> CREATOR = new Creator<PricingProposalEntity>() {
        @Override
        public PricingProposalEntity createFromParcel(Parcel in) {
            return new PricingProposalEntity(in);
        }

        @Override
        public PricingProposalEntity[] newArray(int size) {
            return new PricingProposalEntity[size];
        }
    };

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMall() {
        return isMall;
    }

    public void setMall(boolean mall) {
        isMall = mall;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOneLevelId() {
        return oneLevelId;
    }

    public void setOneLevelId(Long oneLevelId) {
        this.oneLevelId = oneLevelId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The confirm adapter tags each price EditText with this code.
     */
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getPromotionDiscountPrice() {
        return promotionDiscountPrice;
    }

    public void setPromotionDiscountPrice(int promotionDiscountPrice) {
        this.promotionDiscountPrice = promotionDiscountPrice;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public boolean isSaleStatu() {
        return saleStatu;
    }

    public void setSaleStatu(boolean saleStatu) {
        this.saleStatu = saleStatu;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public Long getThreeLevelId() {
        return threeLevelId;
    }

    public void setThreeLevelId(Long threeLevelId) {
        this.threeLevelId = threeLevelId;
    }

    public Long getTwoLevelId() {
        return twoLevelId;
    }

    public void setTwoLevelId(Long twoLevelId) {
        this.twoLevelId = twoLevelId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Written by notifySelectItem and by the select-all handler; the list adapter only reads it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSuggestedPrice() {
        return suggestedPrice;
    }

    /**
     * Written from the confirm adapter's EditText when it loses focus, so the value lags the
     * typing until focus leaves.
     */
    public void setSuggestedPrice(int suggestedPrice) {
        this.suggestedPrice = suggestedPrice;
    }

}
