/*
 * Lists plain strings through AppBaseAdapter, one per row, with the row text being exactly the
 * string at that position.
 */
package com.valvovik.waterelephantloan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.AppBaseAdapter;

import java.util.List;

/**
 * 银行选择列表适配器
 */
public class NewSpinnerAdapter extends AppBaseAdapter<String> {

    public NewSpinnerAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its text is replaced, so every row shares one
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner, parent, false);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_spinner_name);
        txtName.setText(list.get(position));
        return convertView;
    }
}
