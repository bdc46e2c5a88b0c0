/*
 * Two calls: one shows a progress dialog with a tip, the other closes it.
 */
package com.lornera.elementlib.control.listener;

/**
 * 进度对话框的显示与关闭
 */
public interface ProgressDialogListener {
	public void show(String tipMessage);
	public void dismiss();
}
