/*
 * Holds the withdrawal summary response: a code and a result with the amount borrowed, the amount
 * paid out, the total of fees, the receiving card and the repayment date, plus five separate fee
 * items. Every value is a string, so nothing here checks that the fees add up to the total or that
 * borrowed minus fees equals the amount paid out. A caller that needs such figures must parse them
 * first.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 立即提现
 */
public class GetMoneyNowBean implements Serializable {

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

        /**
         * Amounts are text, so a value such as "1000.00" keeps its two decimals exactly as sent,
         * with no rounding from float conversion.
         */
        private String borrowAmount;//借款金额
        private String receivedAmount;//到账金额
        private String loanAmount;//费用合计
        /**
         * The card is a single display string rather than separate bank and number fields.
         */
        private String cardString;//到账银行卡
        /**
         * The repayment date is plain text; any date arithmetic is left to the caller.
         */
        private String repayTime;//还款日期
        /**
         * The five fee fields keep a lowercase p prefix while their accessors capitalize it, as in
         * getPFastReviewCost; Java serialization stores them under the field names.
         */
        private String pFastReviewCost;//快速审核费
        private String pPlatformUseCost;//平台使用费
        private String pNumberManageCost;//账户管理费
        private String pCollectionPassagewayCost;//代收通道费
        private String pCapitalUseCost;//资金使用费

        public String getBorrowAmount() {
            return borrowAmount;
        }

        public void setBorrowAmount(String borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public String getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(String receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getCardString() {
            return cardString;
        }

        public void setCardString(String cardString) {
            this.cardString = cardString;
        }

        public String getRepayTime() {
            return repayTime;
        }

        public void setRepayTime(String repayTime) {
            this.repayTime = repayTime;
        }

        public String getPFastReviewCost() {
            return pFastReviewCost;
        }

        public void setPFastReviewCost(String pFastReviewCost) {
            this.pFastReviewCost = pFastReviewCost;
        }

        public String getPPlatformUseCost() {
            return pPlatformUseCost;
        }

        public void setPPlatformUseCost(String pPlatformUseCost) {
            this.pPlatformUseCost = pPlatformUseCost;
        }

        public String getPNumberManageCost() {
            return pNumberManageCost;
        }

        public void setPNumberManageCost(String pNumberManageCost) {
            this.pNumberManageCost = pNumberManageCost;
        }

        public String getPCollectionPassagewayCost() {
            return pCollectionPassagewayCost;
        }

        public void setPCollectionPassagewayCost(String pCollectionPassagewayCost) {
            this.pCollectionPassagewayCost = pCollectionPassagewayCost;
        }

        public String getPCapitalUseCost() {
            return pCapitalUseCost;
        }

        public void setPCapitalUseCost(String pCapitalUseCost) {
            this.pCapitalUseCost = pCapitalUseCost;
        }
    }
}
