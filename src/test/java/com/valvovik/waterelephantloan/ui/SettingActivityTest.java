/*
 * Drives the settings screen: logging out, clearing the cache, the about page intent and the share
 * panel. confirm is the shared step for the confirmation dialogs that logout and cache clearing
 * show.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    /**
     * Presses OK on the newest dialog, then runs the main looper until idle, so work posted by the
     * click has run before the test asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void logsOut() throws Exception {
        login();
        String token = Global.loginToken;
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.btn_logout);
        confirm();
        waitFor(() -> Global.userInfo == null);
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Global.toMain is static, so it is reset by hand after the check.
        assertTrue(Global.loginToken == null && Global.toMain);
        Global.toMain = false;
        // The token from before logout now answers 101.
        assertEquals("101", post("app//my/getMyInfo.do", "loginToken", token).getString("code"));
    }

    @Test
    public void clearsTheCacheShowsAboutUsAndSharesTheApp() throws Exception {
        login();
        SettingActivity settings = start(SettingActivity.class);
        File cached = new File(settings.getCacheDir(), "img/a.jpg");
        // A nested file under the cache dir gives the clearing something to delete.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(settings, R.id.rl_clear_cache);
        confirm();
        assertFalse(cached.getParentFile().exists());
        // Clearing removes the folder inside the cache dir but leaves the cache dir itself.
        assertTrue(settings.getCacheDir().exists());

        click(settings, R.id.rl_about_our);
        Intent about = nextStarted(settings);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals(URLConstant.AboutOur_h5, about.getStringExtra("url"));

        click(settings, R.id.rl_share_app);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing a share target closes the panel; the share is expected to fail, seen in the
        // second log entry under the UmShare tag.
        share.findViewById(R.id.tv_weixin).performClick();
        assertFalse(share.isShowing());
        assertEquals("分享失败", ShadowLog.getLogsForTag("UmShare").get(1).msg);
    }
}
