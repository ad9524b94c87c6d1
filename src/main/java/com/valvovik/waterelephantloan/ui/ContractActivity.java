/*
 * Downloads and shows the contract PDF for one order. The order id arrives as an intent extra and
 * storage permission is checked first. Only once that permission is granted does initContract post
 * the login token, order id and user id to the contract endpoint. A "000" reply yields a file
 * path, which downLoad fetches into the external cache directory while the progress bar tracks it,
 * and the saved file then opens in the PDF view. A request error or any other reply code swaps the
 * data layout for the no-data layout instead.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.joanzapata.pdfview.PDFView;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.base.BaseActivity;
import com.valvovik.waterelephantloan.bean.ContractInfoBean;
import com.valvovik.waterelephantloan.utils.Global;
import com.valvovik.waterelephantloan.utils.HttpUtils;
import com.valvovik.waterelephantloan.utils.PermissionUtil;
import com.valvovik.waterelephantloan.utils.ProgressUtils;
import com.valvovik.waterelephantloan.utils.ToastUtil;
import com.valvovik.waterelephantloan.utils.URLConstant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：查看合同
 */
@ContentView(R.layout.activity_contract)
public class ContractActivity extends BaseActivity
        implements View.OnClickListener, PermissionUtil.OnPermissionResult {

    @ViewInject(R.id.img_back)
    private ImageView imgBack;

    @ViewInject(R.id.pdfView)
    private PDFView pdfView;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    /**
     * Order whose contract is requested; it is read from the "orderId" extra and is 0 when the
     * extra is absent.
     */
    private int orderId;
    @ViewInject(R.id.ll_data)
    private LinearLayout ll_data;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_date;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodate;


    /**
     * Stores the id under the same "orderId" key that initView reads back.
     */
    public static void StartActivity(Activity activity, int id) {
        Intent intent = new Intent(activity, ContractActivity.class);
        intent.putExtra("orderId", id);
        activity.startActivity(intent);
    }

    @Override
    public void initVar() {

    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId",0);
        // Request code 0 marks this first attempt. When the call returns true the contract loads
        // at once; otherwise loading waits for permissionResultSuccess.
        boolean hasStoragePermission = PermissionUtil.instance().requestPermission(ContractActivity.this,
                0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission) {
            initContract();
        }
        // Click wiring does not depend on the permission, so the back arrow works even while the
        // request is pending.
        initClick();
    }

    private void initClick() {
        imgBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
        }

    }

    /**
     * The request body is kept as a field. Each initContract call overwrites the same three keys,
     * so a repeated call sends the current values rather than adding entries.
     */
    Map<String, String> map = new HashMap<>();

    private void initContract() {
        map.put("loginToken", Global.loginToken);
        map.put("orderId", orderId + "");
        map.put("bwId", Global.userInfo.getId() + "");
        HttpUtils.doPost(URLConstant.VIEW_CONTRACT, map, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ProgressUtils.cancelDialog();
                ContractInfoBean contractInfoBean = JSONObject.parseObject(result, ContractInfoBean.class);
                // Only the code "000" counts as success. Any other code, even in a reply that
                // arrived normally, shows the no-data layout.
                if (contractInfoBean.getCode().equals("000")) {
                    Log.i("download", contractInfoBean.getResult().getAdjunctPath());
                    downLoad(contractInfoBean.getResult().getAdjunctPath());
                }else {
                    rl_no_date.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("error",ex.toString());
                rl_no_date.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void downLoad(String url) {
        // The local name is everything from the last separator of the URL onward, separator
        // included. For a URL ending "docs/c.pdf" the suffix is "/c.pdf", which is appended after
        // the cache directory and the "xUtils_cache" folder.
        String path = getExternalCacheDir().getAbsolutePath() + "/xUtils_cache/" + url.substring(url.lastIndexOf(File.separator), url.length());
        File file = new File(path);
        HttpUtils.downLoad(url, new ProgressCallback<File>() {

            @Override
            public void onWaiting() {


            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The cast to float comes before the division so it does not truncate to an
                // integer; 512 of 2048 bytes gives 0.25, shown as 25 on the progress bar.
                float fraction = (float) current / total;
                progressBar.setProgress((int) (fraction * 100));

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(File result) {
                pdfView.setVisibility(View.VISIBLE);
                rl_no_date.setVisibility(View.GONE);
                // Opens the downloaded file at page 1, with swiping on and the minimap hidden.
                pdfView.fromFile(new File(result.getAbsolutePath()))
                        .defaultPage(1)
                        .showMinimap(false)
                        .enableSwipe(true)
                        .load();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(ContractActivity.this, "网络请求失败");
                rl_no_date.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog is cancelled whichever way the
                // download ends.
                ProgressUtils.cancelDialog();
            }
        }, file.getAbsolutePath());
    }

    @Override
    public void permissionResultSuccess(int requestCode) {
        // Reacts only to code 0. The follow-up request uses code 1, so a later success for code 1
        // reaches here without loading anything.
        if (requestCode == 0) {
            // Asks again with code 1 and loads the contract only if this call returns true.
            boolean hasStoragePermission = PermissionUtil.instance().requestPermission(
                    ContractActivity.this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            if (hasStoragePermission) {
                initContract();
            }
        }
    }

    @Override
    public void permissionResultFailure(int requestCode) {

    }
}
