/*
 * Acts as a generic response of code, message and a result left as a JSON string, so each caller
 * parses the payload itself.
 */
package com.valvovik.waterelephantloan.bean.common;

import java.io.Serializable;

/**
 * @Describe 通用返回，result为json字符串
 */
public class CommonEntity implements Serializable {

    private String code;
    private String msg;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
