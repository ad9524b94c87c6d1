/*
 * Checks the server for a newer app version, offers it in a dialog that cannot be dismissed,
 * downloads the APK with resume support into external storage, and starts installation only when
 * its package name and signatures match the installed app. Network work runs on fresh threads, and
 * each step hands back to the Handler, which drives the next one: checkVersion sends 0, the
 * download button starts getApkLength, which sends 1, showProgress starts downApk, and downApk
 * sends 3, 4 and 2. newVersion, apkSize, bar and downDialog are shared across these steps, so
 * checkVersion must run first: showProgress takes both the file name and the download range from
 * values it and getApkLength set.
 */
package com.valvovik.waterelephantloan.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.valvovik.waterelephantloan.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 软件更新升级
 *
 */

public class UpdateUtil {

	/**
	 * Used for dialogs, toasts, the package manager and starting the installer; getInstance
	 * compares it by reference.
	 */
	private Context context;
	/**
	 * Set by checkVersion from the server reply; used in the dialog title and in the APK file
	 * name.
	 */
	private String newVersion;
	/**
	 * Computed once per instance from the configured root; both the size probe and the ranged
	 * download fetch this address.
	 */
	private final String apkDownPath = URLConstant.getBase() + "download/waterelephantloan.apk";
	private ProgressBar bar;
	/**
	 * Total APK size in bytes from getApkLength; it is both the end of the requested range and the
	 * divisor for the percentage.
	 */
	private int apkSize;
	private Dialog downDialog;
	/**
	 * Holds the Context of the last getInstance call; a call with another Context gets a new
	 * instance.
	 */
	private static UpdateUtil instance;

	public UpdateUtil(Context context) {
		this.context = context;
	}

	public static UpdateUtil getInstance(Context context) {
		// Reference comparison: an equal but different Context object still replaces the cached
		// instance.
		if (instance == null || instance.context != context) {
			instance = new UpdateUtil(context);
		}
		return instance;
	}

	// 检查新版本有无更新
	public void checkVersion() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(URLConstant.UPDATE_URL);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET");
					int code = connection.getResponseCode();
					// Any status other than 200 shows the failure toast.
					if (code == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						InputStream is = connection.getInputStream();
						byte[] temp = new byte[1024];
						int len;
						while ((len = is.read(temp)) != -1) {
							baos.write(temp, 0, len);
						}
						is.close();
						baos.close();
						// Decoded with the platform default charset before JSON parsing.
						String json = new String(baos.toByteArray());

						UpdateModel model = JSONObject.parseObject(json,
								UpdateModel.class);
						if (model.getCode().equals("000")) {
							newVersion = model.getResult().getAppVersion();

							// If the installed version name cannot be read, the check ends with no
							// dialog and no toast.
							if (getVersionName() != null) {
								Log.i("1234", "run: " + newVersion);
								Log.i("1234", "run: " + getVersionName());

								// The dotted parts are compared as numbers from the left, a missing
								// part counting as 0: "2.10" is newer than "2.9", "1.0.1" than "1.0".
								// A part that is not a number makes parseInt throw; the catch below
								// swallows it and nothing is shown.
								if (compareVersion(newVersion, getVersionName()) > 0) {
									handler.sendEmptyMessage(0);
								}
							}
						} else {
							showRequestFailed();
						}
					} else {
						showRequestFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// Toast 只能在主线程显示
	private void showRequestFailed() {
		// post runs the Runnable on the Handler's thread, which lets the worker threads raise a
		// toast.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created on the thread that builds this object, so that thread needs a Looper. Dialogs and
	 * the progress bar are only touched here, on that thread. Message codes: 0 offers the update,
	 * 1 opens the progress dialog, 2 closes it, 3 sets progress, 4 installs.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 提示新版本存在并提示是否升级
				showNewVersion();
				break;
			case 1:// 显示升级下载进度条
				showProgress();
				break;
			case 2:
				downDialog.dismiss();
				break;
			case 3:
				bar.setProgress(msg.arg1);
				break;
			case 4:
				installAPK(msg.obj.toString());
				break;
			}
		};
	};

	private void showNewVersion() {
		// setCancelable(false) means back and outside taps do nothing, so only the two buttons end
		// this dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("检测到新版本：" + newVersion)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getApkLength();
						try {
							// mShowing is looked up on AlertDialog's superclass; setting it to
							// false makes the dismiss that follows the click a no-op, so this
							// dialog stays open beneath the download dialog. If the field is
							// absent, the exception is printed and the dialog closes as usual.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining the update reports the exit to Umeng analytics and then ends
						// the whole process.
						MobclickAgent.onKillProcess(context);
						System.exit(1);
					}
				}).setCancelable(false).show();
	}

	/**
	 * The first full GET is only used to learn the total size; its body is not read.
	 */
	private void getApkLength() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(apkDownPath);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET");
					int code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						// getContentLength gives -1 when the server sends no length.
						apkSize = connection.getContentLength();
						// Without a length there is no range to download.
						if (apkSize > 0) {
							handler.sendEmptyMessage(1);
						} else {
							showRequestFailed();
						}
					}
					// A non-200 status reaches this line with no toast and no dialog.
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the Handler's thread for message 1, so it may build and show the dialog directly.
	 */
	private void showProgress() {
		int start = 0;
		int stop = apkSize;

		String dir;
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getPath();
		} else {
			// With no mounted storage the path becomes "/sxjdh/" at the filesystem root.
			dir = "";
		}
		String path = dir + File.separator + "sxjdh" + File.separator;
		// The version is part of the name, so a partial file resumes only when the same version is
		// downloaded again.
		String name = "sxjdh_" + newVersion + ".apk";

		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		File file = new File(pathFile, name);
		if (file.exists()) {
			// Resume point: with apkSize 10000000 and 4000000 bytes on disk, the download starts
			// at 4000000.
			start = (int) file.length();
		}

		// If the file already holds at least apkSize bytes, the download is skipped and
		// installation goes through the signature check directly.
		if (start < stop) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.progress_down, null);
			bar = (ProgressBar) view.findViewById(R.id.pb_down);

			downDialog = new Dialog(context, R.style.down_dialog);
			downDialog.setContentView(view);
			downDialog.setCancelable(false);
			downDialog.show();

			downApk(start, stop, file.getPath());
		} else {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = file.getPath();
			handler.sendMessage(msg);
		}
	}

	private void downApk(final int start, final int stop, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(apkDownPath);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET");
					// With start 4000000 and stop 10000000 this sends "bytes=4000000-10000000".
					connection.setRequestProperty("Range", "bytes=" + start
							+ "-" + stop);
					RandomAccessFile raf = new RandomAccessFile(path, "rw");
					// Seeking to start makes new bytes continue after the partial data already on
					// disk.
					raf.seek(start);
					int code = connection.getResponseCode();
					// Only a 206 partial response is written. A server that ignores Range and
					// sends 200 produces no write and no install, and a failure toast.
					if (code == HttpURLConnection.HTTP_PARTIAL) {
						InputStream is = connection.getInputStream();
						byte[] temp = new byte[1024];
						int len;
						int count = 0;
						while ((len = is.read(temp)) != -1) {
							raf.write(temp, 0, len);
							count += len;

							// One progress message is sent for each read, so each chunk of up to
							// 1024 bytes updates the bar.
							Message msg = new Message();
							msg.what = 3;
							// Multiplying by 100L keeps the product in long, since sizes above
							// about 21 MB times 100 would overflow int; with start 4000000, count
							// 1000000 and stop 10000000, the bar shows 50.
							msg.arg1 = (int) ((start + count) * 100L / stop);
							handler.sendMessage(msg);
						}
						is.close();
						raf.close();

						// Queued ahead of message 2, so the installer starts before the progress
						// dialog closes.
						Message msg = new Message();
						msg.what = 4;
						msg.obj = path;
						handler.sendMessage(msg);
					} else {
						raf.close();
						showRequestFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRequestFailed();
				}
				// The progress dialog closes when the download ends, whichever way.
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Also reached through message 4; a file that fails the signature check is deleted, so the
	 * next attempt downloads from scratch.
	 */
	public void installAPK(String path) {
		File apk = new File(path);
		if (!hasSameSignatureAsInstalled(apk)) {
			apk.delete();
			showRequestFailed();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, has at least one signature, names the same
	 * package as the installed app, and its signature array equals the installed one element by
	 * element and in the same order.
	 */
	private boolean hasSameSignatureAsInstalled(File apk) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
					apk.getPath(), PackageManager.GET_SIGNATURES);
			// Throws if the package is not installed; the catch below turns that into false.
			PackageInfo installedInfo = packageManager.getPackageInfo(
					"com.valvovik.waterelephantloan",
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null) {
				return false;
			}
			if (!installedInfo.packageName.equals(archiveInfo.packageName)) {
				return false;
			}
			return Arrays.equals(installedInfo.signatures,
					archiveInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the dotted version name, or null if it cannot be read.
	 */
	private String getVersionName() {
		String versionName=null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					"com.valvovik.waterelephantloan", 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 逐段比较版本号，大于 0 表示 a 更新
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// The result is the difference of the first unequal part, so its sign matters and its
			// size does not: "3.0" against "2.9.5" gives 1, and "1.0" against "1.0.0" gives 0.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		// Equal versions give 0, so checkVersion shows no dialog for them.
		return 0;
	}

}
