/*
 * Screen for entering or confirming a name, ID number and bank card, choosing the issuing bank,
 * and sending them to the server as the withdrawal card. The isRebind intent flag is read first;
 * it picks the title, locks the name and ID fields, and is sent with the submit. Setup then
 * fetches the stored card to prefill the fields, and only when that request succeeds does it load
 * the bank names and codes that the picker dialog shows. Submitting validates input, posts it, and
 * on code "000" opens BankCardAuthActivity with the entered values.
 */
package com.valvovik.waterelephantloan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.adapter.NewSpinnerAdapter;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.bank.BankEntity;
import com.valvovik.waterelephantloan.bean.common.CommonEntity;
import com.valvovik.waterelephantloan.bean.personsigninfo.PersonSignInfo;
import com.valvovik.waterelephantloan.utils.ActionBarUtil;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.JsonUtils;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.Tools;
import com.valvovik.waterelephantloan.utils.URLConstant;
import com.valvovik.waterelephantloan.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_bankcard)
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.edt_realName)
    private CleanableEditText edtRealName;
    @ViewInject(R.id.cet_IDCard)
    private CleanableEditText cetIdCard;
    @ViewInject(R.id.cet_bankCard)
    private CleanableEditText cetBankCard;
    @ViewInject(R.id.tv_bank1)
    private TextView tvBank1;
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Shared request parameters for getInfo and submitInfo; each clears it before filling, so keys
     * from one request never carry into the next.
     */
    private Map<String, String> map = new HashMap<>();
    private String name;                 //姓名
    private String idCard;               //身份证
    private String cardNo;               //银行卡号
    private NewSpinnerAdapter adapter;
    /**
     * Parallel to bankCodeList: both are filled in queryBank from the same result map's values and
     * keys, and the picker uses one index i to read the bank name here and its code there.
     */
    private ArrayList<String> bankList = new ArrayList<>();
    private List<String> bankCodeList = new ArrayList<>();
    /**
     * Kept as a field so the picker's item click listener can dismiss the dialog after a choice.
     */
    private Dialog dialog;
    /**
     * bankCode and bankName come from the prefilled server data or from the picker; submit refuses
     * to run unless both are non-empty.
     */
    private String bankCode;
    private String bankName;
    private boolean isRebind;

    /**
     * Without the extra, initVar reads isRebind as false, which means first-time setup.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, boolean isRebind) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        intent.putExtra("isRebind", isRebind);
        context.startActivity(intent);
    }

    @Override
    public void initVar() {
        isRebind = getIntent().getBooleanExtra("isRebind", false);
    }


    @Override
    public void initView() {
        // The same back handler is used in both modes, so the toolbar arrow also goes through the
        // confirmation logic in onBackPressed.
        if (isRebind) {
            ActionBarUtil.init(this, "重新绑定信用卡", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            ActionBarUtil.init(this, "设置提现银行卡", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        edtRealName.setType(1);
        cetIdCard.setType(2);
        cetBankCard.setType(3);
        initListener();
        // In rebind mode only the card number and bank can change; name and ID keep the values
        // prefilled by getInfo and are submitted as they are.
        if (isRebind) {
            edtRealName.setEnabled(false);
            cetIdCard.setEnabled(false);
        }
        getInfo();
    }


    private void initListener() {
        btnSubmit.setOnClickListener(this);
        tvBank1.setOnClickListener(this);
    }

    private void getInfo() {
        map.clear();
        ProgressUtils.createDialog(BindBankCardActivity.this, "请稍等...");
        map.put("loginToken", Global.loginToken);
        // Assumes Global.userInfo is already set; its id is sent as text.
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPosts(URLConstant.BASE_URL + "lianlian/getTiXianCard.do", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PersonSignInfo personSignInfo = JsonUtils.toObject(result, PersonSignInfo.class);
                // Only code "000" counts as success; on any other code the fields keep what they
                // hold, but the bank list is still requested below.
                if (personSignInfo != null && personSignInfo.getCode().equals("000")) {
                    edtRealName.setText(personSignInfo.getResult().getName());
                    cetIdCard.setText(personSignInfo.getResult().getIdCard());
                    cetBankCard.setText(personSignInfo.getResult().getCardNo());
                    Global.userInfo.setName(personSignInfo.getResult().getName());
                    Global.userInfo.setIdCard(personSignInfo.getResult().getIdCard());
                    Global.userInfo.setName(personSignInfo.getResult().getName());
                    // bankCode is taken even when the bank name is null, so a code can be set
                    // while bankName stays empty; submit then still asks the user to choose a
                    // bank.
                    bankCode = personSignInfo.getResult().getBankCode();
                    if (personSignInfo.getResult().getBankName() != null) {
                        tvBank1.setText(personSignInfo.getResult().getBankName());
                        bankName = personSignInfo.getResult().getBankName();
                    }
                    edtRealName.update(edtRealName.getText().toString());
                    cetIdCard.update(cetIdCard.getText().toString());
                    cetBankCard.update(cetBankCard.getText().toString());
                }
                // The bank list loads only from this success path; if getInfo fails, onError skips
                // queryBank and the picker opens with an empty list.
                queryBank();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressUtils.cancelDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after onSuccess, so the progress dialog closes while queryBank may still be
                // pending; queryBank's own callbacks cancel it again.
                ProgressUtils.cancelDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank1:
                showSelectAddress();
                break;
            case R.id.btn_submit:
                // These fields stay set after a submit attempt, and onBackPressed checks them to
                // decide whether to ask before leaving.
                name = edtRealName.getText().toString().trim();
                idCard = cetIdCard.getText().toString().trim();
                cardNo = cetBankCard.getText().toString().trim();

                // Checks run in order and stop at the first failure, so the user sees one message
                // at a time: name, then ID, then card number, then bank.
                if (!Tools.checkTrueName(name)) {
                    ToastUtil.show(BindBankCardActivity.this, "请输入正确的姓名");
                    return;
                }
                if (!Tools.checkIdentityCard(idCard)) {
                    ToastUtil.show(BindBankCardActivity.this, "请输入正确的身份证号");
                    return;
                }
                if (Tools.isEmpty(cardNo) || !Tools.checkBankCard(cardNo)) {
                    ToastUtil.show(BindBankCardActivity.this, "请输入正确的银行卡号");
                    return;
                }
                if (Tools.isEmpty(bankName) || Tools.isEmpty(bankCode)) {
                    ToastUtil.show(BindBankCardActivity.this, "请选择开户行");
                    return;
                }
                // Pushes the current text into each field through update before the request, the
                // same call made after prefilling.
                edtRealName.update(edtRealName.getText().toString());
                cetIdCard.update(cetIdCard.getText().toString());
                cetBankCard.update(cetBankCard.getText().toString());
                submitInfo(name, idCard, cardNo);
                break;
            default:
                break;
        }
    }

    private void queryBank() {
        // The bank query sends no parameters.
        HttpUtils.doPosts(URLConstant.BASE_URL + "app/fuiou/queryBank.do", new HashMap<>(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BankEntity bankEntity = JsonUtils.toObject(s, BankEntity.class);
                if (bankEntity != null && bankEntity.getCode().equals("000")) {
                    // addAll appends, so a second call would duplicate entries; here queryBank
                    // runs once per getInfo, which initView calls once.
                    bankList.addAll(bankEntity.getResult().values());
                    bankCodeList.addAll(bankEntity.getResult().keySet());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ProgressUtils.cancelDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                ProgressUtils.cancelDialog();
            }
        });
    }

    /**
     * Builds a new dialog and adapter on every tap, always over the current bankList.
     */
    private void showSelectAddress() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_address, null);
        ListView lv_select_address = (ListView) view.findViewById(R.id.lv_select_address);
        adapter = new NewSpinnerAdapter(bankList, this);
        lv_select_address.setAdapter(adapter);
        lv_select_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i selects the name and the code from the two parallel lists; if they
                // fell out of step, the shown bank and the submitted code would differ.
                bankName = bankList.get(i);
                tvBank1.setText(bankName);
                bankCode = bankCodeList.get(i);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view);
        dialog.show();
        WindowManager wm = dialog.getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Both sides read the same default display, so this usually takes the else branch and caps
        // the dialog height. Example: on a 2000 px tall display, 0.8 × 2000 = 1600, and 2000 is
        // not below 1600, so the dialog is 1600 px high.
        if (metrics.heightPixels < getWindowManager().getDefaultDisplay().getHeight() * 0.8) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8));
        }
    }

    /**
     * The name, ID and card number come in as arguments; the bank code and rebind flag are read
     * from fields.
     */
    private void submitInfo(String name, String idCard, String cardNo) {
        ProgressUtils.createDialog(BindBankCardActivity.this, "请稍等...");
        map.clear();
        map.put("loginToken", Global.loginToken);
        map.put("bwId", Global.userInfo.getId() + "");
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("cardNo", cardNo);
        map.put("bankCode", bankCode);
        // The flag is sent as the text "true" or "false".
        map.put("isBankCardChange", isRebind + "");
        HttpUtils.doPosts(URLConstant.BASE_URL + "lianlian/setUpBackCard.do", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.cancelDialog();
                CommonEntity commonEntity = JSONObject.parseObject(result, CommonEntity.class);
                if (null != commonEntity) {
                    // On success the auth screen opens with the entered values and type
                    // "signLianLian"; this activity is not finished, so going back from there
                    // returns here.
                    if (commonEntity.getCode().equals("000")) {
                        Intent intent = new Intent(BindBankCardActivity.this, BankCardAuthActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("idCard", idCard);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("type", "signLianLian");
                        Global.userInfo.setName(name);
                        Global.userInfo.setIdCard(idCard);
                        startActivity(intent);
                    } else {
                        // Any other code shows the server's message; a null parse result shows
                        // nothing.
                        ToastUtil.show(BindBankCardActivity.this, commonEntity.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is reported only through this toast; onFinished still closes the
                // progress dialog.
                ToastUtil.show(BindBankCardActivity.this, "网络繁忙");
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

    @Override
    public void onBackPressed() {
        // Asks for confirmation only once all four values are non-empty. name, idCard and cardNo
        // are set only by a submit attempt, so before the first submit, back leaves at once.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(cardNo)
                && !TextUtils.isEmpty(bankName)) {
            showTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm finishes the activity without submitting; cancel only closes the dialog and stays on
     * the screen.
     */
    private void showTipDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您还未提交提现卡设置，确定要返回吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
