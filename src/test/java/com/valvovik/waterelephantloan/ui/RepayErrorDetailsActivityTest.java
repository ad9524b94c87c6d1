/*
 * Sets up a repayment failure on the logged-in borrower's own bound card, then checks that the
 * home popup opens the failure details screen with the order amount and that card's bank and tail
 * number.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.content.Intent;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class RepayErrorDetailsActivityTest extends AppTestBase {

    @Test
    public void homePopupOpensTheFailureWithTheBorrowersOwnCard() throws Exception {
        login();
        if (Global.userInfo.getId() == 4) {
            login(); // a borrower other than no. 4, so the card shown can only be the logged-in borrower's
        }
        bindCard();
        int id = order(2, 4, 5, 9);
        // With failRepay set on the order, the test expects the repayment request to answer code
        // 105.
        server.order(id).put("failRepay", true);
        assertEquals("105", post("pay/new/repayment.do", "loginToken", Global.loginToken, "borrower_id", Global.userInfo.getId() + "",
                "type", "1", "app_request", "1", "orderId", id + "", "isUseCoupon", "0").getString("code"));
        MainActivity main = start(MainActivity.class);
        // Waits for the popup that holds the details link, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_know_details) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.txt_know_details).performClick();
        Intent details = nextStarted(main);
        assertEquals(RepayErrorDetailsActivity.class.getName(), details.getComponent().getClassName());
        RepayErrorDetailsActivity screen = start(RepayErrorDetailsActivity.class, details);
        assertEquals("1500.0元", text(screen, R.id.txt_repay_money));
        // The cause text fills in later, so the test waits for the bank name before comparing the
        // whole line.
        waitFor(() -> text(screen, R.id.txt_repay_error_cause1).contains("招商银行"));
        assertEquals("1.还款失败，可能因为您当前绑定的招商银行，(尾号6868)卡内余额不足，或者未开通网银。", text(screen, R.id.txt_repay_error_cause1));
    }
}
