/*
 * Holds the response for ID card recognition and face comparison: a code, a message and a result
 * left as raw JSON text.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 身份证识别、人脸比对结果
 */
public class ResultBean implements Serializable {

    private String code;
    private String msg;
    /**
     * Null when absent; nothing here parses or validates it.
     */
    private String result;//json字符串，需再次解析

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
