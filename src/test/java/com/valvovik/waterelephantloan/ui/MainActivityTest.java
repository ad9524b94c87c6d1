package com.valvovik.waterelephantloan.ui;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheBorrowTabAndDownloadsANewerVersionThatTheInstallRefuses() throws Exception {
        server.data().put("appVersion", "9.9");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = start(MainActivity.class);
            RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rb_ground);
            assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
            assertEquals("我要借款", text(main, R.id.btn_borrow));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ProgressBar bar = (ProgressBar) dialog(R.id.pb_down).findViewById(R.id.pb_down);
            waitFor(() -> "请求失败".equals(toast()));
            assertEquals(100, bar.getProgress());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "sxjdh/sxjdh_9.9.apk").exists());
        } finally {
            server.data().put("appVersion", "0.0");
        }
    }
}
