/*
 * Checks that the help screen loads the help-center page, and that its feedback button leads to
 * the submit form. A send with only a phone number is refused with a toast. A send with text
 * closes the form, thanks the user, and leaves exactly one feedback entry, with that text and
 * phone, on the stub server's borrower record.
 */
package com.valvovik.waterelephantloan.ui;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HelpAndSubmitActivityTest extends AppTestBase {

    @Test
    public void showsHelpAndSendsFeedbackTheServerStores() throws Exception {
        String phone = login();
        HelpAndSubmitActivity help = start(HelpAndSubmitActivity.class);
        assertEquals(URLConstant.helpCenter_h5, shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
        click(help, R.id.btn_feedback);
        SubmitActivity submit = start(SubmitActivity.class, nextStarted(help));

        // Only the phone is filled in, so the send below is refused for the missing feedback text.
        type(submit, R.id.edt_phone, phone);
        click(submit, R.id.tv_send);
        assertEquals("请输入意见与建议", toast());

        String text = "希望还款日前一天提醒我，谢谢！";
        type(submit, R.id.edt_feedback, text);
        click(submit, R.id.tv_send);
        // The form closes only after the server has accepted the feedback.
        waitFor(submit::isFinishing);
        assertEquals("您的反馈我们已收到，会有相关工作人员进行跟进。非常感谢您对我们的支持。", toast());
        JSONArray feedback = server.borrower(phone).getJSONArray("feedback");
        assertEquals(1, feedback.size());
        assertEquals(text, feedback.getJSONObject(0).getString("content"));
        assertEquals(phone, feedback.getJSONObject(0).getString("contactPhone"));
    }
}
