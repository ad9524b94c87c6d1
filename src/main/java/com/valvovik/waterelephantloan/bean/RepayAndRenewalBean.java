/*
 * Models a response envelope: a code and msg pair plus a nested ResultBean that carries loan,
 * repayment, fee and xuDai figures, most of them as strings. The outer object and ResultBean are
 * plain mutable holders, filled through setters or by a field or accessor mapper, with no
 * validation or derived values. Both implement Serializable, so the nested result travels with the
 * envelope when the outer object is serialized.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * Holds no logic; every getter returns the stored reference, so a caller that changes the returned
 * ResultBean changes this envelope's result too.
 */
public class RepayAndRenewalBean implements Serializable {

    /**
     * Code is a String, so checks against it need equals rather than ==, and a payload without
     * this key leaves it null.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the payload has no result, so callers must check it before reading any
     * nested value.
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
     * Static nested, so a mapper can build it without an enclosing RepayAndRenewalBean, unlike the
     * inner DetailsBean in SecuritiesModel.
     */
    public static class ResultBean implements Serializable {

        /**
         * Money values are kept as strings exactly as received; doing arithmetic needs a parse
         * such as new BigDecimal(arrivalAmount), which throws NumberFormatException on text that
         * is not a number and NullPointerException when the field was never set.
         */
        private String arrivalAmount;
        private String bankName;
        private String borrowAmount;
        private String cardNoEnd;
        /**
         * The int fields here (daySpace, distanceRepayTime, statusId, xuDaiCount) fall back to 0
         * when absent, so a missing value cannot be told apart from a real zero.
         */
        private int daySpace;
        private int distanceRepayTime;
        private String loanAmount;
        private String maxAmount;
        private String overAmont;
        /**
         * For the fields starting with a lone lowercase p, the getters are named
         * getPCapitalUseCost and so on; JavaBeans decapitalization keeps two leading capitals, so
         * accessor-based mapping sees the property as PCapitalUseCost, while field-based mapping
         * sees pCapitalUseCost.
         */
        private String pCapitalUseCost;
        private String pCollectionPassagewayCost;
        private String pFastReviewCost;
        private String pNumberManageCost;
        private String pPlatformUseCost;
        private String repayMoney;
        private String repayTime;
        private int statusId;
        private String submitTime;
        private String term;
        private String totalAmount;
        private String totalXudaiAmount;
        private String updateTime;
        private String userAmount;
        private String xuDaiAmount;
        private int xuDaiCount;
        private String xuDaiRepayTime;
        private String xudaiCreateTime;
        private String totalNotCouponAmount;
        /**
         * A primitive boolean, so an absent key reads as false through isCanXuDai, the same as an
         * explicit false.
         */
        private boolean canXuDai;
        /**
         * Separate from msg on the envelope; nothing here sets or clears it together with
         * canXuDai, so the two can disagree.
         */
        private String xuDaiErrMsg;

        public String getTotalNotCouponAmount() {
            return totalNotCouponAmount;
        }

        public void setTotalNotCouponAmount(String totalNotCouponAmount) {
            this.totalNotCouponAmount = totalNotCouponAmount;
        }

        public boolean isCanXuDai() {
            return canXuDai;
        }

        public void setCanXuDai(boolean canXuDai) {
            this.canXuDai = canXuDai;
        }

        public String getXuDaiErrMsg() {
            return xuDaiErrMsg;
        }

        public void setXuDaiErrMsg(String xuDaiErrMsg) {
            this.xuDaiErrMsg = xuDaiErrMsg;
        }

        public String getArrivalAmount() {
            return arrivalAmount;
        }

        public void setArrivalAmount(String arrivalAmount) {
            this.arrivalAmount = arrivalAmount;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBorrowAmount() {
            return borrowAmount;
        }

        public void setBorrowAmount(String borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public String getCardNoEnd() {
            return cardNoEnd;
        }

        public void setCardNoEnd(String cardNoEnd) {
            this.cardNoEnd = cardNoEnd;
        }

        public int getDaySpace() {
            return daySpace;
        }

        public void setDaySpace(int daySpace) {
            this.daySpace = daySpace;
        }

        public int getDistanceRepayTime() {
            return distanceRepayTime;
        }

        public void setDistanceRepayTime(int distanceRepayTime) {
            this.distanceRepayTime = distanceRepayTime;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getOverAmont() {
            return overAmont;
        }

        public void setOverAmont(String overAmont) {
            this.overAmont = overAmont;
        }

        /**
         * Returns the field under the accessor name whose property form is PCapitalUseCost;
         * renaming it changes the key an accessor-based mapper reads and writes.
         */
        public String getPCapitalUseCost() {
            return pCapitalUseCost;
        }

        public void setPCapitalUseCost(String pCapitalUseCost) {
            this.pCapitalUseCost = pCapitalUseCost;
        }

        public String getPCollectionPassagewayCost() {
            return pCollectionPassagewayCost;
        }

        public void setPCollectionPassagewayCost(String pCollectionPassagewayCost) {
            this.pCollectionPassagewayCost = pCollectionPassagewayCost;
        }

        public String getPFastReviewCost() {
            return pFastReviewCost;
        }

        public void setPFastReviewCost(String pFastReviewCost) {
            this.pFastReviewCost = pFastReviewCost;
        }

        public String getPNumberManageCost() {
            return pNumberManageCost;
        }

        public void setPNumberManageCost(String pNumberManageCost) {
            this.pNumberManageCost = pNumberManageCost;
        }

        public String getPPlatformUseCost() {
            return pPlatformUseCost;
        }

        public void setPPlatformUseCost(String pPlatformUseCost) {
            this.pPlatformUseCost = pPlatformUseCost;
        }

        public String getRepayMoney() {
            return repayMoney;
        }

        public void setRepayMoney(String repayMoney) {
            this.repayMoney = repayMoney;
        }

        public String getRepayTime() {
            return repayTime;
        }

        public void setRepayTime(String repayTime) {
            this.repayTime = repayTime;
        }

        /**
         * Returns the raw status number; this class maps no values to meanings and accepts any
         * int.
         */
        public int getStatusId() {
            return statusId;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTotalXudaiAmount() {
            return totalXudaiAmount;
        }

        public void setTotalXudaiAmount(String totalXudaiAmount) {
            this.totalXudaiAmount = totalXudaiAmount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserAmount() {
            return userAmount;
        }

        public void setUserAmount(String userAmount) {
            this.userAmount = userAmount;
        }

        public String getXuDaiAmount() {
            return xuDaiAmount;
        }

        public void setXuDaiAmount(String xuDaiAmount) {
            this.xuDaiAmount = xuDaiAmount;
        }

        /**
         * Counts are not checked against anything; a negative value set here is returned
         * unchanged.
         */
        public int getXuDaiCount() {
            return xuDaiCount;
        }

        public void setXuDaiCount(int xuDaiCount) {
            this.xuDaiCount = xuDaiCount;
        }

        public String getXuDaiRepayTime() {
            return xuDaiRepayTime;
        }

        public void setXuDaiRepayTime(String xuDaiRepayTime) {
            this.xuDaiRepayTime = xuDaiRepayTime;
        }

        public String getXudaiCreateTime() {
            return xudaiCreateTime;
        }

        public void setXudaiCreateTime(String xudaiCreateTime) {
            this.xudaiCreateTime = xudaiCreateTime;
        }
    }
}
