/*
 * Tests the "mine" tab of MainActivity. The first test prepares a borrower with a repaid loan and
 * a face photo uploaded to the stub object bucket and listed under photo key "3". It then checks
 * the masked phone number, the star rating, the first-time tip, the head image, the tip's
 * persisted dismissal, and that the tab fills again after its view is recreated. The second test
 * checks that the one-key entry appears only once an order is approved, and that confirming it
 * opens the payout screen for that order.
 */
package com.valvovik.waterelephantloan.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.GetMoneyByNowActivity;
import com.valvovik.waterelephantloan.ui.MainActivity;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTestBase {
    @Test
    public void showsTheAccountStarsTipAndHeadImage() throws Exception {
        String phone = login();
        int order = loan();
        // Repays the loan at once, so the account has a finished loan when the tab loads.
        post("pay/new/repayment.do", "loginToken", Global.loginToken, "orderId", order + "", "type", "1");
        // the face photo of the ID step, in the bucket
        HttpURLConnection put = (HttpURLConnection) new URL(URLConstant.getOSS_URL() + "face/" + phone + ".png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "OSS stubKeyId:x");
        // Copies the image that the stub server serves at img/face.png into the bucket, at the
        // path the borrower's photo entry points to.
        try (InputStream in = new URL(URLConstant.BASE_URL + "img/face.png").openStream(); OutputStream out = put.getOutputStream()) {
            out.write(in.readAllBytes());
        }
        assertEquals(200, put.getResponseCode());
        server.borrower(phone).getJSONObject("photos").put("3", new JSONObject().fluentPut("path", "face/" + phone + ".png"));

        MainActivity main = start(MainActivity.class);
        View me = tab(main, R.id.rb_mine);
        waitFor(() -> text(me, R.id.tv_user_mobile_phone).length() > 0);
        // The phone is masked as its first three digits, four stars, and everything from index 7
        // on. An 11-digit number keeps its last four digits.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(me, R.id.tv_user_mobile_phone));
        assertEquals(2, ((RatingBar) me.findViewById(R.id.ratingbar_range)).getRating(), 0);
        assertEquals(server.data().getString("tipsMsg"), text(me, R.id.tv_first_tip));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_first_tip).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_one_key).getVisibility());
        ImageView head = (ImageView) me.findViewById(R.id.img_head);
        // Waits for the head view's drawable to change to something other than a BitmapDrawable.
        waitFor(() -> !(head.getDrawable() instanceof BitmapDrawable));

        click(me, R.id.img_close);
        assertEquals(View.GONE, me.findViewById(R.id.ll_first_tip).getVisibility());
        // Closing the tip stores MyFirstTip in shared preferences as well as hiding it.
        assertTrue(SharedPreferencesUtil.getInstance(main).getBooleanData("MyFirstTip"));

        // commitNow runs the detach and attach at once, destroying and recreating the fragment's
        // view. The wait then shows that the new view is filled again.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) { // its view destroyed and made again
            if (f instanceof MeFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
                waitFor(() -> text(f.getView(), R.id.tv_user_mobile_phone).length() > 0);
            }
        }
    }

    @Test
    public void oneKeyGetMoneyOpensTheApprovedOrder() throws Exception {
        String phone = login();
        int orderId = submitted("1000");
        // Granted beforehand, so the app's storage permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> Global.orderId == orderId);
        click(main, R.id.rb_mine);
        waitFor(() -> text(main, R.id.tv_user_mobile_phone).endsWith(phone.substring(7)));
        // While the submitted order is still in review, the one-key entry stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_one_key).getVisibility());

        server.setOrder(orderId, 4, "1000");
        // Switching tabs away and back reloads the tab, which now sees the approval.
        click(main, R.id.rb_home);
        click(main, R.id.rb_mine);
        waitFor(() -> main.findViewById(R.id.rl_one_key).getVisibility() == View.VISIBLE);
        click(main, R.id.rl_one_key);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = started(main);
        assertEquals(GetMoneyByNowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("orderId", -1));
        assertTrue(Global.fromMeFragment);
        // Global.fromMeFragment is static, so it is cleared here to keep it from leaking into
        // later tests.
        Global.fromMeFragment = false;
    }
}
