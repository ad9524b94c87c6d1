/*
 * Fills the contact form opened from the auth screen, checking each refusal before a valid save,
 * then reopens the screen read-only and checks that it loads the stored contact with the fields
 * locked.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonInfoActivityTest extends AppTestBase {

    @Test
    public void savesTheContactThenShowsItReadOnly() throws Exception {
        String phone = login();
        AuthNewActivity auth = authShown(Robolectric.buildActivity(AuthNewActivity.class).setup());
        click(auth, R.id.rl_relation);
        Intent intent = nextStarted(auth);
        // Default false, so the check fails unless the tile sends editable true.
        assertTrue(intent.getBooleanExtra("editable", false));
        PersonInfoActivity info = start(PersonInfoActivity.class, intent);

        type(info, R.id.edt_relation, "母亲");
        type(info, R.id.edt_contact_phone, phone);
        click(info, R.id.btn_save);
        assertEquals("请输入联系人姓名", toast());
        // The name is typed with spaces around it; the stored name checked below has none.
        type(info, R.id.edt_contact_name, " 王五 ");
        click(info, R.id.btn_save);
        // Using the borrower's own phone as contact is refused, and no contact reaches the server.
        waitFor(() -> "联系人手机号不能是本人手机号".equals(toast()));
        assertNull(server.borrower(phone).get("contact"));

        type(info, R.id.edt_contact_phone, "13800138000");
        click(info, R.id.btn_save);
        waitFor(info::isFinishing);
        JSONObject contact = server.borrower(phone).getJSONObject("contact");
        assertEquals("王五", contact.getString("contactName"));
        assertEquals("母亲", contact.getString("contactRelation"));
        assertEquals("13800138000", contact.getString("contactPhone"));

        // Started directly with editable false, the screen must load the saved contact on its own.
        PersonInfoActivity readOnly = start(PersonInfoActivity.class, new Intent().putExtra("editable", false));
        waitFor(() -> "王五".equals(text(readOnly, R.id.edt_contact_name)));
        assertEquals("13800138000", text(readOnly, R.id.edt_contact_phone));
        assertFalse(readOnly.findViewById(R.id.edt_contact_name).isEnabled());
        assertFalse(readOnly.findViewById(R.id.btn_save).isShown());
    }
}
