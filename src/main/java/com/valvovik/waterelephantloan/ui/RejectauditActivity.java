/*
 * Shows why an application was rejected, using a RejectedList passed in the intent. With no list
 * it shows a fixed reason text. Reject type 0 shows the server's reason text and hides the
 * resolution and reapply views, while type 1 shows the fixed reason plus a reapply date 91 days
 * after the rejection's creation time; any other type leaves the layout's own text. The back icon
 * finishes the screen.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.rejected.RejectedList;
import com.valvovik.waterelephantloan.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reject_audit)
public class RejectauditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.img_back)
    private ImageView ImgBack;

    @ViewInject(R.id.tv_reasons_for_refusal)
    private TextView TvReasonsForRefusal;

    @ViewInject(R.id.tv_jie_jue)
    private TextView TvJieJue;

    @ViewInject(R.id.tv_terms_of_settlement)
    private TextView TvTermsOfSettlement;

    @ViewInject(R.id.tv_zhi_dian)
    private TextView TvZhiDian;

    @ViewInject(R.id.tv_reasons_for_rejection)
    private TextView TvReasonsForRejection;

    private int orderId;

    private RejectedList rejectedList;
    private String rejectInfo;
    Map<String, String> map = new HashMap<>();

    @Override
    public void initVar() {
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        orderId=intent.getIntExtra("orderId",0);
        // May be null when the caller passes no list; initRejected handles that case with the
        // fixed reason.
        rejectedList = (RejectedList) intent.getSerializableExtra("rejectedList");
        initRejected();
        initClick();
    }

    private void initClick() {
        ImgBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void initRejected() {
        if (rejectedList == null) {
            TvReasonsForRefusal.setText("系统评分不足。");
        } else {
            // Types other than 0 and 1 fall through the switch and leave every view as the layout
            // defines it.
            switch (rejectedList.getRejectType()) {
                case 0:
                    rejectInfo = rejectedList.getRejectInfo();
                    TvReasonsForRefusal.setText(rejectInfo);
                    TvJieJue.setVisibility(View.GONE);
                    TvTermsOfSettlement.setVisibility(View.GONE);
                    TvZhiDian.setVisibility(View.GONE);
                    TvReasonsForRejection.setVisibility(View.GONE);
                    break;
                case 1:
                    TvReasonsForRefusal.setText("系统评分不足。");
                    // 91 × 24 × 60 × 60 = 7,862,400 still fits in an int, and multiplying by the
                    // long 1000L gives 7,862,400,000 ms without overflowing the 32-bit range.
                    long interval = 91 * 24 * 60 * 60 * 1000L;
                    // Example: a creation time of 1,000,000,000,000 ms gives a reapply time of
                    // 1,007,862,400,000 ms, which TimeUtils.Format turns into the shown date.
                    long reapplyTime = rejectedList.getCreateTime() + interval;
                    TvTermsOfSettlement.setText("请于" + TimeUtils.Format(reapplyTime) + "之后再次申请");
                    TvReasonsForRejection.setText("您可以在三个月之后重新申请审核");
                    break;
            }
        }
    }
}
