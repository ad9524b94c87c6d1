/*
 * Builds the server addresses the app calls: JSON endpoints under BASE_URL, H5 pages under the
 * server root or BASE_h5_add, and getters that read configuration values from App on every call.
 * Most addresses derive from getBase(), which reads the "url" entry through App, so that
 * configuration must be readable before this class is first touched. Static fields initialize in
 * textual order when the class loads, which is why BASE_h5_add and BASE_URL come before the fields
 * that concatenate them. The fields are computed once at load, while the getters query App again
 * on each call.
 */
package com.valvovik.waterelephantloan.utils;

import com.valvovik.waterelephantloan.app.App;

/**
 * URL 接口
 *
 */

public class URLConstant {
	/**
	 * Base for the H5 pages at the bottom of this class, on the configured server.
	 */
	private static String BASE_h5_add = getBase() + "loanpage/";

	/**
	 * The returned root is concatenated with each relative path with no separator added, so any
	 * slash between them must come from the configured value.
	 */
	public static String getBase() {
		return App.getBaseUrl("url");
	}

	/**
	 * Like the other getters, this asks App on every call, and nothing is cached here.
	 */
	public static String getOSS_URL() {
		return App.getBaseUrl("aliyun");
	}

	/**
	 * The credential getters return whatever App yields for their keys; no fallback or check is
	 * applied in this class.
	 */
	public static String getAccessKeyId() {
		return App.getBaseUrl("accessKeyId");
	}

	public static String getAccessKeySecret() {
		return App.getBaseUrl("accessKeySecret");
	}

	public static String getTestBucket() {
		return App.getBaseUrl("testBucket");
	}

	/**
	 * H5 and JI_SU hang directly off the server root rather than BASE_URL, so they sit outside the
	 * beadwalletloanapp/ path.
	 */
	public static String H5 = getBase() + "app/loanh5/";// 公共H5内部子链接
	/**
	 * Prefix for the JSON endpoints; each path built from it ends in .do, and a few add a fixed
	 * query string.
	 */
	public static String BASE_URL = getBase() + "beadwalletloanapp/";
	public static String JI_SU = getBase() + "loanpage/jisuhuankuan2.html";
	public static String QUERY_PAGETOKEN = BASE_URL
			+ "app/borrower/queryPageToken.do";

	public static String LOGIN_URL = BASE_URL + "app/borrower/login.do";
	public static String REGISTER_NEW_URL = BASE_URL
			+ "app/borrower/newRegister.do";
	public static String SEND_MSG_CODE = BASE_URL
			+ "app/borrower/sendMessageEncryption.do";
	public static String PHONE_CHECK = BASE_URL + "app/borrower/checkPhone.do";
	public static String PASSWORD_RESET = BASE_URL
			+ "app/borrower/resetBwBorrowerPwd.do";
	/**
	 * Same address as MODIFY_PASSWORD further down, so both names reach one endpoint.
	 */
	public static String PASSWORD_UPDATE = BASE_URL
			+ "app/borrower/appCheckLogin/updateBwBorrowerPwd.do";

	public static String PERSON_INFO_AUTH = BASE_URL
			+ "app/infoVerify/appCheckLogin/saveOrUpdatePInfo.do";
	public static String PERSON_INFO_QUERY = BASE_URL
			+ "app/infoVerify/appCheckLogin/findPersonInfo.do";

	public static String WORK_INFO_AUTH = BASE_URL
			+ "app/infoVerify/appCheckLogin/saveOrUpdateWorkInfoNew.do";
	public static String WORK_INFO_QUERY = BASE_URL
			+ "app/infoVerify/appCheckLogin/findWorkInfo.do";

	public static String PHOTO_AUTH_URL_NEW = BASE_URL
			+ "app/infoVerify/appCheckLogin/saveOrUpdateAdjunctNewRongRemoveGongpai.do";// 照片认证
																						// 所有认证图片
	public static String PHOTO_QUERY_URL = BASE_URL
			+ "app/infoVerify/appCheckLogin/findAdjunct.do";

	public static String FEEDBACK_URL = BASE_URL
			+ "app/my/addBwFeedbackInfo.do";

	public static String QUERY_PROVINCE = BASE_URL
			+ "app/fuiou/queryProvince.do";
	public static String QUERY_CITY = BASE_URL + "app/fuiou/queryCity.do";
	public static String QUERY_BANK = BASE_URL + "app/fuiou/queryBank.do";
	public static String CITY_CHECK = BASE_URL
			+ "app/cityCheck/appCheckLogin/cityCheck.do";

	public static String EMPUTY_ORDER_NEW = BASE_URL
			+ "app/my/appCheckLogin/generateBwOrderForAuthThird.do";

	public static String SHEBAO_CITY = BASE_URL
			+ "app/insure/appCheckLogin/getCitys.do";
	public static String IMAGE_CODE = BASE_URL
			+ "app/insure/appCheckLogin/getPicCode.do";

	public static String QUERY_BANK_CARD = BASE_URL
			+ "app/my/appCheckLogin/findBwBankCardByBwId.do";
	/**
	 * channelId is fixed in the query string, so a caller adding parameters appends them with &.
	 */
	public static String NOTICECEMENT_LIST = BASE_URL
			+ "partnerInterface/getContentList.do?channelId=69";// 公告列表

	public static String QUERY_WORK_ORDER_INFORMATION = BASE_URL
			+ "app/my/appCheckLogin/findBwOrderAndRepayTimeByOrderId.do";// 根据订单ID查询订单信息
	public static String EARLY_REPAYMENT = BASE_URL
			+ "app/my/appCheckLogin/findBwOrderInfoByOrderId.do";
	public static String NORMAL_REPAYMENT = BASE_URL
			+ "app/my/appCheckLogin/findBwRepaymentPlanPage.do";
	public static String MODIFY_PASSWORD = BASE_URL
			+ "app/borrower/appCheckLogin/updateBwBorrowerPwd.do";
	public static String OVERDUE_INFORMATION = BASE_URL
			+ "app/repay/appCheckLogin/queryOverdueRecord.do";
	public static String THE_LATEST_ISSUE_OF_A_SINGLE = BASE_URL
			+ "app/my/appCheckLogin/findBwOrderByBwId2.do";
	public static String LOGOUT_URL = BASE_URL
			+ "app/borrower/appCheckLogin/loginOut.do";
	public static String WARDSIGN_URL = BASE_URL
			+ "app/my/appCheckToken/forWardSign.do";

	public static String HELP = getBase() + "app/loanh5/help.html";

	/**
	 * A fixed absolute address, not built from getBase(), so it does not follow the configured
	 * server.
	 */
	public static String XUDAI_RULE = "https://www.lender.example/loanpage/xudaiguize.html";

	public static String CHECK_THE_BASIC_INFORMATION_OF_THE_BORROWER = BASE_URL
			+ "app/my/appCheckLogin/findBwBorrowerByBwId.do";
	public static String SUBMIT_A_LOAN = BASE_URL
			+ "app/my/appCheckLogin/updateBwOrderAttrByOrderId.do";
	public static String QUERY_BANK_CARD_INFORMATION = BASE_URL
			+ "app/app/my/appCheckLogin/checkBankCardSignByBwId.do";
	public static String AUDIT_DID_NOT_PASS_REJECTED_INFORMATION = BASE_URL
			+ "app/reject/record/findBwRejectRecord.do";
	/**
	 * Fetched by UpdateUtil.checkVersion, which parses the reply as JSON and treats code "000" as
	 * success; versionId is fixed in the query.
	 */
	public static String UPDATE_URL = BASE_URL
			+ "app/version/findBwAppVersionById.do?versionId=1";
	public static String REPAYMENT_OF_PRINCIPAL = BASE_URL
			+ "app/repay/appCheckLogin/sumCorpusAndAccrual.do";
	public static String EARLY_REPAYMENTS = BASE_URL
			+ "app/repay/appCheckLogin/advanceRepay.do";// 提前还款
	public static String REPAYMENT_STATUS_STATISTICS = BASE_URL
			+ "app/repay/appCheckLogin/sumRepayMoneyByOrderIdAndStatusId.do";// 账单统计
	public static String VIEW_CONTRACT = BASE_URL
			+ "app/my/appCheckLogin/findAdjunctByOrderId.do";
	public static String UPDATACANTANTS = BASE_URL
			+ "app/contact/appCheckLogin/insertOrUpdateContactByBwIdNew.do";

	public static String QUERY_WORK_ORDER_INFORMATION_DETAILS = BASE_URL
			+ "app/my/appCheckLogin/findBwOrderByOrderId.do";// 根据订单ID查询全部订单信息
	public static String PDF_CONTRACT = BASE_URL
			+ "app/infoVerify/appCheckLogin/findPdfNew.do";

	// h5页面
	public static String NEWS_DETAIL = getBase() + "h5/news_detail.html";

	public static String INPUTCODE = BASE_URL
			+ "app/operate/appCheckLogin/inputCode.do";
	public static String LOGIN_OPERATOR = BASE_URL
			+ "app/moxie/carrier/createGatherTask.do";// 运营商 选择登录方式
	// 运营商登录
	public static String SUBMIT_SMS = BASE_URL
			+ "app/moxie/carrier/inputCode.do"; // 提交短信/图片/网络服务密码验证码
	public static String RE_ACCESS_SMS_VERIFICATION_CODE = BASE_URL
			+ "app//moxie/carrier/getMsgCode.do"; // 重新接收短信/图片验证码
	/**
	 * REQUEST_SMS_VERIFICATION_CODE and REQUEST_IMAGE_VERIFICATION_CODE resolve to the same
	 * address, so any difference between the two requests lies in what callers send.
	 */
	public static String REQUEST_SMS_VERIFICATION_CODE = BASE_URL
			+ "app/operate/appCheckLogin/getMsgCode.do"; // 请求短信/图片验证码 /动态密码测试
	public static String REQUEST_IMAGE_VERIFICATION_CODE = BASE_URL
			+ "app/operate/appCheckLogin/getMsgCode.do"; // 请求短信/图片验证码 /动态密码测试
	/**
	 * These two endpoints sit under loan/ rather than app/, directly below BASE_URL.
	 */
	public static String ORDER_INFORMATION = BASE_URL
			+ "loan/appCheckLogin/queryOrder.do";// 查询订单信息
	public static String IWANT_TO_RENEW_THE_LOAN = BASE_URL
			+ "loan/appCheckLogin/continued.do";
	public static String RECHARGE = BASE_URL + "loan/rechargePage.do";// 续期充值发送短信
	public static String GETACCOUNTINFO = BASE_URL
			+ "app/my/appCheckLogin/getAccountInfo.do";
	public static String QUERY_AUTHSTATUS = BASE_URL
			+ "app/faceID/appCheckLogin/findOrderAuthStatus.do";// 查询认证状态

	// 连连回调借款合同
	public static String CHECKSIGNLIANLIANPAY = BASE_URL
			+ "lianlian/checkSignLianLianPay.do";// 获取连连签约信息
	public static String GETTIXIANCARD = BASE_URL
			+ "lianlian/getTiXianCard.do";// 获取连连提现信息
	public static String SETUPBACKCARD = BASE_URL + "lianlian/setUpBackCard.do";// 设置还款卡
	public static String SIGNLIANLIAN = BASE_URL
			+ "lianlian/appCheckToken/gotoLianLianSign2.do";// 连连签约重构

	// 学生贷接口
	public static String QUERY_PERSONINFO = BASE_URL
			+ "app/new/ver/appCheckLogin/findPersonInfo.do";// 查询个人信息
	public static String SUBMIT_PERSONINFO = BASE_URL
			+ "app/new/ver/appCheckLogin/savePersonInfo.do";// 提交个人信息
	public static String ZHIMA_AUTH = BASE_URL + "app/zmxy/zmmcportal.do"; // 芝麻认证
	public static String PHOTO_AUTH_URL_NEW2 = BASE_URL
			+ "app//new/ver/appCheckLogin/savePicInfo.do";// 照片认证 所有认证图片 重构
	public static String SUBMIT_AUTHINFO = BASE_URL
			+ "app/new/ver/appCheckLogin/submitOrderAuthInfo.do";// 点击认证按钮时做统一认证调用
	public static String UPDATEORDER = BASE_URL
			+ "app/repay/appCheckLogin/updOrder.do "; // 提前还款发送验证码接口

	public static String REPAYMENT_OR_RENEWAL = BASE_URL
			+ "lianlian/appCheckLogin/sinalAndBankPay.do";
	public static String QUERY_AUDIT_COMPLETE_INTERFACE_INFORMATION = BASE_URL
			+ "app/repay/appCheckLogin/queryRepayInfo.do";// 审核完成界面
	public static String REASONS_FOR_WITHDRAWAL = BASE_URL
			+ "app/repay/appCheckLogin/queryCheckRecord.do";

	// h5合同展示
	public static String CONTRACT_LINK = getBase()
			+ "app/loanh5/info_credit.html";

	// 支付宝还款
	public static String ALIPAY_REPAYMENT_AND_RENEWAL = BASE_URL
			+ "baofu/appCheckLogin/baofuPay.do";
	// 加载当前可用优惠券
	public static String GETALLSECURITIES = BASE_URL
			+ "app/activity/getCoupon.do?";

	// 上传身份证正面、反面
	public static String IDCARDFRONT = BASE_URL
			+ "app/faceID/appCheckLogin/ocrIDCardFront.do";
	public static String IDCARDBACK = BASE_URL
			+ "app/faceID/appCheckLogin/ocrIDCardBack.do";

	// 上传身体部分的人脸
	public static String BODYFACE = BASE_URL
			+ "app/faceID/appCheckLogin/verifyFace.do";
	// 查询认证图片
	public static String QUERY_PHOTOINFO = BASE_URL
			+ "app/faceID/appCheckLogin/findAdjunct.do";
	public static String SAVE_FACE = BASE_URL
			+ "/app/faceID/appCheckLogin/saveIDCar.do";

	// h5页面
	public static String GOTO_BANDINGBWBANKCARD = BASE_URL
			+ "app/my/goToBandingBwBankCard.do";

	/**
	 * These two paths have no appCheckLogin segment, unlike most endpoints around them.
	 */
	public static String QUERY_AUTH_INFORMATION = BASE_URL
			+ "app/my/getBwBorrowerByBorrowerId.do";// 认证信息
	public static String INFORMATION_OPERATOR_AUTH = BASE_URL
			+ "app/CheckOrder/checkOrderAuth.do";// 信息认证

	public static String GETMYINFO = BASE_URL + "app//my/getMyInfo.do";
	/**
	 * From here the names follow the server method names instead of upper-case constants; each is
	 * still a BASE_URL endpoint.
	 */
	public static String getListActivityInfo=BASE_URL+"app/my/getListActivityInfo.do";
	public static String keyMoney=BASE_URL+"app/my/keyMoney.do";
	public static String getBwRepaymentPlansByOrderId=BASE_URL+"app/my/getBwRepaymentPlansByOrderId.do";
	public static String getOrderRepayInfo=BASE_URL+"app/repay/appCheckLogin/getOrderRepayInfo.do";
	public static String getMoney=BASE_URL+"app/repay/appCheckLogin/updOrder.do";
	public static String getListCoupon=BASE_URL+"app/my/getListCoupon.do";
	/**
	 * DoRepayment is under pay/new/, a different branch from the repay/ endpoints used for amounts
	 * and plans.
	 */
	public static String DoRepayment=BASE_URL+"pay/new/repayment.do";


	//h5相关
	public static String StarRangeStrategy_H5 = BASE_h5_add+"html/Mine/stars.html?isApp=0";// 星级权益
	/**
	 * These pages all share BASE_h5_add, the configured root plus loanpage/; most pass isApp=0,
	 * while NewUserRegister_h5 passes isApp=3.
	 */
	public static String CashCouponUseRule_h5 = BASE_h5_add+"html/MyCoupon/couponRule.html?isApp=0";//现金券使用规则
	public static String helpCenter_h5 = BASE_h5_add+"html/Activity/helpCenter.html?isApp=0";//帮助中心
	public static String NewUserRegister_h5= BASE_h5_add+"html/Activity/newInvitation01.html?isApp=3";//新用户注册
	public static String InviteFriends_h5=BASE_h5_add+"html/Activity/inv.html?isApp=0";//邀友激励
	public static String AboutOur_h5=BASE_h5_add+"html/Setting/aboutUs.html?isApp=0";//关于我们
	/**
	 * NoticeDetail_h5 is the only page in this group with no query string, so a caller adding
	 * parameters starts with ?.
	 */
	public static String NoticeDetail_h5=BASE_h5_add+"html/Home/noticeDetail.html";//公告详情
	public static String ManageAssociation_h5=BASE_h5_add+"html/Association/manageAssociation.html?isApp=0";//管理协议
	public static String RegisterAssociation_h5=BASE_h5_add+"html/Association/registerAssociation.html?isApp=0";//注册协议
	public static String CreditAssociation_h5=BASE_h5_add+"html/Association/creditAssociation.html?isApp=0";//征信协议
	public static String About_renewal_h5=BASE_h5_add+"html/Repayment/renewalDescription.html?isApp=0";//关于续期的说明
	public static String zfb_h5=BASE_h5_add+"html/Repayment/zhifubao.html?isApp=0";//支付宝
}
