/*
 * Fills in a shared custom title bar layout. Each overload looks up txt_title, img_finish and, for
 * the right-text variants, txt_right by id under the given activity or view, so that layout must
 * be present or findViewById returns null and the calls throw. View-based overloads, meant for
 * fragments, hide the back icon. Activity-based overloads show it and attach an action: finishing
 * the activity, a caller's listener, or in initMain opening MainActivity and setting
 * Global.toMain.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.ui.MainActivity;

/**
 * 初始化单独的actionbar title中内容的工具类
 */
public class ActionBarUtil implements View.OnClickListener {

    /**
     * 在有自定义actionbar的Fragment中使用
     *
     * @param view  父视图
     * @param title 标题内容
     */
    public static void init(final View view, String title) {
        //修改第一个标题
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(title);
        //设置第4个返回icon不可见
        View finish = view.findViewById(R.id.img_finish);
        // A fragment's bar gets no back action here, so the icon is removed from layout entirely.
        finish.setVisibility(View.GONE);
    }

    /**
     * 在activity中使用
     *
     * @param activity 当前的窗体
     */
    public static void init(final AppCompatActivity activity, String title) {
        //修改第一个标题
        TextView txt_title = (TextView) activity.findViewById(R.id.txt_title);
        txt_title.setText(title);
        //设置第4个返回icon监听器
        final ImageView finish = (ImageView) activity.findViewById(R.id.img_finish);
        // Visibility is set explicitly rather than relying on the icon's state in the layout.
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity that owns the bar.
                activity.finish();
            }
        });
    }


    /**
     * 在activity中使用
     * 最后一个自定义
     *
     * @param activity 当前的窗体
     */
    public static void init(final AppCompatActivity activity, String title, View.OnClickListener imgClickListener) {
        //修改第一个标题
        TextView txt_title = (TextView) activity.findViewById(R.id.txt_title);
        txt_title.setText(title);
        //设置第4个返回icon监听器
        final ImageView finish = (ImageView) activity.findViewById(R.id.img_finish);
        finish.setVisibility(View.VISIBLE);
        // The caller's listener replaces the default finish behaviour; a null listener leaves the
        // icon with no click handling.
        finish.setOnClickListener(imgClickListener);
    }

    /**
     * 在activity中使用
     *
     * @param activity 当前的窗体
     */
    public static void init(final AppCompatActivity activity, String title, String rightStr, View.OnClickListener rightClickListener) {
        //修改第一个标题
        TextView txt_title = (TextView) activity.findViewById(R.id.txt_title);
        txt_title.setText(title);

        TextView txt_right = (TextView) activity.findViewById(R.id.txt_right);

        // A null or empty rightStr leaves txt_right exactly as the layout has it and attaches no
        // listener; for example, "" skips this block.
        if (!TextUtils.isEmpty(rightStr)) {
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setText(rightStr);

            // The listener is only attached when there is text to show.
            txt_right.setOnClickListener(rightClickListener);
        }

        //设置第4个返回icon监听器
        final ImageView finish = (ImageView) activity.findViewById(R.id.img_finish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    /**
     * 根据id查找自定义actionbar，并初始化
     *
     * @param view 父视图
     */
    public static void init(View view, String title, String rightStr, View.OnClickListener rightClickListener) {
        //修改第一个标题
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(title);

        //设置第右侧文字
        TextView txt_right = (TextView) view.findViewById(R.id.txt_right);
        // Same rule as the activity overload: empty or null text leaves the right label untouched.
        if (!TextUtils.isEmpty(rightStr)) {
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setText(rightStr);

            txt_right.setOnClickListener(rightClickListener);
        }

        //设置第4个返回icon不可见
        View finish = view.findViewById(R.id.img_finish);
        // As in the other view overload, fragments get no back icon.
        finish.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 在activity中使用 点击后进入首页
     *
     * @param activity 当前的窗体
     */
    public static void initMain(final AppCompatActivity activity, String title) {

        //修改第一个标题
        TextView txt_title = (TextView) activity.findViewById(R.id.txt_title);
        txt_title.setText(title);
        //设置第4个返回icon监听器
        final ImageView finish = (ImageView) activity.findViewById(R.id.img_finish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity before finishing, so the user lands on it rather than on
                // whatever screen lies below.
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                // Sets the shared flag after the launch, for code that reads Global.toMain later.
                Global.toMain = true;
            }
        });
    }
}
