/*
 * Requests runtime permissions through one shared instance and reports the outcome to the
 * requesting activity or fragment through OnPermissionResult. requestPermission stores the
 * activity and listener, then returns true at once below Android 6.0 or when nothing is missing;
 * otherwise it asks only for the missing permissions and returns false. The caller must then pass
 * the system's result to requestPermissionsResult, which uses the activity and listener from the
 * latest request, so overlapping requests share that state. Explanation dialogs appear before
 * asking when the system says a rationale is due, and afterwards when a denial has become
 * permanent.
 */
package com.valvovik.waterelephantloan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private Activity activity;
    private OnPermissionResult onPermissionResult;
    private static PermissionUtil permissionUtil;

    public static PermissionUtil instance() {
        // Created lazily on the first call and reused afterwards.
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }
        return permissionUtil;
    }

    /**
     * 6.0 动态申请权限
     *
     * @param activity    申请权限的对象
     * @param permissions 权限集合
     * @return true 已授权
     */
    public boolean requestPermission(final Activity activity, int requestCode, final String... permissions) {
        this.activity = activity;
        try {
            // The caller must implement OnPermissionResult; otherwise the thrown exception is only
            // logged and the listener field keeps its earlier value.
            if (activity instanceof OnPermissionResult) {
                onPermissionResult = (OnPermissionResult) activity;
            } else {
                throw new Exception(activity.getClass().getSimpleName() + "需要实现PermissionUtil.OnPermissionResult接口");
            }
        } catch (Exception e) {
            Log.i("PermissionUtil", e.getMessage());
        }
        boolean hasPermission = true;
        // Below API 23, permissions are granted at install, so true is returned without any
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lack = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    // A rationale is due when the user denied this permission before without
                    // choosing not to be asked again; the dialog is shown, but the permission is
                    // still requested.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showMsgDialog(permission);
                    }
                    lack.add(permission);
                }
            }
            if (lack.size() > 0) {
                // Only missing permissions are requested; for example, asking for camera and
                // storage with camera already granted requests storage alone and returns false.
                ActivityCompat.requestPermissions(activity, lack.toArray(new String[lack.size()]), requestCode);
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * 6.0 动态申请权限
     *
     * @param fragment    申请权限的对象
     * @param permissions 权限集合
     * @return true 已授权
     */
    public boolean requestPermission(final Fragment fragment, int requestCode, final String... permissions) {
        // The fragment's host activity is used for the checks and for any dialogs.
        this.activity = fragment.getActivity();
        try {
            if (fragment instanceof OnPermissionResult) {
                onPermissionResult = (OnPermissionResult) fragment;
            } else {
                throw new Exception(fragment.getClass().getSimpleName() + "需要实现PermissionUtil.OnPermissionResult接口");
            }
        } catch (Exception e) {
            Log.i("PermissionUtil", e.getMessage());
        }
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lack = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission)) {
                        showMsgDialog(permission);
                    }
                    lack.add(permission);
                }
            }
            if (lack.size() > 0) {
                // The request goes through the fragment so the system delivers the result to the
                // fragment's onRequestPermissionsResult.
                fragment.requestPermissions(lack.toArray(new String[lack.size()]), requestCode);
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * 显示提示权限的对话框
     *
     * @param permission 申请的权限
     */
    private void showMsgDialog(final String permission) {
        // Uses the activity stored by the most recent request.
        new AlertDialog.Builder(activity).setMessage("请同意" + permission + "权限，否者程序无法运行！")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 显示前往设置内打开权限的对话框
     *
     * @param permission 申请的权限
     */
    private void showSettingDialog(String permission) {
        // The dialog only informs the user; its button just dismisses it.
        new AlertDialog.Builder(activity).setMessage("您已经永久拒绝了" + permission + "权限，请去设置中开启，否者程序无法运行！")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求权限标识
     * @param permissions  权限集合
     * @param grantResults 请求授权结果
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request delivers no results, and grants nothing.
        boolean hasPermission = grantResults.length > 0;
        // Example: results {GRANTED, DENIED} keep the flag true, then make it false, so the
        // failure callback runs.
        for (int i = 0; i < grantResults.length; i++) {
            boolean result = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // A denial right after a request with no rationale due means the user has chosen not
            // to be asked again, so only a settings hint is left.
            if (!result && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                showSettingDialog(permissions[i]);
            }
            hasPermission = hasPermission && result;
        }
        if (hasPermission) {
            // Exactly one callback runs per result, carrying the original request code.
            onPermissionResult.permissionResultSuccess(requestCode);
        } else {
            onPermissionResult.permissionResultFailure(requestCode);
        }
    }

    /**
     * Implemented by the requesting activity or fragment; requestCode lets one class tell its
     * requests apart.
     */
    public interface OnPermissionResult {
        void permissionResultSuccess(int requestCode);

        void permissionResultFailure(int requestCode);
    }
}
