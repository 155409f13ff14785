/*
 * Holds one allocation record's codes, names, status flags and two long timestamps, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * ten fields in one fixed sequence, and CREATOR calls that constructor when a parcel is read back.
 * getAuditStatus turns the stored int into a status word instead of returning the number. The
 * setters take boxed Integer and Long values and unbox them into primitive fields.
 */
package com.solbefen.shop.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AllocationEntity implements Parcelable {

    private String taskNo;
    private String allocationNo;
    /**
     * Stored as an int but exposed only as text: getAuditStatus maps 0, 1 and every other value to
     * three fixed words.
     */
    private int    auditStatus;
    private int    isOutStore;
    private String sourceCode;
    private String sourceName;
    private String destinationCode;
    private String destinationName;
    private long   allocationDate = 0;
    private long   updateTime     = 0;

    public AllocationEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so moving or dropping one read shifts every later value.
     */
    protected AllocationEntity(Parcel in) {
        taskNo = in.readString();
        allocationNo = in.readString();
        auditStatus = in.readInt();
        isOutStore = in.readInt();
        sourceCode = in.readString();
        sourceName = in.readString();
        destinationCode = in.readString();
        destinationName = in.readString();
        allocationDate = in.readLong();
        updateTime = in.readLong();
    }

    public String getAuditStatus() {
        // Any value other than 0 or 1 falls through to PASS, so 2 and -1 both return PASS.
        return auditStatus == 0 ? "TO_AUDIT" : (auditStatus == 1 ? "REJECT" : "PASS");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskNo);
        dest.writeString(allocationNo);
        dest.writeInt(auditStatus);
        dest.writeInt(isOutStore);
        dest.writeString(sourceCode);
        dest.writeString(sourceName);
        dest.writeString(destinationCode);
        dest.writeString(destinationName);
        dest.writeLong(allocationDate);
        dest.writeLong(updateTime);
    }

    public static final Creator<AllocationEntity> CREATOR = new Creator<AllocationEntity>() {
        @Override
        public AllocationEntity createFromParcel(Parcel in) {
            return new AllocationEntity(in);
        }

        @Override
        public AllocationEntity[] newArray(int size) {
            return new AllocationEntity[size];
        }
    };

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getAllocationNo() {
        return allocationNo;
    }

    public void setAllocationNo(String allocationNo) {
        this.allocationNo = allocationNo;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws a NullPointerException.
     */
    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Integer getIsOutStore() {
        return isOutStore;
    }

    public void setIsOutStore(Integer isOutStore) {
        this.isOutStore = isOutStore;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public Long getAllocationDate() {
        return allocationDate;
    }

    /**
     * Unboxes into a primitive long that defaults to 0, so null throws here, as in the other boxed
     * setters.
     */
    public void setAllocationDate(Long allocationDate) {
        this.allocationDate = allocationDate;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }


}
