/*
 * A version-check response, parsed into a code, a message, and a nested result whose only field is
 * the server's app version string.
 */
package com.valvovik.waterelephantloan.utils;

/**
 * 版本检查返回
 */
public class UpdateModel {

	private String code;
	private String msg;
	private Result result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * It is static nested, so it can be created on its own without an UpdateModel.
	 */
	public static class Result {
		private String appVersion;

		public String getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}
	}
}
