package com.valvovik.waterelephantloan.ui;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheBorrowTabAndOffersANewerVersion() throws Exception {
        server.data().put("appVersion", "9.9");
        try {
            MainActivity main = start(MainActivity.class);
            RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rb_ground);
            assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
            assertEquals("我要借款", text(main, R.id.btn_borrow));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
        } finally {
            server.data().put("appVersion", "0.0");
        }
    }
}
