/*
 * Walks the Zhima step on the auth screen. The Zhima row first refuses with a toast while earlier
 * steps are open, then starts ZhimaNewAuthActivity, whose WebView page shows the borrower's phone.
 * Submitting the form returns a page that calls back() on the bridge named android; calling it
 * finishes the activity and sets zmxy to 1 on the server's record. The resumed auth screen then
 * reads 已完成 and shows tv_percent75.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZhimaNewAuthActivityTest extends AppTestBase {

    @Test
    public void zhimaPageRecordsTheStepAndClosesThroughTheBridge() throws Exception {
        String phone = login();
        ActivityController<AuthNewActivity> c = Robolectric.buildActivity(AuthNewActivity.class).setup();
        AuthNewActivity auth = authShown(c);
        click(auth, R.id.rl_zhima);
        assertEquals("请先验证联系信息和手机运营商", toast());
        assertNull(nextStarted(auth));

        steps(Global.orderId, false);
        authShown(c.pause().resume());
        click(auth, R.id.rl_zhima);
        Intent intent = nextStarted(auth);
        // The default is true, so this fails when the extra is missing instead of passing.
        assertFalse(intent.getBooleanExtra("isComplete", true));
        ZhimaNewAuthActivity zhima = start(ZhimaNewAuthActivity.class, intent);
        WebView web = (WebView) zhima.findViewById(R.id.wv_pay);
        String url = shadowOf(web).getLastLoadedUrl();
        String form = http(url, null);
        assertTrue(form.contains(phone));
        String done = submit(url, form, "zhang@example.cn");
        assertTrue(done.contains("<script>android.back()</script>"));
        ((ZhimaNewAuthActivity) shadowOf(web).getJavascriptInterface("android")).back();
        assertTrue(zhima.isFinishing());
        assertEquals(1, server.borrower(phone).getIntValue("zmxy"));

        authShown(c.pause().resume());
        assertEquals("已完成", text(auth, R.id.text_zhima_state));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tv_percent75).getVisibility());
    }
}
