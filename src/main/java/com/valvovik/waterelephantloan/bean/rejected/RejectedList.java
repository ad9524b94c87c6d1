/*
 * A read-only record of one rejection: its type, its reason text and its time in milliseconds. It
 * has getters but no setters.
 */
package com.valvovik.waterelephantloan.bean.rejected;

import java.io.Serializable;

/**
 * @Describe 驳回信息
 */
public class RejectedList implements Serializable {

    /**
     * Primitive fields keep their default of 0 when they are never set.
     */
    private int rejectType;//0显示驳回原因 1系统评分不足
    private String rejectInfo;//驳回原因
    private long createTime;//驳回时间（毫秒）

    public int getRejectType() {
        return rejectType;
    }

    public String getRejectInfo() {
        return rejectInfo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
