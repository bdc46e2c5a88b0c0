/*
 * Shows the unpaid violation records passed in through the "info" extra and lets the user pick one
 * by its decision number. The next button then fetches that record's detail and opens
 * VehicleIllegalInformationActivity. decisionNumber holds the selection; the item click listener
 * and the reload write it, the next button reads it, and the adapter uses it to draw each row's
 * selected or unselected marker. When the detail screen returns RESULT_OK, the list is requested
 * again with the two values stored in ComParams.jdbh_zjhm and given to the existing adapter. The
 * home button returns RESULT_OK so the screens before this one can close too.
 */
package com.lornera.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.domain.GetViolationDetailParserBean;
import com.lornera.traffic.domain.GetViolationListParserBean;

import java.util.LinkedHashMap;

/**
 * 未缴费记录界面
 */
public class NoPaymentRecordsActivity extends BaseActivity {
	private ListView lv_illegal_record = null;// 违法记录
	private Button btn_next = null;// 下一步按钮
	private GetViolationListParserBean listParserBean = null;
	/**
	 * This is null until a record is chosen or preselected, and it stays null when the list is
	 * missing or empty.
	 */
	private String decisionNumber = null;// 决定书编号
	private NoPaymentRecordsAdapter adapter = null;// 适配器
	public static final String VIOLATION = "violation";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:// 下一步
			// Without a selection no request is made.
			if (decisionNumber == null) {
				showToastShort("请选择一条未缴费违法记录");

			} else {
				getViolationDetail(decisionNumber);
			}
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_did_not_pay_the_illegal_record);
		lv_illegal_record = (ListView) findViewById(R.id.lv_illegal_record);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// ComParams.jdbh_zjhm holds the two values joined by a comma; for example "A,B" splits
			// into jdbh "A" and zjhm "B". The string needs at least one comma, or str[1] does not
			// exist.
			String[] str = ComParams.jdbh_zjhm.split(",");
			getViolationList(str[0], str[1]);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getViolationList(String jdbh, String zjhm) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("jdbh", jdbh);
			dataMap.put("zjhm", zjhm);
			bean.setRequestDataMap(dataMap);
			bean.setContext(this);
			bean.setRequestUrl("getViolationList");
			bean.setParseClass(GetViolationListParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetViolationListParserBean>() {

						@Override
						public void processData(
								GetViolationListParserBean parserObject,
								String json, boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									listParserBean = parserObject;
									// The reloaded list no longer holds the paid record, so its
									// first record is preselected again, as in initData.
									decisionNumber = parserObject.getContent().size() > 0
											? parserObject.getContent().get(0).getJdsbh() : null;
									// The adapter is an inner class, so its private bean can be
									// replaced here and the same adapter redraws with the new
									// list.
									adapter.parserBean = parserObject;
									adapter.notifyDataSetChanged();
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
	protected void initData() {
		showBackBtn();
		setTitle("未缴费违法记录");
		// 显示返回首页按钮
		showRightBtn(R.drawable.home, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				back();
			}
		});

		// When the extra is absent, no adapter is created and the list stays empty, so only the
		// next button's "choose a record" toast can follow.
		listParserBean = (GetViolationListParserBean) getIntent()
				.getSerializableExtra("info");
		if (listParserBean != null) {
			adapter = new NoPaymentRecordsAdapter(this, listParserBean);
			lv_illegal_record.setAdapter(adapter);
			lv_illegal_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The record is read through the ListView's adapter by position, and its
					// decision number becomes the selection; notifyDataSetChanged then redraws the
					// markers.
					GetViolationListParserBean.Violation violation = (GetViolationListParserBean.Violation) lv_illegal_record
							.getAdapter().getItem(position);
					decisionNumber = violation.getJdsbh();
					adapter.notifyDataSetChanged();
				}
			});
			// The first record is preselected, so Next works without a tap.
			if (lv_illegal_record.getAdapter().getCount() > 0) {
				GetViolationListParserBean.Violation violation = (GetViolationListParserBean.Violation) lv_illegal_record.getAdapter()
						.getItem(0);
				decisionNumber = violation.getJdsbh();
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void getViolationDetail(String jdsbh) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			// Only the chosen decision number is sent; the parsed detail is passed whole to the
			// next screen under VIOLATION.
			dataMap.put("jdsbh", jdsbh);
			bean.setRequestDataMap(dataMap);
			bean.setContext(this);
			bean.setRequestUrl("getViolationDetail");
			bean.setParseClass(GetViolationDetailParserBean.class);

			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<GetViolationDetailParserBean>() {

						@Override
						public void processData(
								GetViolationDetailParserBean parserObject,
								String json, boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											NoPaymentRecordsActivity.this,
											VehicleIllegalInformationActivity.class);
									intent.putExtra(VIOLATION, parserObject);
									// Request code 0 makes onActivityResult reload the list when
									// this screen returns RESULT_OK.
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

	/**
	 * A non-static inner class, so getView reads the activity's current decisionNumber directly
	 * instead of keeping its own copy of the selection.
	 */
	public class NoPaymentRecordsAdapter extends BaseAdapter {

		private Context context;
		private GetViolationListParserBean parserBean;

		public NoPaymentRecordsAdapter(Context context,
				GetViolationListParserBean parserBean) {

			this.context = context;
			this.parserBean = parserBean;
		}

		@Override
		public int getCount() {
			return parserBean.getContent().size();
		}

		@Override
		public Object getItem(int position) {
			return parserBean.getContent().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused and only a new one is inflated; the child views are looked
			// up again on every call.
			if (convertView == null) {
				convertView = View
						.inflate(context,
								R.layout.activity_did_not_pay_the_illegal_record_item,
								null);
			}
			TextView tv_jdsbh = (TextView) convertView
					.findViewById(R.id.tv_jdsbh);
			TextView tv_wfsj = (TextView) convertView.findViewById(R.id.tv_wfsj);
			ImageView iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			tv_jdsbh.setText(parserBean.getContent().get(position).getJdsbh());
			tv_wfsj.setText(parserBean.getContent().get(position).getWfsj());
			if (decisionNumber != null) {
				// Rows are matched by decision number, not by position, so a selection still shows
				// after a reload only if that number is still in the list.
				if (parserBean.getContent().get(position).getJdsbh()
						.equals(decisionNumber)) {
					iv_choose.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.pay_selected));
				} else {
					iv_choose.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.pay_unselected));
				}

			}
			return convertView;
		}
	}
}
