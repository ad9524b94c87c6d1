package com.valvovik.waterelephantloan.bean.rejected;

import java.io.Serializable;

/**
 * @Describe 驳回记录
 */
public class RejectedBean implements Serializable {
}
