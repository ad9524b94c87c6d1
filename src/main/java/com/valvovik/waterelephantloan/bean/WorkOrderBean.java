/*
 * Models a response envelope with code, msg and a static nested ResultBean holding order,
 * repayment and dialog details. The classes are plain mutable holders with no checks. The dialog
 * flag is reachable through two accessor pairs that share one field.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

public class WorkOrderBean implements Serializable {

    private String code;
    private String msg;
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
     * Static nested, so it can be built without an enclosing WorkOrderBean.
     */
    public static class ResultBean implements Serializable {

        private String amount;
        private String dialogMsg;
        /**
         * Backs both isDialog/setDialog and isIsDialog/setIsDialog; under JavaBeans naming these
         * are the properties dialog and isDialog, so a mapper may accept either key and whichever
         * setter runs last decides the value.
         */
        private boolean isDialog;
        private int orderId;
        private int orderStatus;
        /**
         * The only money value kept as a double rather than a String, so it carries binary
         * floating-point rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double realityRepayMoney;
        private String repayTime;
        private String whiteTime;
        private String dialogStyle;
        private String overdueDay;
        private String term;
        private int sort;
        /**
         * Exposed only as isExpire/setExpire, so accessor-based mapping names the property expire,
         * while field-based mapping uses isExpire.
         */
        private boolean isExpire;

        public boolean isExpire() {
            return isExpire;
        }

        public void setExpire(boolean expire) {
            isExpire = expire;
        }

        public boolean isDialog() {
            return isDialog;
        }

        public void setDialog(boolean dialog) {
            isDialog = dialog;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRepayTime() {
            return repayTime;
        }

        public void setRepayTime(String repayTime) {
            this.repayTime = repayTime;
        }

        public String getDialogMsg() {
            return dialogMsg;
        }

        public void setDialogMsg(String dialogMsg) {
            this.dialogMsg = dialogMsg;
        }

        /**
         * Reads the same field as isDialog(); the two can never return different values.
         */
        public boolean isIsDialog() {
            return isDialog;
        }

        public void setIsDialog(boolean isDialog) {
            this.isDialog = isDialog;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public double getRealityRepayMoney() {
            return realityRepayMoney;
        }

        public void setRealityRepayMoney(double realityRepayMoney) {
            this.realityRepayMoney = realityRepayMoney;
        }

        public String getWhiteTime() {
            return whiteTime;
        }

        public void setWhiteTime(String whiteTime) {
            this.whiteTime = whiteTime;
        }

        public String getDialogStyle() {
            return dialogStyle;
        }

        public void setDialogStyle(String dialogStyle) {
            this.dialogStyle = dialogStyle;
        }

        public String getOverdueDay() {
            return overdueDay;
        }

        public void setOverdueDay(String overdueDay) {
            this.overdueDay = overdueDay;
        }

        /**
         * Order status is a raw int with no mapping to meanings in this class; absent keys read as
         * 0.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
