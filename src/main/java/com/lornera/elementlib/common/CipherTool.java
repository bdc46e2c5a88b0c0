/*
 * Encrypts and decrypts text with AES under one fixed key that is built once as a static field.
 * Ciphertext travels as single-line Base64 text. For UTF-8 strings, getOriginString undoes
 * getCipherString.
 */
package com.lornera.elementlib.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密（AES，密文为Base64文本）
 */
public class CipherTool {
	private static final SecretKeySpec KEY = new SecretKeySpec("lornera-element!".getBytes(), "AES");

	/**
	 * 明文转密文
	 */
	public static String getCipherString(String origin) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		// UTF-8 bytes are encrypted, and NO_WRAP keeps the Base64 output on one line with no line
		// breaks.
		return android.util.Base64.encodeToString(cipher.doFinal(origin.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
	}

	/**
	 * 密文转明文
	 */
	public static String getOriginString(String cipherString) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		// trim drops surrounding whitespace before decoding; text that is not ciphertext for this
		// key throws, so callers must handle the exception.
		return new String(cipher.doFinal(Base64.decode(cipherString.trim())), "UTF-8");
	}
}
