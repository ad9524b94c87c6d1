/*
 * Holds one status response: a code string, a message string and a nested ResultBean with per-item
 * status numbers plus details of the last check. Both classes are Serializable, so the whole
 * object, including a non-null result, can go through Java serialization; if ResultBean were not
 * Serializable, that would throw NotSerializableException. Setters store values as given, with no
 * checks, and getters return them unchanged. Unset ints read 0, booleans false, and Strings and
 * result null, so callers must null-check result before reading items.
 */
package com.valvovik.waterelephantloan.bean.authstatus;

import java.io.Serializable;

/**
 * @Describe 认证状态
 */
public class AuthStatusEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * Stays null until setResult is called; code and msg do not depend on it.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an outer instance and holds no link back to the
     * enclosing code or msg.
     */
    public static class ResultBean implements Serializable {

        /**
         * All the int item fields default to 0 when never set, so a missing value looks the same
         * as an explicit 0.
         */
        private int creditLimit;//认证联系人数量
        private int photoState;//合影
        private int borrowCart;//银行卡
        private int operators;//运营商
        private int borrowMsg;//身份证
        /**
         * Unlike the other item fields, sort is kept as text, so no numeric range applies to it.
         */
        private String sort;//等级
        private int zmxy;//芝麻信用

        /**
         * Primitive booleans default to false, so when nothing is set, both canUpdate and
         * canShowDetail read as false.
         */
        private boolean canUpdate ;//是否可以更新认证
        /**
         * No fixed set of values is enforced for checkStatus here; any string, or null, is stored.
         */
        private String checkStatus;//上一次认证状态
        private String checkMsg;//上一次认证失败信息
        private String detailMsg;//审核详细信息
        private boolean canShowDetail ;//前端页面是否能显示本次认证失败信息

        /**
         * The "is" prefix on a boolean getter follows the JavaBean pattern for the property
         * canUpdate.
         */
        public boolean isCanUpdate() {
            return canUpdate;
        }

        public void setCanUpdate(boolean canUpdate) {
            this.canUpdate = canUpdate;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getCheckMsg() {
            return checkMsg;
        }

        public void setCheckMsg(String checkMsg) {
            this.checkMsg = checkMsg;
        }

        public String getDetailMsg() {
            return detailMsg;
        }

        public void setDetailMsg(String detailMsg) {
            this.detailMsg = detailMsg;
        }

        public int getOperators() {
            return operators;
        }

        public void setOperators(int operators) {
            this.operators = operators;
        }

        public int getCreditLimit() {
            return creditLimit;
        }

        public void setCreditLimit(int creditLimit) {
            this.creditLimit = creditLimit;
        }

        public int getBorrowCart() {
            return borrowCart;
        }

        public void setBorrowCart(int borrowCart) {
            this.borrowCart = borrowCart;
        }

        public int getPhotoState() {
            return photoState;
        }

        public void setPhotoState(int photoState) {
            this.photoState = photoState;
        }

        public int getBorrowMsg() {
            return borrowMsg;
        }

        public void setBorrowMsg(int borrowMsg) {
            this.borrowMsg = borrowMsg;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public int getZmxy() {
            return zmxy;
        }

        public void setZmxy(int zmxy) {
            this.zmxy = zmxy;
        }

        public boolean isCanShowDetail() {
            return canShowDetail;
        }

        public void setCanShowDetail(boolean canShowDetail) {
            this.canShowDetail = canShowDetail;
        }
    }
}
