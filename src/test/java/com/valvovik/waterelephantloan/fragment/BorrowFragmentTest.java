/*
 * Tests the borrow tab of MainActivity against the stub server held by AppTestBase, moving one
 * order through review, approval, payout, rejection, overdue and repayment. home() logs in and
 * starts the activity, and refresh(status) re-runs the tab's status request through EventBus. Both
 * rely on Global.statusId: each resets it to -1 before waiting, so a wait passes only once the new
 * answer has been handled. Server state is changed with order(...), setOrder and passDays, each
 * followed by a refresh for the status the tab should reach.
 */
package com.valvovik.waterelephantloan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.AuthNewActivity;
import com.valvovik.waterelephantloan.ui.BindBankCardActivity;
import com.valvovik.waterelephantloan.ui.GetMoneyByNowActivity;
import com.valvovik.waterelephantloan.ui.MainActivity;
import com.valvovik.waterelephantloan.ui.MyWebViewActivity;
import com.valvovik.waterelephantloan.utils.Global;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BorrowFragmentTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void showsBannersTickerUrgentNoticeDialAndTheOrderWithItsPopupOnce() throws Exception {
        // The urgent notice is put into the server data only for this load. The finally block
        // empties it again even if the wait fails, so later loads don't see it.
        server.data().put("urgent", new JSONArray(Collections.singletonList("今晚22点系统维护")));
        try {
            home();
            waitFor(() -> text(main, R.id.txt_msg).length() > 0);
        } finally {
            server.data().put("urgent", new JSONArray());
        }
        // The ticker joins its messages, each followed by six spaces.
        assertEquals("按时还款可提升星级和额度      新用户注册即送20元现金券      ", text(main, R.id.txt_msg));
        assertEquals("今晚22点系统维护", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg));
        BGABanner banner = (BGABanner) main.findViewById(R.id.bga_photo);
        assertEquals(2, banner.getItemCount());
        // Moves to the second page first, so the clicked image is the current item.
        banner.setCurrentItem(1);
        banner.getItemImageView(1).performClick();
        Intent page = nextStarted(main);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("邀请好友领现金券", page.getStringExtra("title"));
        assertEquals("500", text(main, R.id.txt_money));
        assertEquals("我要借款", text(main, R.id.btn_borrow));

        // Takes a new order through statuses 2, 4, 5 and 9. The count of shown dialogs is taken
        // before the refresh so that the success popup can be counted on its own.
        order(2, 4, 5, 9);
        int shown = ShadowDialog.getShownDialogs().size();
        refresh(9);
        assertEquals("立刻还款", text(main, R.id.btn_borrow));
        assertEquals("到期还款日", text(main, R.id.borrow_style));
        // Status 9 shows the due date, 30 days from today, and the approved 1500.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(main, R.id.txt_day));
        assertEquals("1500", text(main, R.id.txt_money));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("借款成功"));
        // A second status-9 refresh adds no dialog, so the success popup is shown once per order.
        refresh(9);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void borrowButtonLeadsToCardBindingThenToAuthentication() throws Exception {
        home();
        // A borrower without a bank card is sent to card binding first. Once the card is bound,
        // the same button opens authentication.
        click(main, R.id.btn_borrow);
        assertEquals(BindBankCardActivity.class.getName(), started(main).getComponent().getClassName());
        bindCard();
        click(main, R.id.btn_borrow);
        assertEquals(AuthNewActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void reviewApprovalAndDisbursementSetTheTabAndTheButton() throws Exception {
        home();
        int id = order(2);
        // Under review (status 2), the amount shows "--" and the button starts nothing.
        refresh(2);
        assertEquals("努力审核中，请耐心等待！", text(main, R.id.btn_borrow));
        assertEquals("--", text(main, R.id.txt_money));
        click(main, R.id.btn_borrow);
        assertNull(nextStarted(main));

        // Approval at status 4 carries the amount 1500. The button then opens
        // GetMoneyByNowActivity with the order id as its extra.
        server.setOrder(id, 4, "1500");
        refresh(4);
        assertEquals("马上拿钱", text(main, R.id.btn_borrow));
        assertEquals("1500", text(main, R.id.txt_money));
        assertEquals("恭喜您，审核通过！您可借款1500元", text(main, R.id.txt_success_msg));
        click(main, R.id.btn_borrow);
        Intent next = nextStarted(main);
        assertEquals(GetMoneyByNowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("orderId", 0));

        // Payout in progress (status 5) turns the button into an invite link, a web page opened
        // with type "1".
        server.setOrder(id, 5, null);
        refresh(5);
        assertEquals("邀请好友领红包", text(main, R.id.btn_borrow));
        assertEquals("放款中，请耐心等待", text(main, R.id.txt_success_msg));
        click(main, R.id.btn_borrow);
        next = nextStarted(main);
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));

        server.setOrder(id, 9, null);
        refresh(9);
        assertEquals("立刻还款", text(main, R.id.btn_borrow));
        assertEquals(View.GONE, main.findViewById(R.id.txt_success_msg).getVisibility());
    }

    @Test
    public void rejectionPopsUpOnceAndHoldsTheButtonUntilItsDate() throws Exception {
        home();
        int id = order(2);
        refresh(2);
        // Rejection (status 7) raises a popup whose re-audit link opens authentication. The error
        // panel gives the re-apply date, 30 days ahead, and until then the button starts nothing.
        server.setOrder(id, 7, null);
        refresh(7);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.txt_again_audit).performClick();
        assertEquals(AuthNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_audit_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_audit_success).getVisibility());
        assertEquals("您可以在" + LocalDate.now().plusDays(30) + "以后重新申请", text(main, R.id.txt_audit_error));
        assertNotNull(main.findViewById(R.id.btn_borrow).getBackground());
        click(main, R.id.btn_borrow);
        assertNull(nextStarted(main));

        // Thirty days later the same status 7 raises no new popup, since the latest dialog is
        // still the first one. The tab falls back to the new-loan panel with 500 and a touchable
        // progress bar.
        server.passDays(id, 30);
        refresh(7);
        assertEquals(popup, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_audit_success).getVisibility());
        assertEquals("500", text(main, R.id.txt_money));
        assertTrue(main.findViewById(R.id.cpb_progress).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        click(main, R.id.btn_borrow);
        assertEquals(BindBankCardActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void dueOverdueAndRepaidOrders() throws Exception {
        home();
        int id = order(2, 4, 5, 9);
        refresh(9);
        // With a current loan, the borrow button switches to the repay tab.
        click(main, R.id.btn_borrow);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_auth)).isChecked());

        // Thirty-two days into a 30-day term gives status 13, two days overdue, shown in orange.
        // The amount is 1530, which is 1500 plus 15 for each of the 2 days.
        server.passDays(id, 32);
        refresh(13);
        assertEquals("已逾期天数", text(main, R.id.borrow_style));
        assertEquals("2天", text(main, R.id.txt_day));
        assertEquals(0xffff6900, ((TextView) main.findViewById(R.id.txt_day)).getCurrentTextColor());
        assertEquals("1530", text(main, R.id.txt_money));

        // Repays straight through the server API rather than the UI, so that the next refresh
        // finds status 8.
        post("pay/new/repayment.do", "loginToken", Global.loginToken, "borrower_id", Global.userInfo.getId() + "",
                "type", "1", "app_request", "1", "orderId", id + "", "isUseCoupon", "0");
        refresh(8);
        // After repayment the popup confirms 1530.00, and the tab resets to a new 500 loan over 30
        // days in the dark text colour.
        assertEquals("您已成功还款1530.00元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_repay_success));
        assertEquals("我要借款", text(main, R.id.btn_borrow));
        assertEquals("30天", text(main, R.id.txt_day));
        assertEquals(0xff2a2a2a, ((TextView) main.findViewById(R.id.txt_day)).getCurrentTextColor());
        assertEquals("500", text(main, R.id.txt_money));
    }

    /** A new borrower on the borrow tab, once its first status answer is handled. */
    private void home() throws Exception {
        // Global.statusId is set to -1 before the activity starts, so a 0 left by an earlier test
        // can't satisfy the wait.
        login();
        Global.statusId = -1;
        main = start(MainActivity.class);
        waitFor(() -> Global.statusId == 0);
        // The first intent the activity starts is the runtime permission request. It is consumed
        // here so that later nextStarted calls see only the tab's own navigation.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());
    }

    /** The tab's refresh (posted on tab select and resume), until the status answer is handled. */
    private static void refresh(int status) throws Exception {
        // Resetting to -1 makes the wait pass only on a fresh answer, even when the expected
        // status equals the current one.
        Global.statusId = -1;
        EventBus.getDefault().post("borrow");
        waitFor(() -> Global.statusId == status);
    }

    /**
     * Joins the text of every TextView in the dialog in depth-first order with no separator, so
     * callers check with contains rather than equals.
     */
    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
