/*
 * Fetches one order's bill detail from the server with an HTTP GET and renders it as a single
 * multi-line receipt in one TextView. initData reads the order id and type from the Intent and
 * calls getData, which sends them to "getOrderDetail". On errorCode 0 the callback hands the
 * content to setContent. A server error message or a null parse result is shown as a toast, and an
 * exception while building the request is only logged.
 */
package com.lornera.traffic.activity;

import android.view.View;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.BillDetailParserBean;

import java.util.LinkedHashMap;

public class IllegalRecordDetail extends BaseActivity {
	/**
	 * Set from the Intent in initData before getData sends it; -1 when the extra is missing.
	 */
	private int orderId;
	/**
	 * Defaults to 1 when the extra is missing.
	 */
	private int orderType;
	private TextView content1TV;
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bill_detail);
		
		content1TV = (TextView) findViewById(R.id.bill_detail_content_1);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("账单详情");
		
		// IllegalRecordList fills these keys with the tapped row's ORDER_ID and ORDER_TYPE.
		orderId = getIntent().getIntExtra(ComParams.KEY_ID, -1);
		orderType = getIntent().getIntExtra(ComParams.KEY_TYPE, 1);
		
		getData();
	}
	
	private void getData(){
		try {
			RequestBean bean = new RequestBean();
			// A LinkedHashMap keeps the parameters in insertion order, orderId then orderType.
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("orderId", orderId);
			dataMap.put("orderType", orderType);
			bean.setRequestDataMap(dataMap);
			bean.setContext(this);
			bean.setRequestUrl("getOrderDetail");
			bean.setParseClass(BillDetailParserBean.class);

			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<BillDetailParserBean>() {

						@Override
						public void processData(
								BillDetailParserBean parserObject, String json,
								boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// Only the content part of the parsed bean is needed to build
									// the text.
									setContent(parserObject.getContent());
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
	 * setText on the first line clears any earlier text, and every later line is appended, so a
	 * repeated call replaces the receipt instead of adding to it. The four merchant lines are
	 * fixed text; everything after them comes from content. The driver name and the three amounts
	 * go through Utility.appendSpecialText with the blue or orange style resources.
	 */
	private void setContent(BillDetailParserBean.BillDetailContentParserBean content){
		// The TextView is made visible only here, once content has arrived.
		content1TV.setVisibility(View.VISIBLE);
		
		content1TV.setText("商户名称：银联商务有限公司天津分公司");
		content1TV.append("\n");
		content1TV.append("商户编号：808080201304589");
		content1TV.append("\n");
		content1TV.append("终端机号：50030031");
		content1TV.append("\n");
		content1TV.append("收单机构：银联商务");
		content1TV.append("\n");
		content1TV.append("订单号："+content.getORDER_NUMBER());
		content1TV.append("\n");
		content1TV.append("缴款日期："+content.getORDER_TIMES());
		content1TV.append("\n");
		content1TV.append("金额：RMB "+content.getORDER_MONEY());
		// A blank line separates the payment, driver and amount sections.
		content1TV.append("\n\n");
		
		content1TV.append("驾驶人信息：");
		Utility.appendSpecialText(content1TV, content.getName(), R.style.bill_detail_blue_style);
		content1TV.append("\n");
		content1TV.append("驾档编号："+content.getDRIVE_NUMBER());
		content1TV.append("\n");
		content1TV.append("处罚决定书编号："+content.getDECISION_NUMBER());
		content1TV.append("\n");
		content1TV.append("违法时间："+content.getIllegalTime());
		content1TV.append("\n");
		content1TV.append("违法地点："+content.getIllegalAddress());
		content1TV.append("\n");
		content1TV.append("违法行为："+content.getPunishContent());
		content1TV.append("\n");
		content1TV.append("违法行为所属交管部门：");
		content1TV.append("\n");
		content1TV.append(content.getFoundOrgName());
		content1TV.append("\n\n");
		
		content1TV.append("罚款金额：");
		// Each amount gets the literal "RMB " prefix, and the total repeats ORDER_MONEY, the same
		// value as the earlier 金额 line.
		Utility.appendSpecialText(content1TV, "RMB "+content.getFKJE(), R.style.bill_detail_orange_style);
		content1TV.append("\n");
		content1TV.append("滞  纳  金：");
		Utility.appendSpecialText(content1TV, "RMB "+content.getZNJ(), R.style.bill_detail_orange_style);
		content1TV.append("\n");
		content1TV.append("总  金  额：");
		Utility.appendSpecialText(content1TV, "RMB "+content.getORDER_MONEY(), R.style.bill_detail_orange_style);
	}
}
