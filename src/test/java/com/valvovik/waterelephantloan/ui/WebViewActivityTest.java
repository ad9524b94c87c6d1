/*
 * Checks WebViewActivity's two ways of choosing a page: the static starter with a title and URL,
 * and a type extra that the screen maps to a URLConstant page. loaded reads the URL the shadow
 * WebView last received.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {

    @Test
    public void loadsTheUrlOfEachTypeTheAppSends() throws Exception {
        // A bare Activity is enough as host; the starter's intent is taken from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(host, "关于我们", URLConstant.AboutOur_h5);
        WebViewActivity page = start(WebViewActivity.class, nextStarted(host));
        assertEquals("关于我们", text(page, R.id.tv_title));
        assertEquals(URLConstant.AboutOur_h5, loaded(page));
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());

        // Each row pairs a type extra with the URL it must load; two types share one page.
        String[][] types = {{"authorization", URLConstant.CreditAssociation_h5},
                {"regist_agreement", URLConstant.RegisterAssociation_h5},
                {"info_credits", URLConstant.ManageAssociation_h5}, {"info_renewal", URLConstant.ManageAssociation_h5}};
        for (String[] t : types) {
            page = start(WebViewActivity.class, new Intent().putExtra("type", t[0]).putExtra("title", "协议"));
            // The type is the failure message, so a mismatch names its row.
            assertEquals(t[0], t[1], loaded(page));
            assertEquals("协议", text(page, R.id.tv_title));
        }
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl();
    }
}
