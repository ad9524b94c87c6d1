/*
 * Registers a new borrower from the login screen: a location with a city is posted on the
 * EventBus, an SMS code is requested, a wrong code is refused with no borrower created, and the
 * right one logs in, opens the main screen, stores the phone in preferences and records the city.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistActivityTest extends AppTestBase {

    @Test
    public void registersWithTheSmsCodeAndTheLocatedCity() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_right);
        RegistActivity regist = start(RegistActivity.class, nextStarted(login));
        AMapLocation fix = new AMapLocation("");
        fix.setCity("杭州市");
        // The city is posted after the screen is up; the last assertion checks that it reached the
        // borrower record.
        EventBus.getDefault().post(fix);

        String phone = newPhone();
        type(regist, R.id.edt_phone, phone);
        click(regist, R.id.tb_code);
        waitFor(() -> server.smsCode(phone) != null);
        // The code button is disabled once the code has been sent.
        assertFalse(regist.findViewById(R.id.tb_code).isEnabled());
        String code = server.smsCode(phone);
        // Picks a code sure to differ from the one sent: 000000, or 111111 when the real code is
        // 000000.
        type(regist, R.id.edt_verification, code.equals("000000") ? "111111" : "000000");
        type(regist, R.id.edt_password, PASSWORD);
        click(regist, R.id.tv_agree);
        click(regist, R.id.btn_regist);
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused code must create no borrower record.
        assertNull(server.borrower(phone));

        type(regist, R.id.edt_verification, code);
        click(regist, R.id.btn_regist);
        waitFor(() -> Global.userInfo != null);
        assertEquals(phone, Global.userInfo.getPhone());
        Intent next = nextStarted(regist);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(regist.isFinishing());
        assertEquals(phone, SharedPreferencesUtil.getInstance(regist).getStringData("mPhone"));
        assertEquals("杭州市", server.borrower(phone).getString("city"));
    }
}
