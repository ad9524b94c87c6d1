/*
 * Holds the borrow history response: a code and a list of records, each with an amount, a creation
 * time, a status and an order id. Amount and time are strings, while status and order id are ints.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 借款记录列表
 */
public class BorrowListBean implements Serializable {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        /**
         * Amounts stay strings, so sums or comparisons need parsing first.
         */
        private String borrowAmount;//借款金额
        private String createTime;//借款时间
        /**
         * Being an int, the status reads 0 when never set, which is neither of the two listed
         * codes.
         */
        private int statusId;//9待还款 13逾期
        /**
         * The order id also defaults to 0 when absent.
         */
        private int orderId;

        public String getBorrowAmount() {
            return borrowAmount;
        }

        public void setBorrowAmount(String borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatusId() {
            return statusId;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }
    }
}
