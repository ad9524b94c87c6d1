/*
 * Holds one record: its own int id, borrower and order ids, an int type and state, a path and
 * description string, and create and update times. Fields are stored exactly as set, and nothing
 * ties them together. Unset numbers read 0 and strings null.
 */
package com.valvovik.waterelephantloan.bean.photoInfo;

import java.io.Serializable;

public class PhotoInfo implements Serializable{
    private int id;
    /**
     * The times are long rather than int, so large values fit without overflow; nothing here
     * checks that updateTime is at least createTime.
     */
    private long createTime;
    private String adjunctDesc;
    private int adjunctType;
    private int photoState;
    private long updateTime;
    private String adjunctPath;
    /**
     * borrowerId and orderId are plain ints with no check that they refer to existing records.
     */
    private int borrowerId;
    private int orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAdjunctDesc() {
        return adjunctDesc;
    }

    public void setAdjunctDesc(String adjunctDesc) {
        this.adjunctDesc = adjunctDesc;
    }

    public int getAdjunctType() {
        return adjunctType;
    }

    public void setAdjunctType(int adjunctType) {
        this.adjunctType = adjunctType;
    }

    public int getPhotoState() {
        return photoState;
    }

    public void setPhotoState(int photoState) {
        this.photoState = photoState;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAdjunctPath() {
        return adjunctPath;
    }

    public void setAdjunctPath(String adjunctPath) {
        this.adjunctPath = adjunctPath;
    }

    public int getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(int borrowerId) {
        this.borrowerId = borrowerId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
