/*
 * Acts as the entry menu of the traffic-fine features. Each of the four buttons saves an origin
 * type to the main shared preferences before starting its screen, so later screens can tell which
 * path the user took. When the launching intent carries a phone number under JF_Tel, it also logs
 * the user in automatically. The login submits user info built from the same intent's ID card,
 * nickname and archive-number extras.
 */
package com.lornera.traffic.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AddUserBen;

import java.util.LinkedHashMap;

@TargetApi(12) public class TrafficFinesActivity extends BaseActivity {

private Button btn_traffic_law=null;
private Button btn_motor_vehicle_illegal=null;
private Button btn_Search=null;
private Button btn_illage_Search=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_traffic_law:
			// Origin type 1 marks the traffic-law path, and 2 below marks the vehicle-violation
			// path.
			Utility.saveIntToMainSP(this, ComParams.SP_MAIN_FROM_TYPE, 1);
			startActivity(new Intent(this, TrafficLawActivity.class));
			break;
		case R.id.btn_motor_vehicle_illegal:
			Utility.saveIntToMainSP(this, ComParams.SP_MAIN_FROM_TYPE, 2);
			startActivity(new Intent(this, CarInformationActivity.class));
			break;
		case R.id.btn_Search:
			Utility.saveIntToMainSP(this, ComParams.SP_MAIN_FROM_TYPE, 3);
			startActivity(new Intent(this, CheckInfoActivity.class));
			break;
		case R.id.btn_illage_Search:
			// This uses the same type 3 as btn_Search, so the preference alone cannot tell the two
			// search paths apart.
			Utility.saveIntToMainSP(this, ComParams.SP_MAIN_FROM_TYPE, 3);
			startActivity(new Intent(this, IllegalRecordList.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_traffic_fines);
		btn_traffic_law=(Button) findViewById(R.id.btn_traffic_law);
		btn_motor_vehicle_illegal=(Button) findViewById(R.id.btn_motor_vehicle_illegal);
		btn_Search=(Button) findViewById(R.id.btn_Search);
		btn_illage_Search=(Button) findViewById(R.id.btn_illage_Search);
		btn_traffic_law.setOnClickListener(this);
		btn_Search.setOnClickListener(this);
		btn_motor_vehicle_illegal.setOnClickListener(this);
		btn_illage_Search.setOnClickListener(this);
		// 自动登陆
		String username=getIntent().getStringExtra("JF_Tel");
		String cardNumber=getIntent().getStringExtra("JF_IDCard");
		String nickname=getIntent().getStringExtra("JF_NickName");
		String jdbh=getIntent().getStringExtra("JF_JDBH");
		// Only the phone number is checked. The other extras are sent as they are, even when
		// absent.
		if(Utility.isNotNull(username)){
			doLogin(username,cardNumber,nickname,jdbh);
		}
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("交罚");
	}

	/**
	 * username is final so the callback can save it after the response. The request body is sent
	 * to submitUserInfo and parsed into AddUserBen.
	 */
	private void doLogin(final String username,String cardNumber,String nickname,String jdbh) {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("companyId", 2);
			params.put("telephone", username);
			params.put("cardNumber", cardNumber);
			params.put("name", nickname);
			params.put("jdbh", jdbh);
			requestBean.setRequestDataMap(params);
			requestBean.setContext(this);
			requestBean.setRequestUrl("submitUserInfo");
			requestBean.setParseClass(AddUserBen.class);
			serverDataManager.getDataFromServer(requestBean,
					new DataCallback<AddUserBen>() {

						@Override
						public void processData(AddUserBen parserObject, String json, boolean hasNetwork) {
							// A response with errorCode 0 and one with any other code both become
							// the current account, and both save the username. The error branch
							// also toasts the message, and only a null response leaves the stored
							// account untouched.
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Utility.setCurrentAccount(TrafficFinesActivity.this, parserObject);
									Utility.saveStringToMainSP(TrafficFinesActivity.this, ComParams.SP_MAIN_USERNAME, username);
									
								} else {
									Utility.setCurrentAccount(TrafficFinesActivity.this, parserObject);
									Utility.saveStringToMainSP(TrafficFinesActivity.this, ComParams.SP_MAIN_USERNAME, username);
									showToastShort(parserObject.getErrorMessage());
								}
							} else {
								showToastShort("服务器错误");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
}
