/*
 * Provides the search form for adjudicated violations, sending a validated ID card number and
 * driver archive number to searchDriverInfo. A successful lookup adds the ID to a space-separated
 * list under KEY_USERCARDID. It also stores the archive number under a preference whose key is the
 * ID itself, so the drop-down arrow can offer past IDs and refill both fields. The result then
 * opens DriverInformationActivity with request code 1, and RESULT_OK from it closes this screen
 * with RESULT_OK as well.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.adapter.MenuItemAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.IdcardUtil;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.SearchDriverInfoParserBean;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class TrafficLawActivity extends BaseActivity {
	private EditText et_Id_card = null;
	private EditText et_driving_number = null;
	private Button btn_search = null;
	public final static String INFO = "info";
	private LinearLayout arrowDown_ID;
	private LinearLayout ID_lay;
	private EditText et_userName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The checks run in this order: ID present, then ID accepted by IdcardUtil, then
			// archive number present. The first one that fails stops before any request is sent.
			if (!Utility.isNotNull(et_Id_card.getText().toString())) {
				showToastShort("请输入身份证号");
				return;
			}
			// No toast is shown here when IdcardCheck returns false.
			if (!IdcardUtil.IdcardCheck(this, et_Id_card.getText().toString(),
					true))
				return;
			if (!Utility.isNotNull(et_driving_number.getText().toString())) {
				showToastShort("请输入驾档编号");
				return;
			}
			searchDriverInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.acticvity_traffic_law);
		et_Id_card = (EditText) findViewById(R.id.et_Id_card);
		et_driving_number = (EditText) findViewById(R.id.et_driving_number);
		arrowDown_ID = (LinearLayout) findViewById(R.id.arrowDown_ID);
		ID_lay = (LinearLayout) findViewById(R.id.ID_lay);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		arrowDown_ID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim removes the leading space left when the first ID was appended to an empty
				// list. For example, "" becomes " " plus the ID, which reads back as just the ID.
				String userStr = Utility.getStringFromMainSP(
						TrafficLawActivity.this, ComParams.KEY_USERCARDID)
						.trim();
				if (Utility.isNotNull(userStr)) {
					// Each space-separated element is one remembered ID. Picking one fills the ID
					// field and loads that ID's archive number from the preference keyed by the
					// ID.
					final String[] array = userStr.split(" ");
					if (array.length > 0) {
						MenuItemAdapter ad = new MenuItemAdapter(
								TrafficLawActivity.this, array);
						Utility.MyshowMenuDown(TrafficLawActivity.this,
								ID_lay, 5, 0, ad, new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										et_Id_card.setText(array[position]);
										et_driving_number
												.setText((Utility.getStringFromMainSP(
														TrafficLawActivity.this,
														array[position])));
										Utility.pw.dismiss();
									}
								});

					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("已裁决违法记录缴纳罚款");
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				back();
			}
		});
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// KEY_VALUE is read as a comma-separated string with the ID at index 1 and the
				// archive number at index 2. For example, "a,b,c" sets the ID to "b" and the
				// archive number to "c", and index 0 is ignored.
				String name = data.getStringExtra(ComParams.KEY_VALUE);
				String array[] = name.split(",");
				et_Id_card.setText(array[1]);
				et_driving_number.setText(array[2]);
				break;
			// Request code 1 comes from the DriverInformationActivity started after a successful
			// search.
			case 1:
				setResult(RESULT_OK);
				back();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void searchDriverInfo() {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("jdbh", et_driving_number.getText().toString());
			params.put("zjhm", et_Id_card.getText().toString());
			requestBean.setRequestDataMap(params);
			requestBean.setContext(this);
			requestBean.setRequestUrl("searchDriverInfo");
			requestBean.setParseClass(SearchDriverInfoParserBean.class);
			serverDataManager.getDataFromServer(requestBean,
					new DataCallback<SearchDriverInfoParserBean>() {
						@Override
						public void processData(SearchDriverInfoParserBean parserobject, String json,boolean hasNetwork) {
							if (parserobject != null) {
								if (parserobject.getErrorCode() == 0) {
									String cardIds = Utility.getStringFromMainSP(TrafficLawActivity.this, ComParams.KEY_USERCARDID).trim();
									// The space-joined list is compared ID by ID, so an ID that is
									// already stored is not added again.
									if(!Arrays.asList(cardIds.split(" ")).contains(et_Id_card.getText().toString())){
										// Concatenating onto an empty list produces a leading
										// space, which the trim in the drop-down handler strips
										// when the list is read.
										cardIds = cardIds.concat(" ").concat(et_Id_card.getText().toString());
										Utility.saveStringToMainSP(TrafficLawActivity.this, ComParams.KEY_USERCARDID, cardIds);
									}
									// This key is rewritten on each successful search, so the
									// latest archive number entered for an ID is the one the
									// drop-down restores.
									Utility.saveStringToMainSP(TrafficLawActivity.this, et_Id_card
													.getText().toString().trim(), et_driving_number
													.getText().toString().trim());
									// The bean is kept in Utility for later screens and is also
									// passed under INFO.
									Utility.setDriverInfoParserBean(parserobject);
									Intent intent = new Intent(
											TrafficLawActivity.this,
											DriverInformationActivity.class);
									// WHEREFROM 1 tells DriverInformationActivity that it was
									// opened from this screen.
									intent.putExtra(DriverInformationActivity.WHEREFROM, 1);
									intent.putExtra(INFO, parserobject);
									startActivityForResult(intent, 1);
								} else {
									showToastShort(parserobject.getErrorMessage());
								}
							} else {
								showToastShort("服务器出错");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
