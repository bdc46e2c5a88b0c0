/*
 * Installs itself as the process-wide handler for uncaught exceptions. Each crash is written as a
 * timestamped report into a crash folder under the app's files directory, then passed on to the
 * handler that was set before init. init must run with a context before a crash can be reported.
 */
package com.lornera.traffic.common;

import android.content.Context;
import android.os.Build;

import com.lornera.elementlib.common.LogTool;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序异常捕获：把异常报告保存到应用目录下的crash文件夹，再交给原来的处理器
 */
public class ErrorCatchTool implements Thread.UncaughtExceptionHandler {
	private static final String TAG = ErrorCatchTool.class.getSimpleName();
	private static ErrorCatchTool instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized ErrorCatchTool getInstance() {
		if (instance == null) {
			instance = new ErrorCatchTool();
		}
		return instance;
	}

	/**
	 * Calling init again keeps the earlier saved handler instead of saving this object, which
	 * would make uncaughtException call itself without end.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveReport(ex);
		// With no earlier handler, only the report is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveReport(Throwable ex) {
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			StringWriter stack = new StringWriter();
			ex.printStackTrace(new PrintWriter(stack));
			// Failures here, such as a null context when init never ran, are logged rather than
			// thrown out of the crash path.
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			// The millisecond timestamp in the name keeps crashes in different milliseconds in
			// separate files.
			FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			writer.write("time: " + time + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
					+ " Android " + Build.VERSION.RELEASE + "\n" + stack);
			writer.close();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
