/*
 * Opens the notice list, waits for the two notices the server returns, and checks that tapping the
 * second opens the web page screen on that notice's detail URL.
 */
package com.valvovik.waterelephantloan.ui;

import android.webkit.WebView;
import android.widget.ListView;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends AppTestBase {

    @Test
    public void listsTheNoticesAndOpensTheTappedOne() throws Exception {
        MessageCenterActivity center = start(MessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.lv_message_center);
        // The list fills asynchronously, so the rows are read only once the adapter holds both.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("公告", text(center, R.id.txt_title));
        assertEquals("新手指南", text(list.getAdapter().getView(0, null, list), R.id.txt_msg_title));
        assertEquals("邀请好友领现金券", text(list.getAdapter().getView(1, null, list), R.id.txt_msg_title));

        // Position 1 is the second row; the expected URL carries id=2, the notice's id rather than
        // its position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WebViewActivity page = start(WebViewActivity.class, nextStarted(center));
        assertEquals("公告详情", text(page, R.id.tv_title));
        assertEquals(URLConstant.NoticeDetail_h5 + "?isApp=0&id=2",
                shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl());
    }
}
