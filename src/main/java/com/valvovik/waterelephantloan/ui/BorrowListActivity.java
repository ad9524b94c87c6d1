/*
 * Shows a list of borrowing records for the id held in Global.userInfo. initVar prepares an empty
 * list and adapter, initView sets the layout and makes the no-data view the list's empty view, and
 * initData posts the id to the server. A reply whose code is "000" builds a new BorrowListAdapter
 * over the returned records and attaches it to the list. Each row shows amount, creation time and
 * a coloured status, and tapping a row opens BorrowDetailsActivity with that record's order id and
 * status id.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.BorrowListBean;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BorrowListActivity extends BaseActivity {

    private LinearLayout noData;
    private ListView lvBorrowList;
    private BorrowListAdapter borrowlistAdapter;
    private List<BorrowListBean.ResultBean> resultBeanList;

    /**
     * The fragment launcher builds the Intent from the fragment's host activity but starts it
     * through the fragment itself.
     */
    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), BorrowListActivity.class);
        fragment.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BorrowListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        resultBeanList = new ArrayList<>();
        borrowlistAdapter = new BorrowListAdapter(this, resultBeanList);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_borrow_list);
        ActionBarUtil.init(this, "借款记录");

        noData = (LinearLayout) findViewById(R.id.lin_no_data);
        lvBorrowList = (ListView) findViewById(R.id.lv_borrow_list);
        // AdapterView shows noData both when the adapter is empty and when no adapter is set, so
        // it is visible while the request is still pending.
        lvBorrowList.setEmptyView(noData);
    }

    @Override
    public void initData() {
        getBorrowList();
    }

    private void getBorrowList() {
        // The dialog opened here is closed in onFinished, which xUtils calls after success, error
        // or cancellation.
        ProgressUtils.createDialog(this);
        Map<String, String> map = new HashMap<>();
        // The numeric id is turned into a String by appending it to "", because the request map
        // holds only strings.
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.BASE_URL + "app/my/getListBwRepaymentPlansByBorrowId.do", map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse or any code other than "000" leaves the list exactly as it was.
                BorrowListBean borrowListBean = JSONObject.parseObject(result, BorrowListBean.class);
                if (borrowListBean != null && borrowListBean.getCode().equals("000")) {
                    resultBeanList = borrowListBean.getResult();
                    // A missing result becomes an empty list, so getCount returns 0 and the empty
                    // view stays visible instead of a crash on size().
                    if (resultBeanList == null) {
                        resultBeanList = new ArrayList<>();
                    }
                    // Each successful reply swaps in a fresh adapter over the new list.
                    borrowlistAdapter = new BorrowListAdapter(BorrowListActivity.this, resultBeanList);
                    lvBorrowList.setAdapter(borrowlistAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    class BorrowListAdapter extends BaseAdapter {

        private List<BorrowListBean.ResultBean> resultBeanList;
        private LayoutInflater inflater;

        public BorrowListAdapter(Context context, List<BorrowListBean.ResultBean> resultBeanList) {
            this.resultBeanList = resultBeanList;
            inflater = LayoutInflater.from(context);
        }

        public void refresh(List<BorrowListBean.ResultBean> resultBeanList) {
            this.resultBeanList = resultBeanList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The null check lets the adapter report zero rows if it is handed a null list.
            return resultBeanList != null ? resultBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return resultBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated only for new rows; recycled rows reuse the ViewHolder stored in
            // the tag, which skips repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_borrow_list, parent, false);
                viewHolder.txtMoney = convertView.findViewById(R.id.txt_money);
                viewHolder.txtTime = convertView.findViewById(R.id.txt_time);
                viewHolder.txtStatus = convertView.findViewById(R.id.txt_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The model is final so the click listener below can capture this row's record.
            final BorrowListBean.ResultBean model = resultBeanList.get(position);
            viewHolder.txtMoney.setText(model.getBorrowAmount() + "");
            // The time text is cut before its last colon, which drops the seconds, for example
            // "10:20:30" becomes "10:20".
            viewHolder.txtTime.setText(model.getCreateTime().substring(0, model.getCreateTime().lastIndexOf(":")));
            final int statusId = model.getStatusId();
            // Only status ids 9 and 13 get the orange colour; every other id is shown grey with
            // the repaid text.
            if (statusId == 9) {  // 待还款
                viewHolder.txtStatus.setTextColor(Color.parseColor("#ff5a00"));
                viewHolder.txtStatus.setText("待还款");
            } else if (statusId == 13) { // 逾期
                viewHolder.txtStatus.setTextColor(Color.parseColor("#ff5a00"));
                viewHolder.txtStatus.setText("逾期中");
            } else { // 还款完成
                viewHolder.txtStatus.setTextColor(Color.parseColor("#aaaaaa"));
                viewHolder.txtStatus.setText("已还款");
            }
            // The listener is set again on every bind, so a recycled row always opens the record
            // it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BorrowDetailsActivity.startActivity(BorrowListActivity.this, model.getOrderId(), statusId);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView txtMoney;
            TextView txtTime;
            TextView txtStatus;
        }
    }
}
