/*
 * Static helpers that format epoch milliseconds as date strings in the default time zone and
 * locale, and that test strings and lists.
 */
package com.valvovik.waterelephantloan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeUtils {

	/**
	 * 格式化时间
	 * 
	 * @param time
	 */
	public static String Format(long time) {
		Date date = new Date(time);
		// A new SimpleDateFormat is made per call because that class is not safe to share across
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

	/**
	 * 格式化时间yyyy-MM-dd
	 * 
	 * @param time
	 */
	public static String Format2(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 格式化时间生成文件名
	 * 
	 * @param time
	 */
	public static String Format1(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return sdf.format(date);
	}
	
	/**
	 * 传入String判断是否为空
	 * 
	 * @param data
	 */
	public static boolean JudgeNull(String data){
		// A null data throws here; a string of only spaces counts as empty.
		if (data.length()==0||data.equals("")||data.trim().length()==0) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 遍历List的字符串形式，始终返回false
	 * 
	 * @param data
	 */
	@SuppressWarnings("rawtypes")
	public static boolean JudgeList(List data){
		// The loop only reads characters; nothing it does changes the return value.
		for (int i = 0; i < data.size(); i++) {
			data.toString().charAt(i);
			if (data.toString().charAt(i)+"".length()!=0&&""+data.toString().charAt(i)==null) {
			}
		}
		return false;
	}
}
