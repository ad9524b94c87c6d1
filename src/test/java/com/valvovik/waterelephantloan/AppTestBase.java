package com.valvovik.waterelephantloan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.bean.login.LoginEntity;
import com.valvovik.waterelephantloan.ui.AuthNewActivity;
import com.valvovik.waterelephantloan.ui.MainActivity;
import com.valvovik.waterelephantloan.utils.Base64Util;
import com.valvovik.waterelephantloan.utils.FragmentTabUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.UpdateUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.LoanServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server in-process and gives the tests the user's hands: type, click, wait for the server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000000));
    protected static final String PASSWORD = "abc12345";
    protected static final String NAME = "张三", ID_CARD = "11010519491231002X", CARD = "6225880137706868";
    protected LoanServer server;

    @Before
    public void startServer() throws Exception {
        server = LoanServer.start();
        Global.userInfo = null;
        Global.loginToken = null;
        Global.isActive = true;
        // A new app process per test: MainActivity is singleTask, so its tab switcher, event bus and updater live in statics.
        for (Class<?> type : new Class<?>[]{FragmentTabUtil.class, EventBus.class, UpdateUtil.class}) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() == type && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field last = ToastUtil.class.getDeclaredField("oldMsg"); // a toast repeating it within 2 s is dropped
        last.setAccessible(true);
        last.set(null, null);
    }

    /** Idles the main looper until the condition holds: the app's requests answer on other threads. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Lets the requests in flight answer. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the app to start its next screen, as after a server's answer. */
    protected static Intent started(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** Waits for the app to start a screen of type, passing by any other intent (a permission request). */
    protected static Intent started(Activity a, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** Waits until a dialog holding the view id is showing; returns its window's view. */
    protected static View dialog(int id) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Checks a tab of the main screen as the user does; returns the tab's view. */
    protected static View tab(MainActivity main, int button) {
        click(main, button);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_fragment_container && !f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** An API call straight to the server, as the app makes it. */
    protected static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return JSON.parseObject(http(URLConstant.BASE_URL + path, body.toString()));
    }

    /** The text at a url: a GET, or a form POST when there is a body. */
    protected static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) {
                bytes.write(b);
            }
        }
        return bytes.toString("UTF-8");
    }

    /** Sends the SMS code to the phone, as the register and reset screens ask for it, and returns it. */
    protected String sms(String phone) throws Exception {
        post("app/borrower/sendMessageEncryption.do", "phone", Base64Util.desEncryption(phone.getBytes()));
        return server.smsCode(phone);
    }

    /** A new borrower, registered and logged in as the login screen leaves the app. */
    protected String login() throws Exception {
        String phone = newPhone();
        String code = sms(phone);
        post("app/borrower/newRegister.do", "phone", phone, "password", PASSWORD, "phoneCode", code);
        LoginEntity entity = JSON.parseObject(post("app/borrower/login.do", "phone", phone, "password", PASSWORD)
                .toJSONString(), LoginEntity.class);
        Global.userInfo = entity.getResult().getLoginUser();
        Global.loginToken = entity.getResult().getLoginToken();
        return phone;
    }

    /** The logged-in borrower's withdrawal card, bound and signed on its page, as the bind screens leave it. */
    protected void bindCard() throws Exception {
        String id = Global.userInfo.getId() + "";
        post("lianlian/setUpBackCard.do", "loginToken", Global.loginToken, "bwId", id, "name", NAME, "idCard", ID_CARD,
                "cardNo", CARD, "bankCode", "0308", "isBankCardChange", "false");
        http(URLConstant.BASE_URL + "lianlian/appCheckToken/gotoLianLianSign2.do",
                "confirm=1&loginToken=" + Global.loginToken + "&bwId=" + id + "&cardNo=" + CARD);
    }

    /** A loan of 1500 to the logged-in borrower, paid out today: card bound, order approved, accepted, disbursed. */
    protected int loan() throws Exception {
        if (server.borrower(Global.userInfo.getId() + "").get("card") == null) {
            bindCard();
        }
        int id = order(2, 4);
        post("app/repay/appCheckLogin/updOrder.do", "loginToken", Global.loginToken, "orderId", id + "");
        server.setOrder(id, 9, null);
        return id;
    }

    /** A new order of the logged-in borrower, then taken through the statuses given; 4 grants 1500. */
    protected int order(int... statuses) throws Exception {
        int id = post("app/my/appCheckLogin/generateBwOrderForAuthThird.do", "loginToken", Global.loginToken,
                "bwId", Global.userInfo.getId() + "", "channel", "1").getJSONObject("result").getIntValue("orderId");
        for (int status : statuses) {
            server.setOrder(id, status, "1500");
        }
        return id;
    }

    /** Posts a page's form back to its url as the browser does: its hidden fields, and typed into its one input. */
    protected static String submit(String url, String html, String typed) throws Exception {
        StringBuilder body = new StringBuilder();
        Matcher m = Pattern.compile("<input (?:type=\"hidden\" )?name=\"(\\w+)\"(?: value=\"([^\"]*)\")?>").matcher(html);
        while (m.find()) {
            body.append(body.length() == 0 ? "" : "&").append(m.group(1)).append('=')
                    .append(URLEncoder.encode(m.group(2) == null ? typed : m.group(2), "UTF-8"));
        }
        return http(url, body.toString());
    }

    /**
     * Does the contact and operator steps for the order as their screen and page send them; with all, also the
     * Zhima page, a signed card, and the photo step, which the refused Megvii licence keeps from the app: it is
     * recorded on the server.
     */
    protected void steps(int orderId, boolean all) throws Exception {
        String id = Global.userInfo.getId() + "", order = "&orderId=" + orderId + "&confirm=1&secret=123456";
        post("app/new/ver/appCheckLogin/savePersonInfo.do", "loginToken", Global.loginToken, "orderId", orderId + "",
                "contactName", "李四", "contactRelation", "父亲", "contactPhone", "13800138000");
        http(URLConstant.BASE_URL + "app/rongCarrier/collectuser.do", "userId=" + id + order);
        if (all) {
            http(URLConstant.BASE_URL + "app/zmxy/zmmcportal.do", "borrowerId=" + id + order);
            bindCard();
            server.borrower(id).getJSONObject("photos").put("3", new JSONObject().fluentPut("path", "upload/face.jpg"));
        }
    }

    /** A new order with every step done, submitted for a quota of expectMoney: under review. */
    protected int submitted(String expectMoney) throws Exception {
        int id = order();
        steps(id, true);
        post("app/new/ver/appCheckLogin/submitOrderAuthInfo.do", "loginToken", Global.loginToken, "orderId", id + "",
                "expectMoney", expectMoney);
        return id;
    }

    /** Waits until the credit-auth screen has its order and shows the step states, as after each onResume. */
    protected static AuthNewActivity authShown(ActivityController<AuthNewActivity> c) throws Exception {
        AuthNewActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.ll_auth_percent).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.ll_auth_status).getVisibility() == View.VISIBLE);
        return a;
    }
}
