package com.lornera.elementlib.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTool {
	/**
	 * 记录异常
	 * @param tag 日志TAG
	 * @param e 异常
	 */
	public static void e(String tag, Exception e) {
		// valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
