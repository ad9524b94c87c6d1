/*
 * Walks the operator step from the auth screen: the tile opens the operator page, its form is
 * submitted to the test server, the page's bridge closes the screen, and the auth screen then
 * shows the step done. The same controller is paused and resumed so the auth screen refreshes its
 * states.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOperatorActivityTest extends AppTestBase {

    @Test
    public void operatorPageRecordsTheStepAndClosesThroughTheBridge() throws Exception {
        String phone = login();
        ActivityController<AuthNewActivity> c = Robolectric.buildActivity(AuthNewActivity.class).setup();
        AuthNewActivity auth = authShown(c);
        click(auth, R.id.rl_mobile_phone);
        Intent intent = nextStarted(auth);
        // Defaulting to true makes a missing extra fail; before the step is done the tile must
        // send false.
        assertFalse(intent.getBooleanExtra("isComplete", true));
        NewOperatorActivity operator = start(NewOperatorActivity.class, intent);
        WebView web = (WebView) operator.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        String form = http(url, null);
        assertTrue(form.contains(phone));

        // A blank code must return the same form and leave the operators count at 0.
        assertEquals(form, submit(url, form, " "));
        assertEquals(0, server.borrower(phone).getIntValue("operators"));
        String done = submit(url, form, "123456");
        assertTrue(done.contains("<script>myjs.sign('success')</script>"));
        ((NewOperatorActivity) shadowOf(web).getJavascriptInterface("myjs")).sign("success");
        assertTrue(operator.isFinishing());
        assertEquals(1, server.borrower(phone).getIntValue("operators"));

        authShown(c.pause().resume());
        assertEquals("已完成", text(auth, R.id.text_mobile_state));
        click(auth, R.id.rl_mobile_phone);
        NewOperatorActivity complete = start(NewOperatorActivity.class, nextStarted(auth));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.rl_complete).getVisibility());
        assertEquals("你的运营商信息已认证完成", text(complete, R.id.tv));
    }
}
