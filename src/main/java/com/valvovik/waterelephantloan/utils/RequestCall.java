/*
 * Declares the app's server API as a Retrofit service: RetrofitUtil.getRequestCall turns this
 * interface into a proxy whose methods each build a Call for one POST to a path relative to the
 * shared base URL. Callers fill a Map of parameters, which @QueryMap writes into the URL query
 * string rather than into a form body. The response JSON is turned into the declared bean by the
 * Gson converter set up in RetrofitUtil. Methods without a map send no parameters at all. A
 * returned Call sends nothing until enqueue or execute is called on it, and each Call can run only
 * once, so a retry needs a fresh method call.
 */
package com.valvovik.waterelephantloan.utils;

import com.valvovik.waterelephantloan.bean.ActivityCenterBean;
import com.valvovik.waterelephantloan.bean.BankBean;
import com.valvovik.waterelephantloan.bean.BannerBean;
import com.valvovik.waterelephantloan.bean.BaseEntity;
import com.valvovik.waterelephantloan.bean.BorrowListBean;
import com.valvovik.waterelephantloan.bean.CashCouponBean;
import com.valvovik.waterelephantloan.bean.InformationAndOperatorBean;
import com.valvovik.waterelephantloan.bean.KeyMoneyBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalBean;
import com.valvovik.waterelephantloan.bean.RepayAndRenewalResultBean;
import com.valvovik.waterelephantloan.bean.WorkOrderBean;
import com.valvovik.waterelephantloan.bean.accountinfo.AccountInfo;
import com.valvovik.waterelephantloan.bean.authstatus.AuthStatusEntity;
import com.valvovik.waterelephantloan.bean.bank.BankEntity;
import com.valvovik.waterelephantloan.bean.bankcard.BankCardList;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.order.OrderEntity;
import com.valvovik.waterelephantloan.bean.personsigninfo.PersonSignInfo;
import com.valvovik.waterelephantloan.bean.rejected.RejectedBean;
import com.valvovik.waterelephantloan.bean.signinfo.SignInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Only getListActivityInfo returns Call<BaseEntity<...>>, so it alone fits RetrofitUtil.doRequest
 * and gets that method's shared code check, toasts and ProgressUtils.cancelDialog call. Every
 * other method returns its own bean, and its caller must enqueue the Call and read the outcome
 * from that bean itself. Paths have no leading slash, so Retrofit resolves them against the base
 * URL and keeps any path segment the base URL already has. The interface fixes neither parameter
 * names nor value types, so each caller must put into the map exactly the keys its endpoint
 * expects.
 */
public interface RequestCall {

    /**
     * 获取绑定银行卡状态
     */
    @POST("lianlian/getTiXianCard.do")
    Call<PersonSignInfo> getTiXianCard(@QueryMap Map<String, Object> params);

    /**
     * 连连支付签约校验
     */
    @POST("lianlian/checkSignLianLianPay.do")
    Call<SignInfoEntity> checkLianLianPay(@QueryMap Map<String, Object> params);

    /**
     * 我的账户详情
     */
    @POST("app/my/getMyInfo.do")
    Call<AccountInfo> getMyInfo(@QueryMap Map<String, Object> params);

    /**
     * 首页获取banner(合作方接口)
     */
    @POST("partnerInterface/getIndexContentList.do")
    Call<BannerBean> getBannerPhotos();

    /**
     * 绑定银行卡
     */
    @POST("app/my/goToBandingBwBankCard.do")
    Call<CommonEntity> goToBandingBwBankCard();

    /**
     * 绑卡获取银行返回的结果
     */
    @POST("lianlian/setUpBackCard.do")
    Call<CommonEntity> setUpBackCard(@QueryMap Map<String, Object> mapdata);

    /**
     * 获取认证状态
     */
    @POST("app/my/getBwBorrowerByBorrowerId.do")
    Call<AuthStatusEntity> getBwBorrowerByBorrowerId(@QueryMap Map<String, Object> mapdata);

    /**
     * 收银台接口
     */
    @POST("app/my/keyMoney.do")
    Call<KeyMoneyBean> keyMoney(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取活动消息
     */
    @POST("app/my/getListActivityInfo.do")
    Call<BaseEntity<List<ActivityCenterBean>>> getListActivityInfo();

    /**
     * 我的功能——可用券、不可用券
     */
    @POST("app/my/getListCoupon.do")
    Call<CashCouponBean> getListCoupon(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取订单详情
     */
    @POST("app/my/getBwRepaymentPlansByOrderId.do")
    Call<RepayAndRenewalBean> getRepayInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取银行卡的信息
     */
    @POST("app/my/getBwBankCard.do")
    Call<BankBean> getBankInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 接口借款列表
     */
    @POST("app/my/getListBwRepaymentPlansByBorrowId.do")
    Call<BorrowListBean> getBorrowList(@QueryMap Map<String, Object> paramsMap);

    /**
     * 查询单个订单的状态
     */
    @POST("app/index/getIndexInfo.do")
    Call<WorkOrderBean> getSingleState(@QueryMap Map<String, Object> paramsMap);

    /**
     * 判断是否在驳回期间
     */
    @POST("app/reject/record/findBwRejectRecord.do")
    Call<RejectedBean> getRejectedMessage(@QueryMap Map<String, Object> paramsMap);

    /**
     * 查询借款银行卡用户id,确认是否绑卡
     */
    @POST("app/my/appCheckLogin/findBwBankCardByBwId.do")
    Call<BankCardList> findBwBankCardByBwId(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取提额的金额
     */
    @POST("app/repay/appCheckLogin/updOrder.do")
    Call<CommonEntity> getMoney(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取借款码信息(包括运营商)
     */
    @POST("app/CheckOrder/checkOrderAuth.do")
    Call<InformationAndOperatorBean> checkOrderAuth(@QueryMap Map<String, Object> paramsMap);

    /**
     * 查询银行
     */
    @POST("app/fuiou/queryBank.do")
    Call<BankEntity> queryBank();

    /**
     * 生成借款码
     */
    @POST("app/my/appCheckLogin/generateBwOrderForAuthNew.do")
    Call<OrderEntity> generateBwOrderForAuthNew(@QueryMap Map<String, Object> paramsMap);


    /**
     * 还款
     */
    @POST("pay/new/repayment.do?")
    Call<RepayAndRenewalResultBean> doRepay(@QueryMap Map<String, Object> paramsMap);
}
