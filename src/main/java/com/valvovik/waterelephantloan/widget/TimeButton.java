/*
 * A button that counts down after startTimer. It saves its text, disables itself and runs tick at
 * once. tick reposts itself every second until the time runs out, then restores the text and
 * enables the button.
 */
package com.valvovik.waterelephantloan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：startTimer后60秒内不可点击，每秒刷新剩余秒数
 */
public class TimeButton extends Button {
    /**
     * 剩余毫秒数，空闲时为60000
     */
    public long time = 60000;
    private CharSequence originalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first run happens immediately, so 59秒 shows at once. The button is enabled again
            // 59 seconds after startTimer, when time reaches 0 and is reset to 60000.
            time -= 1000;
            if (time > 0) {
                setText(time / 1000 + "秒");
                postDelayed(this, 1000);
            } else {
                time = 60000;
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // Any value other than 60000 means a countdown is running, so a second call is ignored.
        if (time != 60000) {
            return;
        }
        originalText = getText();
        setEnabled(false);
        tick.run();
    }
}
