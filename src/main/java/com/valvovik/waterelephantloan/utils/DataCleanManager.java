/*
 * Empties the app's internal and external cache directories while keeping the directories
 * themselves.
 */
package com.valvovik.waterelephantloan.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	// 删除目录下的所有内容，保留目录本身
	private static void deleteChildren(File dir) {
		// listFiles returns null for plain files and for unreadable directories, which ends the
		// recursion. getExternalCacheDir may also return null.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteChildren(file);
			// Children are emptied first so that a directory is empty when its own delete runs; a
			// failed delete is ignored.
			file.delete();
		}
	}
}
