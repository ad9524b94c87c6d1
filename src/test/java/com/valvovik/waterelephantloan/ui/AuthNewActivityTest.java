/*
 * Tests AuthNewActivity, the screen listing the credit steps and asking for a quota. Opening it
 * creates an order at status 1. The screen refuses to submit until the agreement is ticked and
 * every step is done, and then moves the order to status 2 with Global.repayMoney as its amount.
 * The second test shows, one order state at a time, what the panel, the amount button and each
 * step row do in review, rejection, re-apply, a failed submission and approval. Each state is
 * reached by changing the order on the stub server and opening a fresh activity through authShown.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AuthNewActivityTest extends AppTestBase {

    @Test
    public void showsTheStepsAndSubmitsTheOrderForAQuota() throws Exception {
        login();
        ActivityController<AuthNewActivity> c = Robolectric.buildActivity(AuthNewActivity.class).setup();
        AuthNewActivity auth = authShown(c);
        int orderId = Global.orderId;
        assertEquals(1, server.order(orderId).getIntValue("status"));
        assertTrue(visible(auth, R.id.tv_percent0));
        assertEquals("未完成", text(auth, R.id.text_relation_state));
        Field states = AuthNewActivity.class.getDeclaredField("resultBean");
        states.setAccessible(true);
        // Writing the private resultBean through an ObjectOutputStream throws if it is not fully
        // Serializable, as saving it into a bundle would.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(states.get(auth)); // as into a bundle

        // The credit agreement must be ticked first. After that, unfinished steps bring up a tip
        // dialog and start nothing.
        click(auth, R.id.button_amount);
        assertEquals("请先阅读并同意个人征信授权协议", toast());
        click(auth, R.id.tv_agree);
        click(auth, R.id.button_amount);
        assertEquals("亲，您还未进行信用认证，暂时不能获取额度哦~", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip));
        assertNull(nextStarted(auth));

        steps(orderId, true);
        // Completing the steps on the server and then pausing and resuming makes the screen reload
        // them, giving 100% and every step done.
        authShown(c.pause().resume());
        assertTrue(visible(auth, R.id.tv_percent100));
        for (int id : new int[]{R.id.text_relation_state, R.id.text_mobile_state, R.id.text_idcard_state, R.id.text_zhima_state}) {
            assertEquals("已完成", text(auth, id));
        }
        // Global.repayMoney becomes the order's expectMoney (800 here). It is set back to "500"
        // afterwards because it is a shared global.
        Global.repayMoney = "800";
        click(auth, R.id.button_amount);
        assertEquals(MainActivity.class.getName(), started(auth).getComponent().getClassName());
        assertEquals(2, server.order(orderId).getIntValue("status"));
        assertEquals(800, server.order(orderId).getIntValue("expectMoney"));
        Global.repayMoney = "500";
    }

    /** checkStatus from the auth status request decides the panel, the amount button and which steps open: review, rejection, re-apply, a failed submission, pass. */
    @Test
    public void reviewStatesDecideWhatTheScreenShowsAndOpens() throws Exception {
        login();
        int orderId = submitted("1000");
        AuthNewActivity auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        assertEquals("正在审核", text(auth, R.id.tv_status_money));
        assertEquals("您的资料正在审核中，请耐心等待", text(auth, R.id.tv_status_msg));
        assertFalse(visible(auth, R.id.button_amount));
        for (int id : new int[]{R.id.rl_relation, R.id.rl_mobile_phone, R.id.rl_idcard, R.id.rl_zhima}) {
            click(auth, id);
        }
        // While the order is in review, tapping any step row only shows a toast and opens nothing.
        assertEquals("正在审核中！", toast());
        assertNull(nextStarted(auth));

        server.setOrder(orderId, 7, null);
        auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        assertEquals("审核失败", text(auth, R.id.tv_status_money));
        assertFalse(visible(auth, R.id.button_amount));
        for (int id : new int[]{R.id.rl_relation, R.id.rl_mobile_phone, R.id.rl_idcard, R.id.rl_zhima}) {
            click(auth, id);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(nextStarted(auth));
        // In the rejection state, the failure tip gives the re-apply date, 30 days from today.
        click(auth, R.id.tv_fail_tip);
        String detail = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip);
        assertEquals("您可以在" + java.time.LocalDate.now().plusDays(30) + "以后重新申请", detail);

        // Once 30 days have passed, opening the screen starts a new order, and the finished steps
        // carry over at 100%.
        server.passDays(orderId, 30);
        auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        int again = Global.orderId;
        assertTrue(again != orderId);
        assertTrue(visible(auth, R.id.ll_auth_percent) && visible(auth, R.id.tv_percent100));
        // At status 6 the amount button shows again. Submitting moves the new order back to status
        // 2.
        server.setOrder(again, 6, null);
        auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        assertEquals(6, Global.statusId);
        assertTrue(visible(auth, R.id.ll_auth_percent) && visible(auth, R.id.tv_percent100) && visible(auth, R.id.button_amount));
        click(auth, R.id.tv_agree);
        Global.repayMoney = "500";
        click(auth, R.id.button_amount);
        waitFor(() -> server.order(again).getIntValue("status") == 2);

        // After approval the panel shows the 1500 amount with no amount button. The step rows
        // still open, but read-only: editable and canEdit are false, and isComplete is true.
        server.setOrder(again, 4, "1500");
        auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        assertEquals("1500元", text(auth, R.id.tv_status_money));
        assertTrue(visible(auth, R.id.tv_status));
        assertFalse(visible(auth, R.id.button_amount));
        click(auth, R.id.rl_relation);
        assertFalse(nextStarted(auth).getBooleanExtra("editable", true));
        click(auth, R.id.rl_idcard);
        assertFalse(nextStarted(auth).getBooleanExtra("canEdit", true));
        click(auth, R.id.rl_mobile_phone);
        assertTrue(nextStarted(auth).getBooleanExtra("isComplete", false));
        click(auth, R.id.rl_zhima);
        Intent zhima = nextStarted(auth);
        assertEquals(ZhimaNewAuthActivity.class.getName(), zhima.getComponent().getClassName());
        assertTrue(zhima.getBooleanExtra("isComplete", false));
    }

    private static boolean visible(AuthNewActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
