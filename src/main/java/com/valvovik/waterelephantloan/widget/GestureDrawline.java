/*
 * A nine-dot gesture pad that records the order in which the finger passes over the dots and
 * reports the resulting digit string. onMeasure forces a square, and onSizeChanged places the dots
 * and sets the radius. Touch events select dots, and onDraw paints the lines and circles from the
 * points and selected lists. When the finger lifts, the pad locks itself. In set mode it hands the
 * code to onGestureCodeInput; otherwise it compares the code with passWord and calls
 * checkedSuccess or checkedFail. Input stays locked until clearDrawlineState runs clearRunnable.
 */
package com.valvovik.waterelephantloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.valvovik.waterelephantloan.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：绘制圆点和连线，处理触摸
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        /**
         * 设置模式下返回绘制的密码
         */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }

    /**
     * num is the dot's digit, 1 to 9 in row order. state moves from normal to selected, and to
     * wrong after a failed check.
     */
    private static class GesturePoint {
        float x, y;
        int num;
        int state = Constants.POINT_STATE_NORMAL;
    }

    private final List<GesturePoint> points = new ArrayList<>();
    /**
     * Dots in the order the finger reached them; both the code and the connecting lines follow
     * this order.
     */
    private final List<GesturePoint> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private float radius, curX, curY;
    /**
     * False from the finger lift until the clear; while false, input is ignored and the line to
     * the finger is not drawn.
     */
    private boolean isDrawEnable = true;

    /**
     * One runnable is shared by the delayed and the immediate clear, so removeCallbacks can cancel
     * a pending clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            for (GesturePoint p : points) {
                p.state = Constants.POINT_STATE_NORMAL;
            }
            selected.clear();
            isDrawEnable = true;
            invalidate();
        }
    };

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        for (int i = 0; i < 9; i++) {
            GesturePoint p = new GesturePoint();
            p.num = i + 1;
            points.add(p);
        }
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width as the side, reduced to the height when the height is constrained. For
        // example, 1080 wide and 900 high measures 900 by 900.
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each dot sits in the middle of its third. For example, a 300 px side gives a cell of 100
        // and a radius of 30, with dot 5 at (150,150) and dot 3 at (250,50).
        float cell = Math.min(w, h) / 3f;
        radius = cell * 0.3f;
        for (GesturePoint p : points) {
            p.x = cell * ((p.num - 1) % 3 + 0.5f);
            p.y = cell * ((p.num - 1) / 3 + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failed check marks every selected dot wrong at once, so checking the first dot is
        // enough to decide whether the path is red.
        boolean wrong = !selected.isEmpty() && selected.get(0).state == Constants.POINT_STATE_WRONG;
        paint.setColor(wrong ? Color.RED : Color.parseColor("#3D8BFF"));
        for (int i = 1; i < selected.size(); i++) {
            GesturePoint a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        // The trailing line to the finger is drawn only while input is allowed, so it disappears
        // once the gesture ends.
        if (isDrawEnable && !selected.isEmpty()) {
            GesturePoint last = selected.get(selected.size() - 1);
            canvas.drawLine(last.x, last.y, curX, curY, paint);
        }
        for (GesturePoint p : points) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(p.state == Constants.POINT_STATE_WRONG ? Color.RED
                    : p.state == Constants.POINT_STATE_SELECTED ? Color.parseColor("#3D8BFF") : Color.LTGRAY);
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (p.state != Constants.POINT_STATE_NORMAL) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, radius / 3, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                curY = event.getY();
                for (GesturePoint p : points) {
                    // A dot can join only once, because its state leaves normal, so a code never
                    // repeats a digit. Hit testing uses only the sampled touch position, so a dot
                    // crossed between two samples is not added.
                    if (p.state == Constants.POINT_STATE_NORMAL
                            && Math.hypot(curX - p.x, curY - p.y) <= radius) {
                        p.state = Constants.POINT_STATE_SELECTED;
                        selected.add(p);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap that hits no dot does nothing and leaves input enabled.
                if (selected.isEmpty()) {
                    break;
                }
                isDrawEnable = false;
                // For example, a stroke down the left column and then along the bottom row gives
                // "14789".
                StringBuilder code = new StringBuilder();
                for (GesturePoint p : selected) {
                    code.append(p.num);
                }
                // In set mode the code goes to the callback with no comparison.
                if (!isVerify) {
                    invalidate();
                    callBack.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    invalidate();
                    callBack.checkedSuccess();
                } else {
                    // Marking the selection wrong turns its dots and lines red until the clear
                    // runs.
                    for (GesturePoint p : selected) {
                        p.state = Constants.POINT_STATE_WRONG;
                    }
                    invalidate();
                    callBack.checkedFail();
                }
                break;
        }
        return true;
    }

    /**
     * 延迟清除绘制状态，清除后可重新绘制
     */
    public void clearDrawlineState(long delayTime) {
        // Removing any pending clear first means repeated calls leave at most one scheduled. A
        // zero or negative delay clears at once on the calling thread.
        removeCallbacks(clearRunnable);
        if (delayTime > 0) {
            postDelayed(clearRunnable, delayTime);
        } else {
            clearRunnable.run();
        }
    }
}
