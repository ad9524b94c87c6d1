/*
 * One static ProgressDialog is shared by all callers: createDialog replaces it and cancelDialog
 * dismisses it. As a result, a cancel from any request closes whichever dialog is current at that
 * moment.
 */
package com.valvovik.waterelephantloan.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class ProgressUtils {

	private static ProgressDialog dialog;

	public static void createDialog(Context context) {
		createDialog(context, "加载中...");
	}

	public static void createDialog(Context context, String msg) {
		// 先关掉还在显示的
		cancelDialog();
		// A finishing Activity gets no dialog, and the field stays null after the cancel above.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so a later call never
		// dismisses a stale dialog.
		dialog = null;
	}
}
