/*
 * Looks up a user's violations by ID number, driving licence number, plate number and frame digits
 * with a "checkUserIllegal" request. The fields are sent as typed, with no checks on them. On
 * success it adds the ID to a space-separated list under KEY_USERIELAGECARDID and saves
 * "frame,driving,plate" under "<id>,all". It then opens CommonListActivity with the reply under
 * KEY_OBJECT and request code 1. The arrow button lists the saved IDs and refills the other three
 * fields, and a RESULT_OK from request 1 closes this screen.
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
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.CheckInfoParser;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class CheckInfoActivity extends BaseActivity {
	private Button btn_search;
	private EditText et_Id_card;
	private EditText et_driving_number;
	private EditText et_carLincencenumber;
	private LinearLayout arrowDown_ID;
	private LinearLayout iccard_id;
	/**
	 * Holds the frame digits; it is the first part of the "<id>,all" entry.
	 */
	private EditText et_sixnum;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_check);

		et_Id_card = (EditText) findViewById(R.id.et_Id_card);
		et_sixnum = (EditText) findViewById(R.id.et_sixnum);
		et_driving_number = (EditText) findViewById(R.id.et_driving_number);
		et_carLincencenumber = (EditText) findViewById(R.id.et_carLincencenumber);
		arrowDown_ID = (LinearLayout) findViewById(R.id.arrowDown_ID);
		iccard_id = (LinearLayout) findViewById(R.id.iccard_id);

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				checkInfo();
			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();
		// The home button returns RESULT_OK with no data intent.
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				back();
			}
		});
		arrowDown_ID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The saved IDs are one space-separated string, trimmed before splitting.
				String userStr = Utility.getStringFromMainSP(
						CheckInfoActivity.this,
						ComParams.KEY_USERIELAGECARDID).trim();
				if (Utility.isNotNull(userStr)) {
					final String[] array = userStr.split(" ");
					if (array.length > 0) {
						MenuItemAdapter ad = new MenuItemAdapter(
								CheckInfoActivity.this, array);
						Utility.MyshowMenuDown(CheckInfoActivity.this,
								iccard_id, 5, 0, ad,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// arg2 indexes array directly, because the adapter is
										// built from the same array.
										et_Id_card.setText(array[arg2]);
										String content = Utility
												.getStringFromMainSP(
														CheckInfoActivity.this,
														array[arg2] + ",all");
										// The "<id>,all" entry holds "frame,driving,plate"; empty
										// parts are kept, and a missing entry throws on se[1].
										String[] se = content.split(",", -1);
										et_sixnum.setText(se[0]);
										et_driving_number.setText(se[1]);
										et_carLincencenumber.setText(se[2]);
										Utility.pw.dismiss();
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Sends the four fields under cardNum, driverNum, hphm and clsbdh; any exception thrown while
	 * building or sending is caught and logged.
	 */
	private void checkInfo() {

		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("cardNum", et_Id_card.getText().toString());
			map.put("driverNum", et_driving_number.getText().toString());
			map.put("hphm", et_carLincencenumber.getText().toString());
			map.put("clsbdh", et_sixnum.getText().toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("checkUserIllegal");
			bean.setParseClass(CheckInfoParser.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<CheckInfoParser>() {
						@Override
						public void processData(CheckInfoParser parserobject,
								String json, boolean hasNetwork) {
							// A null reply shows a toast and a non-zero error code shows the
							// server's message; only code 0 saves the entries and opens the list.
							if (parserobject != null) {
								if (parserobject.getErrorCode() == 0) {
									String str = Utility.getStringFromMainSP(
											CheckInfoActivity.this,
											ComParams.KEY_USERIELAGECARDID)
											.trim();
									// As in CarInformationActivity, the saved IDs are compared
									// whole, and IDs are kept under a separate key from the
									// vehicle lookup.
									if (!Arrays.asList(str.split(" ")).contains(et_Id_card.getText()
											.toString())) {
										str = str
												.concat(" ")
												.concat(et_Id_card.getText()
														.toString());
										Utility.saveStringToMainSP(
												CheckInfoActivity.this,
												ComParams.KEY_USERIELAGECARDID,
												str);
									}
									// The parts are trimmed and ordered to match the split in the
									// menu handler, so frame "123456", licence "D1" and plate "P1"
									// give "123456,D1,P1".
									String content = et_sixnum.getText()
											.toString().trim()
											+ ","
											+ et_driving_number.getText()
													.toString().trim()
											+ ","
											+ et_carLincencenumber.getText()
													.toString().trim();
									Utility.saveStringToMainSP(
											CheckInfoActivity.this,
											et_Id_card.getText().toString()
													.trim() + ",all", content);
									// The parsed reply is passed under KEY_OBJECT, and the list
									// screen's result comes back under request code 1.
									Intent intent = new Intent(
											CheckInfoActivity.this,
											CommonListActivity.class);
									intent.putExtra(ComParams.KEY_OBJECT,
											parserobject);
									startActivityForResult(intent, 1);
								} else {
									showToastShort(parserobject
											.getErrorMessage());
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

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the list screen closes this one, passing RESULT_OK to the caller.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
