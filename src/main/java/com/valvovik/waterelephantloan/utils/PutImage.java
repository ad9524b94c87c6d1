/*
 * Uploads one local file to an OSS bucket under a given key and reports the outcome to a listener
 * on the main thread. The constructor only stores its arguments. asyncPutObjectFromLocalFile
 * builds the request and starts the upload. Whichever OSS callback fires then posts result() or
 * failure() through a Handler bound to the main looper, so the listener may touch views. The OSS
 * exceptions are not passed on, so callers learn only success or failure.
 */
package com.valvovik.waterelephantloan.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 上传本地图片到 OSS，结果回到主线程
 */
public class PutImage {

	private OSS oss;
	private String bucketName;
	private String objectKey;
	private String uploadFilePath;
	private OnUploadResult onUploadResult;
	/**
	 * Bound to the main looper no matter which thread creates the PutImage.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PutImage(OSS oss, String bucketName, String objectKey, String uploadFilePath, OnUploadResult onUploadResult) {
		this.oss = oss;
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
		this.onUploadResult = onUploadResult;
	}

	public void asyncPutObjectFromLocalFile() {
		// A new request is built on every call, so the same instance can upload again with its
		// stored settings.
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onUploadResult.result();
					}
				});
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onUploadResult.failure();
					}
				});
			}
		});
	}

	public interface OnUploadResult {
		void result();

		void failure();
	}
}
