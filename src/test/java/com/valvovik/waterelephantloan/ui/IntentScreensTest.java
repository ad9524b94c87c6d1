/*
 * Drives screens that are opened straight from an intent or a static starter, and checks their
 * texts, clipboard writes and the next intent each one fires. Several tests start a throwaway
 * host, call the screen's static starter on it, and pass the captured intent to start, so the
 * extras the starter builds are the ones under test. Static flags on Global that a test sets are
 * cleared afterwards so later tests do not see them.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.bean.rejected.RejectedList;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens that open by their own starter or intent, which no other screen sends. */
public class IntentScreensTest extends AppTestBase {

    @Test
    public void shareShowsTheInviteCode() throws Exception {
        // login returns the borrower's phone, which is the key for reading that borrower's record
        // on the test server.
        String phone = login();
        ShareActivity share = start(ShareActivity.class);
        assertEquals("邀请", text(share, R.id.txt_title));
        // The expected code comes from the server record rather than a literal, so it matches
        // whatever code that borrower holds.
        assertEquals("您的邀请码：" + server.borrower(phone).getString("inviteCode"), text(share, R.id.tv_code));
    }

    @Test
    public void alipayRepayCopiesTheAccount() {
        // Any activity works as host here; it only serves to record the intent the static starter
        // fires, which nextStarted hands on.
        AboutRenewalActivity host = start(AboutRenewalActivity.class);
        ZfbRepayActivity.startActivity(host);
        ZfbRepayActivity zfb = start(ZfbRepayActivity.class, nextStarted(host));
        assertEquals("支付宝还款", text(zfb, R.id.txt_title));
        assertTrue(text(zfb, R.id.txt_zfb_repay_hint).endsWith("请咨询客服：021-55501234"));
        // Copying must both show the success toast and put the account on the clipboard, which
        // clip reads back.
        click(zfb, R.id.txt_copy_account);
        assertEquals("复制成功", toast());
        assertEquals("repay@service.example", clip(zfb));
    }

    @Test
    public void wechatServiceCopiesTheAccountAndOpensWechat() {
        AboutRenewalActivity host = start(AboutRenewalActivity.class);
        WxServiceActivity.startActivity(host);
        WxServiceActivity wx = start(WxServiceActivity.class, nextStarted(host));
        assertEquals("微信客服", text(wx, R.id.txt_title));
        click(wx, R.id.txt_copy);
        assertEquals("service_account", clip(wx));
        click(wx, R.id.txt_open_wx);
        // Opening the app is checked only by the package name on the intent the button fires.
        assertEquals("com.tencent.mm", nextStarted(wx).getComponent().getPackageName());
    }

    @Test
    public void aboutRenewalShowsItsTitle() {
        AboutRenewalActivity host = start(AboutRenewalActivity.class);
        AboutRenewalActivity.startActivity(host);
        AboutRenewalActivity about = start(AboutRenewalActivity.class, nextStarted(host));
        assertEquals("关于续期", text(about, R.id.txt_title));
        click(about, R.id.img_finish);
        assertTrue(about.isFinishing());
    }

    @Test
    public void callbackShowsRenewalSuccessAndGoesHome() {
        // With types 1 the screen shows the first pair of texts; started with no extra, as on the
        // last line, it shows a different body text.
        CallbackActivity done = start(CallbackActivity.class, new Intent().putExtra("types", 1));
        assertEquals("续贷成功", text(done, R.id.tv_xu_dai_title));
        assertEquals("您已续贷成功", text(done, R.id.tv_xu_dai));
        // Global.XuDai_Id is static and is set by the return button, so finally clears it even
        // when an assertion fails.
        try {
            click(done, R.id.bt_fan_hui);
            assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());
            assertTrue(Global.XuDai_Id);
        } finally {
            Global.XuDai_Id = false;
        }
        assertEquals("您已还款成功", text(start(CallbackActivity.class), R.id.tv_xu_dai));
    }

    @Test
    public void failureShowsTheMessageOfItsKind() {
        FailureActivity renewal = start(FailureActivity.class, new Intent().putExtra("types", 2).putExtra("msg", "银行卡余额不足"));
        assertEquals("续贷失败", text(renewal, R.id.tv_title_xu_dai));
        assertEquals("您的续贷尚未完成", text(renewal, R.id.tv_xu_dai_sb));
        assertEquals("银行卡余额不足", text(renewal, R.id.tv_yu_er));
        FailureActivity repay = start(FailureActivity.class, new Intent().putExtra("types", 1).putExtra("msgs", "扣款失败"));
        assertEquals("还款失败", text(repay, R.id.tv_title_xu_dai));
        assertEquals("扣款失败", text(repay, R.id.tv_yu_er));
    }

    @Test
    public void rejectShowsTheReasonAndTheReapplyDate() {
        // The time is built in the default zone, so the shown date does not depend on the
        // machine's zone: noon on 14 July 2017 gives 13 October 2017, 91 days later.
        long rejected = LocalDateTime.of(2017, 7, 14, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // SupportNonPublicField lets fastjson fill non-public fields directly from the JSON,
        // without setters.
        RejectedList byScore = JSON.parseObject("{\"rejectType\":1,\"createTime\":" + rejected + "}", RejectedList.class,
                Feature.SupportNonPublicField);
        RejectauditActivity score = start(RejectauditActivity.class, new Intent().putExtra("rejectedList", byScore));
        assertEquals("请于2017年10月13日之后再次申请", text(score, R.id.tv_terms_of_settlement));

        // A type 0 rejection carries only a reason; the screen must show it and hide the reapply
        // date line.
        RejectedList byInfo = JSON.parseObject("{\"rejectType\":0,\"rejectInfo\":\"联系人信息不实\"}", RejectedList.class,
                Feature.SupportNonPublicField);
        RejectauditActivity info = start(RejectauditActivity.class, new Intent().putExtra("rejectedList", byInfo));
        assertEquals("联系人信息不实", text(info, R.id.tv_reasons_for_refusal));
        assertEquals(View.GONE, info.findViewById(R.id.tv_terms_of_settlement).getVisibility());
    }

    /**
     * Returns the primary clip's text; an empty clipboard makes getText return null and the call
     * throw, failing the test.
     */
    private static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }
}
