/*
 * Shows toasts but drops a repeat of the last message if it comes within two seconds of when that
 * message was last shown. All show variants share oldMsg and time, so a message shown by show_long
 * counts as a repeat for show. isToast switches every variant off at once.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

    public static boolean isToast = true;
    private static String oldMsg;
    /**
     * Holds the time of the last toast actually shown, and suppressed repeats don't move it: for
     * example, "A" is shown at 0 ms, "A" again at 1500 ms is dropped, and "A" at 2100 ms is shown.
     */
    private static long time;

    public static void show(Context context, String msg) {
        // The toast is built before the isToast check, so one is made even when it is never shown.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isToast) {
            if (!TextUtils.equals(msg, oldMsg)) {
                time = System.currentTimeMillis();
                toast.show();
            } else {
                if ((System.currentTimeMillis() - time) > 2000) {
                    time = System.currentTimeMillis();
                    toast.show();
                }
            }

            // oldMsg is updated even when the toast was dropped.
            oldMsg = msg;
        }
    }

    public static void show_long(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        if (isToast) {
            if (!TextUtils.equals(msg, oldMsg)) {
                time = System.currentTimeMillis();
                toast.show();
            } else {
                if ((System.currentTimeMillis() - time) > 2000) {
                    time = System.currentTimeMillis();
                    toast.show();
                }
            }

            oldMsg = msg;
        }
    }

    public static void show(Context context, String msg, final int cnt) {

        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (isToast) {
            if (!TextUtils.equals(msg, oldMsg)) {
                time = System.currentTimeMillis();
                showMyToast(toast, cnt);
            } else {
                if ((System.currentTimeMillis() - time) > 2000) {
                    time = System.currentTimeMillis();
                    showMyToast(toast, cnt);
                }
            }

            oldMsg = msg;
        }
    }

    /**
     * The first timer calls show every millisecond from now. The second cancels the toast and that
     * first timer after cnt milliseconds, so the toast stays up about cnt ms instead of the fixed
     * short length.
     */
    private static void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }


    public static void show(Context context) {
        show(context, "服务器连接错误");
    }

}
