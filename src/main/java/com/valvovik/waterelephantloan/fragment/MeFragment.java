/*
 * Builds the account page: it inflates the layout, makes this fragment the one click listener for
 * every tappable row, and fills the header from a server profile request. That request runs when
 * the view is created and again whenever a String event "me" arrives on the default EventBus while
 * a user is logged in. Its result is kept in accountInfoResult, which later taps read to choose a
 * screen or dialog. The two dialogs send their own buttons back into the same onClick, so their
 * ids share one switch with the page rows. Two more POST flows, the one-key request and the
 * signing-status check, show a progress dialog and choose the next activity from the reply.
 */
package com.valvovik.waterelephantloan.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.bean.KeyMoneyBean;
import com.valvovik.waterelephantloan.bean.accountinfo.AccountInfo;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.signinfo.SignInfoEntity;
import com.valvovik.waterelephantloan.ui.AuthNewActivity;
import com.valvovik.waterelephantloan.ui.BankCardActivity;
import com.valvovik.waterelephantloan.ui.BindBankCardActivity;
import com.valvovik.waterelephantloan.ui.BorrowListActivity;
import com.valvovik.waterelephantloan.ui.CashCouponActivity;
import com.valvovik.waterelephantloan.ui.CenterOfActionActivity;
import com.valvovik.waterelephantloan.ui.GetMoneyByNowActivity;
import com.valvovik.waterelephantloan.ui.HelpAndSubmitActivity;
import com.valvovik.waterelephantloan.ui.MessageCenterActivity;
import com.valvovik.waterelephantloan.ui.MyWebViewActivity;
import com.valvovik.waterelephantloan.ui.SettingActivity;
import com.valvovik.waterelephantloan.ui.WebViewActivity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * One instance handles clicks for the page and for both dialogs it builds, and it dispatches on
 * the view id in onClick.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private ImageView img_setting;
    private ImageView img_notice;
    private RatingBar ratingbar_range;
    private TextView tv_strategy;
    private ImageView img_close;
    private LinearLayout ll_first_tip;
    private TextView tv_first_tip;
    private RelativeLayout rl_one_key;
    private RelativeLayout rl_borrow_record;
    private RelativeLayout rl_my;
    private RelativeLayout rl_bank_card;
    private RelativeLayout rl_invitation_friend;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_attention_weixin;
    private RelativeLayout rl_movable_center;
    private RelativeLayout rl_help_center;
    /**
     * Holds the last result from a successful GETMYINFO reply. It is null until one arrives, and
     * while it is null taps on the tip and on rl_my do nothing.
     */
    private AccountInfo.ResultBean accountInfoResult;
    private ImageView img_head;
    private TextView tv_user_mobile_phone;
    private TextView tv_range;
    /**
     * Both dialogs are kept in fields so the buttons inside them, which call back into onClick,
     * can dismiss the one shown last. Each show method replaces the previous reference with a new
     * dialog.
     */
    private Dialog myresourcedialog;
    private Dialog weixindialog;
    /**
     * Hidden as soon as the view is bound, and this class never makes it visible again.
     */
    private View notice_red_dot;

    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument Bundle, and the fragment reads no arguments from it.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        //register
        EventBus.getDefault().register(this);
        initView(view);
        //request server data
        initHttpData();
        return view;
    }

    /**
     * Binds every view by id and registers this fragment as its click listener. The callbacks in
     * initHttpData and refresh use these fields, so the binding must finish before either can run.
     */
    private void initView(View view) {
        img_setting = (ImageView) view.findViewById(R.id.img_setting);
        img_notice = (ImageView) view.findViewById(R.id.img_notice);
        notice_red_dot = view.findViewById(R.id.notice_red_dot);
        notice_red_dot.setVisibility(View.GONE);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        tv_user_mobile_phone = (TextView) view.findViewById(R.id.tv_user_mobile_phone);
        ratingbar_range = (RatingBar) view.findViewById(R.id.ratingbar_range);

        tv_strategy = (TextView) view.findViewById(R.id.tv_strategy);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        ll_first_tip = (LinearLayout) view.findViewById(R.id.ll_first_tip);
        ll_first_tip.setVisibility(SharedPreferencesUtil.getInstance(getActivity()).getBooleanData("MyFirstTip") ? View.GONE : View.VISIBLE);
        tv_first_tip = (TextView) view.findViewById(R.id.tv_first_tip);
        rl_one_key = (RelativeLayout) view.findViewById(R.id.rl_one_key);
        rl_borrow_record = (RelativeLayout) view.findViewById(R.id.rl_borrow_record);
        rl_my = (RelativeLayout) view.findViewById(R.id.rl_my);
        rl_bank_card = (RelativeLayout) view.findViewById(R.id.rl_bank_card);
        rl_invitation_friend = (RelativeLayout) view.findViewById(R.id.rl_invitation_friend);
        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        rl_attention_weixin = (RelativeLayout) view.findViewById(R.id.rl_attention_weixin);
        rl_movable_center = (RelativeLayout) view.findViewById(R.id.rl_movable_center);
        rl_help_center = (RelativeLayout) view.findViewById(R.id.rl_help_center);

        img_setting.setOnClickListener(this);
        img_notice.setOnClickListener(this);
        tv_strategy.setOnClickListener(this);
        img_close.setOnClickListener(this);
        ll_first_tip.setOnClickListener(this);
        rl_one_key.setOnClickListener(this);
        rl_borrow_record.setOnClickListener(this);
        rl_my.setOnClickListener(this);
        rl_bank_card.setOnClickListener(this);
        rl_invitation_friend.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_attention_weixin.setOnClickListener(this);
        rl_movable_center.setOnClickListener(this);
        rl_help_center.setOnClickListener(this);
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread, but acts only on
     * "me" and only while Global.userInfo is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String event) {
        if (event.equals("me") && Global.userInfo != null) {
            initHttpData();
            //取出sp中显示任务的标志,为true不显示，false显示
            boolean b = SharedPreferencesUtil.getInstance(getActivity()).getBooleanData("MyFirstTip");
            // The flag is written true when the tip is closed, so once the user closes the tip it
            // stays hidden on every later refresh.
            ll_first_tip.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Page rows and dialog buttons share this switch because showMyResorceDialog and
        // showWeixinDialog register this fragment on their buttons.
        switch (view.getId()) {
            case R.id.img_close_dialog:
                myresourcedialog.dismiss();
                break;
            case R.id.img_close:
                // Saving the flag makes refresh keep the tip hidden later, and hiding the view
                // right away covers the current screen.
                SharedPreferencesUtil.getInstance(getActivity()).setData("MyFirstTip", true);
                //立即隐藏提示
                ll_first_tip.setVisibility(View.GONE);
                break;
            case R.id.tv_open_weixin:
                // 打开微信
                try {
                    // Builds an explicit launcher intent for the named component, and
                    // FLAG_ACTIVITY_NEW_TASK opens it in its own task. If that package is not
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // and shown as a toast.
                    Intent wx_1 = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    wx_1.addCategory(Intent.CATEGORY_LAUNCHER);
                    wx_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    wx_1.setComponent(cmp);
                    startActivity(wx_1);
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.show(getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
                }
                // Runs after the try in both cases, so the dialog closes whether or not the app
                // opened.
                weixindialog.dismiss();
                break;
            case R.id.tv_auth:
                //查询连连支付的签约状态，连连认证状态跳转
                checkLianLianPay();

                myresourcedialog.dismiss();
                break;
            case R.id.img_setting:
                SettingActivity.startActivity(getActivity());
                break;
            case R.id.img_notice:
                //进入消息中心
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.tv_strategy:
                WebViewActivity.startActivity(getActivity(), "星级攻略", URLConstant.StarRangeStrategy_H5);
                break;
            case R.id.ll_first_tip:
                // The guide opens only after a profile reply has supplied a tips URL. Before that,
                // the tap is ignored.
                if (accountInfoResult == null || accountInfoResult.getTipsUrl() == null) {
                    return;
                }
                MyWebViewActivity.startActivityByUrl(getActivity(), accountInfoResult.getTipsUrl(), "新手引导");
                break;
            case R.id.rl_one_key:
                //弹出提示框
                ShowKeyMoneyDialog();
                break;
            case R.id.rl_borrow_record:
                BorrowListActivity.startActivity(this);
                break;
            case R.id.rl_my:
                //根据accountinfo是否可以授权，而加载dialog画面
                if (accountInfoResult == null) {
                    return;
                }
                // Status 0 or 1 shows the resource dialog, whose button goes through the signing
                // check. Any other value, including null, opens AuthNewActivity directly: statusId
                // 1 shows the dialog, while statusId 3 goes straight to authentication.
                if (accountInfoResult.getStatusId() != null
                        && (1 == accountInfoResult.getStatusId() || 0 == accountInfoResult.getStatusId())) {
                    showMyResorceDialog();
                } else {
                    AuthNewActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_bank_card:
                //进入银行卡界面
                startActivity(new Intent(getActivity(), BankCardActivity.class));
                break;
            case R.id.rl_invitation_friend:
                Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                // Opens MyWebViewActivity with only a "type" extra of "1" and no URL, unlike the
                // tip and strategy pages, which pass one.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.rl_coupon:
                //进入我的代金券
                startActivity(new Intent(getActivity(), CashCouponActivity.class));
                break;
            case R.id.rl_attention_weixin:
                //关注微信公众号
                showWeixinDialog();
                break;
            case R.id.rl_movable_center:
                //进入活动中心
                startActivity(new Intent(getActivity(), CenterOfActionActivity.class));
                break;
            case R.id.rl_help_center:
                //进入帮助与反馈
                startActivity(new Intent(getActivity(), HelpAndSubmitActivity.class));
                break;
        }
    }

    /**
     * Asks for confirmation first. Only the positive button sends the request, and both buttons
     * dismiss the dialog.
     */
    private void ShowKeyMoneyDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定一键拿钱？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        queryKeyMoney();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Sends bwId only when a user is stored, along with channel "1" and the login token. On a
     * "000" reply the result is parsed again as KeyMoneyBean: isOrderAuth true opens
     * authentication, and false opens the withdrawal screen. Any other code shows the server
     * message.
     */
    private void queryKeyMoney() {
        // The progress dialog is cancelled in onSuccess and onError, while onCancelled and
        // onFinished leave it alone.
        ProgressUtils.createDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        if (Global.userInfo != null) {
            map.put("bwId", Global.userInfo.getId() + "");
        }
        map.put("channel", "1");
        map.put("loginToken", Global.loginToken);
        HttpUtils.doPost(URLConstant.keyMoney, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProgressUtils.cancelDialog();
                CommonEntity object = JsonUtils.toObject(s, CommonEntity.class);
                if ("000".equals(object.getCode())) {
                    KeyMoneyBean keyMoneyBean = JsonUtils.toObject(object.getResult(), KeyMoneyBean.class);
                    if (keyMoneyBean.isOrderAuth()) {
                        //认证页面
                        AuthNewActivity.startActivity(getActivity());
                    } else {
                        //提现页面
                        Global.fromMeFragment = true;
                        // Passes Global.orderId as it stands, since this request never updates it.
                        GetMoneyByNowActivity.startActivity(MeFragment.this, Global.orderId);
                    }
                } else {
                    ToastUtil.show(getActivity(), object.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ProgressUtils.cancelDialog();
                ToastUtil.show(getActivity(), "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void showMyResorceDialog() {

        // A new dialog is inflated on every tap, with a null parent, so the layout root gets no
        // parent layout params.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_my_resource, null);
        TextView tv_auth = (TextView) inflate.findViewById(R.id.tv_auth);
        ImageView img_close_dialog = (ImageView) inflate.findViewById(R.id.img_close_dialog);
        myresourcedialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        myresourcedialog.setContentView(inflate);
        myresourcedialog.show();
        // Listeners are attached after show. tv_auth runs the signing check and closes this
        // dialog, while the close image only closes it.
        tv_auth.setOnClickListener(this);
        img_close_dialog.setOnClickListener(this);

    }

    private void showWeixinDialog() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guanzhu_weixin, null);
        // Sets the content's minimum width to 90% of the display width, for example 0.9 × 1080 =
        // 972 px, so the dialog does not shrink to fit its content.
        inflate.setMinimumWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.9));
        TextView tv_open_weixin = (TextView) inflate.findViewById(R.id.tv_open_weixin);
        weixindialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        weixindialog.setContentView(inflate);
        weixindialog.show();
        tv_open_weixin.setOnClickListener(this);
    }

    /**
     * Posts the profile request. On a "000" reply with a result, it stores the result and fills
     * the phone, the round avatar, the rating, the tip text and whether the one-key row shows. Any
     * other code or an error leaves the views unchanged.
     */
    private void initHttpData() {
        Map<String, String> map = new HashMap<>();
        if (Global.userInfo != null) {
            map.put("loginToken", Global.loginToken);
            map.put("bwId", Global.userInfo.getId() + "");
        }
        HttpUtils.doPost(URLConstant.GETMYINFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // If the reply cannot be parsed into AccountInfo, the callback ends without any
                // message.
                AccountInfo accountInfo = JsonUtils.toObject(s, AccountInfo.class);
                if (accountInfo == null) {
                    return;
                }
                if (TextUtils.equals(accountInfo.getCode(), "000")) {
                    //请求数据成功
                    accountInfoResult = accountInfo.getResult();
                    if (accountInfoResult == null) {
                        return;
                    }
                    //更新画面
                    //用户手机号
                    tv_user_mobile_phone.setText(Tools.formatPhone(accountInfoResult.getPhone()));
                    //用户头像
                    Glide.with(getContext()).load(URLConstant.getOSS_URL() + accountInfoResult.getHeadImgUrl()).placeholder(R.mipmap.ic_head_default).error(R.mipmap.ic_head_default).bitmapTransform(new CropCircleTransformation(Glide.get(getContext()).getBitmapPool())).into(img_head);
                    //用户星级
                    ratingbar_range.setRating(accountInfoResult.getStarLevel());
                    //用户信用提示语
                    tv_first_tip.setText(accountInfoResult.getTipsMsg());

                    //一键拿钱隐藏与显示
                    if (accountInfoResult.getCanKeyMoney()) {
                        // The row's visibility follows getCanKeyMoney on every successful reply,
                        // so the one-key confirmation can only be reached from a visible row.
                        rl_one_key.setVisibility(View.VISIBLE);
                    } else {
                        rl_one_key.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures only show a toast, and the fields and views keep their earlier values.
                ToastUtil.show(getContext(), "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the default EventBus, the counterpart of the register call in
        // onCreateView, so a view created again registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询是否连连支付
     */
    private void checkLianLianPay() {
        // Posts the login token and borrower id. A "000" reply with signStatus 2 opens
        // authentication, and any other status or a missing result opens bank-card binding.
        // Another code shows its message, and an unparsable reply only closes the progress dialog.
        ProgressUtils.createDialog(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("borrower_id", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.CHECKSIGNLIANLIANPAY, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProgressUtils.cancelDialog();
                SignInfoEntity signInfoEntity = JsonUtils.toObject(s, SignInfoEntity.class);
                if (signInfoEntity != null && "000".equals(signInfoEntity.getCode())) {
                    if (signInfoEntity.getResult() != null
                            && signInfoEntity.getResult().getSignStatus() == 2) {
                        //认证
                        AuthNewActivity.startActivity(getActivity());
                    } else {
                        BindBankCardActivity.startActivity(getActivity());
                    }
                } else {
                    if (signInfoEntity != null) {
                        ToastUtil.show(getActivity(), signInfoEntity.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ProgressUtils.cancelDialog();
                // Uses the one-argument ToastUtil overload, while the other error paths pass their
                // own message text.
                ToastUtil.show(getActivity());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
