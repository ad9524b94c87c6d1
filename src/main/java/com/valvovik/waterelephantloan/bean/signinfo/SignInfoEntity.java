/*
 * A response to a payment-signing status query: a code, a message, and a nested result that holds
 * the sign status as an int.
 */
package com.valvovik.waterelephantloan.bean.signinfo;

import java.io.Serializable;

/**
 * @Describe 连连支付签约状态
 */
public class SignInfoEntity implements Serializable {

    private String code;
    private String msg;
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
     * It is static nested, so it can be created without an outer SignInfoEntity. It is
     * serializable so that the whole response stays serializable.
     */
    public static class ResultBean implements Serializable {

        private int signStatus;//2已签约

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }
    }
}
