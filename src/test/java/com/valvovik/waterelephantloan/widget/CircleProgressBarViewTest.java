/*
 * Drives the main screen's amount dial with synthetic touches on a circle around its centre,
 * checking Global.repayMoney and the amount text after each move. The expected amounts fit 100 per
 * 8 degrees from 500, rounded: 12.8° is 1.6 steps, rounded to 2, giving 700, and 90° is 11.25
 * steps, giving 1600.
 */
package com.valvovik.waterelephantloan.widget;

import android.view.MotionEvent;

import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.MainActivity;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CircleProgressBarViewTest extends AppTestBase {

    private MainActivity main;
    private CircleProgressBarView dial;

    @Test
    public void dragAlongTheRingPicksHundredsFrom500To5000() throws Exception {
        main = start(MainActivity.class);
        dial = (CircleProgressBarView) main.findViewById(R.id.cpb_progress);
        touch(MotionEvent.ACTION_DOWN, 0);
        assertAmount(-10, "500");
        assertAmount(11.2, "600");
        assertAmount(12.8, "700");
        for (int angle = 20; angle <= 90; angle += 10) {
            touch(MotionEvent.ACTION_MOVE, angle);
        }
        assertAmount(90, "1600");
        // A jump to the opposite side of the ring leaves 1600, and 365° after the sweep stays at
        // the 5000 maximum instead of wrapping to 500.
        assertAmount(270, "1600");
        for (int angle = 100; angle < 360; angle += 10) {
            touch(MotionEvent.ACTION_MOVE, angle);
        }
        assertAmount(359.5, "5000");
        assertAmount(365, "5000");
    }

    @Test
    public void aTouchAwayFromTheThumbKeepsASetProgress() throws Exception {
        main = start(MainActivity.class);
        dial = (CircleProgressBarView) main.findViewById(R.id.cpb_progress);
        dial.setCurrentProgress(1100); // 1600
        touch(MotionEvent.ACTION_DOWN, 270);
        assertAmount(270, "1600");
    }

    /** A finger moved to the angle (clockwise from 3 o'clock) and the amount the borrow tab then shows. */
    private void assertAmount(double angle, String amount) {
        // Cleared first, so a value left by an earlier move can't satisfy the check.
        Global.repayMoney = null;
        touch(MotionEvent.ACTION_MOVE, angle);
        assertEquals(amount, Global.repayMoney);
        assertEquals(amount, text(main, R.id.txt_money));
    }

    private void touch(int action, double angle) {
        // Screen y grows downward, so larger angles go clockwise; a radius of width/3 keeps the
        // point inside the view.
        double r = dial.getWidth() / 3.0, a = Math.toRadians(angle);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (dial.getWidth() / 2 + r * Math.cos(a)), (float) (dial.getHeight() / 2 + r * Math.sin(a)), 0));
    }
}
