/*
 * Tests the repay tab of MainActivity and the screens it leads to. repayTab opens the main screen,
 * waits until Global.orderId holds the borrower's order, then switches tabs and waits for the
 * amount. repay taps the repay button, confirms in the dialog and returns the intent for
 * RepayResultActivity. One test covers an on-time repayment with a coupon, first failing and then
 * succeeding. The other checks overdue amounts, the details dialog, renewal figures and a
 * repayment without the coupon.
 */
package com.valvovik.waterelephantloan.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.MainActivity;
import com.valvovik.waterelephantloan.ui.RenewalActivity;
import com.valvovik.waterelephantloan.ui.RepayResultActivity;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RepayFragmentTest extends AppTestBase {

    private MainActivity main;

    /** The main screen with the borrower's current order loaded, on the repay tab. */
    private View repayTab(int order) throws Exception {
        main = start(MainActivity.class);
        waitFor(() -> Global.orderId == order);
        View repay = tab(main, R.id.rb_auth);
        waitFor(() -> text(repay, R.id.txt_repay_money).length() > 0);
        return repay;
    }

    /** Taps 立即还款 and confirms; returns the result screen's intent. */
    private Intent repay(View tab) throws Exception {
        // The confirm button lives in a dialog, which is looked up by that button's id.
        click(tab, R.id.btn_repay);
        click(dialog(R.id.txt_do_repay), R.id.txt_do_repay);
        return started(main, RepayResultActivity.class);
    }

    @Test
    public void repaysTheCurrentOrderWithTheCoupon() throws Exception {
        login();
        int order = loan();
        // failRepay makes the stub server refuse the payment. The result screen then reports
        // failure and the order stays at status 9.
        server.order(order).put("failRepay", true);
        View repay = repayTab(order);
        // The 1500 loan less the 20 coupon is 1480.
        assertEquals("1480.00元", text(repay, R.id.txt_repay_money));
        assertEquals("30天", text(repay, R.id.txt_repay_day));
        assertEquals(LocalDate.now().plusDays(30).toString(), text(repay, R.id.txt_repay_time));
        assertEquals("现金劵可减还款额度20.00元", text(repay, R.id.txt_max_amount));
        assertEquals("查看合同", text(repay, R.id.txt_right));

        assertFalse(repay(repay).getBooleanExtra("isSuccess", true));
        assertEquals(9, server.order(order).getIntValue("status"));

        server.order(order).put("failRepay", false);
        Intent done = repay(repay);
        assertTrue(done.getBooleanExtra("isSuccess", false));
        JSONObject o = server.order(order);
        assertEquals(8, o.getIntValue("status"));
        // The stored payment splits into 1480 paid and 20 covered by the coupon.
        assertEquals(1480, o.getDoubleValue("paidAmount"), 0);
        assertEquals(20, o.getDoubleValue("couponAmount"), 0);
        RepayResultActivity result = start(RepayResultActivity.class, done);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lin_repay_success).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.lin_repay_error).getVisibility());
    }

    @Test
    public void overdueAmountsAndDatesMatchTheServer() throws Exception {
        login();
        int order = loan();
        // Thirty-three days into a 30-day term is 3 days overdue. The fee is 3 × 15 = 45, and the
        // due date was three days ago.
        server.passDays(order, 33);
        View repay = repayTab(order);
        assertEquals(View.VISIBLE, repay.findViewById(R.id.txt_is_overdue).getVisibility());
        assertEquals("3天", text(repay, R.id.txt_overdue_day));
        assertEquals("45.00元", text(repay, R.id.txt_overdue_money));
        LocalDate due = LocalDate.now().minusDays(3);
        assertEquals(due.toString(), text(repay, R.id.txt_repay_time));
        // With the coupon applied by default, 1500 + 45 − 20 = 1525. Unticking the coupon gives
        // 1545.
        assertEquals("1525.00元", text(repay, R.id.txt_repay_money));
        click(repay, R.id.cb_is_user_coupon);
        assertEquals("1545.00元", text(repay, R.id.txt_repay_money));

        click(repay, R.id.txt_repay_details);
        View details = dialog(R.id.txt_cash_coupon);
        assertEquals("1500.00元", text(details, R.id.txt_borrow_money));
        assertEquals("1545.00元", text(details, R.id.txt_repay_money));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_overdue_money).getVisibility());
        assertEquals("45.00元", text(details, R.id.txt_overdue_money));
        assertEquals("1545.00元", text(details, R.id.txt_result_money));
        click(details, R.id.txt_know);

        click(repay, R.id.btn_renewal);
        // android.R.id.button1 is the positive button of the confirmation dialog.
        click(dialog(android.R.id.button1), android.R.id.button1);
        RenewalActivity renewal = start(RenewalActivity.class, started(main, RenewalActivity.class));
        // Renewal moves the original due date on by 30 days. Its total, 195, is the 45 overdue fee
        // plus the 150 service fee.
        assertEquals(due.plusDays(30).toString(), text(renewal, R.id.txt_renewal_time));
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.lin_overdue_money).getVisibility());
        assertEquals("45.00元", text(renewal, R.id.txt_overdue_money));
        assertEquals("150.00元", text(renewal, R.id.txt_renewal_serve_money));
        assertEquals("195.00元", text(renewal, R.id.txt_renewal_all_money));

        assertTrue(repay(repay).getBooleanExtra("isSuccess", false));
        assertEquals(1545, server.order(order).getDoubleValue("paidAmount"), 0);
        // Paying 1545 without the coupon leaves the borrower's first coupon still effective.
        assertEquals(1, server.borrower(Global.userInfo.getId() + "").getJSONArray("coupons").getJSONObject(0).getIntValue("effective"));
    }
}
