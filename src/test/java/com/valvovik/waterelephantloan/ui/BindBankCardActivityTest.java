/*
 * Walks card binding end to end. The name field's clear icon is tried, the bank is picked from a
 * picker dialog that loads lazily, and the form is submitted. The card is then signed through the
 * signing web page. A second pass in rebind mode checks the prefilled, locked fields and swaps in
 * a second card. The sign helper stands in for the browser: it loads the signing page, posts its
 * form against the stub server, pulls the two arguments out of the returned script and hands them
 * to the JavaScript bridge. The stub server's borrower record is read between steps to check the
 * stored bank code, card number and signed flag.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindBankCardActivityTest extends AppTestBase {

    /**
     * Second card number, typed over the prefilled one during the rebind pass.
     */
    private static final String CARD2 = "6222021001123459";

    @Test
    public void bindsThenRebindsTheCardAndSignsEachOnItsPage() throws Exception {
        String phone = login();
        BindBankCardActivity bind = start(BindBankCardActivity.class);
        type(bind, R.id.edt_realName, "李");
        View name = bind.findViewById(R.id.edt_realName); // a tap on its clear icon, right of the label
        // The touch point lies 2 px inside the right padding, where the clear icon is drawn, at
        // half the view's height.
        float x = name.getWidth() - name.getPaddingRight() - 2, y = name.getHeight() / 2f;
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", text(bind, R.id.edt_realName));
        type(bind, R.id.edt_realName, NAME);
        type(bind, R.id.cet_IDCard, ID_CARD);
        type(bind, R.id.cet_bankCard, CARD);
        click(bind, R.id.btn_submit);
        // Without a bank chosen, submit only raises this toast.
        assertEquals("请选择开户行", toast());
        ListView[] picker = new ListView[1];
        waitFor(() -> { // the picker opens empty until the bank list has loaded: the user opens it again
            click(bind, R.id.tv_bank1);
            picker[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_address);
            // Once the bank list has arrived the picker holds 15 entries; a smaller count means it
            // opened before loading.
            boolean loaded = picker[0].getCount() == 15;
            if (!loaded) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return loaded;
        });
        ListView banks = picker[0];
        // Every entry is scanned, and the one equal to the bank name is clicked with position and
        // id both set to its index.
        for (int i = 0; i < banks.getCount(); i++) {
            if ("招商银行".equals(banks.getAdapter().getItem(i))) {
                banks.performItemClick(null, i, i);
            }
        }
        click(bind, R.id.btn_submit);
        // The signing screen is started with the entered card number as the cardNo extra.
        Intent auth = started(bind);
        assertEquals(CARD, auth.getStringExtra("cardNo"));
        JSONObject card = server.borrower(phone).getJSONObject("card");
        // The stub server already holds the card with its bank code but unsigned. The next line
        // signs it, and the target of the following start shows that a first bind goes on to
        // AuthNewActivity.
        assertEquals("0308", card.getString("bankCode"));
        assertFalse(card.getBooleanValue("signed"));
        assertEquals(AuthNewActivity.class.getName(), sign(auth).getComponent().getClassName());
        assertTrue(card.getBooleanValue("signed"));

        // The isRebind extra makes the screen fill itself from the bound card and lock the name
        // field.
        BindBankCardActivity rebind = start(BindBankCardActivity.class, new Intent().putExtra("isRebind", true));
        waitFor(() -> CARD.equals(text(rebind, R.id.cet_bankCard)));
        assertEquals(NAME, text(rebind, R.id.edt_realName));
        assertFalse(rebind.findViewById(R.id.edt_realName).isEnabled());
        assertEquals("招商银行", text(rebind, R.id.tv_bank1));
        type(rebind, R.id.cet_bankCard, CARD2);
        click(rebind, R.id.btn_submit);
        // A rebind signs the same way, but the screen after signing is BankCardActivity rather
        // than the auth screen.
        assertEquals(BankCardActivity.class.getName(), sign(started(rebind)).getComponent().getClassName());
        // The record is read again here, so the check sees the rebind's card number and signed
        // flag.
        card = server.borrower(phone).getJSONObject("card");
        assertEquals(CARD2, card.getString("cardNo"));
        assertTrue(card.getBooleanValue("signed"));
    }

    /** The signing page: loaded, its form posted as the page does, and its answer passed to the bridge. */
    private static Intent sign(Intent intent) throws Exception {
        // The signing activity is started with the intent the binding screen produced, so it loads
        // the page for that card.
        BankCardAuthActivity page = start(BankCardAuthActivity.class, intent);
        WebView view = (WebView) page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        // The WebView shadow does not run the page, so the page-start callback is invoked by hand,
        // as a real load would do first.
        web.getWebViewClient().onPageStarted(view, url, null);
        // The page is fetched and its form submitted through the base helpers. The regex captures
        // the two word-character arguments of the myjs.sign call in the response.
        Matcher m = Pattern.compile("myjs\\.sign\\('(\\w+)','(\\w+)'\\)").matcher(submit(url, http(url, null), null));
        // find() has to succeed before group() can be read. The two captured values then go to the
        // sign method of the object registered as myjs, which is the activity itself.
        assertTrue(m.find());
        ((BankCardAuthActivity) web.getJavascriptInterface("myjs")).sign(m.group(1), m.group(2));
        return nextStarted(page);
    }
}
