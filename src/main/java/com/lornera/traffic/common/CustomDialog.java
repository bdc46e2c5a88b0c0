/*
 * Builds and shows two dialog layouts on top of ElementDialog: a two-button prompt, and a
 * container that hosts a view supplied by the caller. Both use the custom_dialog style, close on
 * an outside touch and size their window to its content. Both store the new dialog in the
 * inherited dialog field and return it. Any exception during setup is logged and null is returned
 * instead, so callers must check the result.
 */
package com.lornera.traffic.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.view.custom.ElementDialog;
import com.lornera.traffic.R;

public class CustomDialog extends ElementDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Shows title as the message; the confirm button carries confirmButtonContent and its
	 * listener, the other button content and the cancel listener.
	 */
	@Override
	public Dialog showNormalDialog(String title, String content,
			String confirmButtonContent,
			View.OnClickListener confirmButtonClickListener,
			View.OnClickListener cancelButtonClickListener) {
		try {
			// Each call replaces the inherited dialog field and does not dismiss a dialog that
			// field held before.
			dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(R.layout.common_dialog);
			dialog.setCanceledOnTouchOutside(true);
			((TextView) dialog.findViewById(R.id.tv_tishi)).setText(title);
			Button confirmBtn = (Button) dialog.findViewById(R.id.bt_yes);
			confirmBtn.setText(confirmButtonContent);
			confirmBtn.setOnClickListener(confirmButtonClickListener);
			Button cancelBtn = (Button) dialog.findViewById(R.id.bt_no1);
			cancelBtn.setText(content);
			cancelBtn.setOnClickListener(cancelButtonClickListener);
			// The window size is changed after setContentView and before show, so the shown window
			// wraps its layout.
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}

	/**
	 * 背景透明对话框提示
	 * 
	 * @param contentView
	 *            对话框显示视图
	 */
	public Dialog showSureOrderDialog(View contentView) {
		try {
			dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(R.layout.dialog_content);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			// If contentView already has a parent, addView throws IllegalStateException; the catch
			// handles it and the method returns null.
			LinearLayout bottomBtnLay = (LinearLayout) dialog
					.findViewById(R.id.contentlay);
			bottomBtnLay.addView(contentView);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
}
