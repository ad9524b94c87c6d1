/*
 * Adds a second activity to the stub server's shared data and checks that the activity center
 * lists both. Tapping the second row must open the web page screen with that activity's title and
 * URL. No login is done first.
 */
package com.valvovik.waterelephantloan.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CenterOfActionActivityTest extends AppTestBase {

    @Test
    public void listsTheActivitiesAndOpensTheTappedOne() throws Exception {
        JSONArray activities = server.data().getJSONArray("activities");
        JSONObject second = new JSONObject();
        second.put("activityTitle", "按时还款提星级");
        second.put("startTime", "2017-06-01");
        second.put("activityUrl", URLConstant.BASE_URL + "page/1");
        activities.add(second);
        CenterOfActionActivity center;
        ListView list;
        // The added entry is taken out again once the list has loaded, even if the wait fails.
        // This keeps the shared server data the same for other tests.
        try {
            center = start(CenterOfActionActivity.class);
            list = (ListView) center.findViewById(R.id.listView);
            waitFor(() -> list.getAdapter().getCount() == 2);
        } finally {
            activities.remove(second);
        }
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("按时还款提星级", text(row, R.id.tv_title));
        assertEquals("2017-06-01", text(row, R.id.tv_time));
        assertEquals("邀请好友领现金券", text(list.getAdapter().getView(0, null, list), R.id.tv_title));

        list.performItemClick(row, 1, 1);
        // The intent the center started is replayed into a real MyWebViewActivity, so the title
        // and the loaded URL can be checked.
        MyWebViewActivity page = start(MyWebViewActivity.class, nextStarted(center));
        assertEquals("按时还款提星级", text(page, R.id.tv_title));
        assertEquals(URLConstant.BASE_URL + "page/1", shadowOf((WebView) page.findViewById(R.id.wv_pay)).getLastLoadedUrl());
    }
}
