/*
 * Resets a forgotten password by SMS from the login screen and checks the success dialog, that
 * confirming it closes the screen, and that afterwards only the new password logs in.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetPasswordActivityTest extends AppTestBase {

    @Test
    public void resetsTheForgottenPasswordBySms() throws Exception {
        String phone = login();
        // Clears the user that login set, so the flow starts signed out.
        Global.userInfo = null;
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, nextStarted(login));
        type(reset, R.id.edt_phone, phone);
        click(reset, R.id.tb_code);
        waitFor(() -> server.smsCode(phone) != null);
        // The code typed is taken from the server for that phone, so it is always the one sent.
        type(reset, R.id.edt_verification, server.smsCode(phone));
        type(reset, R.id.edt_password, "new54321");
        click(reset, R.id.btn_reset);
        // Waits for an AlertDialog in particular, which is the success dialog checked below.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码重置成功，请使用新密码登录", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(reset::isFinishing);
        assertEquals("000", post("app/borrower/login.do", "phone", phone, "password", "new54321").getString("code"));
        // The old password now gets 001, showing it no longer works.
        assertEquals("001", post("app/borrower/login.do", "phone", phone, "password", PASSWORD).getString("code"));
    }
}
