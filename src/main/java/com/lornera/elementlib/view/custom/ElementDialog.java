/*
 * Base for app dialogs: subclasses build and show a dialog in showNormalDialog, and dismiss closes
 * whichever dialog is held in the shared dialog field.
 */
package com.lornera.elementlib.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类，子类给出样式与布局
 */
public abstract class ElementDialog {
	protected final String TAG = ElementDialog.class.getSimpleName();
	protected Context context;
	protected Dialog dialog;

	public ElementDialog(Context context) {
		this.context = context;
	}

	/**
	 * 普通对话框
	 */
	public abstract Dialog showNormalDialog(String title, String content,
			String confirmButtonContent,
			View.OnClickListener confirmButtonClickListener,
			View.OnClickListener cancelButtonClickListener);

	public void dismiss() {
		// The null check lets dismiss be called before any dialog has been stored.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
