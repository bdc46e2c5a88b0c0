/*
 * Validates a resident ID number. It needs 15 or 18 characters, digits in the body, and a real
 * birth date from the year 1900 up to today; an 18-character number also needs a weighted check
 * character. IdcardCheck normalizes the input, check returns the first failing reason or null, and
 * that reason can be shown as a toast.
 */
package com.lornera.traffic.common;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验
 */
public class IdcardUtil {
	// 前17位的加权因子
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 余数0到10对应的校验码
	private static final String CHECK_CODE = "10X98765432";

	/**
	 * 校验身份证号码：15位数字，或17位数字加校验码，出生日期须真实
	 * @param showTip 不合格时是否提示原因
	 */
	public static boolean IdcardCheck(Context context, String id, boolean showTip) {
		// Null becomes empty and so fails the length test; upper-casing lets a lowercase x pass as
		// the check character.
		String error = check(id == null ? "" : id.trim().toUpperCase());
		if (error != null && showTip) {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		}
		return error == null;
	}

	private static String check(String id) {
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码应为15位或18位";
		}
		String body = id.length() == 15 ? id : id.substring(0, 17);
		// For 15 characters all must be digits; for 18, only the first 17, since the last may be
		// X.
		if (!body.matches("\\d+")) {
			return id.length() == 15 ? "15位身份证号码应全为数字" : "18位身份证号码前17位应为数字";
		}
		// A 15-digit number holds a two-digit year in characters 6 to 11, read as 19yy; for
		// example, 850230 becomes 19850230.
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as 19850230 instead of rolling them
		// into March.
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			// The string comparison is valid because both sides are eight-digit yyyyMMdd strings.
			if (date.after(new Date()) || birth.compareTo("19000101") < 0) {
				return "身份证号码的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码的出生日期无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHT[i];
			}
			// The remainder picks the check character: a weighted sum of 123 gives 123 % 11 = 2,
			// so the 18th character must be X.
			if (CHECK_CODE.charAt(sum % 11) != id.charAt(17)) {
				return "身份证号码校验位错误";
			}
		}
		return null;
	}
}
