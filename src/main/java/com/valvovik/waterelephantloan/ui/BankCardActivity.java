/*
 * Shows the user's bound bank card, loaded from QUERY_BANK_CARD, with a background chosen by bank
 * code, and lets the user rebind it. initView wires the click listener and loads the card, and
 * onRestart loads it again. The rebind button asks GOTO_BANDINGBWBANKCARD whether rebinding is
 * allowed, then either opens BindBankCardActivity or shows a tip dialog. Both requests share one
 * parameter map, and the dialog is created once and reused.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.bankcard.BankCardBean;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的银行卡
 * 
 */
@ContentView(R.layout.activity_bank_card)
public class BankCardActivity extends BaseActivity implements View.OnClickListener {
    
    @ViewInject(R.id.btn_rebind_bankcard)
    private Button btn_rebind_bankcard;
    @ViewInject(R.id.rl_bank)
    private RelativeLayout rl_bank;
    @ViewInject(R.id.tv_bank)
    private TextView tv_bank;
    @ViewInject(R.id.tv_credit_card_number)
    private TextView tv_credit_card_number;
    @ViewInject(R.id.tv_bank_type)
    private TextView tv_bank_type;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data; //没有银行卡数据
    @ViewInject(R.id.scView)
    private ScrollView scView;
    
    /**
     * Parameters shared by both requests. Both only ever put loginToken and bwId, so each request
     * overwrites the previous values.
     */
    private Map<String, String> map = new HashMap<>();
    
    /**
     * Created on the first showRepayErrorDialog call and reused afterwards; onClick dismisses it.
     */
    private Dialog dialog;
    
    @Override
    public void initVar() {
        
    }
    
    @Override
    public void initView() {
        ActionBarUtil.init(this, "我的银行卡");
        initClick();
        initHttpData();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the rebind flow, reloads the card so the screen
        // can reflect a newly bound card.
        initHttpData();
    }

    private void initClick() {
        btn_rebind_bankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the rebind button and the dialog's two views. The dialog ids only
        // reach here after showRepayErrorDialog has assigned dialog, so dismiss never sees it
        // null.
        switch (view.getId()) {
            case R.id.btn_rebind_bankcard://点击重新绑定银行卡
                rebindBankCard();
                break;
            case R.id.tv_know:// 弹框点击了
                dialog.dismiss();
                break;
            case R.id.img_close:// 弹框点击了关闭按钮
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void rebindBankCard() {
        // Clearing matters when Global.userInfo is null. Without it, a bwId left from initHttpData
        // would still be sent.
        map.clear();
        map.put("loginToken", Global.loginToken);
        if (Global.userInfo != null) {
            map.put("bwId", Global.userInfo.getId() + "");
        }
        // A null parse does nothing. Code "000" with result "true" opens the bind page. "000" with
        // any other result shows the server's msg. Any other code shows the fixed
        // bankcard_goto_bind_dialog text.
        HttpUtils.doPost(URLConstant.GOTO_BANDINGBWBANKCARD, map, new Callback.CommonCallback<String>() {
            
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JsonUtils.toObject(result, CommonEntity.class);
                if (commonEntity == null) {
                    return;
                }
                if ("000".equals(commonEntity.getCode())) {
                    if ("true".equals(commonEntity.getResult())) {// 跳到绑卡页面
                        BindBankCardActivity.startActivity(BankCardActivity.this, true);
                    }else{//弹框
                        showRepayErrorDialog(commonEntity.getMsg());
                    }
                } else {
                    showRepayErrorDialog(getResources().getString(R.string.bankcard_goto_bind_dialog));
                }
            }
            
            // Network errors and cancellation here give the user no feedback, unlike the card
            // query.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                
            }
            
            @Override
            public void onFinished() {
                
            }
        });
    }
    
    private void showRepayErrorDialog(String msg) {
        // 加载自定义view
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goto_bind_bankcard_tip, null);
        // Views come from a freshly inflated layout on each call, so the listeners below must be
        // set again every time.
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);// 关闭按钮
        // A null msg keeps the tip text defined in the layout.
        if (msg != null) {
            tv_tip.setText(msg);
        }
        // 1.创建对话框
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Translucent_NoTitle);
        }
        // The content is replaced on each call, so a reused dialog shows the newest message.
        dialog.setContentView(view);
        // Guards against calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();// 显示对话框
        }
        
        tv_know.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }
    
    /**
     * 获取银行卡接口请求
     */
    private void initHttpData() {
        // Global.userInfo must be non-null here, because getId is called on it directly.
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        
        // If the bean parses, the card is filled in and the list shown. If code is "000" with a
        // non-null result but the bean parses to null, visibility stays as it was. Any other case
        // shows the no-data view.
        HttpUtils.doPost(URLConstant.QUERY_BANK_CARD, map, new Callback.CommonCallback<String>() {
            
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JsonUtils.toObject(result, CommonEntity.class);
                if (commonEntity != null) {
                    //获取成功
                    if ("000".equals(commonEntity.getCode()) && commonEntity.getResult() != null) {
                        BankCardBean bankCardBean = JsonUtils.toObject(commonEntity.getResult(), BankCardBean.class);
                        if (bankCardBean != null) {
                            //背景
                            rl_bank.setBackgroundResource(getResourceByCode(bankCardBean.getBankCode()));
                            //银行名称
                            tv_bank.setText(bankCardBean.getBankName());
                            //卡号
                            tv_credit_card_number.setText(Tools.formatBankCardNumbers(bankCardBean.getCardNo()));
                            //显示银行卡列表
                            rl_no_data.setVisibility(View.GONE);
                            scView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        //获取失败
                        rl_no_data.setVisibility(View.VISIBLE);
                        scView.setVisibility(View.GONE);
                    }
                }
                else {
                    //获取失败
                    rl_no_data.setVisibility(View.VISIBLE);
                    scView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown, and the views keep their previous visibility.
                ToastUtil.show(BankCardActivity.this, "网络请求失败");
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                
            }
            
            @Override
            public void onFinished() {
                
            }
        });
    }
    
    /**
     * 返回正确的银行卡背景
     */
    private int getResourceByCode(String bankCode) {
        // Stays 0 when no case matches; for example "0999" returns 0. A null bankCode makes the
        // String switch throw NullPointerException.
        int res = 0;
        switch (bankCode) {
            case "0104":
                //中国银行
                res = R.mipmap.bank_china_bg;
                break;
            case "0102":
                //工商银行
                res = R.mipmap.bank_icbc_bg;
                break;
            case "0308":
                //民生银行
                res = R.mipmap.bank_cmbc_bg;
                break;
            case "0105":
                //建设银行
                res = R.mipmap.bank_ccb_bg;
                break;
            case "0301":
                //交通银行
                res = R.mipmap.bank_jiaotong_bg;
                break;
            case "0103":
                //农业银行
                res = R.mipmap.bank_nongye_bg;
                break;
            case "0309":
                //兴业银行
                res = R.mipmap.bank_xingye_bg;
                break;
            case "0303":
                //光大银行
                res = R.mipmap.bank_guangda_bg;
                break;
            case "0305":
                //民生银行
                res = R.mipmap.bank_minsheng_bg;
                break;
            case "0306":
                //广东发展银行
                res = R.mipmap.bank_guangdongfazhan_bg;
                break;
            case "0304":
                //华夏银行
                res = R.mipmap.bank_huaxia_bg;
                break;
            case "0307":
                //平安银行
                res = R.mipmap.bank_pingan_bg;
                break;
            case "0310":
                //浦东发展银行
                res = R.mipmap.bank_pudongfazhan_bg;
                break;
            case "0403":
                //邮政储蓄
                res = R.mipmap.bank_youzhengchuxu_bg;
                break;
            case "0302":
                //中信银行
                res = R.mipmap.bank_zhongxin_bg;            
                break;
        }
        return res;
    }
    


}
