/*
 * Shows one traffic-violation record passed in as a serialized bean and lets the user go on to pay
 * it. initView binds the widgets, and initData then fills them from the bean, computes the amount
 * due and wires the pay button, so initData relies on the fields initView set. The pay button
 * opens the payment screen with request code 0. onActivityResult forwards a successful reply to
 * this screen's own caller and closes, so a completed payment unwinds back through the stack.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.GetViolationDetailParserBean;

import java.math.BigDecimal;

/**
 * 车辆违法信息
 */
public class VehicleIllegalInformationActivity extends BaseActivity {
	/**
	 * Source-screen code read from the KEY_TYPE extra, or -1 when that extra is absent; it is only
	 * compared against FROM_CommonListActivity.
	 */
	private int from;
    private TextView tv_decision_num = null;
    private TextView tv_date = null;
    private TextView tv_province = null;
    private TextView tv_address = null;
    private TextView tv_illegal_behavior = null;
    private TextView tv_fines = null;
    private TextView tv_illegal_score = null;
    private TextView tv_delaying_fine = null;
    private TextView tv_total = null;
    private TextView tv_name = null;
    private TextView tv_driving_num = null;
    private Button btn_next = null;
    private GetViolationDetailParserBean violationDetailParserBean = null;
    /**
     * Sum of fine and late fee as a decimal string, set in initData and read later when the pay
     * button is clicked.
     */
    private String money;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_vehicle_illegal_information);
        tv_decision_num = (TextView) findViewById(R.id.tv_decision_num);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_province =(TextView) findViewById(R.id.tv_province);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_illegal_behavior = (TextView) findViewById(R.id.tv_illegal_behavior);
        tv_fines = (TextView) findViewById(R.id.tv_fines);
        tv_illegal_score = (TextView) findViewById(R.id.tv_illegal_score);
        tv_delaying_fine = (TextView) findViewById(R.id.tv_delaying_fine);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_driving_num = (TextView) findViewById(R.id.tv_driving_num);
        btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		showBackBtn();
        setTitle("车辆违法信息");
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// RESULT_OK tells the caller to close as well when the home button is pressed.
				setResult(RESULT_OK);
				back();
			}
		});
        //获取页面跳转来源
        from = getIntent().getExtras().getInt(ComParams.KEY_TYPE, -1);
        // Records opened from the common list are view-only, so the pay button is removed from the
        // layout entirely rather than disabled.
        if (from == ComParams.FROM_CommonListActivity) {
            btn_next.setVisibility(View.GONE);
        }
        violationDetailParserBean = (GetViolationDetailParserBean) getIntent().getSerializableExtra(NoPaymentRecordsActivity.VIOLATION);
        // With no bean, every field keeps its layout text and the pay button gets no listener, so
        // tapping it does nothing.
        if (violationDetailParserBean != null) {
            tv_date.setText(violationDetailParserBean.getContent().getWfsj());
            tv_address.setText(violationDetailParserBean.getContent().getWfdd());
            // Amounts arrive as integer strings in the smallest unit and are shown in yuan with the
            // fen kept, so "12350" displays as "123.5". A non-numeric or empty string throws
            // NumberFormatException here.
            tv_fines.setText(Utility.fenToYuan(violationDetailParserBean.getContent().getFkje()));
            tv_delaying_fine.setText(Utility.fenToYuan(violationDetailParserBean.getContent().getZnj()));
            tv_illegal_behavior.setText(violationDetailParserBean.getContent().getWfqj1());
            tv_illegal_score.setText(violationDetailParserBean.getContent().getWfjfs1());
            // Concatenating with an empty string turns the value into text; if getTotal returned
            // an int, setText would otherwise treat it as a resource id.
            tv_total.setText(violationDetailParserBean.getContent().getTotal() + "");
            tv_name.setText(violationDetailParserBean.getContent().getDsr());
            tv_driving_num.setText(violationDetailParserBean.getContent().getDabh());
            tv_decision_num.setText(violationDetailParserBean.getContent().getJdsbh());
            // The payment amount is rebuilt from the two displayed texts: fine "20000" plus late
            // fee "150" gives "200" + "1.5" = "201.5". It must run after both setText calls above.
            money = new BigDecimal(tv_fines.getText().toString()).add(new BigDecimal(tv_delaying_fine.getText().toString())).toString();
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(VehicleIllegalInformationActivity.this, DetermineThePaymentActivity.class);
                    // The decision number is sent twice, under DECISION_NUM and again under
                    // KEY_JDSBH; KEY_ID carries getFxjg and KEY_JDBH carries getDabh.
                    intent.putExtra(DetermineThePaymentActivity.DECISION_NUM, violationDetailParserBean.getContent().getJdsbh());
                    intent.putExtra(DetermineThePaymentActivity.MONEY, money);
                    intent.putExtra(ComParams.KEY_ID, violationDetailParserBean.getContent().getFxjg());
                    // Request code 0 is the only one onActivityResult acts on, so the two must
                    // stay in step.
                    startActivityForResult(intent
                            .putExtra(ComParams.KEY_JDSBH,
                                    violationDetailParserBean.getContent()
                                            .getJdsbh())
                            .putExtra(ComParams.KEY_JDBH,
                                    violationDetailParserBean.getContent()
                                            .getDabh()), 0);

                }
            });
        }

	}

	/**
	 * Does nothing; the clicks this screen handles go through the anonymous listeners set in
	 * initData.
	 */
	@Override
	public void onClick(View arg0) {

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 0 is passed on: its Intent becomes this screen's
        // result and the screen closes. A cancelled payment leaves the user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResult(RESULT_OK, data);
                    back();
                    break;
            }
        }
    }

}
