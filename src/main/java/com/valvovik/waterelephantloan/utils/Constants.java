package com.valvovik.waterelephantloan.utils;

/**
 * 静态常量类
 */
public class Constants {
    /**
     * 点 未被选择
     */
    public static final int POINT_STATE_NORMAL = 0;
    /**
     * 点 被选择，选择正确
     */
    public static final int POINT_STATE_SELECTED = 1;
    /**
     * 点 被选择，选择错误
     */
    public static final int POINT_STATE_WRONG = 2;
}
