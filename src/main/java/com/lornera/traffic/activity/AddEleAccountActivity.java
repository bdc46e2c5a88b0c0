/*
 * Form for adding an account of one of six kinds, chosen by the KEY_TYPE int extra. initData
 * inflates the matching layout into content_lay and binds only that layout's fields. validate then
 * checks the fields for that kind, and commit builds an endpoint name and a parameter map and
 * sends them through serverDataManager. A response with error code 0 sets RESULT_OK and closes the
 * screen. Fields not in the chosen layout stay null, so validate and commit must only touch the
 * fields that initData bound for the same kind.
 */
package com.lornera.traffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.ElementParserBean;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;

import java.util.LinkedHashMap;

public class AddEleAccountActivity extends BaseActivity {
	private EditText add_ele_account_jdbh;
	private Button btn_next;
	private EditText cardNum;
	private LinearLayout content_lay;
	private EditText customerNumET;
	private EditText driverNum;
	private EditText ed_name;
	private EditText et_Id_card;
	private EditText et_number_plate;
	private EditText et_six_number;
	/**
	 * Set once in initData and read by validate and commit. It is -1 when the extra is absent, in
	 * which case no case matches and no form is shown.
	 */
	private int from;
	private EditText nameET;
	private EditText numET;
	private TextView tv_vehicle_type;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_ele_account);
		content_lay = (LinearLayout) findViewById(R.id.content_lay);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("添加账户");
		// getExtras() returns null when the intent has no extras, so the next line would throw;
		// callers must always pass KEY_TYPE.
		Bundle extras = getIntent().getExtras();
		from = extras.getInt(ComParams.KEY_TYPE, -1);
		// The done button sends nothing unless validate passes. ElementParserBean is passed by
		// name as the class used to parse the response.
		showRightBtn("   完 成   ", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					commit(from, ElementParserBean.class.getName());
				}
			}
		});
		// Clears content_lay so that only one form is ever shown, even if initData runs again.
		content_lay.removeAllViews();
		View view;
		switch (from) {
		// This layout binds cardNum to the same view id, add_ele_account_num, that other layouts
		// bind to numET.
		case ComParams.FROM_TrafficLaw:
			view = View.inflate(this, R.layout.traffic_add, null);
			cardNum = (EditText) view.findViewById(R.id.add_ele_account_num);
			nameET = (EditText) view.findViewById(R.id.add_ele_account_name);
			driverNum = (EditText) view.findViewById(R.id.add_ele_account_jd);
			content_lay.addView(view);
			break;
		case ComParams.FROM_PayElectricityBills:
			view = View.inflate(this, R.layout.adduser, null);
			numET = (EditText) view.findViewById(R.id.add_ele_account_num);
			nameET = (EditText) view.findViewById(R.id.add_ele_account_name);

			content_lay.addView(view);
			break;
		case ComParams.FROM_CarInformation:
			view = View.inflate(this, R.layout.selfielage_add, null);
			et_Id_card = (EditText) view.findViewById(R.id.et_Id_card);
			et_number_plate = (EditText) view
					.findViewById(R.id.et_number_plate);
			nameET = (EditText) view.findViewById(R.id.ed_name);
			et_six_number = (EditText) view.findViewById(R.id.et_six_number);
			content_lay.addView(view);
			break;
		case ComParams.FROM_PAY_TV:
			view = View.inflate(this, R.layout.tv_add, null);
			customerNumET = (EditText) view
					.findViewById(R.id.add_ele_account_customer_num);
			numET = (EditText) view.findViewById(R.id.add_ele_account_num);
			nameET = (EditText) view.findViewById(R.id.add_ele_account_name);
			content_lay.addView(view);
			break;
		case ComParams.FROM_PAY_MOBILE:
			view = View.inflate(this, R.layout.mobile_add, null);
			customerNumET = (EditText) view
					.findViewById(R.id.add_ele_account_customer_num);
			content_lay.addView(view);
			break;
		case ComParams.FROM_PAY_CARD:
			view = View.inflate(this, R.layout.card_add, null);
			customerNumET = (EditText) view
					.findViewById(R.id.add_ele_account_customer_num);
			numET = (EditText) view.findViewById(R.id.add_ele_account_num);
			content_lay.addView(view);
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Shows a toast for the first empty field only and returns false; fields are trimmed first, so
	 * whitespace-only input counts as empty. TV, mobile and card have explicit checks, and every
	 * other kind falls through to the generic branch.
	 */
	private boolean validate() {
		if (from == ComParams.FROM_PAY_TV) {
			if (Utility.isNull(customerNumET.getText().toString().trim())) {
				showToastShort("请输入客户编号");
				return false;
			} else if (Utility.isNull(numET.getText().toString().trim())) {
				showToastShort("请输入账户编号");
				return false;
			} else if (Utility.isNull(nameET.getText().toString().trim())) {
				showToastShort("请输入用户姓名");
				return false;
			}
		} else if (from == ComParams.FROM_PAY_MOBILE) {
			if (Utility.isNull(customerNumET.getText().toString().trim())) {
				showToastShort("请输入电话号码");
				return false;
			}
		} else if (from == ComParams.FROM_PAY_CARD) {
			if (Utility.isNull(numET.getText().toString().trim())) {
				showToastShort("请输入信用卡号");
				return false;
			} else if (Utility.isNull(customerNumET.getText().toString().trim())) {
				showToastShort("请输入手机号码");
				return false;
			} else if (customerNumET.getText().toString().trim().length() != 11) {
				showToastShort("手机号码格式错误");
				return false;
			}
		} else {
			// Each field is checked only if it is non-null, so fields the chosen layout did not
			// bind are skipped. Checks run in a fixed order: numET, nameET, et_Id_card,
			// et_number_plate, et_six_number.
			if (numET != null
					&& Utility.isNull(numET.getText().toString().trim())) {
				showToastShort("请输入用户编号");
				return false;
			} else if (nameET != null
					&& Utility.isNull(nameET.getText().toString().trim())) {
				showToastShort("请输入用户名称");
				return false;
			} else if (et_Id_card != null
					&& Utility.isNull(et_Id_card.getText().toString().trim())) {
				showToastShort("请输入身份证明号码");
				return false;
			} else if (et_number_plate != null
					&& Utility.isNull(et_number_plate.getText().toString()
							.trim())) {
				showToastShort("请输入号牌号码");
				return false;
			} else if (et_six_number != null
					&& Utility.isNull(et_six_number.getText().toString().trim())) {
				showToastShort("请输入车架号后六位");
				return false;
			}
		}
		return true;
	}

	/**
	 * type selects the endpoint and the parameter map; className is a class name resolved by reflection
	 * as the response parser, so it must name a class present at runtime.
	 */
	private void commit(final int type, String className) {
		try {
			RequestBean requestData = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			String requestUrl = "";
			// The error message is shown as a toast whether or not the add succeeded. On error
			// code 0, the result is set and the screen closes before the toast appears. A null
			// parse result does nothing at all.
			DataCallback<ElementParserBean> callback = new DataCallback<ElementParserBean>() {

				@Override
				public void processData(ElementParserBean parserObject,
						String json, boolean hasNetwork) {
					if (parserObject != null) {
						if (parserObject.getErrorCode() == 0) {
							setResult(RESULT_OK);
							back();
						}
						showToastShort(parserObject.getErrorMessage());
					}
				}
			};
			// Each case sets the endpoint name and fills the map with the current user's id plus
			// that kind's fields. LinkedHashMap keeps the parameters in the order they are put. If
			// no case matches, requestUrl stays as the empty string.
			switch (type) {
			case ComParams.FROM_TrafficLaw:
				requestUrl = "addAccountOnlineInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("userName", nameET.getText().toString());
				map.put("cardNum", cardNum.getText().toString().trim());
				map.put("driverNum", driverNum.getText().toString().trim());
				break;
			case ComParams.FROM_PayElectricityBills:
				requestUrl = "addAccountInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("userNum", numET.getText().toString().trim());
				map.put("userName", nameET.getText().toString().trim());
				break;
			case ComParams.FROM_CarInformation:
				requestUrl = "addAccountSelfRulingInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("userName", nameET.getText().toString().trim());
				map.put("cardNum", et_Id_card.getText().toString().trim());
				map.put("hphm", et_number_plate.getText().toString().trim());
				map.put("clsbdh", et_six_number.getText().toString().trim());
				break;
			case ComParams.FROM_PAY_TV:
				requestUrl = "addTVAccountInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("userName", nameET.getText().toString().trim());
				map.put("userNumber", customerNumET.getText().toString().trim());
				map.put("accountNumber", numET.getText().toString().trim());
				break;
			case ComParams.FROM_PAY_MOBILE:
				requestUrl = "addTELAccountInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("telephone", customerNumET.getText().toString().trim());
				break;
			case ComParams.FROM_PAY_CARD:
				requestUrl = "addCardAccountInfo";
				map.put("userId", Utility.getCurrentAccount(this).getContent()
						.getUSER_ID());
				map.put("telephone", customerNumET.getText().toString().trim());
				map.put("cardNumber", numET.getText().toString().trim());
				break;
			}
			requestData.setRequestDataMap(map);
			requestData.setContext(this);
			requestData.setRequestUrl(requestUrl);
			// Class.forName throws if the name is not found. That exception, like a
			// NullPointerException from an unbound field or a missing account, is caught below and
			// only logged, so the user sees no message.
			requestData.setParseClass(Class.forName(className));

			serverDataManager.getDataFromServer(requestData, callback, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
