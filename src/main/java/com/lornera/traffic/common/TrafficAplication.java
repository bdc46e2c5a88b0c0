/*
 * Application subclass whose only added step is to set up the shared ErrorCatchTool instance with
 * the application context when the process starts.
 */
package com.lornera.traffic.common;

import android.app.Application;

public class TrafficAplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 保存程序异常信息
		ErrorCatchTool catchException = ErrorCatchTool.getInstance();
		catchException.init(getApplicationContext());
	}
}
