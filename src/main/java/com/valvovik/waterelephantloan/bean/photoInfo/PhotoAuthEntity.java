/*
 * Holds only the response code of a photo authentication request, in a serializable object.
 */
package com.valvovik.waterelephantloan.bean.photoInfo;

import java.io.Serializable;

/**
 * @Describe 保存照片认证结果
 */
public class PhotoAuthEntity implements Serializable {

    private String code;//0000成功

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
