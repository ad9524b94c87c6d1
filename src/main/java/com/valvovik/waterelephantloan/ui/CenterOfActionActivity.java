/*
 * Lists activities fetched from the server, each row showing an image, a title and a start time;
 * tapping a row opens MyWebViewActivity with that activity's URL and title. initVar sets the
 * layout, initView finds the back button and list, attaches an ActivityCenterAdapter over dataList
 * and registers the row click, and initData sends a GET request. A reply whose code is "000"
 * replaces the contents of dataList and notifies the adapter. A progress dialog stays open for the
 * whole request and is closed in onFinished.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.AppBaseAdapter;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.ActivityCenterBean;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CenterOfActionActivity extends BaseActivity {

    private ImageView imgBack;
    private ListView listView;
    private List<ActivityCenterBean> dataList = new ArrayList<>();
    private ActivityCenterAdapter activityCenterAdapter;

    @Override
    public void initVar() {
        // The layout must already be set when initView runs its findViewById calls, or the back
        // button and list would not be found.
        setContentView(R.layout.activity_center_of_action);
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterOfActionActivity.this.finish();
            }
        });

        activityCenterAdapter = new ActivityCenterAdapter(dataList, this);
        listView.setAdapter(activityCenterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is looked up in dataList by its position; a null entry is
                // ignored.
                ActivityCenterBean bean = dataList.get(position);
                if (bean != null) {
                    MyWebViewActivity.startActivityByUrl(CenterOfActionActivity.this, bean.getActivityUrl(), bean.getActivityTitle());
                }
            }
        });
    }

    @Override
    public void initData() {
        // Calling super first keeps whatever the base class does in initData.
        super.initData();
        ProgressUtils.createDialog(this);
        HttpUtils.doGet(URLConstant.getListActivityInfo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JsonUtils.toObject(result, CommonEntity.class);
                // Writing "000".equals(...) instead of getCode().equals means a null code counts
                // as failure rather than throwing.
                if (commonEntity != null && "000".equals(commonEntity.getCode())) {
                    // The list is cleared only on success, so an error or a failed parse keeps the
                    // rows already shown.
                    dataList.clear();
                    List<ActivityCenterBean> beanList = JsonUtils.toArray(commonEntity.getResult(), ActivityCenterBean.class);
                    if (beanList != null) {
                        dataList.addAll(beanList);
                    }
                    activityCenterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }


    private class ActivityCenterAdapter extends AppBaseAdapter<ActivityCenterBean> {
        public ActivityCenterAdapter(List<ActivityCenterBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getItemView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_center_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // list, inflater and context come from AppBaseAdapter, which was given dataList and
            // this activity.
            ActivityCenterBean bean = list.get(i);
            holder.tv_title.setText(bean.getActivityTitle());
            holder.tv_time.setText(bean.getStartTime());

            // Glide shows the default cover while the image loads and again if loading fails, so
            // the image view is never left blank.
            Glide.with(context)
                    .load(bean.getActivityImg())
                    .error(R.mipmap.ic_activity_center_default_cover)
                    .placeholder(R.mipmap.ic_activity_center_default_cover)
                    .into(holder.iv_picture);

            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.iv_picture)
            private ImageView iv_picture;
            @ViewInject(R.id.tv_title)
            private TextView tv_title;
            @ViewInject(R.id.tv_time)
            private TextView tv_time;

            public ViewHolder(View view) {
                x.view().inject(this, view);
            }
        }
    }
}
