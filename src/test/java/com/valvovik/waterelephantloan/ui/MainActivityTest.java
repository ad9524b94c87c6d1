/*
 * Launches the main screen to check its default tab, the update prompt and a failed download, and
 * checks that tab switching still shows the right fragment after the activity is recreated.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheBorrowTabAndDownloadsANewerVersionThatTheInstallRefuses() throws Exception {
        server.data().put("appVersion", "1.0.1"); // installed: 1.0
        // The storage state is set before the screen starts, so it sees mounted storage when the
        // download runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = start(MainActivity.class);
            RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rb_ground);
            assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
            assertEquals("我要借款", text(main, R.id.btn_borrow));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());

            // Accepting starts the download; the test expects it to fail, leaving the bar at 100,
            // no apk in the folder, the progress dialog closed and the update prompt still up.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> "请求失败".equals(toast()));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_down)).getProgress());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "sxjdh/sxjdh_1.0.1.apk").exists());
            assertFalse(progress.isShowing());
            assertTrue(dialog.isShowing());
        } finally {
            // Resetting to 0.0 even on failure keeps later tests that start MainActivity from
            // getting an update prompt.
            server.data().put("appVersion", "0.0");
        }
    }

    @Test
    public void tabsStillSwitchOnARecreatedMainScreen() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity as on a configuration change, so the click goes to the
        // new instance and its restored fragments.
        controller.recreate();
        MainActivity main = controller.get();
        click(main, R.id.rb_mine);
        boolean meShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Passes only if some MeFragment is attached and visible; a restored copy that stays
            // hidden does not count.
            meShown |= f instanceof MeFragment && f.isAdded() && !f.isHidden();
        }
        assertTrue(meShown);
    }
}
