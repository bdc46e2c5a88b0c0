/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the middle 16 of the 32 lowercase hex digits,
 * or null on failure.
 */
package com.lornera.elementlib.common;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {
	/**
	 * 16位MD5（32位摘要的中间16位十六进制数）
	 */
	private static final String TAG = MD5.class.getSimpleName();

	public static String encrypt16(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes to two digits, so a byte of -1 becomes
				// ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			// Characters 8 to 23 of the 32, which are digest bytes 4 to 11.
			return hex.substring(8, 24);
		} catch (Exception e) {
			// Any failure, such as a null input string, is logged here and gives null.
			LogTool.e(TAG, e);
			return null;
		}
	}
}
