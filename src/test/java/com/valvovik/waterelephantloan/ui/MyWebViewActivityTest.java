/*
 * Starts MyWebViewActivity with type "1" and checks the title, the loaded invite URL, and that
 * back finishes the screen.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWebViewActivityTest extends AppTestBase {

    @Test
    public void typeOneOpensTheInvitePage() throws Exception {
        MyWebViewActivity page = start(MyWebViewActivity.class, new Intent().putExtra("type", "1"));
        assertEquals("邀请好友", text(page, R.id.tv_title));
        // The shadow WebView records the last URL it was given, so the page is checked without any
        // network load.
        assertEquals(URLConstant.InviteFriends_h5, shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl());
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());
    }
}
