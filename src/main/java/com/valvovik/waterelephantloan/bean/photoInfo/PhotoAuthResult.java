/*
 * Carries three independent string ids, gpId, sfzzmId and sfzfmId, and each stays null until set.
 * Serializable lets the holder pass through Java serialization unchanged.
 */
package com.valvovik.waterelephantloan.bean.photoInfo;

import java.io.Serializable;

/**
 * @Describe 上传图片描述
 */
public class PhotoAuthResult implements Serializable {
    private String gpId;
    private String sfzzmId;
    private String sfzfmId;

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getSfzfmId() {
        return sfzfmId;
    }

    public void setSfzfmId(String sfzfmId) {
        this.sfzfmId = sfzfmId;
    }

    public String getSfzzmId() {
        return sfzzmId;
    }

    public void setSfzzmId(String sfzzmId) {
        this.sfzzmId = sfzzmId;
    }
}
