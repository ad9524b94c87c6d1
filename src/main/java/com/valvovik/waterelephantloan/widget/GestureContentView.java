/*
 * A frame that hosts one gesture grid. The constructor builds a GestureDrawline from the verify
 * flag, the stored password and the callback, and adds it as its only child. setParentView places
 * the frame in a layout, and clearDrawlineState passes the call on to the grid.
 */
package com.valvovik.waterelephantloan.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码容器，isVerify为true时校验已保存的密码，否则返回新绘制的密码
 */
public class GestureContentView extends FrameLayout {

    private GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(gestureDrawline);
    }

    /**
     * 添加到父布局，替换之前添加的九宫格
     */
    public void setParentView(ViewGroup parent) {
        // Walks backwards so that removing a child does not shift the indices still to visit.
        // Every earlier grid frame, including this one, is removed before this frame is added,
        // which leaves exactly one.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof GestureContentView) {
                parent.removeViewAt(i);
            }
        }
        parent.addView(this);
    }

    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
