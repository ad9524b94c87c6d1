/*
 * Shows the user's cash coupons with their count and total amount. initView links the rules text
 * to a web page, attaches a CashCouponAdapter over dataList and starts the request with the user
 * id and login token. On a "000" reply dataList is cleared and refilled in place, the adapter is
 * notified, and count and total are stored in fields and drawn through handler message 0. After a
 * reply or an error, either the data panel or the no-data panel is shown, depending on whether
 * dataList is empty.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.adapter.CashCouponAdapter;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.CashCouponBean;
import com.valvovik.waterelephantloan.bean.SecuritiesModel;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：现金券Activity
 * <p>
 * 类名：CashCouponActivity
 */
@ContentView(R.layout.activity_cash_coupon)
public class CashCouponActivity extends BaseActivity {

    @ViewInject(R.id.ll_data)
    private LinearLayout ll_data;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.lin_no_data)
    private LinearLayout lin_no_data;
    @ViewInject(R.id.tv_tip)
    private TextView tv_tip;
    @ViewInject(R.id.txt_sum)
    private TextView txt_sum;
    @ViewInject(R.id.txt_money)
    private TextView txt_money;//现金券金额
    private int sum;//现金券张数
    private String sumAmount; //现金券总金额
    private CashCouponAdapter adapter;//现金券界面适配器
    private SecuritiesModel securitiesModel;//现金券数据对象
    /**
     * This list is never reassigned; it is only cleared and refilled, so the adapter keeps working
     * on the same instance.
     */
    private List<SecuritiesModel.DetailsBean> dataList = new ArrayList<>();//现金券数据列表

    /**
     * 方法：启动此Activity的方法
     */
    public static void StartActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, CashCouponActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "我的现金券");
        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(CashCouponActivity.this, "现金券使用规则", URLConstant.CashCouponUseRule_h5);
            }
        });

        initAdapter();
        getData();
    }

    //初始化适配器
    private void initAdapter() {
        // The adapter is built with the base context rather than the activity.
        adapter = new CashCouponAdapter(dataList, getBaseContext());
        listView.setAdapter(adapter);
    }

    //联网请求数据
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("loginToken", Global.loginToken);
        HttpUtils.doPost(URLConstant.getListCoupon, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //把请求数据解析放到现金券对象中
                CashCouponBean cashCouponBean = JsonUtils.toObject(result, CashCouponBean.class);
                if (cashCouponBean != null && cashCouponBean.getCode().equals("000")) {
                    securitiesModel = cashCouponBean.getResult();
                    // The list is cleared before the null check, so a "000" reply with no result
                    // empties it and switches to the no-data panel.
                    dataList.clear();
                    if (securitiesModel != null) {
                        sum = securitiesModel.getSum();
                        sumAmount = securitiesModel.getSumAmount();
                        // The message is handled later on the handler's thread and reads sum and
                        // sumAmount, which are assigned just above and must be set before this
                        // send.
                        handler.sendEmptyMessage(0);
                        if (securitiesModel.getDetails() != null)
                            dataList.addAll(securitiesModel.getDetails());
                        adapter.notifyDataSetChanged();
                    }
                    // The two panels are swapped so that exactly one of them is visible.
                    if (dataList.isEmpty()) {
                        lin_no_data.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                    } else {
                        ll_data.setVisibility(View.VISIBLE);
                        lin_no_data.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error nothing is reloaded: the panels reflect the data already held, so a
                // failed first load shows the no-data panel.
                if (dataList.isEmpty()) {
                    lin_no_data.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                } else {
                    ll_data.setVisibility(View.VISIBLE);
                    lin_no_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * A Handler created without a Looper argument binds to the looper of the thread that builds
     * the activity, so handleMessage can update the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    txt_sum.setText("您共有" + sum + "张现金劵");
                    // Only the whole part of the total is shown, for example "1200.50" becomes
                    // "1200"; a value without a dot is shown unchanged.
                    if (sumAmount != null && sumAmount.contains(".")) {
                        txt_money.setText("" + sumAmount.split("\\.")[0]);
                    } else {
                        txt_money.setText("" + sumAmount);
                    }
                    break;

            }
        }
    };

}
