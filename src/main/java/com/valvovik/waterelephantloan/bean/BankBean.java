/*
 * Wraps a bound-card response: a status code and a result holding the bank name and card number.
 * Both levels are Serializable, so the whole object can travel in an Intent.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 绑定的银行卡信息
 */
public class BankBean implements Serializable {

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

        private String bankName;//银行名称
        /**
         * Kept as a string, so leading zeros are preserved and no numeric limit applies.
         */
        private String bankCardNo;//卡号

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }
    }
}
