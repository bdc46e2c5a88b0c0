/*
 * Base for the app's screens. onCreate builds the shared serverDataManager from the host URL in
 * resources, a progress listener that routes to this class's dialog methods, and a network-failure
 * listener that opens a dialog. It then calls initView and initData, which subclasses implement.
 * The title-bar helpers look up common title view ids, so subclass layouts must include those
 * views.
 */
package com.lornera.traffic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementActivity;
import com.lornera.traffic.R;
import com.lornera.traffic.common.CustomDialog;

public abstract class BaseActivity extends ElementActivity implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // serverDataManager is inherited from ElementActivity. It is built before initView and
        // initData so that subclasses can issue requests from initData.
        serverDataManager = new ServerDataManager(BaseActivity.this,
				getResources()
						.getString(R.string.host_url), new ProgressDialogListener() {
					@Override
					public void show(String tipMessage) {
						showProgressDialog(tipMessage);
					}
					@Override
					public void dismiss() {
						dismissProgressDialog();
					}
				}, new NetConnectListener() {
					@Override
					public void onSuccess() {
					}
					@Override
					public void onFailure() {
						// A new dialog is built on each failure. One listener only dismisses it;
						// the other opens the system wireless settings screen and then dismisses
						// it.
						final CustomDialog customDialog = new CustomDialog(BaseActivity.this);
						customDialog.showNormalDialog(getResources().getString(R.string.net_not_connect),
								getResources().getString(R.string.btn_str_net_setting), getResources().getString(R.string.btn_str_cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										customDialog.dismiss();
									}
								},
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
										customDialog.dismiss();
									}
								});
					}
				});
        // initView must call setContentView before initData runs findViewById and the title
        // helpers, which is why this order is fixed.
        initView();
        initData();
    }
    protected abstract void initView();
    protected abstract void initData();
    
    /**
     * 显示进度对话框
     */
    @Override
    public void showProgressDialog(String msg) {
		try {
			// The dialog is created once and reused on later calls. If the activity is finishing
			// before the dialog exists, progressDialog stays null and the findViewById below
			// throws; that exception is caught and logged.
			if (!isFinishing() && progressDialog == null) {
				progressDialog = new Dialog(this, R.style.dialog_common);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.common_dialog_progress);
			}
			TextView msgTV = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
			// A null or empty message hides the text line, so the dialog shows only the progress
			// layout.
			if (msg != null && msg.length() > 0) {
				msgTV.setVisibility(View.VISIBLE);
				msgTV.setText(msg);
			} else {
				msgTV.setVisibility(View.GONE);
			}
			if (progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	/**
	 * 显示返回按钮
	 */
	public void showBackBtn() {
		Button backBtn = (Button) findViewById(R.id.common_title_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		backBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Overrides Activity.setTitle to write into the layout's own title text view instead of
		// the window title.
		TextView textTV = (TextView) findViewById(R.id.common_title_text);
		textTV.setText(title);
	}

	/**
	 * 显示右边按钮
	 */
	public void showRightBtn(int resId, String text,
			View.OnClickListener onClickListener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		// Puts the icon on the left and clears the other three sides. Passing empty text, as the
		// penalty screen does, gives an icon-only button.
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		rightBtn.setText(text);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the icon variant, this leaves any compound drawable already on the button unchanged.
	 */
	public void showRightBtn(String text, View.OnClickListener onClickListener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn.setText(text);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右边按钮
	 */
	public void hideRightBtn() {
		// GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn.setVisibility(View.GONE);
	}
}
