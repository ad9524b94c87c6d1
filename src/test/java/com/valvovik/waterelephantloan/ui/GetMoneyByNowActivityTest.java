/*
 * Confirms an approved loan on the get-money screen. A first screen, opened with an expired token,
 * loads no amounts, and its details tap must do nothing. With the real token the screen shows the
 * amounts, the bank with the card's last four digits, the due date and the fee dialog. Withdrawal
 * is refused until the agreement box is ticked. Afterwards the order moves to status 5, and the
 * result screen's close sets Global.toMain and returns to the main screen.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GetMoneyByNowActivityTest extends AppTestBase {

    @Test
    public void confirmsTheApprovedLoanAndShowsTheResult() throws Exception {
        login();
        int orderId = submitted("1000");
        // Puts the submitted order at status 4 for 1000 before the screen opens.
        server.setOrder(orderId, 4, "1000");
        String token = Global.loginToken;
        Global.loginToken = "expired"; // the amounts fail to load: their details stay shut
        GetMoneyByNowActivity failed = start(GetMoneyByNowActivity.class, new Intent().putExtra("orderId", orderId));
        settle();
        // With no amounts loaded, this tap must not open or fail anything.
        click(failed, R.id.txt_repay_details);
        // The real token is put back, since the next screen and later steps need a working
        // session.
        Global.loginToken = token;
        GetMoneyByNowActivity confirm = start(GetMoneyByNowActivity.class, new Intent().putExtra("orderId", orderId));
        waitFor(() -> "￥1000.00".equals(text(confirm, R.id.txt_borrow_money)));
        // The screen stores the order id it was opened with in Global.orderId.
        assertEquals(orderId, Global.orderId);
        assertEquals("900.00元", text(confirm, R.id.txt_account_money));
        // 900 received is the 1000 principal less these 100 in fees.
        assertEquals("100.00元", text(confirm, R.id.txt_all_money));
        assertEquals("招商银行(尾号6868)", text(confirm, R.id.txt_account_bank));
        assertEquals("1000.00元", text(confirm, R.id.txt_repay_money));
        assertEquals(LocalDate.now().plusDays(30).toString(), text(confirm, R.id.txt_repay_time));
        click(confirm, R.id.txt_repay_details);
        View fees = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("20.00元", text(fees, R.id.txt_Letter_on_money));
        assertEquals("30.00元", text(fees, R.id.txt_use_capital_money));
        assertEquals("100.00元", text(fees, R.id.txt_result_money));
        fees.findViewById(R.id.txt_sure).performClick();

        click(confirm, R.id.btn_get_money);
        assertEquals("请同意示例信息咨询及信用管理服务协议", toast());
        // Without the agreement ticked, only the toast appears and no screen is started.
        assertNull(nextStarted(confirm));
        ((CheckBox) confirm.findViewById(R.id.cb_is_agree_deal)).setChecked(true);
        click(confirm, R.id.btn_get_money);
        Intent result = started(confirm);
        assertEquals(GetMoneyResultActivity.class.getName(), result.getComponent().getClassName());
        // Withdrawing moves the order to status 5 and sets its term to "1".
        assertEquals(5, server.order(orderId).getIntValue("status"));
        assertEquals("1", server.order(orderId).getString("orderTerm"));

        GetMoneyResultActivity done = start(GetMoneyResultActivity.class, result);
        click(done, R.id.img_finish);
        assertTrue(Global.toMain);
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        // Global.toMain is static, so it is reset here to keep it from leaking into later tests.
        Global.toMain = false;
    }
}
