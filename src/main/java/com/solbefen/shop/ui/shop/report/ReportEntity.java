/*
 * Holds one scrap report, or one goods line of a report's detail, and carries it between screens
 * as a Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. The nullable scrapTime is preceded by a presence byte. getAuditStatus maps the
 * integer status to the string keys the list adapter compares against.
 */
package com.solbefen.shop.ui.shop.report;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportEntity implements Parcelable {

    /**
     * taskNo : string
     * goodsCode : string
     * goodsName : string
     * scrapSum : 0
     */

    private String taskNo;
    private String goodsCode;
    private String goodsName;
    private int scrapSum;

    private String scrapUserName;
    private Long scrapTime;

    /**
     * 0 is pending and 2 is rejected; getAuditStatus treats every other value as passed, and the
     * detail screen shows the passed state only for 1.
     */
    private int status;

    protected ReportEntity(Parcel in) {
        taskNo = in.readString();
        goodsCode = in.readString();
        goodsName = in.readString();
        scrapSum = in.readInt();
        scrapUserName = in.readString();
        // Presence byte 0 means no time was written; 1 means a long follows.
        if (in.readByte() == 0) {
            scrapTime = null;
        } else {
            scrapTime = in.readLong();
        }
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskNo);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeInt(scrapSum);
        dest.writeString(scrapUserName);
        // The marker byte lets a null Long round-trip, which writeLong alone cannot carry.
        if (scrapTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(scrapTime);
        }
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used by getParcelableExtra when the detail screen rebuilds the entity from its intent.
     */
    public static final Creator<ReportEntity> CREATOR = new Creator<ReportEntity>() {
        @Override
        public ReportEntity createFromParcel(Parcel in) {
            return new ReportEntity(in);
        }

        @Override
        public ReportEntity[] newArray(int size) {
            return new ReportEntity[size];
        }
    };

    public String getAuditStatus() {
        // Status 0 gives TO_AUDIT, 2 gives REJECT, and 1 or any other value, such as 5, gives
        // PASS.
        return status == 0 ? "TO_AUDIT" : status == 2 ? "REJECT" : "PASS";
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getScrapSum() {
        return scrapSum;
    }

    public void setScrapSum(int scrapSum) {
        this.scrapSum = scrapSum;
    }

    /**
     * May be null when the parcel or the response carried no time.
     */
    public Long getScrapTime() {
        return scrapTime;
    }

    public void setScrapTime(Long scrapTime) {
        this.scrapTime = scrapTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScrapUserName() {
        return scrapUserName;
    }

    public void setScrapUserName(String scrapUserName) {
        this.scrapUserName = scrapUserName;
    }
}
