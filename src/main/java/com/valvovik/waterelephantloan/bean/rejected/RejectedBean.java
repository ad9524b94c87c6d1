package com.valvovik.waterelephantloan.bean.rejected;

import java.io.Serializable;

/**
 * @Describe 驳回记录（仅RequestCall声明，未读取字段）
 */
public class RejectedBean implements Serializable {
}
