/*
 * Drives the gesture lock through its flows by drawing on the pad with synthetic touches. The
 * flows are: setting a gesture from the settings switch, unlocking when settings resumes after the
 * app went inactive, turning it off, changing it, and running out of tries. The stored gesture
 * lives in shared preferences under the phone number plus "gesturePwd", as the digits of the
 * points passed in order. Switching it off clears the flag kept under the phone number plus
 * "userGesture". The draw helper moves between points in small steps, so the pad also records
 * points crossed on the way.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GesturePasswordActivityTest extends AppTestBase {

    /** Draws on the pad as a finger would, passing from point to point (1-9, row by row). */
    private static void draw(Activity a, int... points) {
        // Lets the gesture screen lay itself out first, so the pad has a real width.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup pads = (ViewGroup) a.findViewById(R.id.fl_layout);
        // The pad is the first child of the last view in fl_layout.
        View pad = ((ViewGroup) pads.getChildAt(pads.getChildCount() - 1)).getChildAt(0);
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column (p - 1) % 3 and row (p - 1) / 3, taken at the cell's center.
            // Point 5 is at (1.5, 1.5) cells and point 8 at (1.5, 2.5).
            float px = cell * ((points[i] - 1) % 3 + 0.5f), py = cell * ((points[i] - 1) / 3 + 0.5f);
            // For the first point s starts at 10, giving a single DOWN on the point. Each later
            // point gets ten MOVE steps from the previous one, so any point on the way is crossed:
            // drawing 1, 3 passes 2.
            for (int s = i == 0 ? 10 : 1; s <= 10; s++) {
                float fx = x + (px - x) * s / 10, fy = y + (py - y) * s / 10;
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, fx, fy, 0));
            }
            x = px;
            y = py;
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the pad posted in response to the gesture.
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferencesUtil prefs(Activity a) {
        return SharedPreferencesUtil.getInstance(a);
    }

    private static GesturePasswordActivity gesture(Activity from) {
        Intent intent = nextStarted(from);
        assertEquals(GesturePasswordActivity.class.getName(), intent.getComponent().getClassName());
        return start(GesturePasswordActivity.class, intent);
    }

    @Test
    public void setsUnlocksAndTurnsOffTheGesture() throws Exception {
        String phone = login();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        click(settings, R.id.sw_gesture);
        GesturePasswordActivity set = gesture(settings);
        assertEquals("请绘制手势密码", text(set, R.id.txt_msg));
        draw(set, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(set, R.id.txt_msg));
        draw(set, 1, 2, 5, 8);
        assertTrue(set.isFinishing());
        // The gesture is stored as the digits of the points passed, keyed by the phone number.
        assertEquals("1258", prefs(set).getStringData(phone + "gesturePwd"));

        // Clearing Global.isActive while stopped makes the resume below ask for the gesture, with
        // type 4.
        controller.pause().stop();
        Global.isActive = false;
        controller.restart().resume();
        assertTrue(((Switch) settings.findViewById(R.id.sw_gesture)).isChecked());
        GesturePasswordActivity unlock = gesture(settings);
        assertEquals(4, unlock.getIntent().getIntExtra("type", 0));
        draw(unlock, 1, 2, 5, 8);
        assertEquals("验证成功", toast());
        assertTrue(unlock.isFinishing());

        // Switching it off first asks for the current gesture; once that is drawn, the use flag is
        // cleared.
        click(settings, R.id.sw_gesture);
        GesturePasswordActivity off = gesture(settings);
        assertEquals("请绘制原手势密码", text(off, R.id.txt_msg));
        draw(off, 1, 2, 5, 8);
        assertTrue(off.isFinishing());
        assertFalse(prefs(off).getBooleanData(phone + "userGesture"));
    }

    @Test
    public void padCodesThePointsPassedAndRefusesFewerThanFour() throws Exception {
        String phone = login();
        SettingActivity settings = start(SettingActivity.class);
        // A known gesture is stored so the change flow can check against it first.
        prefs(settings).setData(phone + "gesturePwd", "1258");
        click(settings, R.id.rl_reset_gesture);
        GesturePasswordActivity change = gesture(settings);
        draw(change, 1, 2, 5, 8);
        assertEquals("请绘制手势密码", text(change, R.id.txt_msg));
        // Only two points were passed here, below the minimum of four.
        draw(change, 1, 3);
        assertEquals("最少链接4个点, 请重新绘制！", text(change, R.id.txt_msg));
        draw(change, 1, 3, 9, 7);
        draw(change, 1, 3, 9, 7);
        assertTrue(change.isFinishing());
        // Drawing 1, 3, 9, 7 crosses 2, 6 and 8 on the way, which gives 1236987.
        assertEquals("1236987", prefs(change).getStringData(phone + "gesturePwd"));
    }

    @Test
    public void fourWrongTriesEndTheScreen() throws Exception {
        String phone = login();
        SettingActivity settings = start(SettingActivity.class);
        prefs(settings).setData(phone + "gesturePwd", "1258");
        GesturePasswordActivity unlock = start(GesturePasswordActivity.class,
                new Intent(settings, GesturePasswordActivity.class).putExtra("type", 4));
        // Each wrong unlock leaves one try fewer: the toasts count 3, 2, 1.
        for (int left = 3; left > 0; left--) {
            draw(unlock, 1, 2, 5, 9);
            assertEquals("你还有" + left + "次机会！", toast());
        }
        // The fourth wrong try, even with only three points, sends the user to login without
        // finishing this screen.
        draw(unlock, 1, 2, 5);
        assertEquals(LoginActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
        assertFalse(unlock.isFinishing());
        draw(unlock, 1, 2, 5, 9); // back from the login screen, no more tries
        assertEquals(LoginActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());

        click(settings, R.id.rl_reset_gesture);
        GesturePasswordActivity change = gesture(settings);
        // The change flow also allows four tries at the old gesture. The screen is still open
        // before each draw and finishes after the fourth.
        for (int i = 0; i < 4; i++) {
            assertFalse(change.isFinishing());
            draw(change, 9, 8, 7, 4);
        }
        assertTrue(change.isFinishing());
    }
}
