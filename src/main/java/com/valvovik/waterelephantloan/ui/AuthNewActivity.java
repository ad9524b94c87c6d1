/*
 * Drives a credit verification screen with four steps (contact info, mobile carrier, photo and a
 * step called ZhiMa), showing either a percentage progress panel or a review-status panel and
 * letting the user submit once all four are complete. Each onResume hides both panels and calls
 * createOrder, whose onFinished always calls queryAuthStatus. That query refreshes resultBean, the
 * llxx and yys flags, authCompleteCount and the row labels, and its onFinished posts message 1 to
 * the handler, which picks the panel. Click handlers use resultBean's checkStatus and sort to
 * decide whether a step can be opened. Order id, status id, login token, user info and the
 * photo-tip flag are shared with other screens through Global.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.InformationAndOperatorBean;
import com.valvovik.waterelephantloan.bean.authstatus.AuthStatusEntity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.order.OrderEntity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * Implements OnClickListener so a single onClick switch serves every view that init registers with
 * this activity.
 */
public class AuthNewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlRelation, rlMobilePhone, rlIdCard, rlZhiMa;
    private TextView  tv_status_money, tv_title, buttonAmount, tv_status_msg, tv_status;
    private TextView tv_agreement;
    private TextView tv_agree;
    private CheckBox cb_agreement;


    private ImageView img_finish;

    /**
     * Become true when a status response reports borrowMsg or operators equal to 1; the photo and
     * ZhiMa steps stay locked until both are true.
     */
    private boolean llxx;
    private boolean yys;
    /**
     * Reset to 0 on every parsed status response, then incremented once per finished step, so it
     * stays within 0 to 4; it drives the progress bar (count times 25), the back-button dialog and
     * whether the amount button submits.
     */
    private int authCompleteCount = 0; //记录认证完成的数量，总数四项
    /**
     * Rewritten on every successful status response, both to true and to false, and handed to
     * ZhimaNewAuthActivity when that step opens.
     */
    private boolean zhimaAuthComplete = false;

    private TextView textRelationState, textIdCardState, textMobileState, textZhiMaState;
    private LinearLayout ll_auth_percent;
    private LinearLayout ll_auth_status;
    private ProgressBar progressBar_percent, progressBar_status;
    private TextView tv_percent0, tv_percent25, tv_percent50, tv_percent75, tv_percent100, tv_fail_tip;

    /**
     * Both animations use RELATIVE_TO_SELF, so a value of -1 means one full height of llAuth. Show
     * slides the panel down from above its place into it; hide slides it back up.
     */
    private TranslateAnimation showAnimation, hideAnimation;
    private LinearLayout llMore, llAuth, llPackUp;
    /**
     * Read from the "click" extra; only the value "no" is passed on to the photo screen.
     */
    private String isCheck;
    private String isActivity;

    /**
     * Stays null until the first status response with code "000". While it is null, the step rows
     * only show a network-error toast.
     */
    private AuthStatusEntity.ResultBean resultBean; //认证查询接口返回的结果bean

    /**
     * Starts the screen without extras, so isCheck comes back null and the photo screen never
     * receives "click".
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AuthNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds the two 1000 ms slide animations once, so the LL_more and LL_pack_up taps can reuse
     * them.
     */
    @Override public void initVar() {
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1,
            TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(1000);
        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, -1);
        hideAnimation.setDuration(1000);
        // The visibility changes wait for onAnimationEnd so the panel stays drawn while it slides
        // out. Hiding it at the start would cut the animation off, because a GONE view is not
        // drawn.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                llAuth.setVisibility(View.GONE);
                llPackUp.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * setContentView must run before init(), because findViewById only finds views once the layout
     * is inflated.
     */
    @Override public void initView() {
        setContentView(R.layout.activity_new_auth);
        isCheck = getIntent().getStringExtra("click");
        isActivity = getIntent().getStringExtra("isActivity");
        init();
        tv_title.setText("信用认证");
    }

    /**
     * Created on the main thread, so it handles messages on the main looper. That lets the network
     * callbacks post message 1 and have the UI changes made there.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Global.statusId comes from the most recent createOrder response. A value of 1
                // shows only the percentage panel, built from the current authCompleteCount.
                if (Global.statusId == 1) {
                    //显示百分认证图标的界面
                    if(authCompleteCount>4){

                    }else {

                        ll_auth_status.setVisibility(View.GONE);
                        ll_auth_percent.setVisibility(View.VISIBLE);
                        setProgressText();
                    }
                } else {              //显示各种状态
                    // With a non-1 status id but no resultBean (for example the first status query
                    // failed), both panels stay hidden as onResume left them.
                    if(resultBean!=null){

                    ll_auth_percent.setVisibility(View.GONE);
                    ll_auth_status.setVisibility(View.VISIBLE);
                    // tv_status and the failure tip are hidden first, so each case below turns on
                    // only what it needs and nothing lingers from an earlier refresh.
                    tv_status.setVisibility(View.GONE);
                    tv_fail_tip.setVisibility(View.GONE);
                    //根据不同状态显示不同视图
                    switch (resultBean.getCheckStatus()) {

                        // Statuses "0" and "5" switch back to the percentage panel and show the
                        // amount button, so the user can still finish the steps and submit.
                        case "0": //
                        case "5": //显示认证进度
                            ll_auth_status.setVisibility(View.GONE);
                            ll_auth_percent.setVisibility(View.VISIBLE);
                            setProgressText();
                            buttonAmount.setVisibility(View.VISIBLE);
                            break;

                        case "1"://正在审核中
                            // The status ring is an indeterminate drawable, replaced for each
                            // state and sized to the bar's current width and height. The yellow
                            // style marks the under-review state.
                            Drawable drawable1 = getResources().getDrawable(R.drawable.auth_progress_bar_yellow_style);
                            drawable1.setBounds(0, 0, progressBar_status.getWidth(), progressBar_status.getHeight());
                            progressBar_status.setIndeterminateDrawable(drawable1);
                            buttonAmount.setVisibility(View.GONE);
                            tv_status_money.setText("正在审核");
                            tv_status_money.setTextSize(16);
                            tv_status_money.setTextColor(Color.WHITE);
                            tv_status.setVisibility(View.GONE);
                            tv_status_msg.setText(resultBean.getCheckMsg());
                            break;

                        // Status "2" hides the amount button, so the user cannot apply again. The
                        // failure tip appears only when the server allows the detail view.
                        case "2": //审核失败、风控审核失败。不可申请
                            Drawable drawable2 = getResources().getDrawable(R.drawable.auth_progress_bar_ring);
                            drawable2.setBounds(0, 0, progressBar_status.getWidth(), progressBar_status.getHeight());
                            progressBar_status.setIndeterminateDrawable(drawable2);
                            tv_status_money.setText("审核失败");
                            tv_status_money.setTextSize(16);
                            tv_status_money.setTextColor(Color.parseColor("#FFEE88"));
                            buttonAmount.setVisibility(View.GONE);
                            tv_status.setVisibility(View.GONE);

                            tv_status_msg.setText(resultBean.getCheckMsg());
                            //判断是否可查看继续
                            if (resultBean.isCanShowDetail()) {
                                tv_fail_tip.setVisibility(View.VISIBLE);
                            }
                            break;

                        // Same view as status "2", except the amount button stays visible so the
                        // user can apply again.
                        case "3": //审核失败可继续借
                            Drawable drawable3 = getResources().getDrawable(R.drawable.auth_progress_bar_ring);
                            drawable3.setBounds(0, 0, progressBar_status.getWidth(), progressBar_status.getHeight());
                            progressBar_status.setIndeterminateDrawable(drawable3);
                            tv_status_money.setText("审核失败");
                            tv_status_money.setTextSize(16);
                            tv_status_money.setTextColor(Color.parseColor("#FFEE88"));
                            buttonAmount.setVisibility(View.VISIBLE);
                            tv_status.setVisibility(View.GONE);

                            tv_status_msg.setText(resultBean.getCheckMsg());
                            //判断是否可查看继续
                            if (resultBean.isCanShowDetail()) {
                                tv_fail_tip.setVisibility(View.VISIBLE);
                            }
                            break;

                        case "4": //通过
                            Drawable drawable = getResources().getDrawable(R.drawable.auth_progress_bar_ring);
                            drawable.setBounds(0, 0, progressBar_status.getWidth(), progressBar_status.getHeight());
                            progressBar_status.setIndeterminateDrawable(drawable);

                            // Builds the limit followed by the currency character. dex marks where
                            // the digits end: a limit rendered as "3000" gives dex 4, so the first
                            // span covers 0 to 4 and the second covers 4 to 5. Both spans use the
                            // same text style.
                            SpannableStringBuilder stringBuilder =
                                new SpannableStringBuilder("" + resultBean.getCreditLimit());
                            int dex = stringBuilder.length();
                            stringBuilder.append("元");
                            stringBuilder.setSpan(
                                new TextAppearanceSpan(AuthNewActivity.this, R.style.AuthMoneyText0), 0, dex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.setSpan(new TextAppearanceSpan(AuthNewActivity.this, R.style.AuthMoneyText0),
                                dex, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_status_money.setText(stringBuilder);

                            tv_status.setVisibility(View.VISIBLE);
                            buttonAmount.setVisibility(View.GONE);
                            tv_status_money.setTextColor(Color.WHITE);
                            tv_status_msg.setText(resultBean.getCheckMsg());
                            break;

                    }
                }}

                // Runs after either panel is chosen. The photo tip appears only while the global
                // flag is set, the photo is pending (borrowCart 1, photoState not 1) and the step
                // is open. isCanJumpToPhotoAuth(false) makes that check without toasts, and
                // showPhotoTip clears the flag, so the tip shows once.
                if (Global.isShowPhotoAuthTip && resultBean != null) {
                    if (resultBean.getBorrowCart() == 1 && resultBean.getPhotoState() != 1) {
                        if (isCanJumpToPhotoAuth(false)) {
                            showPhotoTip(R.layout.dialog_img_face_tip);
                        }
                    }
                }
            }
        }
    };

    /**
     * The positive button closes the activity; the negative button only closes the dialog.
     */
    @SuppressWarnings("ConstantConditions") private void showBackDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("完成信任认证您就可以马上获取额度了，确定要返回吗?")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            })
            .create()
            .show();
    }

    /**
     * Both panels are hidden before the refresh so stale state is not shown; the handler reveals
     * the right one after createOrder and queryAuthStatus finish. Because this runs on every
     * resume, coming back from a step screen re-queries its result.
     */
    @Override protected void onResume() {
        super.onResume();
        ll_auth_percent.setVisibility(View.GONE);
        ll_auth_status.setVisibility(View.GONE);
        createOrder();
    }

    /**
     * Binds every view field and sends the clickable ones to this activity's onClick. It must run
     * after setContentView, and every other method assumes these fields are set.
     */
    private void init() {
        img_finish = (ImageView) findViewById(R.id.img_finish);

        tv_title = (TextView) findViewById(R.id.txt_title);

        ll_auth_percent = (LinearLayout) findViewById(R.id.ll_auth_percent);
        tv_percent0 = (TextView) findViewById(R.id.tv_percent0);
        tv_percent25 = (TextView) findViewById(R.id.tv_percent25);
        tv_percent50 = (TextView) findViewById(R.id.tv_percent50);
        tv_percent75 = (TextView) findViewById(R.id.tv_percent75);
        tv_percent100 = (TextView) findViewById(R.id.tv_percent100);
        progressBar_percent = (ProgressBar) findViewById(R.id.progressbar_percent);

        ll_auth_status = (LinearLayout) findViewById(R.id.ll_auth_status);
        progressBar_status = (ProgressBar) findViewById(R.id.progressbar_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_money = (TextView) findViewById(R.id.tv_status_money);
        tv_status_msg = (TextView) findViewById(R.id.tv_status_msg);
        tv_fail_tip = (TextView) findViewById(R.id.tv_fail_tip);

        rlRelation = (RelativeLayout) findViewById(R.id.rl_relation);
        rlMobilePhone = (RelativeLayout) findViewById(R.id.rl_mobile_phone);
        rlIdCard = (RelativeLayout) findViewById(R.id.rl_idcard);
        rlZhiMa = (RelativeLayout) findViewById(R.id.rl_zhima);
        buttonAmount = (TextView) findViewById(R.id.button_amount);
        llMore = (LinearLayout) findViewById(R.id.LL_more);
        llAuth = (LinearLayout) findViewById(R.id.LL_auth);
        llPackUp = (LinearLayout) findViewById(R.id.LL_pack_up);

        textRelationState = (TextView) findViewById(R.id.text_relation_state);
        textIdCardState = (TextView) findViewById(R.id.text_idcard_state);
        textMobileState = (TextView) findViewById(R.id.text_mobile_state);
        textZhiMaState = (TextView) findViewById(R.id.text_zhima_state);

        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        img_finish.setOnClickListener(this);
        rlRelation.setOnClickListener(this);
        rlMobilePhone.setOnClickListener(this);
        rlIdCard.setOnClickListener(this);
        rlZhiMa.setOnClickListener(this);
        buttonAmount.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPackUp.setOnClickListener(this);
        tv_fail_tip.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            // Status "1", or status "2" with sort "1" or "2", closes at once. Any other status
            // asks for confirmation while fewer than four steps are done and the status is not
            // "4". For example, status "3" with count 2 shows the dialog, and a null resultBean
            // just closes.
            case R.id.img_finish:
                if(resultBean!=null) {
                    if (TextUtils.equals(resultBean.getCheckStatus(), "1")) {
                        finish();
                    } else if (TextUtils.equals(resultBean.getCheckStatus(), "2") && (TextUtils.equals(
                        resultBean.getSort(), "1") || TextUtils.equals(resultBean.getSort(), "2"))) {
                        finish();
                    } else {
                        if (authCompleteCount < 4 && !TextUtils.equals(resultBean.getCheckStatus(), "4")) {
                            showBackDialog();
                        } else {
                            finish();
                        }
                    }
                }else{
                    finish();
                }
                break;
            // Opens the failure details only for statuses "2" and "3", and only when the server
            // allows the detail view.
            case R.id.tv_fail_tip:
                //弹窗显示失败详情
                if (resultBean != null) {
                    if ((TextUtils.equals("2", resultBean.getCheckStatus()) ||
                        TextUtils.equals("3", resultBean.getCheckStatus()))) {
                        //可查看详情
                        if (resultBean.isCanShowDetail()) {
                            showFailDialog(false);
                        }
                    }
                }
                break;
            // Steps are blocked in the same way in each row: status "1" shows an under-review
            // toast, and status "2" with sort "1" or "2" ignores the tap. The person-info screen
            // receives false only for status "4" and true otherwise.
            case R.id.rl_relation:
                if (resultBean != null) {
                    if (TextUtils.equals(resultBean.getCheckStatus(), "1")) {
                        ToastUtil.show(this, "正在审核中！");
                    } else if (TextUtils.equals(resultBean.getCheckStatus(), "2") && (TextUtils.equals(
                        resultBean.getSort(), "1") || TextUtils.equals(resultBean.getSort(), "2"))) {
                        //不可点击
                    } else {
                        if (TextUtils.equals(resultBean.getCheckStatus(), "3")) {
                            PersonInfoActivity.startActivity(this, true);
                        } else if (TextUtils.equals(resultBean.getCheckStatus(), "4")) {
                            PersonInfoActivity.startActivity(this, false);
                        } else {
                            PersonInfoActivity.startActivity(this, true);
                        }
                    }
                } else {
                    ToastUtil.show(this, "网络异常");
                }
                break;
            // Passes the current carrier flag, so the operator screen gets the completion state
            // from the last status query.
            case R.id.rl_mobile_phone: //认证运营商
                if (resultBean != null) {
                    if (TextUtils.equals(resultBean.getCheckStatus(), "1")) {
                        ToastUtil.show(this, "正在审核中！");
                    } else if (TextUtils.equals(resultBean.getCheckStatus(), "2") && (TextUtils.equals(
                        resultBean.getSort(), "1") || TextUtils.equals(resultBean.getSort(), "2"))) {
                        //不可点击
                    } else {
                        NewOperatorActivity.startActivity(AuthNewActivity.this, yys);
                    }
                } else {
                    ToastUtil.show(this, "网络异常");
                }
                break;
            case R.id.rl_idcard:
                //照片认证
                if (resultBean != null) {
                    // isCanJumpToPhotoAuth(true) applies the same blocking rules, shows toasts and
                    // also requires both earlier steps. The photo screen gets canEdit false only
                    // when the status is "4".
                    if (isCanJumpToPhotoAuth(true)) {
                        Intent intent = new Intent(AuthNewActivity.this, PhotoNewActivity.class);
                        if (isCheck != null && isCheck.equals("no")) {
                            intent.putExtra("click", "no");
                        }
                        intent.putExtra("canEdit", TextUtils.equals(resultBean.getCheckStatus(), "4") ? false : true);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(this, "网络异常");
                }
                break;
            case R.id.rl_zhima:
                if (resultBean != null) {
                    if (TextUtils.equals(resultBean.getCheckStatus(), "1")) {
                        ToastUtil.show(this, "正在审核中！");
                    } else if (TextUtils.equals(resultBean.getCheckStatus(), "2") && (TextUtils.equals(
                        resultBean.getSort(), "1") || TextUtils.equals(resultBean.getSort(), "2"))) {

                    } else {
                        // The ZhiMa step opens only after both the contact and carrier steps are
                        // recorded as complete.
                        if (llxx && yys) {
                            ZhimaNewAuthActivity.startActivity(AuthNewActivity.this, zhimaAuthComplete);
                        } else {
                            ToastUtil.show(AuthNewActivity.this, "请先验证联系信息和手机运营商");
                        }
                    }
                } else {
                    ToastUtil.show(this, "网络异常");
                }
                break;
            case R.id.LL_pack_up:
                llAuth.startAnimation(hideAnimation);
                break;
            case R.id.LL_more:
                // The panel is made visible as the animation starts so it can slide in. The hide
                // path is different: it waits for the animation listener before hiding.
                llAuth.startAnimation(showAnimation);
                llAuth.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.GONE);
                llPackUp.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(this, WebViewActivity.class);
                agreementIntent.putExtra("type", "authorization");
                agreementIntent.putExtra("title", "征信授权协议");
                startActivity(agreementIntent);
                break;
            // Toggles the checkbox, so tapping the label works like tapping the box.
            case R.id.tv_agree:
                cb_agreement.setChecked(cb_agreement.isChecked() ? false : true);
                break;
            case R.id.button_amount:
                // The agreement must be checked before anything else. With all four steps done the
                // application is submitted; otherwise a dialog with a message matched to the
                // completed count is shown.
                if (!cb_agreement.isChecked()) {
                    ToastUtil.show(AuthNewActivity.this, "请先阅读并同意个人征信授权协议");
                    return;
                }
                //四项均已认证完成
                if (authCompleteCount >= 4) {
                    submit();
                } else {
                    //三个对话框提示
                    showFailDialog(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否可以进入照片认证界面
     */
    private boolean isCanJumpToPhotoAuth(boolean isToast) {
        boolean isCan = false;
        if (resultBean != null) {
            if (TextUtils.equals(resultBean.getCheckStatus(), "1")) {
                if (isToast) {
                    ToastUtil.show(this, "正在审核中！");
                }
            } else if (TextUtils.equals(resultBean.getCheckStatus(), "2") && (TextUtils.equals(resultBean.getSort(),
                "1") || TextUtils.equals(resultBean.getSort(), "2"))) {
            } else {
                if (llxx && yys) {
                    isCan = true;
                } else {
                    if (isToast) {
                        ToastUtil.show(this, "请先验证联系信息和手机运营商");
                    }
                }
            }
        } else {
            if (llxx && yys) {
                isCan = true;
            } else {
                if (isToast) {
                    ToastUtil.show(this, "请先验证联系信息和手机运营商");
                }
            }
        }
        return isCan;
    }

    private void queryInformationAndOperator() {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("orderId", Global.orderId + "");
        HttpUtils.doPost(URLConstant.INFORMATION_OPERATOR_AUTH, map, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                InformationAndOperatorBean informationAndOperatorBean =
                    JSONObject.parseObject(result, InformationAndOperatorBean.class);
                if ("111".equals(informationAndOperatorBean.getCode())) {
                    llxx = informationAndOperatorBean.getResult().isLlxx();
                    yys = informationAndOperatorBean.getResult().isYys();
                }
                handler.sendEmptyMessage(1);
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(AuthNewActivity.this, "网络异常");
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            @Override public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * 创建借款订单
     */
    private void createOrder() {
        HashMap<String, String> map = new HashMap<>();
        if (Global.userInfo != null) {
            map.put("loginToken", Global.loginToken);
            map.put("bwId", Global.userInfo.getId() + "");
            map.put("channel", "1");
            HttpUtils.doPost(URLConstant.EMPUTY_ORDER_NEW, map, new Callback.CommonCallback<String>() {
                @Override public void onSuccess(String result) {
                    OrderEntity orderEntity = JSONObject.parseObject(result, OrderEntity.class);
                    if ("000".equals(orderEntity.getCode())) {
                        Global.orderId = orderEntity.getResult().getOrderId();
                        Global.statusId = orderEntity.getResult().getStatusId();
                    }
                }

                @Override public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.show(AuthNewActivity.this, "网络异常");
                }

                @Override public void onCancelled(CancelledException cex) {

                }

                // onFinished runs after both success and error, so the status query always follows
                // an order request and statusId may keep an older value.
                @Override public void onFinished() {
                    queryAuthStatus();
                }
            });
        }
    }

    /**
     * 查询信用认证信息
     */
    private void queryAuthStatus() {
        ProgressUtils.createDialog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.QUERY_AUTH_INFORMATION, map, new Callback.CommonCallback<String>() {
            @Override //四个图标1的个数
            public void onSuccess(String result) {
                AuthStatusEntity authStatusEntity = JSONObject.parseObject(result, AuthStatusEntity.class);
                // The count resets even when the code is not "000"; in that case resultBean keeps
                // its previous value while the count reads 0.
                authCompleteCount = 0;
                if ("000".equals(authStatusEntity.getCode())) {
                    resultBean = authStatusEntity.getResult();
                    // Each step that reports 1 adds one. The photo step needs both borrowCart and
                    // photoState equal to 1. For example, borrowMsg 1, operators 1, photoState 0
                    // and zmxy 0 give a count of 2, which the progress panel shows as 50.
                    if (resultBean.getBorrowMsg() == 1) {
                        //联系信息验证成功
                        llxx = true;
                        authCompleteCount++;
                        textRelationState.setText("已完成");
                        textRelationState.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    if (resultBean.getOperators() == 1) {
                        //运营商验证成功
                        yys = true;
                        authCompleteCount++;
                        textMobileState.setText("已完成");
                        textMobileState.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    if (resultBean.getBorrowCart() == 1 && resultBean.getPhotoState() == 1) {
                        //照片认证成功
                        authCompleteCount++;
                        textIdCardState.setText("已完成");
                        textIdCardState.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    if (resultBean.getZmxy() == 1) {
                        //芝麻信用验证成功
                        zhimaAuthComplete = true;
                        authCompleteCount++;
                        textZhiMaState.setText("已完成");
                        textZhiMaState.setTextColor(getResources().getColor(R.color.color_666666));
                    }else{

                        zhimaAuthComplete=false;
                    }
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(AuthNewActivity.this, "网络异常");
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            // Message 1 is posted on success and on error, so the handler always runs with
            // whatever resultBean and count are current.
            @Override public void onFinished() {
                handler.sendEmptyMessage(1);
                ProgressUtils.cancelDialog();
            }
        });
    }

    //用于第一次认证时，提示用户是否认证照片
    public void showPhotoTip(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);

        View imgClose = view.findViewById(R.id.img_close);
        TextView text = (TextView) view.findViewById(R.id.text);

        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();

        Global.isShowPhotoAuthTip = false;

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 用于显示认证的进度
     */
    private void setProgressText() {
        tv_percent0.setVisibility(View.INVISIBLE);
        tv_percent25.setVisibility(View.INVISIBLE);
        tv_percent50.setVisibility(View.INVISIBLE);
        tv_percent75.setVisibility(View.INVISIBLE);
        tv_percent100.setVisibility(View.INVISIBLE);
        if (authCompleteCount == 0) {
            tv_percent0.setVisibility(View.VISIBLE);
        }
        if (authCompleteCount == 1) {
            tv_percent25.setVisibility(View.VISIBLE);
        }
        if (authCompleteCount == 2) {
            tv_percent50.setVisibility(View.VISIBLE);
        }
        if (authCompleteCount == 3) {
            tv_percent75.setVisibility(View.VISIBLE);
        }
        if (authCompleteCount == 4) {
            tv_percent100.setVisibility(View.VISIBLE);
        }
        progressBar_percent.setProgress(authCompleteCount * 25);
    }

    /**
     * Kept as a field so the tv_know listener closes the dialog that was built last.
     */
    private AlertDialog dialog;

    //显示认证失败 or 个人信息显示
    private void showFailDialog(boolean isGetMoney) {
        View view = getLayoutInflater().inflate(R.layout.dialog_check_fail, null);
        ImageView iv_tip = (ImageView) view.findViewById(R.id.iv_tip);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        //显示失败详情或者 显示继续获取额度
        if (isGetMoney) {
            iv_tip.setVisibility(View.GONE);
            //一开始
            if (authCompleteCount == 0) {
                tv_tip.setText("亲，您还未进行信用认证，暂时不能获取额度哦~");
            }
            //只进行了一项
            if (authCompleteCount == 1) {
                tv_tip.setText("亲，您已经迈出了成功的脚步，加油完成剩下三项资料，就可以获取额度啦！");
            }
            //完成一半
            if (authCompleteCount == 2) {
                tv_tip.setText("亲，您已经完成一半的认证，再接再厉,马上就可以获取额度了！");
            }
            //完成四分之三
            if (authCompleteCount == 3) {
                tv_tip.setText("胜利的曙光就在眼前啦，还完成最后一项就能获取额度了，继续加油哦！");
            }
        } else {
            tv_tip.setText(resultBean.getDetailMsg());
            iv_tip.setVisibility(View.VISIBLE);
        }
        //每次使用新inflate的视图重建对话框
        dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the order id stored by createOrder and Global.repayMoney as the expected amount.
     * Success here is code "0000", not the "000" the other requests check, and it opens
     * MainActivity; any other code shows the server's message.
     */
    private void submit() {
        ProgressUtils.createDialog(this, "请稍后...");
        HashMap<String, String> map = new HashMap<>();
        map.clear();
        map.put("loginToken", Global.loginToken);
        map.put("orderId", Global.orderId + "");
        map.put("expectMoney", Global.repayMoney + "");
        HttpUtils.doPost(URLConstant.SUBMIT_AUTHINFO, map, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                if ("0000".equals(commonEntity.getCode())) {
                    Intent intent = new Intent(AuthNewActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    //提示用户结果
                    ToastUtil.show(AuthNewActivity.this, commonEntity.getMsg());
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(AuthNewActivity.this, "网络异常");
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            // Runs after success, error or cancel, so the waiting dialog always closes.
            @Override public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }
}
