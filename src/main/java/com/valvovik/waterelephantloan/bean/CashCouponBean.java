/*
 * Holds the cash coupon response: a code and a SecuritiesModel result, whose DetailsBean entries
 * CashCouponAdapter renders as rows.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 现金券
 */
public class CashCouponBean implements Serializable {

    private String code;
    private SecuritiesModel result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SecuritiesModel getResult() {
        return result;
    }

    public void setResult(SecuritiesModel result) {
        this.result = result;
    }
}
