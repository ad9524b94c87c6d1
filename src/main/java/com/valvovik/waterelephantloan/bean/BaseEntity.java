/*
 * Acts as a generic response shell of code, message and a typed result, so one class serves any
 * payload type chosen by T. Nothing here checks the code before the result is read.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;

/**
 * @Describe 通用返回实体
 */
public class BaseEntity<T> implements Serializable {

    private String code;
    private String msg;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
