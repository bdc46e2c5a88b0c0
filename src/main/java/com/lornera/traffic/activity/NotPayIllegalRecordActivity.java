/*
 * Shows the unpaid violation records from the vehicle-info bean passed in the intent extra keyed
 * by DriverInformationActivity.CARINFO, and lets the user open one record's detail. Tapping a row
 * sends a getPunishDetail request with that row's serial number and the archive number held by
 * Utility. A successful reply starts CarIllegalInformationActivity with request code 0, passing
 * the detail under PUNISHDETAIL and the serial number under SERIALNO. When that screen returns
 * RESULT_OK with type 1, the list is reloaded through searchSelfVehicleInfo. Any other type sends
 * RESULT_OK back and closes this screen as well.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.adapter.NotPayIllegalRecordAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.GetPunishDetailParserBean;
import com.lornera.traffic.domain.SearchSelfVehicleInfoParserBean;

import java.util.LinkedHashMap;

public class NotPayIllegalRecordActivity extends BaseActivity{
	/**
	 * Extra keys read by CarIllegalInformationActivity; both are written in the getPunishDetail
	 * success callback.
	 */
	public  static final String PUNISHDETAIL ="punishdetail";
	public static final String SERIALNO = "serialno";
	private ListView lv_illegal_record=null;
	
	/**
	 * Created in initData only when there is at least one record; searchSelfVehicleInfo later
	 * replaces its bean in place rather than creating a new adapter.
	 */
	private NotPayIllegalRecordAdapter adapter;
	private SearchSelfVehicleInfoParserBean infoParserBean=null;
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_not_pay_illegal_record);
		lv_illegal_record=(ListView) findViewById(R.id.lv_illegal_record);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("未缴费违法记录");
		// The home button answers RESULT_OK before closing, so a caller that unwinds on RESULT_OK,
		// as TrafficLawActivity does for request code 1, closes too.
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				back();
			}
		});
		infoParserBean=(SearchSelfVehicleInfoParserBean) getIntent().getSerializableExtra(DriverInformationActivity.CARINFO);
		// With no bean, a null list or an empty list, the method returns before the adapter and
		// click listener are set, so the screen shows an empty list.
		if(infoParserBean==null||
				infoParserBean.getContent().getViolationInfoMap().getPunishInfoList()==null||
				infoParserBean.getContent().getViolationInfoMap().getPunishInfoList().size()<=0)return;
		adapter=new NotPayIllegalRecordAdapter(this,infoParserBean);
		lv_illegal_record.setAdapter(adapter);
		
		lv_illegal_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row is taken from the adapter's getItem at the clicked position and
				// cast to the bean's punishInfo type.
				SearchSelfVehicleInfoParserBean.punishInfo info=(SearchSelfVehicleInfoParserBean.punishInfo)lv_illegal_record.getAdapter().getItem(arg2);
				getPunishDetail(info.getSerialNo(), Utility.getInfoParserBean().getContent().getArchivesNo());
			}
		});
	}
	
	/**
	 * Reloads the records through the existing adapter. On errorCode 0 it swaps in the new bean
	 * and calls notifyDataSetChanged. A non-zero code toasts the server message, and a null
	 * response toasts a generic error. Exceptions raised while building the request are only
	 * logged.
	 */
	private void searchSelfVehicleInfo(String hphm,String clsbdh) {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("hphm", hphm);
			params.put("clsbdh", clsbdh);
			// Only the first page of up to 100 records is requested, so records beyond 100 are not
			// shown.
			params.put("page", 1);
			params.put("pageSize", 100);
			requestBean.setRequestDataMap(params);
			requestBean.setContext(NotPayIllegalRecordActivity.this);
			requestBean.setRequestUrl("searchSelfVehicleInfo");
			requestBean.setParseClass(SearchSelfVehicleInfoParserBean.class);
			serverDataManager.getDataFromServer(requestBean,
					new DataCallback<SearchSelfVehicleInfoParserBean>() {
						@Override
						public void processData(
								SearchSelfVehicleInfoParserBean parserObject,
								String json, boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									adapter.setSearchSelfVehicleInfoParserBean(parserObject);
									adapter.notifyDataSetChanged();
								} else {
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
	
	/**
	 * xh is final because the callback reads it after the response arrives, to pass it on as
	 * SERIALNO.
	 */
	private void getPunishDetail(final String xh,String jdbh) {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("xh", xh);
			params.put("jdbh", jdbh);
			requestBean.setRequestDataMap(params);
			requestBean.setContext(NotPayIllegalRecordActivity.this);
			requestBean.setRequestUrl("getPunishDetail");
			requestBean.setParseClass(GetPunishDetailParserBean.class);
			serverDataManager.getDataFromServer(requestBean,
					new DataCallback<GetPunishDetailParserBean>() {
						@Override
						public void processData(
								GetPunishDetailParserBean parserObject,
								String json, boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent=new Intent(NotPayIllegalRecordActivity.this,CarIllegalInformationActivity.class);
									intent.putExtra(PUNISHDETAIL, parserObject);
									intent.putExtra(SERIALNO, xh);
									// Request code 0 is the only code that onActivityResult
									// handles.
									startActivityForResult(intent, 0);
								} else {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0&&RESULT_OK==resultCode){
			// A missing type extra defaults to 0, which takes the close branch rather than the
			// reload.
			int type=data.getIntExtra(ComParams.KEY_TYPE, 0);
			if(type==1){
				String star=Utility.getStringFromMainSP(this, ComParams.SP_MAIN_JDINDO);
				// The stored preference is read as "hphm,clsbdh". For example, "x,y" reloads with
				// hphm "x" and clsbdh "y".
				String[] array=star.split(",");
				searchSelfVehicleInfo(array[0],array[1]);
			}else{
				setResult(RESULT_OK);
				back();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
