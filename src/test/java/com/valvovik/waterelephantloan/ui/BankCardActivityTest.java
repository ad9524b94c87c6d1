/*
 * Covers the bank card screen in two states. With no card bound it shows the empty view. After a
 * card is bound and the screen resumes, it shows the bank and the card number in groups of four.
 * The rebind button then opens the binding screen in rebind mode. Once order(2, 4, 5) has run, the
 * same button only shows a tip dialog and starts nothing.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BankCardActivityTest extends AppTestBase {

    @Test
    public void showsTheBoundCardAndRebindsOnlyWithoutALoanInProgress() throws Exception {
        login();
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity screen = controller.get();
        // No card is bound yet at this point, so the screen must settle on its empty view before
        // the card is bound.
        waitFor(() -> screen.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        bindCard();
        // The card was bound after the first load, so the screen goes back through stop and
        // restart. The wait below passes only if the bank data is fetched again on the way back to
        // resumed.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "招商银行".equals(text(screen, R.id.tv_bank)));
        assertEquals("6225 8801 3770 6868", text(screen, R.id.tv_credit_card_number));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_no_data).getVisibility());

        click(screen, R.id.btn_rebind_bankcard);
        Intent rebind = started(screen);
        assertEquals(BindBankCardActivity.class.getName(), rebind.getComponent().getClassName());
        assertTrue(rebind.getBooleanExtra("isRebind", false));

        // After this call the rebind button must show the tip dialog instead of opening the
        // binding screen. The assertNull below checks that no further start was queued.
        order(2, 4, 5);
        click(screen, R.id.btn_rebind_bankcard);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您有未结清的借款，暂不能更换银行卡", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip));
        assertNull(nextStarted(screen));
    }
}
