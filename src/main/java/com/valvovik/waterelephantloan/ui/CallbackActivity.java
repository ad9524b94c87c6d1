/*
 * Result screen with a back arrow and two buttons. The int extra "types" picks its wording: 1
 * swaps in the renewal-success title and message, and any other value keeps the text from the
 * layout. The back arrow and the view-details button both just finish this screen, while the
 * return-home button sets Global.XuDai_Id to true and starts MainActivity.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.Global;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_callback)
public class CallbackActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(value = R.id.bt_fan_hui)
    private Button BtFanHui;
    @ViewInject(value = R.id.bt_cha_kan)
    private Button BtChaKan;
    @ViewInject(value = R.id.tv_xu_dai)
    private TextView TvXuDai;
    @ViewInject(value = R.id.img_back)
    private ImageView ImgBack;
    @ViewInject(value = R.id.tv_xu_dai_title)
    private TextView TvXuDaiTitle;
    private int types;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        // With no "types" extra the default 0 applies, so the layout's own text is kept.
        types = getIntent().getIntExtra("types", 0);
        if (types == 1) {
            TvXuDai.setText("您已续贷成功");
            TvXuDaiTitle.setText("续贷成功");
        }

        initOnclick();
    }

    private void initOnclick() {
        BtFanHui.setOnClickListener(this);
        BtChaKan.setOnClickListener(this);
        ImgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回键
                finish();
                break;
            case R.id.bt_fan_hui://返回首页
                Intent intent = new Intent(this, MainActivity.class);
                // The flag is set before MainActivity starts; this path does not call finish(), so
                // this screen stays on the back stack.
                Global.XuDai_Id = true;
                startActivity(intent);
                break;
            case R.id.bt_cha_kan://查看详情,结束当前页面
                finish();
                break;
        }
    }
}
