/*
 * The contact information step: the user views and saves one emergency contact for the current
 * order. initVar reads the editable flag before initView runs. initView then either wires the save
 * button, or locks all three fields and hides the button. In both modes queryInfo then fills the
 * fields from the server. submit checks the input locally and posts it. Both requests send the
 * token, borrower id and order id built by baseMap, and each shows the global progress dialog
 * until its callback's onFinished closes it.
 */
package com.valvovik.waterelephantloan.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 联系信息认证，editable为false时只读
 */
@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.edt_contact_name)
    private EditText edtContactName;
    @ViewInject(R.id.edt_relation)
    private EditText edtRelation;
    @ViewInject(R.id.edt_contact_phone)
    private EditText edtContactPhone;
    @ViewInject(R.id.btn_save)
    private Button btnSave;
    /**
     * Set once in initVar from the intent and read only by initView.
     */
    private boolean editable;

    public static void startActivity(Context context, boolean editable) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("editable", editable);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        // Defaults to true, so an intent without this extra opens the editable form.
        editable = getIntent().getBooleanExtra("editable", true);
    }

    @Override
    public void initView() {
        ActionBarUtil.init(this, "联系信息");
        if (editable) {
            btnSave.setOnClickListener(this);
        } else {
            edtContactName.setEnabled(false);
            edtRelation.setEnabled(false);
            edtContactPhone.setEnabled(false);
            btnSave.setVisibility(View.GONE);
        }
        queryInfo();
    }

    /**
     * Global.userInfo must be set before this runs, because calling getId() on a null userInfo
     * throws. Each call returns a new map, so submit can add fields without touching the query's
     * parameters.
     */
    private Map<String, String> baseMap() {
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("orderId", Global.orderId + "");
        return map;
    }

    private void queryInfo() {
        ProgressUtils.createDialog(this);
        HttpUtils.doPost(URLConstant.QUERY_PERSONINFO, baseMap(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // Only code "000" with a non-null result fills the fields; any other answer leaves
                // them unchanged. If the answer arrives after the user has started typing, the
                // typed text is overwritten.
                if ("000".equals(commonEntity.getCode()) && commonEntity.getResult() != null) {
                    // The result is itself a JSON string, so it is parsed a second time. A missing
                    // key yields null, and that field then shows empty.
                    JSONObject info = JSONObject.parseObject(commonEntity.getResult());
                    edtContactName.setText(info.getString("contactName"));
                    edtRelation.setText(info.getString("contactRelation"));
                    edtContactPhone.setText(info.getString("contactPhone"));
                }
            }

            // A failed load is silent: the form stays empty, and onFinished still closes the
            // dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * Trims every field, then stops at the first failed check with that check's own toast. The
     * order is: name, relation, phone present, phone valid. For example, an empty name together
     * with a bad phone reports only the name.
     */
    private void submit() {
        String contactName = edtContactName.getText().toString().trim();
        String relation = edtRelation.getText().toString().trim();
        String contactPhone = edtContactPhone.getText().toString().trim();
        if (Tools.isEmpty(contactName)) {
            ToastUtil.show(this, "请输入联系人姓名");
            return;
        }
        if (Tools.isEmpty(relation)) {
            ToastUtil.show(this, "请输入与本人关系");
            return;
        }
        if (Tools.isEmpty(contactPhone)) {
            ToastUtil.show(this, "请输入联系人手机号");
            return;
        }
        // Accepts 11 digits that start with 1 followed by a digit from 3 to 9. For example,
        // 13800138000 passes and 12345678901 is rejected.
        if (!Tools.isMobile(contactPhone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        // The dialog appears only after every check passes, so a failed check never leaves a
        // dialog open.
        ProgressUtils.createDialog(this, "请稍后...");
        Map<String, String> map = baseMap();
        map.put("contactName", contactName);
        map.put("contactRelation", relation);
        map.put("contactPhone", contactPhone);
        HttpUtils.doPost(URLConstant.SUBMIT_PERSONINFO, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                // Success closes the screen. Any other code shows the server's msg and keeps the
                // typed values so the user can try again.
                if ("000".equals(commonEntity.getCode())) {
                    finish();
                } else {
                    ToastUtil.show(PersonInfoActivity.this, commonEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(PersonInfoActivity.this, "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * Only btn_save is handled, and its listener is set only in editable mode, so a read-only
     * screen never submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submit();
                break;
        }
    }
}
