/*
 * Shows why a renewal or a repayment did not complete. The caller picks the text variant with the
 * "types" extra and passes the matching message as "msg", "msgs" or "msgss". A call button dials a
 * fixed support number and the back arrow closes the screen.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acitivity_failure)
public class FailureActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tv_xu_dai_sb)
    private TextView TvXuDaiSb;
    @ViewInject(R.id.tv_title_xu_dai)
    private TextView TvTitleXuDai;
    @ViewInject(R.id.tv_yu_er)
    private TextView TvYuEr;
    @ViewInject(R.id.bt_lian_xi)
    private Button BtLianXi;
    @ViewInject(R.id.img_back)
    private ImageView ImgBack;


    private int types;
    private String msg, msgs, msgss;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // 2 means a failed renewal and also replaces the title. 1 and 3 both mean an unfinished
        // repayment and differ only in which extra supplies the detail. Any other value, including
        // the default 0, leaves the layout's own texts.
        types = intent.getIntExtra("types", 0);
        msg = intent.getStringExtra("msg");
        msgs = intent.getStringExtra("msgs");
        msgss = intent.getStringExtra("msgss");
        if (types == 2) {
            TvXuDaiSb.setText("您的续贷尚未完成");
            TvYuEr.setText(msg);
            TvTitleXuDai.setText("续贷失败");
        } else if (types == 1) {
            TvXuDaiSb.setText("您的还款尚未完成");
            TvYuEr.setText(msgs);
        } else if (types == 3) {
            TvXuDaiSb.setText("您的还款尚未完成");
            TvYuEr.setText(msgss);
        }

        initOnclick();
    }

    private void initOnclick() {
        BtLianXi.setOnClickListener(this);
        ImgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.bt_lian_xi:
                // ACTION_CALL places the call directly rather than opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;


        }
    }
}
