/*
 * Checks that the login screen refuses a wrong password without setting a user, then with the
 * right one stores the user, opens the main screen and finishes.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        String phone = login();
        // login already set Global.userInfo, so it is cleared first; otherwise the null and
        // non-null checks below would not reflect this screen.
        Global.userInfo = null;
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, "wrong123");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(Global.userInfo);

        type(login, R.id.edt_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> Global.userInfo != null);
        assertEquals(phone, Global.userInfo.getPhone());
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
