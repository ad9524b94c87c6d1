/*
 * Checks the coupon list against the borrower's coupons held by the stub server. A second coupon
 * is cloned in before the screen opens. The test checks the count line, the total, which view is
 * visible and each row's amount, name and expiry. It then verifies that the screen's coupon model
 * can be written with Java serialization, and that the tip opens the usage-rule page.
 */
package com.valvovik.waterelephantloan.ui;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class CashCouponActivityTest extends AppTestBase {

    @Test
    public void showsTheBorrowersCouponsAndTheirTotal() throws Exception {
        String phone = login();
        JSONArray coupons = server.borrower(phone).getJSONArray("coupons");
        // The clone copies the first coupon's other fields, its expiry among them, so only the
        // name and amount differ.
        JSONObject second = (JSONObject) coupons.getJSONObject(0).clone();
        second.put("itemName", "还款立减券");
        second.put("amount", "30.50");
        // The coupon is added to the server's own list before the screen starts, so the screen's
        // first load returns both.
        coupons.add(second);

        CashCouponActivity screen = start(CashCouponActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("您共有2张现金劵", text(screen, R.id.txt_sum));
        // The total is shown without decimals, even though one coupon is 30.50.
        assertEquals("50", text(screen, R.id.txt_money));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_no_data).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("¥30.50", text(row, R.id.txt_coupon_amount));
        assertEquals("还款立减券", text(row, R.id.txt_coupon_name));
        assertEquals("有效期至：" + second.getString("expiryTime"), text(row, R.id.txt_coupon_expiry));
        assertEquals("新人现金券", text(list.getAdapter().getView(0, null, list), R.id.txt_coupon_name));

        Field model = CashCouponActivity.class.getDeclaredField("securitiesModel");
        model.setAccessible(true);
        // writeObject throws NotSerializableException if the model or anything it holds cannot be
        // serialized, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model.get(screen)); // as into a bundle

        click(screen, R.id.tv_tip);
        // The tip text opens a screen whose url extra is the coupon-rule page.
        assertEquals(URLConstant.CashCouponUseRule_h5, nextStarted(screen).getStringExtra("url"));
    }
}
