/*
 * Shows how to repay through Alipay. One label copies the receiving account to the clipboard, and
 * a hint text highlights a remark instruction and makes the customer-service number tappable.
 * Tapping the number requests the call permission with request code 1 and dials at once if it is
 * already granted; otherwise permissionResultSuccess dials after the user grants it. The layout is
 * set inside initView, before any view lookups.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.PermissionUtil;

public class ZfbRepayActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.OnPermissionResult {

    private TextView txtCopyAccount;
    private TextView txtZfbRepayHint;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ZfbRepayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_zfb_repay);

        ActionBarUtil.init(this, "支付宝还款");

        txtCopyAccount = (TextView) findViewById(R.id.txt_copy_account);

        txtZfbRepayHint = (TextView) findViewById(R.id.txt_zfb_repay_hint);

        String result = "还款时一定要备注自己的名字+手机号，否则后台会查不到还款人的信息，如有疑问，请咨询客服：021-55501234";
        SpannableStringBuilder hint = new SpannableStringBuilder(result);
        // Offsets 6 to 18 cover characters 6 through 17 of the hint, the part asking for name and
        // phone number in the remark. They are hard-coded, so any edit to the text means
        // recounting them.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#2a2a2a")), 6, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setSpan(new StyleSpan(Typeface.BOLD), 6, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Finds the number by search so its span moves with the text; 12 is the length of that
        // number string.
        int start = result.indexOf("021-55501234");
        hint.setSpan(new ZfbClick(), start, start + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpan; without it, the number does
        // not react to taps.
        txtZfbRepayHint.setMovementMethod(LinkMovementMethod.getInstance());
        txtZfbRepayHint.setText(hint);

        txtCopyAccount.setOnClickListener(this);
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        // Dials without checking requestCode; code 1 is the only one this screen requests.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55501234"));
        startActivity(intent);
    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_copy_account:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("repay@service.example");
                // Unlike the WeChat copy action, this one confirms the copy with a toast.
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    class ZfbClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            //先判断权限
            boolean permission = PermissionUtil.instance().requestPermission(ZfbRepayActivity.this, 1
                    , Manifest.permission.CALL_PHONE);

            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55501234"));
            // A false result means the request is still pending, and the call then comes from
            // permissionResultSuccess.
            if (permission) {//直接执行
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super keeps the number in the hint's dark text color, without the default
            // link color and underline.
            ds.setColor(Color.parseColor("#2a2a2a"));
        }

    }

}
