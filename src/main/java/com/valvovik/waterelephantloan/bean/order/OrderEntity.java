/*
 * Holds the response to creating a loan order: a code and a result with the new order id and its
 * status.
 */
package com.valvovik.waterelephantloan.bean.order;

import java.io.Serializable;

/**
 * @Describe 生成借款订单
 */
public class OrderEntity implements Serializable {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A nested ResultBean separate from the others in the bean package, referred to as
     * OrderEntity.ResultBean.
     */
    public static class ResultBean implements Serializable {

        /**
         * Both values are ints that default to 0, so a result without them reads as order 0 with
         * status 0.
         */
        private int orderId;//订单id
        private int statusId;//订单状态

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getStatusId() {
            return statusId;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }
    }
}
