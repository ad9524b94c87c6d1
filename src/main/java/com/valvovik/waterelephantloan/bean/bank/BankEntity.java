/*
 * Holds the supported-banks response: a code and a map from bank code to bank name. Following the
 * Map contract, a lookup by an unknown code returns null.
 */
package com.valvovik.waterelephantloan.bean.bank;

import java.io.Serializable;
import java.util.Map;

/**
 * @Describe 支持的银行，银行编码-银行名称
 */
public class BankEntity implements Serializable {

    private String code;
    private Map<String, String> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }
}
