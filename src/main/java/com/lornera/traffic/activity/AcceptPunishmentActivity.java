/*
 * Shows the details of a traffic penalty and hands it on to payment. The penalty arrives as a
 * serialized bean under CarIllegalInformationActivity.ACCEPTPUNISH, its fields are shown in text
 * views, and btn_next opens DetermineThePaymentActivity for a result with request code 0.
 * BaseActivity.onCreate calls initView before initData, so the views are already found when they
 * are filled. When the payment screen returns RESULT_OK, or the home button is pressed, this
 * screen sets RESULT_OK and closes, passing the outcome back to its own caller.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.AcceptPunishDetailParserBean;

/**
 * 类说明：处罚详情
 */
public class AcceptPunishmentActivity extends BaseActivity {

	/**
	 * Read from the launching intent in initData. Every getter below goes through getContent(), so
	 * a bean with null content would throw a NullPointerException.
	 */
	private AcceptPunishDetailParserBean detailParserBean;
	private TextView tv_decision_time = null;
	private TextView tv_plate_number = null;
	private TextView tv_illegal_time = null;
	private TextView tv_illegal_sites = null;
	private TextView tv_illegal_behavior = null;
	private TextView tv_cumulative_score = null;
	private TextView tv_according_the = null;
	private TextView tv_decision_num = null;
	private TextView tv_fines = null;
	private Button btn_next = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_accept_punishment);
		tv_decision_time = (TextView) findViewById(R.id.tv_decision_time);
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		tv_illegal_time = (TextView) findViewById(R.id.tv_illegal_time);
		tv_illegal_sites = (TextView) findViewById(R.id.tv_illegal_sites);
		tv_illegal_behavior = (TextView) findViewById(R.id.tv_illegal_behavior);
		tv_cumulative_score = (TextView) findViewById(R.id.tv_cumulative_score);
		tv_according_the = (TextView) findViewById(R.id.tv_according_the);
		tv_decision_num = (TextView) findViewById(R.id.tv_decision_num);
		tv_fines = (TextView) findViewById(R.id.tv_fines);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("接受处罚");
		// The home button returns RESULT_OK with KEY_TYPE set to 0 before closing, so the caller
		// can tell this exit apart from a forwarded payment result.
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(ComParams.KEY_TYPE, 0);
				setResult(RESULT_OK, i);
				back();
			}
		});
		detailParserBean = (AcceptPunishDetailParserBean) getIntent()
				.getSerializableExtra(CarIllegalInformationActivity.ACCEPTPUNISH);
		// If the extra is missing, the views stay empty and btn_next gets no listener, so pressing
		// it does nothing.
		if (detailParserBean != null) {
			tv_decision_time.setText(detailParserBean.getContent()
					.getJudgeTime());
			tv_plate_number.setText(detailParserBean.getContent().getCardNo());
			tv_illegal_time.setText(detailParserBean.getContent()
					.getIllegalTime());
			tv_illegal_sites.setText(detailParserBean.getContent()
					.getIllegalAddress());
			tv_illegal_behavior.setText(detailParserBean.getContent()
					.getPunishContent());
			tv_cumulative_score.setText(detailParserBean.getContent()
					.getPunishScore());
			tv_according_the.setText(detailParserBean.getContent()
					.getFoundOrgName());
			tv_decision_num.setText(detailParserBean.getContent()
					.getPunishSheetNo());
			// amount is delivered in fen, shown in yuan
			tv_fines.setText(Utility.fenToYuan(detailParserBean.getContent()
					.getPunishMoney()));
			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AcceptPunishmentActivity.this,
							DetermineThePaymentActivity.class);
					intent.putExtra(DetermineThePaymentActivity.DECISION_NUM, tv_decision_num.getText()
							.toString());
					// The shown yuan text is sent, not the raw fen value, e.g. 5050 fen arrives
					// as "50.5".
					intent.putExtra(DetermineThePaymentActivity.MONEY, tv_fines.getText().toString());
					// The finding organisation goes under KEY_ID, and the penalty sheet number and
					// archive number go under KEY_JDSBH and KEY_JDBH. The sheet number therefore
					// reaches the payment screen twice: once as displayed text under DECISION_NUM
					// and once raw.
					intent.putExtra(ComParams.KEY_ID, detailParserBean
							.getContent().getFoundOrg());
					startActivityForResult(intent.putExtra(ComParams.KEY_JDSBH,
							detailParserBean.getContent().getPunishSheetNo())
							.putExtra(ComParams.KEY_JDBH,
									detailParserBean.getContent()
											.getArchivesNo()), 0);
				}
			});
		}

	}

	/**
	 * Only request code 0 is handled. Its result intent is forwarded unchanged to this screen's
	 * caller, so a success on the payment screen closes both screens, while a non-OK result leaves
	 * this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				setResult(RESULT_OK, data);
				back();
				break;
			}
		}
	}

	/**
	 * Required by BaseActivity's View.OnClickListener; every listener here is an anonymous class,
	 * so this stays empty.
	 */
	@Override
	public void onClick(View v) {

	}

}
