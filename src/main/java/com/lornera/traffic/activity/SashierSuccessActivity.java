/*
 * Confirms a completed payment and sets RESULT_OK as soon as it initialises, so the caller
 * receives that result however this screen closes. Continue broadcasts the com.lornera.paysuccess
 * action and closes. Home restarts TrafficFinesActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
 * any activities above an existing instance of it.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lornera.traffic.R;

public class SashierSuccessActivity extends BaseActivity{

	private Button btn_continue=null;
	private String ACTION="com.lornera.paysuccess";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue:
			Intent intent=new Intent(ACTION);
			sendBroadcast(intent);
			back();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_sashier_success);
		btn_continue=(Button) findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("交通罚款");
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SashierSuccessActivity.this, TrafficFinesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		setResult(RESULT_OK);
	}
	
}
