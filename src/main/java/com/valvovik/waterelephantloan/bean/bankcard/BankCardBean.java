/*
 * Represents one bound bank card: a bank code, a bank name and a card number, all strings with
 * plain getters and setters and no validation.
 */
package com.valvovik.waterelephantloan.bean.bankcard;

import java.io.Serializable;

/**
 * @Describe 已绑定的银行卡
 */
public class BankCardBean implements Serializable {

    private String bankCode;//银行编码
    private String bankName;//银行名称
    /**
     * Stored as text, so leading zeros are kept and card length is not limited by a numeric type.
     */
    private String cardNo;//卡号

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
