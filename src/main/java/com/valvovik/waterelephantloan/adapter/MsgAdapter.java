/*
 * Shows the title of each announcement entry as a list row built on AppBaseAdapter.
 */
package com.valvovik.waterelephantloan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.AppBaseAdapter;
import com.valvovik.waterelephantloan.bean.homepageads.HomepageAdsList;

import java.util.List;

/**
 * 公告列表适配器
 */
public class MsgAdapter extends AppBaseAdapter<HomepageAdsList.ResultBean.ContentListBean> {

    public MsgAdapter(List<HomepageAdsList.ResultBean.ContentListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; a reused row keeps its layout and
        // just gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, parent, false);
        }
        // The text view is looked up on every call, since no holder is cached on the row.
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_msg_title);
        txtTitle.setText(list.get(position).getTitle());
        return convertView;
    }
}
