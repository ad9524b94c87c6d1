/*
 * Holds the latest-order response, which has no code field: a result saying whether the borrow
 * button should show and which order is the latest.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 最新一笔订单
 */
public class LastSingleBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private boolean canBorrow;//立即借款是否显示
        /**
         * An int defaults to 0, so a result that lacks the id also reads as having no order.
         */
        private int id;//订单id，0为无订单

        public boolean isCanBorrow() {
            return canBorrow;
        }

        public void setCanBorrow(boolean canBorrow) {
            this.canBorrow = canBorrow;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
