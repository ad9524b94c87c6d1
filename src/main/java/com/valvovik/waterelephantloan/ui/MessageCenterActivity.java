/*
 * Shows a list of announcements fetched from the server and opens the detail of a tapped item in a
 * web view screen. initView wires the click handler and binds the adapter to the shared msgList
 * before it starts the request, so the adapter already holds the list that the network callback
 * later refills. The GET callback clears the list, parses the JSON, appends the content list only
 * when the code is "000" and a result is present, then notifies the adapter; a failed request only
 * shows a toast.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.adapter.MsgAdapter;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.homepageads.HomepageAdsList;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心
 */
@ContentView(R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity {
    @ViewInject(R.id.lv_message_center)
    private ListView lv_message_center;
    /**
     * Handed to MsgAdapter by reference and read by the click handler too, so it is changed in
     * place and never replaced.
     */
    private ArrayList<HomepageAdsList.ResultBean.ContentListBean> msgList = new ArrayList<>();
    private MsgAdapter msgAdapter;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "公告");
        initClick();
        // Must run before initHttpData so msgAdapter is not null when onSuccess calls
        // notifyDataSetChanged.
        bindAdapter();
        initHttpData();
    }

    private void bindAdapter() {
        msgAdapter = new MsgAdapter(msgList, this);
        lv_message_center.setAdapter(msgAdapter);
    }

    private void initClick() {
        lv_message_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageCenterActivity.this, WebViewActivity.class);
                intent.putExtra("type", "msg");
                // The clicked position indexes msgList directly, so the list and the adapter's
                // rows must stay in the same order.
                intent.putExtra("id", msgList.get(position).getId());
                intent.putExtra("title", "公告详情");
                startActivity(intent);
            }
        });
    }

    private void initHttpData(){
        HttpUtils.doGet(URLConstant.NOTICECEMENT_LIST, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Clearing first means a response that fails to parse or carries a non-"000" code
                // leaves the list empty rather than showing old items.
                msgList.clear();
                HomepageAdsList msgEntity = JsonUtils.toObject(result, HomepageAdsList.class);
                if (msgEntity != null){
                    if (TextUtils.equals("000",msgEntity.getCode())){
                        HomepageAdsList.ResultBean msgResult = msgEntity.getResult();
                        if (msgResult != null){
                            msgList.addAll(msgResult.getContentList());
                        }
                    }
                }
                // Reached on every success path, including the empty ones, so the view refreshes
                // after the clear.
                msgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(MessageCenterActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
