/*
 * Holds only the result code of a repayment or renewal, kept as a string so "000" keeps its
 * leading zeros.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 还款、续期结果
 */
public class RepayAndRenewalResultBean implements Serializable {

    private String code;//000成功 104、106处理中

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
