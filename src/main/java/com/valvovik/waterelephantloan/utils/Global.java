/*
 * Holds process-wide mutable state as public static fields that screens read and write directly,
 * with no synchronization or persistence, so values last only as long as the process. In the code
 * shown, ZhimaNewAuthActivity reads orderId and userInfo, FragmentTabUtil treats a null userInfo
 * as not logged in, and ActionBarUtil.initMain sets toMain.
 */
package com.valvovik.waterelephantloan.utils;

import com.valvovik.waterelephantloan.bean.login.UserInfo;

import java.util.Map;

public class Global {
    /**
     * 全局活动状态标志
     */
    public static boolean isActive = true;
    /**
     * 全局照相状态标志
     */
    public static boolean isCamara = false;
    /**
     * 借款人的登录信息
     */
    public static UserInfo userInfo;
    /**
     * 登录成功后后台返回的token
     */
    public static String loginToken;

    /**
     * Stays 0 until assigned; it is sent as orderId in the authorization page address.
     */
    public static int orderId;//标记借款订单id
    /**
     * 标记是否认证成功
     */
    public static boolean AUTH_SUCCESS = false;
    /**
     * 推荐码有效期
     */
    public static Map<String, Long> map;
    /**
     * 验证登录是判断
     */
    public static String proess;
    /**
     * 退出登录标志
     */
    public static boolean EXIT_LOGIN = false;

    public static boolean STATAC_ID = false;
    /**
     * 参数服务器ip和端口
     */
    public static final String SERVICEADD = "http://203.0.113.10:10050";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信分享

    public static boolean isVerify = false;
    /**
     * 授权还款
     */
    public static boolean authRepayment = false;
    public static boolean share = false;
    public static boolean pdf = false;
    public static boolean HELP = false;
    /**
     * 从我要借款界面访问我模块内部连接
     */
    public static boolean fromMeFragment = false;
    public static boolean XuDai_Id = false;

    public static final String KEY = "KEY";
    /**
     * Kept as a string, with a starting value of "500".
     */
    public static String repayMoney = "500";
    public static boolean loglout = false;
    public static boolean huankuan = false;//从还款界面续贷误认证跳转
    public static boolean REN_ZHEN = false;//进行人证相关跳转 如果专为申请放款跳转
    /**
     * Set to true by ActionBarUtil.initMain when its back icon returns to the main screen.
     */
    public static boolean toMain = false;//从插话到首页

    public static boolean isShowPhotoAuthTip = false;//判断是否显示过照片认证的提醒
    public static int statusId;//标记错误订单id
    public static int falseTime;//认证失败的次数
}
