/*
 * Takes a fresh loan through a renewal from the repay tab: confirming the dialog opens the renewal
 * screen, paying without the agreement is refused, paying with it records one renewal and opens
 * the result screen, and switching tabs refreshes the repay tab with the new due date and count.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RenewalActivityTest extends AppTestBase {

    @Test
    public void renewsTheLoanForAnotherTerm() throws Exception {
        login();
        int order = loan();
        MainActivity main = start(MainActivity.class);
        // The order loads asynchronously; Global.orderId matching the new loan shows the main
        // screen has it.
        waitFor(() -> Global.orderId == order);
        View repay = tab(main, R.id.rb_auth);
        waitFor(() -> text(repay, R.id.txt_repay_money).length() > 0);
        click(repay, R.id.btn_renewal);
        click(dialog(android.R.id.button1), android.R.id.button1);
        RenewalActivity renewal = start(RenewalActivity.class, started(main, RenewalActivity.class));
        // The term shown is 30 days but the new due date is today plus 60; this one date is
        // checked on the screen, in the order's dueTime and in the details dialog.
        String due = LocalDate.now().plusDays(60).toString();
        assertEquals("30天", text(renewal, R.id.txt_renewal_day));
        assertEquals(due, text(renewal, R.id.txt_renewal_time));
        assertEquals("1480.00元", text(renewal, R.id.txt_repay_money));
        assertEquals(View.GONE, renewal.findViewById(R.id.lin_overdue_money).getVisibility());
        assertEquals("150.00元", text(renewal, R.id.txt_renewal_serve_money));
        assertEquals("150.00元", text(renewal, R.id.txt_renewal_all_money));

        click(renewal, R.id.txt_to_pay);
        assertEquals("请同意青禾金服续期协议", toast());
        // The refused payment must leave the order's renewal count at 0.
        assertEquals(0, server.order(order).getIntValue("xuDaiCount"));

        click(renewal, R.id.cb_is_agree_deal);
        click(renewal, R.id.txt_to_pay);
        Intent done = started(renewal, RenewalResultActivity.class);
        assertTrue(done.getBooleanExtra("isSuccess", false));
        JSONObject o = server.order(order);
        assertEquals(1, o.getIntValue("xuDaiCount"));
        // The server records 150 paid, the service fee shown, compared with zero tolerance.
        assertEquals(150, o.getDoubleValue("renewalPaid"), 0);
        // dueTime is epoch millis, turned into a date in the default zone to compare with due.
        assertEquals(due, Instant.ofEpochMilli(o.getLongValue("dueTime")).atZone(ZoneId.systemDefault()).toLocalDate().toString());

        RenewalResultActivity result = start(RenewalResultActivity.class, done);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lin_renewal_success).getVisibility());
        click(result, R.id.txt_renewal_details);
        View details = dialog(R.id.txt_renewal_money);
        assertEquals(due, text(details, R.id.txt_renewal_time));
        assertEquals("150.00元", text(details, R.id.txt_renewal_money));
        assertEquals("1500.00元", text(details, R.id.txt_result_money));

        tab(main, R.id.rb_home);
        tab(main, R.id.rb_auth);
        // Switching away and back is what lets the repay tab show the new due date awaited here.
        waitFor(() -> text(repay, R.id.txt_repay_time).equals(due));
        assertEquals("1次", text(repay, R.id.txt_renewal_count));
        assertEquals(View.VISIBLE, repay.findViewById(R.id.lin_renewal_count).getVisibility());
    }
}
