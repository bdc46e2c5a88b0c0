/*
 * Shows a vehicle's plate number, colour, violation count and status from a serialized bean passed
 * in the launching Intent, and leads on to the list of its unpaid violations. initData fills the
 * views that initView bound. The next button gets a listener only when the bean and its driver
 * info are present. A RESULT_OK, whether from the home button or returned by the next screen, is
 * passed back and this screen closes, so a chain of screens can unwind together.
 */
package com.lornera.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.traffic.R;
import com.lornera.traffic.domain.SearchSelfVehicleInfoParserBean;

/**
 * 车辆违法信息界面
 */

public class IllegalInformationActivity extends BaseActivity{
	private TextView tv_plate_number = null;//车牌号
	private TextView tv_color = null;//颜色
	private TextView tv_illegal_article_number = null;//违法条数
	private TextView tv_car_state = null;//车辆状态
	private Button btn_next = null;
	private SearchSelfVehicleInfoParserBean infoParserBean = null;
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_illegal_information);
		
		tv_plate_number = (TextView) findViewById(R.id.tv_plate_number);
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_illegal_article_number = (TextView) findViewById(R.id.tv_illegal_article_number);
		tv_car_state = (TextView) findViewById(R.id.tv_car_state);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("车辆违法信息");
		//显示返回首页按钮
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				back();
			}
		});
		
		// The extra key is the CARINFO constant shared with DriverInformationActivity; when the
		// extra is absent the fields stay blank and btn_next has no listener.
		infoParserBean = (SearchSelfVehicleInfoParserBean)getIntent().getSerializableExtra(DriverInformationActivity.CARINFO);
		if(infoParserBean!=null&&infoParserBean.getContent().getDriverInfoMap()!=null){
			tv_plate_number.setText(infoParserBean.getContent().getDriverInfoMap().getCardNo());
			tv_color.setText(infoParserBean.getContent().getDriverInfoMap().getColor());
			tv_illegal_article_number.setText(infoParserBean.getContent().getDriverInfoMap().getRownum());
			tv_car_state.setText(infoParserBean.getContent().getDriverInfoMap().getStatus());
			
			btn_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The next screen opens only when the punishment list has at least one entry;
					// a null or empty list gives the toast instead.
					if(infoParserBean!=null&&infoParserBean.getContent().getViolationInfoMap()!=null&&
							infoParserBean.getContent().getViolationInfoMap().getPunishInfoList()!=null
							&&infoParserBean.getContent().getViolationInfoMap().getPunishInfoList().size()>0){
						Intent intent = new Intent(IllegalInformationActivity.this, NotPayIllegalRecordActivity.class);
						intent.putExtra(DriverInformationActivity.CARINFO, infoParserBean);
						// Request code 0 is the one onActivityResult checks.
						startActivityForResult(intent, 0);
					}else{
						showToastShort("该车辆没有违法信息");
					}
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from request 0 is passed upward; any other result leaves this screen
		// open.
		if(requestCode==0&&resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
