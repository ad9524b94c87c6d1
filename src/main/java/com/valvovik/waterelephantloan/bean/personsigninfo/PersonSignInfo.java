/*
 * Holds the signing details for the withdrawal card: a code and a result with the holder's name
 * and ID number plus the card number, bank code and bank name. All five values are strings with
 * plain getters and setters; none are checked here, so they reach the caller exactly as set.
 */
package com.valvovik.waterelephantloan.bean.personsigninfo;

import java.io.Serializable;

/**
 * @Describe 提现银行卡签约信息
 */
public class PersonSignInfo implements Serializable {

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

        private String name;//姓名
        private String idCard;//身份证号
        /**
         * Text, so leading zeros survive.
         */
        private String cardNo;//银行卡号
        /**
         * Bank code and bank name are separate strings; nothing here checks that they belong
         * together.
         */
        private String bankCode;//银行编码
        private String bankName;//银行名称

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
