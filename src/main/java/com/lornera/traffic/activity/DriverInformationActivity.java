/*
 * Shows a driver's details, filled from intent extras, and on the next button sends a server
 * request whose successful result opens a follow-up screen. The int under WHEREFROM picks the
 * mode: 1 reads a SearchDriverInfoParserBean and fetches the violation list, and 2 reads a
 * SearchSelfDriverInfoParserBean plus plate and vehicle code strings and fetches vehicle info.
 * initData writes into the views that initView looks up. The follow-up screens start with request
 * codes 1 and 0, and when either returns RESULT_OK this screen also finishes with RESULT_OK, so a
 * "go home" result passes back through the stack.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.GetViolationListParserBean;
import com.lornera.traffic.domain.SearchDriverInfoParserBean;
import com.lornera.traffic.domain.SearchSelfDriverInfoParserBean;
import com.lornera.traffic.domain.SearchSelfVehicleInfoParserBean;

import java.util.LinkedHashMap;

/**
 * @Description: 驾驶人信息
 */
public class DriverInformationActivity extends BaseActivity {

	private TextView tv_name = null;
	private TextView tv_id_num = null;
	private TextView tv_driving_num = null;
	private TextView tv_integral = null;
	private TextView tv_driver_license_state = null;
	private Button btn_next = null;
	/**
	 * Mode read from the intent: 1 or 2 fills the screen, and any other value leaves the fields
	 * blank and the next button without a listener.
	 */
	private int fromType = 0;
	private SearchDriverInfoParserBean infoParserBean = null;
	private SearchSelfDriverInfoParserBean driverInfoParserBean = null;
	/**
	 * Only read in mode 2, where both must be non-null for the next button to do anything.
	 */
	private String vehicleCode = null;
	private String plateNumber = null;
	/**
	 * Intent key under which callers pass the mode number.
	 */
	public static final String WHEREFROM = "wherefrom";// 哪里跳转过来的
	/**
	 * Key for the parsed vehicle info handed to IllegalInformationActivity.
	 */
	public static final String CARINFO = "carinfo";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_driver_information);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id_num = (TextView) findViewById(R.id.tv_id_num);
		tv_driving_num = (TextView) findViewById(R.id.tv_driving_num);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_driver_license_state = (TextView) findViewById(R.id.tv_driver_license_state);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("驾驶人信息");
		// The home button ends with RESULT_OK so that screens below, which handle results the way
		// onActivityResult here does, also close in turn.
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				back();
			}
		});

		// A missing WHEREFROM key gives 0, which matches no case below.
		fromType = getIntent().getExtras().getInt(WHEREFROM);
		infoParserBean = (SearchDriverInfoParserBean) getIntent()
				.getSerializableExtra(TrafficLawActivity.INFO);
		driverInfoParserBean = (SearchSelfDriverInfoParserBean) getIntent()
				.getSerializableExtra(CarInformationActivity.SELFDRIVERINFO);
		if (fromType != 0) {
			switch (fromType) {
			case 1:
				if (infoParserBean != null) {
					tv_name.setText(infoParserBean.getContent().getXm());
					tv_id_num.setText(infoParserBean.getContent().getZjhm());
					tv_driving_num
							.setText(infoParserBean.getContent().getDabh());
					tv_driver_license_state.setText(infoParserBean.getContent()
							.getStatus());
					tv_integral.setText(infoParserBean.getContent()
							.getTotalScore());
					btn_next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stores the archive number and ID number as one comma-joined string
							// in shared static state before the request is sent, for example "A1"
							// and "B2" give "A1,B2".
							ComParams.jdbh_zjhm=infoParserBean.getContent().getDabh()+","+infoParserBean.getContent().getZjhm();
							getViolationList(infoParserBean.getContent()
									.getDabh(), infoParserBean.getContent()
									.getZjhm());
						}
					});
				}
				break;
			case 2:
				// 车辆信息接口需要用到
				vehicleCode = getIntent().getStringExtra(CarInformationActivity.VEHICLE_CODE);
				plateNumber = getIntent().getStringExtra(CarInformationActivity.PLATE_NUMBER);
				if (driverInfoParserBean != null) {
					tv_name.setText(driverInfoParserBean.getContent()
							.getPunishedName());
					tv_id_num.setText(driverInfoParserBean.getContent()
							.getPunishedID());
					tv_driving_num.setText(driverInfoParserBean.getContent()
							.getArchivesNo());
					tv_driver_license_state.setText(driverInfoParserBean
							.getContent().getStatus());
					tv_integral.setText(driverInfoParserBean.getContent()
							.getTotalScore());
					btn_next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// If either extra was missing, the tap is silently ignored.
							if (vehicleCode != null && plateNumber != null) {
								searchSelfVehicleInfo(plateNumber, vehicleCode);
							}
						}
					});
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Queries the vehicle by plate number and vehicle code, and on success opens
	 * IllegalInformationActivity with request code 0.
	 */
	private void searchSelfVehicleInfo(String hphm, String clsbdh) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("hphm", hphm);
			map.put("clsbdh", clsbdh);
			// Saves "plate,code" to the main preferences before the request is sent, so the value
			// is kept even when the request later fails.
			Utility.saveStringToMainSP(this, ComParams.SP_MAIN_JDINDO,hphm+","+clsbdh);
			// Asks for the first page with up to 100 records.
			map.put("page", 1);
			map.put("pageSize", 100);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("searchSelfVehicleInfo");
			bean.setParseClass(SearchSelfVehicleInfoParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<SearchSelfVehicleInfoParserBean>() {

						@Override
						public void processData(SearchSelfVehicleInfoParserBean parserObject,
								String json, boolean hasNetwork) {
							// A null parse result shows a generic server-error toast, and a
							// non-zero error code shows the server's own message.
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											DriverInformationActivity.this,
											IllegalInformationActivity.class);
									intent.putExtra(CARINFO, parserObject);
									// Request code 0 is matched in onActivityResult.
									startActivityForResult(intent, 0);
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

	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from either follow-up screen closes this one with RESULT_OK as well, so the
		// home action from deeper screens unwinds to the caller.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the violation list by archive number and ID number, and on success opens
	 * NoPaymentRecordsActivity with request code 1.
	 */
	private void getViolationList(String jdbh, String zjhm) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("jdbh", jdbh);
			map.put("zjhm", zjhm);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getViolationList");
			bean.setParseClass(GetViolationListParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetViolationListParserBean>() {

						@Override
						public void processData(GetViolationListParserBean parserObject, String json,
								boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											DriverInformationActivity.this,
											NoPaymentRecordsActivity.class);
									// Uses the literal key "info" rather than a shared constant,
									// so the receiving screen must read that exact key.
									intent.putExtra("info", parserObject);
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
