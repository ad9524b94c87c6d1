/*
 * Changes the login password from settings and checks that the app logs out to the main screen,
 * that the new password logs in, and that the token held before the change is rejected.
 */
package com.valvovik.waterelephantloan.ui;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetLoginPasswardActivityTest extends AppTestBase {

    @Test
    public void changesTheLoginPasswordFromSettings() throws Exception {
        String phone = login();
        // The token is kept before the change, since the reset ends the session; the last line
        // shows it now answers 101.
        String token = Global.loginToken;
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_reset_login);
        ResetLoginPasswardActivity reset = start(ResetLoginPasswardActivity.class, nextStarted(settings));
        type(reset, R.id.edt_old_password, PASSWORD);
        type(reset, R.id.edt_new_password1, "new54321");
        type(reset, R.id.edt_password_new2, "new54321");
        click(reset, R.id.tv_reset);
        waitFor(() -> Global.userInfo == null);
        assertEquals(MainActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertTrue(reset.isFinishing());
        assertTrue(Global.EXIT_LOGIN);
        assertEquals("000", post("app/borrower/login.do", "phone", phone, "password", "new54321").getString("code"));
        assertEquals("101", post("app//my/getMyInfo.do", "loginToken", token).getString("code"));
    }
}
