/*
 * Holds fixed bank codes as four-digit strings, one constant per bank, with nothing computed at
 * runtime.
 */
package com.valvovik.waterelephantloan.utils;

/**
 * Every member is a public static final String, so each value is a compile-time constant copied
 * into the code that uses it; changing a code means recompiling those callers.
 */
public class BankCardUitl {

    /**
     * 光大银行 code
     */
    public static final String GuangDaBankCode = "0303";
    /**
     * 中信实业银行 code
     */
    public static final String ZhongXinShiYeBankCode = "0302";
    /**
     * 兴业银行 code
     */
    public static final String XingYeBankCode = "0309";
    /**
     * 平安银行 code
     */
    public static final String PingAnBankCode = "0307";
    /**
     * 交通银行 code
     */
    public static final String JiaoTongBankCode = "0301";
    /**
     * 招商银行 code
     */
    public static final String ZhaoShangBankCode = "0308";
    /**
     * 邮政银行 code
     */
    public static final String YouZhengBankCode = "0403";
    /**
     * 浦东发展银行
     */
    public static final String PuDongBankCode = "0310";
    //工行
    public static final String GongShangBankCode = "0102";
    //中国建设银行
    public static final String JianSheBankCode = "0105";
    //农业银行
    public static final String NongYeBankCode = "0103";
    //中国银行
    public static final String ChinaBankCode = "0104";
    //广东发展银行
    public static final String GuangDongFaZhanBankCode = "0306";

    //华夏银行
    public static final String HuaXiaBankCode = "0304";
    //民生银行
    public static final String MinShengBankCode = "0305";
}
