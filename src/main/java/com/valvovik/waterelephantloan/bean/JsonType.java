/*
 * Captures a full generic type for fastjson through anonymous subclasses.
 */
package com.valvovik.waterelephantloan.bean;

import com.alibaba.fastjson.TypeReference;

public class JsonType<T> extends TypeReference<T> {
    protected JsonType() {
        super();
    }
}
