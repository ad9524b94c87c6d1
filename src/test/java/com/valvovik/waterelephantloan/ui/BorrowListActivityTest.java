/*
 * Exercises the loan list and the loan details screen. Two loans are made, the first repaid, and
 * the list is reached from the "mine" tab. The test checks row order, statuses and amounts. It
 * then repays from the details dialog: closing it, paying, and paying while the stub server is
 * down. A second test pushes a loan two days past due and checks the overdue view, the coupon
 * toggle and the fee breakdown dialog. The stub server's order records show what each action
 * changed.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import stubserver.LoanServer;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BorrowListActivityTest extends AppTestBase {

    @Test
    public void listsTheLoansAndRepaysFromTheDetails() throws Exception {
        login();
        int first = loan();
        // Repays the first loan straight through the API, so the list gets one repaid and one
        // unpaid row.
        post("pay/new/repayment.do", "loginToken", Global.loginToken, "orderId", first + "", "type", "1");
        int second = loan();
        MainActivity main = start(MainActivity.class);
        // The main screen has to pick up the newest order before the tab is used.
        waitFor(() -> Global.orderId == second);
        click(tab(main, R.id.rb_mine), R.id.rl_borrow_record);
        BorrowListActivity list = start(BorrowListActivity.class, started(main, BorrowListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_borrow_list);
        // The adapter is set only after the list request returns.
        waitFor(() -> rows.getAdapter() != null);
        ListAdapter adapter = rows.getAdapter();
        // The newest loan comes first, so row 0 is the unpaid second loan and row 1 the repaid
        // first one.
        assertEquals(2, adapter.getCount());
        View latest = adapter.getView(0, null, rows), older = adapter.getView(1, null, rows);
        assertEquals("1500.00", text(latest, R.id.txt_money));
        assertEquals("待还款", text(latest, R.id.txt_status));
        assertEquals("已还款", text(older, R.id.txt_status));
        // Time is shown as today's date, a space and HH:mm.
        assertTrue(text(latest, R.id.txt_time).matches(LocalDate.now() + " \\d\\d:\\d\\d"));

        latest.performClick();
        Intent open = started(list, BorrowDetailsActivity.class);
        assertEquals(second, open.getIntExtra("orderId", 0));
        BorrowDetailsActivity details = start(BorrowDetailsActivity.class, open);
        waitFor(() -> text(details, R.id.txt_borrow_money).equals("1500.00元"));
        // 1350 is the 1500 principal less the 150 fee.
        assertEquals("1350.00元", text(details, R.id.txt_account_money));
        assertEquals("150.00元", text(details, R.id.txt_synthesize_money));
        assertEquals(LocalDate.now().plusDays(30).toString(), text(details, R.id.txt_last_repay_time));
        assertEquals("30天", text(details, R.id.txt_repay_day));
        // 1480 is 20 below the principal. That is the same 20 the overdue test shows between 1510
        // and 1530 when the coupon box is toggled.
        assertEquals("1480.00元", text(details, R.id.txt_repay_money));

        click(details, R.id.btn_repay);
        click(dialog(R.id.img_close_dialog), R.id.img_close_dialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing the dialog sends no repayment. The order is still at status 9, and only the paid
        // path below moves it to 8.
        assertEquals(9, server.order(second).getIntValue("status"));

        click(details, R.id.btn_repay);
        click(dialog(R.id.txt_do_repay), R.id.txt_do_repay);
        assertTrue(started(details, RepayResultActivity.class).getBooleanExtra("isSuccess", false));
        JSONObject o = server.order(second);
        assertEquals(8, o.getIntValue("status"));
        // The amount paid equals the 1480 shown on the details screen.
        assertEquals(1480, o.getDoubleValue("paidAmount"), 0);
        server.stop(); // the network fails on a repayment: the user is told
        click(details, R.id.btn_repay);
        click(dialog(R.id.txt_do_repay), R.id.txt_do_repay);
        waitFor(() -> "网络请求失败".equals(toast()));
        // A fresh server is started for the steps below, which still need one.
        server = LoanServer.start();

        BorrowDetailsActivity none = start(BorrowDetailsActivity.class, new Intent().putExtra("orderId", 999999));
        settle(); // no plan loads: its buttons do nothing
        click(none, R.id.txt_repay_details);
        click(none, R.id.btn_repay);
        click(none, R.id.btn_renewal);
    }

    @Test
    public void overdueDetailsShowTheDaysFeesAndCoupon() throws Exception {
        login();
        int order = loan();
        // With the 30-day term, 32 days put the due date 2 days in the past.
        server.passDays(order, 32);
        // The statusId extra of 13 is passed along with the order id.
        BorrowDetailsActivity details = start(BorrowDetailsActivity.class, new Intent()
                .putExtra("orderId", order).putExtra("statusId", 13));
        waitFor(() -> text(details, R.id.txt_repay_money).length() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_is_overdue).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_overdue).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.lin_no_repay).getVisibility());
        assertEquals(LocalDate.now().minusDays(2).toString(), text(details, R.id.txt_overdue_repay_time));
        assertEquals("2天", text(details, R.id.txt_overdue_day));
        assertEquals("30.00元", text(details, R.id.txt_overdue_money));
        // 1510 is 1500 principal plus the 30 overdue fee, less the 20 coupon that is on by
        // default.
        assertEquals("1510.00元", text(details, R.id.txt_repay_money));
        click(details, R.id.cb_is_user_coupon);
        // Unticking the coupon drops the 20 off: 1500 + 30 = 1530.
        assertEquals("1530.00元", text(details, R.id.txt_repay_money));

        click(details, R.id.txt_repay_details);
        View fees = dialog(R.id.txt_use_capital_money);
        assertEquals("30.00元", text(fees, R.id.txt_Letter_on_money));
        assertEquals("45.00元", text(fees, R.id.txt_use_terrace_money));
        assertEquals("15.00元", text(fees, R.id.txt_manage_account_money));
        assertEquals("15.00元", text(fees, R.id.txt_put_gallery_money));
        assertEquals("45.00元", text(fees, R.id.txt_use_capital_money));
        // The total is the sum of the five fees: 30 + 45 + 15 + 15 + 45 = 150.
        assertEquals("150.00元", text(fees, R.id.txt_result_money));
    }
}
