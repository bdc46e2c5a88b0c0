/*
 * Collects an ID number, a plate number and the last six characters of the frame number, then
 * looks up the driver with a "searchSelfDriverInfo" request. On success it adds the ID to a
 * space-separated list under KEY_USERCARCARDID and saves "plate,frame" under the key "<id>,car".
 * It also stores the reply through Utility.setInfoParserBean and opens DriverInformationActivity
 * with request code 1. The arrow button lists the saved IDs and fills the other two fields from
 * the matching "<id>,car" entry. A RESULT_OK from request 1 closes this screen, and a result for
 * request 0 refills all three fields.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.adapter.MenuItemAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.SearchSelfDriverInfoParserBean;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 车驾管方式
 * 
 */
public class CarInformationActivity extends BaseActivity {
	private EditText et_Id_card = null;
	private EditText et_number_plate = null;
	private TextView tv_vehicle_type = null;
	private EditText et_six_number = null;
	private Button btn_next = null;
	/**
	 * Tapping this opens the saved-ID menu, anchored to idcard_lay.
	 */
	private LinearLayout arrowDown_ID;
	private LinearLayout idcard_lay;

	// 标记为个人信息
	public static final String SELFDRIVERINFO = "selfdriverinfo";
	public static final String PLATE_NUMBER = "plate_number";
	public static final String VEHICLE_CODE = "vehicle_code";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_car_information);

		et_Id_card = (EditText) findViewById(R.id.et_Id_card);
		et_number_plate = (EditText) findViewById(R.id.et_number_plate);
		tv_vehicle_type = (TextView) findViewById(R.id.tv_vehicle_type);
		et_six_number = (EditText) findViewById(R.id.et_six_number);
		arrowDown_ID = (LinearLayout) findViewById(R.id.arrowDown_ID);
		idcard_lay = (LinearLayout) findViewById(R.id.idcard_lay);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failure is shown; a frame entry of
				// "12345" passes the empty check but fails the length check. The length counts
				// every character, spaces included.
				if (!Utility.isNotNull(et_Id_card.getText().toString())) {
					showToastShort("请输入证件号");
				} else if (!Utility.isNotNull(et_number_plate.getText()
						.toString())) {
					showToastShort("请输入号牌号码");
				} else if (Utility.isNull(et_six_number.getText().toString())) {
					showToastShort("请输入车架号后六位");
				} else if (et_six_number.getText().length() != 6) {
					showToastShort("车架号后六位不足六位");
				} else {
					searchSelfDriverInfo();
				}

			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("输入机动车信息");
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home button returns RESULT_OK with no data intent.
				setResult(RESULT_OK);
				back();
			}
		});
		arrowDown_ID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The saved IDs are kept as one space-separated string, so "A B" splits into ["A",
				// "B"].
				String userStr = Utility.getStringFromMainSP(
						CarInformationActivity.this, ComParams.KEY_USERCARCARDID)
						.trim();
				if (Utility.isNotNull(userStr)) {
					final String[] array = userStr.split(" ");
					if (array.length > 0) {
						MenuItemAdapter ad = new MenuItemAdapter(
								CarInformationActivity.this, array);
						Utility.MyshowMenuDown(CarInformationActivity.this,
								idcard_lay, 5, 0, ad,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// arg2 is the tapped position; the adapter is built from
										// array, so it indexes array directly.
										et_Id_card.setText(array[arg2]);
										String content = Utility
												.getStringFromMainSP(
														CarInformationActivity.this,
														array[arg2] + ",car");
										// The entry holds "plate,frame" as written after a
										// successful search; split(",") drops a trailing empty
										// part, so se[1] needs a non-empty frame part.
										String[] se = content.split(",");
										et_number_plate.setText(se[0]);
										et_six_number.setText(se[1]);
										Utility.pw.dismiss();
									}
								});
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/**
		 * 查询方式查询违章
		 */
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String value = data.getStringExtra(ComParams.KEY_VALUE);
			String[] values = value.split(",");
			et_Id_card.setText(values[0]);
			et_number_plate.setText(values[1]);
			et_six_number.setText(values[2]);
		}

		// Request code 1 is the driver screen; RESULT_OK there means the whole flow finished, so
		// this screen closes and passes RESULT_OK up.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 查询个人信息
	 */
	private void searchSelfDriverInfo() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("zjhm", et_Id_card.getText().toString()); // 证件号码
			map.put("hphm", et_number_plate.getText().toString()); // 号牌号码
			map.put("clsbdh", et_six_number.getText().toString()); // 车辆识别代号
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("searchSelfDriverInfo");
			bean.setParseClass(SearchSelfDriverInfoParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<SearchSelfDriverInfoParserBean>() {

						@Override
						public void processData(
								SearchSelfDriverInfoParserBean parserObject,
								String json, boolean hasNetwork) {
							// A null reply shows a server-error toast and a non-zero error code
							// shows the server's message; only code 0 saves anything.
							if (parserObject != null) {

								if (parserObject.getErrorCode() == 0) {
									String str = Utility.getStringFromMainSP(
											CarInformationActivity.this,
											ComParams.KEY_USERCARCARDID).trim();
									// The saved IDs are compared whole; on an empty store the
									// result starts with a space, which trim() removes on reading.
									if (!Arrays.asList(str.split(" ")).contains(et_Id_card.getText()
											.toString())) {
										str = str
												.concat(" ")
												.concat(et_Id_card.getText()
														.toString());
										Utility.saveStringToMainSP(
												CarInformationActivity.this,
												ComParams.KEY_USERCARCARDID,
												str);
									}
									// Saved under the trimmed ID, so ID "X", plate "P1" and frame
									// "123456" give the key "X,car" with the value "P1,123456".
									String content = et_number_plate.getText()
											.toString().trim()
											+ ","
											+ et_six_number.getText()
													.toString();
									Utility.saveStringToMainSP(
											CarInformationActivity.this,
											et_Id_card.getText()
													.toString()
													.trim() + ",car",
											content);
									// 记录信息
									Utility.setInfoParserBean(parserObject);
									Intent intent = new Intent(
											CarInformationActivity.this,
											DriverInformationActivity.class); // 司机信息界面
									// WHEREFROM 2 tells DriverInformationActivity which screen
									// opened it; request code 1 is handled in onActivityResult.
									intent.putExtra(DriverInformationActivity.WHEREFROM, 2);
									intent.putExtra(SELFDRIVERINFO,
											parserObject); // 将司机信息传入下一界面
									intent.putExtra(PLATE_NUMBER,
											et_number_plate.getText()
													.toString()); // 将号牌号码传入下一界面
									intent.putExtra(VEHICLE_CODE,
											et_six_number.getText().toString()); // 将车辆识别代号传入下一界面
									startActivityForResult(intent, 1);
								} else {
									showToastShort(parserObject
											.getErrorMessage());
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
