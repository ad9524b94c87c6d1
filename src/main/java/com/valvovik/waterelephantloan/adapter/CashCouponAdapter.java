/*
 * Renders each coupon detail in the list as one row showing its amount, name and expiry, using the
 * list and inflater held by AppBaseAdapter. Rows are recycled: a new row is inflated once, its
 * three text views are cached in a ViewHolder, and the holder is stored as the view's tag, so
 * later passes skip the lookups.
 */
package com.valvovik.waterelephantloan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.AppBaseAdapter;
import com.valvovik.waterelephantloan.bean.SecuritiesModel;

import java.util.List;

/**
 * 现金券列表适配器
 */
public class CashCouponAdapter extends AppBaseAdapter<SecuritiesModel.DetailsBean> {

    public CashCouponAdapter(List<SecuritiesModel.DetailsBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cash_coupon, parent, false);
            holder = new ViewHolder();
            holder.txtAmount = (TextView) convertView.findViewById(R.id.txt_coupon_amount);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_coupon_name);
            holder.txtExpiry = (TextView) convertView.findViewById(R.id.txt_coupon_expiry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read fresh on every call, so a recycled row always shows the item at the
        // current position and never the one it showed before.
        SecuritiesModel.DetailsBean bean = list.get(position);
        holder.txtAmount.setText("¥" + bean.getAmount());
        holder.txtName.setText(bean.getItemName());
        holder.txtExpiry.setText("有效期至：" + bean.getExpiryTime());
        return convertView;
    }

    private static class ViewHolder {
        TextView txtAmount, txtName, txtExpiry;
    }
}
