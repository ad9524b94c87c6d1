/*
 * Covers the photo step when the licence check refuses: the tile first requires the earlier steps,
 * then opens the photo screen, where no tile opens a dialog or a screen and saving is refused with
 * nothing uploaded.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoNewActivityTest extends AppTestBase {

    /** The Megvii licence server refuses: the tiles open neither the guide nor the camera, and nothing is uploaded. */
    @Test
    public void refusedLicenceStopsThePhotoStepBeforeTheCamera() throws Exception {
        String phone = login();
        AuthNewActivity auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        click(auth, R.id.rl_idcard);
        // Before the earlier steps are marked, the tile only shows a toast and starts nothing.
        assertEquals("请先验证联系信息和手机运营商", toast());
        assertNull(nextStarted(auth));

        // After steps on the current order, a freshly built auth screen lets the tile open the
        // photo screen with canEdit true.
        steps(Global.orderId, false);
        auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        click(auth, R.id.rl_idcard);
        Intent intent = nextStarted(auth);
        assertTrue(intent.getBooleanExtra("canEdit", false));
        // Camera and storage are granted, so the refusal below cannot come from missing
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoNewActivity photo = start(PhotoNewActivity.class, intent);
        waitFor(() -> photo.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        // settle lets pending work finish, so the dialog captured next is the last one before any
        // tile click.
        settle();
        Dialog before = ShadowDialog.getLatestDialog();
        // Each tile must leave the same latest dialog and start no activity.
        for (int id : new int[]{R.id.img_idCardFront, R.id.img_idCardBack, R.id.img_liveness}) {
            click(photo, id);
            assertSame(before, ShadowDialog.getLatestDialog());
            assertNull(nextStarted(photo));
        }
        click(photo, R.id.tv_save);
        assertEquals("请先拍摄身份证正面照...", toast());
        assertTrue(server.borrower(phone).getJSONObject("photos").isEmpty());
        assertEquals("未完成", text(authShown(Robolectric.buildActivity(AuthNewActivity.class).setup()), R.id.text_idcard_state));
    }
}
