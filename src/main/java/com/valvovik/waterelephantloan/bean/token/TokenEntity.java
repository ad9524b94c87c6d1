/*
 * Carries a single string result in a serializable wrapper; the field comment says it is a page
 * token.
 */
package com.valvovik.waterelephantloan.bean.token;

import java.io.Serializable;

/**
 * @Describe 页面token
 */
public class TokenEntity implements Serializable {

    private String result;//pageToken

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
