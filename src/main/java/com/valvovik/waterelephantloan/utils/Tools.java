/*
 * Static input checks and display formatting for forms: checks for empty text, phone, password,
 * name, identity card and bank card, plus card grouping and phone masking.
 */
package com.valvovik.waterelephantloan.utils;

/**
 * 输入校验和格式化
 */
public class Tools {

	private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK = "10X98765432";

	public static boolean isEmpty(String str) {
		// Text made only of whitespace, such as "  ", counts as empty.
		return str == null || str.trim().length() == 0;
	}

	// 大陆手机号
	public static boolean isMobile(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	// 6-16位数字和字母的组合
	public static boolean checkPassword(String str) {
		// The two lookaheads require at least one digit and one letter. For example, "abcdef"
		// fails and "abc123" passes.
		return str != null && str.matches("(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}");
	}

	// 中文姓名，可带·
	public static boolean checkTrueName(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]{2,}|[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)+");
	}

	// 18位身份证号，校验末位
	public static boolean checkIdentityCard(String str) {
		if (str == null || !str.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Builds a weighted sum of the first 17 digits; sum % 11 then picks a character from
			// ID_CHECK. For example, a sum of 167 gives index 2, which is 'X'. A lowercase x is
			// compared as X.
			sum += (str.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(str.charAt(17));
	}

	// 银行卡号，Luhn 校验
	public static boolean checkBankCard(String str) {
		if (str == null || !str.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		// Walks from the rightmost digit, with n counting positions from the right, so every
		// second digit is doubled. For example, a 7 doubles to 14, which counts as 5.
		for (int i = str.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = str.charAt(i) - '0';
			if (n % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	// 每4位加空格
	public static String formatBankCardNumbers(String str) {
		// The lookahead stops a space from being added after the last group. For example,
		// "1234567890" becomes "1234 5678 90".
		return str == null ? "" : str.replaceAll("(.{4})(?=.)", "$1 ");
	}

	// 手机号中间4位打码，如 138****1234
	public static String formatPhone(String str) {
		// Any value that is not exactly 11 characters, null included, is returned unchanged.
		if (str == null || str.length() != 11) {
			return str;
		}
		return str.substring(0, 3) + "****" + str.substring(7);
	}
}
