/*
 * Shows one traffic violation passed in through intent extras and lets the user move on to
 * accepting its penalty. initView binds the views and initData fills them from the punish-detail
 * bean. When a serial number extra is present, the next button sends an "acceptPunishDetail"
 * request. A successful reply opens AcceptPunishmentActivity with request code 0. When that screen
 * returns RESULT_OK, its data intent is handed to this screen's caller and this screen closes. The
 * home button closes this screen with RESULT_OK and KEY_TYPE 0.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AcceptPunishDetailParserBean;
import com.lornera.traffic.domain.GetPunishDetailParserBean;

import java.util.LinkedHashMap;

/**
 * 车辆违法信息界面
 * 
 */
public class CarIllegalInformationActivity extends BaseActivity {
	// 受理处罚
	public static final String ACCEPTPUNISH = "acceptpunish";
	/**
	 * Text views filled in initData from the plate, time, place, offence, fine, score and driver
	 * fields of the punish-detail bean.
	 */
	private TextView tv_plate_number = null;
	private TextView tv_date = null;
	private TextView tv_address = null;
	private TextView tv_illegal_behavior = null;
	private TextView tv_fines = null;
	private TextView tv_illegal_score = null;
	private TextView tv_name = null;
	private TextView tv_driving_num = null;
	private TextView tv_cumulative_score = null;
	private TextView tv_according_the = null;

	private Button btn_next = null;

	/**
	 * Read from the PUNISHDETAIL extra; when it is null the text views keep whatever the layout
	 * gives them.
	 */
	private GetPunishDetailParserBean punishDetailParserBean = null;
	private TextView info_tv;
	/**
	 * Read from the KEY_TYPE extra, -1 when absent; it is only compared with
	 * FROM_CommonListActivity.
	 */
	private int from;
	/**
	 * Read from the SERIALNO extra; when it is null btn_next gets no click listener, so tapping it
	 * does nothing.
	 */
	private String serialNO = null;

	@Override
	protected void initView() {
		// Each id must exist in this layout, or findViewById returns null and the later setText
		// and setVisibility calls fail.
		setContentView(R.layout.activity_car_illegal_information);

		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_illegal_behavior = (TextView) findViewById(R.id.tv_illegal_behavior);
		tv_fines = (TextView) findViewById(R.id.tv_fines);
		tv_illegal_score = (TextView) findViewById(R.id.tv_illegal_score);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_driving_num = (TextView) findViewById(R.id.tv_driving_num);
		tv_cumulative_score = (TextView) findViewById(R.id.tv_cumulative_score);
		tv_according_the = (TextView) findViewById(R.id.tv_according_the);
		info_tv = (TextView) findViewById(R.id.info_tv);

		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("车辆违法信息");
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(ComParams.KEY_TYPE, 0);
				setResult(RESULT_OK, i);
				back();
			}
		});
		// The starting intent must carry extras, since getExtras() is dereferenced directly.
		from = getIntent().getExtras().getInt(ComParams.KEY_TYPE, -1);
		// Opened from the list screen, the record is view-only, so the accept button and its info
		// text are hidden.
		if (from == ComParams.FROM_CommonListActivity) {
			btn_next.setVisibility(View.GONE);
			info_tv.setVisibility(View.GONE);
		}

		// The plate view's parent must be a LinearLayout; its first child is fixed at half the
		// screen width, so a 1080 px screen gives 540 px.
		Utility.autoLayoutParamsDirectly(((LinearLayout) tv_plate_number
				.getParent()).getChildAt(0), Utility.getScreenWidth(this) / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Utility.autoLayoutParamsDirectly(tv_according_the,
				Utility.getScreenWidth(this) / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		punishDetailParserBean = (GetPunishDetailParserBean) getIntent()
				.getSerializableExtra(NotPayIllegalRecordActivity.PUNISHDETAIL);
		serialNO = getIntent().getStringExtra(NotPayIllegalRecordActivity.SERIALNO);
		if (punishDetailParserBean != null) {
			tv_plate_number.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getCardNo());
			tv_date.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getIllegalTime());
			tv_address.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getIllegalAddress());
			tv_illegal_behavior.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getPunishContent());
			// Money in fen is shown in yuan, so a value of "15050" shows as 150.5; a non-numeric
			// value throws NumberFormatException.
			tv_fines.setText(Utility.fenToYuan(punishDetailParserBean
					.getContent().getPunishInfoMap().getPunishMoney()));
			tv_illegal_score.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getPunishScore());
			tv_name.setText(punishDetailParserBean.getContent()
					.getDriverInfoMap().getPunishedName());
			tv_driving_num.setText(punishDetailParserBean.getContent()
					.getDriverInfoMap().getPunishedID());
			// Concatenating with an empty string turns the total into text before it is set.
			tv_cumulative_score.setText(punishDetailParserBean.getContent()
					.getTotalNumber()
					+ "");
			tv_according_the.setText(punishDetailParserBean.getContent()
					.getPunishInfoMap().getFoundOrg()); // 采集机构名称
		}
		if (serialNO != null) {
			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					acceptPunishDetail(serialNO);

				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 受理详情
	 */
	private void acceptPunishDetail(String xh) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("xh", xh); // 序号
			map.put("jdbh", Utility.getInfoParserBean().getContent()
					.getArchivesNo()); // 档案编号
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("acceptPunishDetail");
			bean.setParseClass(AcceptPunishDetailParserBean.class);
			// A null reply shows a server-error toast, error code 0 opens the acceptance screen
			// with request code 0, and any other code shows the server's message.
			serverDataManager.getDataFromServer(bean,
					new DataCallback<AcceptPunishDetailParserBean>() {

						@Override
						public void processData(
								AcceptPunishDetailParserBean parserObject,
								String json, boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											CarIllegalInformationActivity.this,
											AcceptPunishmentActivity.class);
									intent.putExtra(ACCEPTPUNISH, parserObject);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is acted on; the returned intent is passed up
		// unchanged, so the home choice made further along reaches the caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				setResult(RESULT_OK, data);
				back();
				break;
			default:
				break;
			}
		}
	}
}
