/*
 * A serializable response about uploaded photos: a status code, one description string, and the
 * list of photo records.
 */
package com.valvovik.waterelephantloan.bean.photoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 已上传的照片
 */
public class PhotoEntity implements Serializable {

    private String code;
    private String adjunctDesc;//姓名/身份证号
    /**
     * Stays null until setResult is called, and setResult stores the list it is given as is.
     */
    private List<PhotoInfo> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdjunctDesc() {
        return adjunctDesc;
    }

    public void setAdjunctDesc(String adjunctDesc) {
        this.adjunctDesc = adjunctDesc;
    }

    public List<PhotoInfo> getResult() {
        return result;
    }

    public void setResult(List<PhotoInfo> result) {
        this.result = result;
    }
}
