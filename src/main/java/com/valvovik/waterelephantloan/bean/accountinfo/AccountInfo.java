/*
 * Holds the my-account response: a code and a result with a guide link, an order status, a phone,
 * an avatar, a credit star level, tip text and a flag for the cashier entry. The types differ by
 * purpose: the status is a boxed Integer, the star level a float and the flag a boolean.
 */
package com.valvovik.waterelephantloan.bean.accountinfo;

import java.io.Serializable;

/**
 * @Describe 我的账户信息
 */
public class AccountInfo implements Serializable {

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

    public static class ResultBean implements Serializable {

        private String tipsUrl;//新手引导地址
        /**
         * Boxed, so it stays null when absent, and unboxing it straight into an int then throws a
         * NullPointerException.
         */
        private Integer statusId;//订单状态
        private String phone;
        private String headImgUrl;//头像
        /**
         * A float defaults to 0, so a missing rating reads as zero stars, while a value such as
         * 3.5 is kept as is.
         */
        private float starLevel;//信用星级
        private String tipsMsg;//提示语
        private boolean canKeyMoney;//是否显示收银台

        public String getTipsUrl() {
            return tipsUrl;
        }

        public void setTipsUrl(String tipsUrl) {
            this.tipsUrl = tipsUrl;
        }

        public Integer getStatusId() {
            return statusId;
        }

        public void setStatusId(Integer statusId) {
            this.statusId = statusId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public float getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(float starLevel) {
            this.starLevel = starLevel;
        }

        public String getTipsMsg() {
            return tipsMsg;
        }

        public void setTipsMsg(String tipsMsg) {
            this.tipsMsg = tipsMsg;
        }

        /**
         * Uses a get prefix rather than is; bean tools still see the boolean property canKeyMoney
         * through it.
         */
        public boolean getCanKeyMoney() {
            return canKeyMoney;
        }

        public void setCanKeyMoney(boolean canKeyMoney) {
            this.canKeyMoney = canKeyMoney;
        }
    }
}
