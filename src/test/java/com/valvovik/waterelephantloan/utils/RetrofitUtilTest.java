/*
 * Sends the activity-list request through RetrofitUtil.doRequest and waits until the callback has
 * a list. It then checks the single activity in that list: its title, its start date and a URL
 * built on BASE_URL.
 */
package com.valvovik.waterelephantloan.utils;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.bean.ActivityCenterBean;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RetrofitUtilTest extends AppTestBase {

    @Test
    public void doRequestHandsTheParsedResultToTheCallback() throws Exception {
        // The callback may run on another thread, so the result goes through an AtomicReference,
        // whose reads see the callback's write.
        AtomicReference<List<ActivityCenterBean>> got = new AtomicReference<>();
        RetrofitUtil.doRequest(RetrofitUtil.getRequestCall().getListActivityInfo(),
                new RetrofitUtil.RequestBack<List<ActivityCenterBean>>() {
                    @Override
                    public void onResponse(List<ActivityCenterBean> result) {
                        got.set(result);
                    }
                });
        waitFor(() -> got.get() != null);
        assertEquals(1, got.get().size());
        ActivityCenterBean bean = got.get().get(0);
        assertEquals("邀请好友领现金券", bean.getActivityTitle());
        assertEquals("2017-05-02", bean.getStartTime());
        assertEquals(URLConstant.BASE_URL + "page/2", bean.getActivityUrl());
    }
}
