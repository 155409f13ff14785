/*
 * Represents an inventory check task with its audit details and a list of checked goods lines, and
 * carries all of it through a Parcel. Three helpers reshape fields for display: a formatted time,
 * a readable audit status, and a task number chosen by source. The Parcel constructor reads fields
 * in the order writeToParcel writes them and then rebuilds checkGoods with readList, so the
 * CheckGoodsEntity lines travel nested in the same parcel.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryEntity implements Parcelable {
    public List<CheckGoodsEntity> checkGoods;
    public String completeStatus;
    public long id;
    public String shopAuditOpinion;
    public String shopAuditStatus;
    public long shopAuditTime = 0;
    public String shopCode;
    public String shopUserCode;
    public String shopUserName;
    public String taskNo;
    public String allocationNo;
    public long createTime = 0;
    /**
     * Boxed Long, but getTime and writeToParcel both unbox it, so a null value makes either one
     * throw.
     */
    public Long completeDate = 0L;
    public String wsName;

    //    source 为 0 时是配货入库
    public int source = 0;

    public String getTime() {
        // When completeDate is 0, createTime is formatted instead, so a zero completion time is
        // never printed as the start of the epoch.
        return TimeUtil.format(completeDate == 0 ? createTime : completeDate, "yyyy-MM-dd HH:mm:ss");
    }

    public String getShopAuditStatus() {
        // Maps three status codes to Chinese labels, ignoring case, and returns any other code
        // unchanged; a null status throws.
        return shopAuditStatus.equalsIgnoreCase("TO_AUDIT") ? "未审核" :
                (shopAuditStatus.equalsIgnoreCase("PASS") ? "审核通过" :
                        (shopAuditStatus.equalsIgnoreCase("REJECT") ? "审核不通过" : shopAuditStatus));
    }

    public String getTaskNo() {
        return source == 0 ? allocationNo : taskNo;
    }

    public InventoryEntity() {
    }

    protected InventoryEntity(Parcel in) {
        completeStatus = in.readString();
        id = in.readLong();
        shopAuditOpinion = in.readString();
        shopAuditStatus = in.readString();
        shopAuditTime = in.readLong();
        shopCode = in.readString();
        shopUserCode = in.readString();
        shopUserName = in.readString();
        taskNo = in.readString();
        allocationNo = in.readString();
        createTime = in.readLong();
        completeDate = in.readLong();
        wsName = in.readString();
        source = in.readInt();
        // A new ArrayList is created before readList fills it, and the CheckGoodsEntity class
        // loader lets the nested items be resolved.
        checkGoods = new ArrayList<>();
        in.readList(checkGoods, CheckGoodsEntity.class.getClassLoader());
    }

    public static final Creator<InventoryEntity> CREATOR = new Creator<InventoryEntity>() {
        @Override
        public InventoryEntity createFromParcel(Parcel in) {
            return new InventoryEntity(in);
        }

        @Override
        public InventoryEntity[] newArray(int size) {
            return new InventoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(completeStatus);
        dest.writeLong(id);
        dest.writeString(shopAuditOpinion);
        dest.writeString(shopAuditStatus);
        dest.writeLong(shopAuditTime);
        dest.writeString(shopCode);
        dest.writeString(shopUserCode);
        dest.writeString(shopUserName);
        dest.writeString(taskNo);
        dest.writeString(allocationNo);
        dest.writeLong(createTime);
        dest.writeLong(completeDate);
        dest.writeString(wsName);
        dest.writeInt(source);
        dest.writeList(checkGoods);
    }
}
