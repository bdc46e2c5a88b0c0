/*
 * Confirms a payment for one decision: it shows the decision number and amount from the intent,
 * requests an order from generateTMOrder at start and keeps the reply in orderBean. The next
 * button sends the order's signature fields in a broadcast limited to holders of PAY_PERMISSION. A
 * later broadcast with the paysuccess action, caught by the receiver registered in initView,
 * triggers a getOrderStatus query. Only a status reply with errorCode 0 reports RESULT_OK with
 * KEY_TYPE 1 and closes the screen. The home button and an OK child result report KEY_TYPE 0
 * instead.
 */
package com.lornera.traffic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.ElementParserBean;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.OrderParserBean;

import java.util.LinkedHashMap;

/**
 * 确认支付页面
 */
public class DetermineThePaymentActivity extends BaseActivity {

	/**
	 * Intent extra keys the caller uses for the amount and the decision number.
	 */
	public static final String MONEY = "money";
	public static final String DECISION_NUM = "decision_num";
	/** The signature permission that the payment plug-in holds */
	public static final String PAY_PERMISSION = "com.lornera.traffic.permission.PAY";
	private String decision_num;// 裁决号
	private String money;// 金额
	/**
	 * Value of the KEY_ID extra. It is sent as fxjg with the order and status requests and
	 * appended to the broadcast status string.
	 */
	private String foundOrg;

	private TextView tv_decision_num = null;// 裁决号
	private TextView tv_money = null;// 金额

	private Button btn_next = null;// 下一步按钮

	/**
	 * Last parsed generateTMOrder reply, stored even when its errorCode is non-zero. It stays null
	 * until the first reply arrives, and both the button and the status query test for that.
	 */
	private OrderParserBean orderBean;

	private boolean inPayStatus = false;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_determine_the_payment);
		// Static reference to this screen, which onPaymentConfirmed uses to set the result.
		instance = this;
		// Registered here and unregistered in onDestroy. A broadcast that arrives before orderBean
		// exists is ignored by getOrderStatus.
		registerBroadcast();
		tv_decision_num = (TextView) findViewById(R.id.tv_decision_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		btn_next = (Button) findViewById(R.id.btn_next);

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单尚未返回
				if (orderBean == null) {
					return;
				}
				// On success the xml extra carries four order fields joined with '|', and the
				// status extra carries orderId and foundOrg joined with ','.
				if (orderBean.getErrorCode() == 0) {
					Intent intent = new Intent("com.lornera.broadcast");
					intent.putExtra("xml", orderBean.getContent().getMer_sign() + "|" + orderBean.getContent().getChr_code() + "|"
							+ orderBean.getContent().getTrans_id() + "|" + orderBean.getContent().getShop_no());
					intent.putExtra("status", orderBean.getContent().getOrderId() + "," + foundOrg);
					// Only receivers that hold PAY_PERMISSION get this broadcast.
					sendBroadcast(intent, PAY_PERMISSION);
				} else {
					showToastShort(orderBean.getErrorMessage());
				}
			}
		});
	}

	private static DetermineThePaymentActivity instance;

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		registerReceiver(myReceiver, filter);
	}

	/**
	 * This field is declared after registerBroadcast, but instance fields are initialised at
	 * construction, before any method runs, so the filter sees this value.
	 */
	private String ACTION = "com.lornera.paysuccess";
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		// The broadcast alone does not complete the payment; completion waits for the server's
		// status reply.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 查询支付状态，服务器确认后再完成支付
			getOrderStatus();

		}
	};

	/**
	 * Reports RESULT_OK with KEY_TYPE 1, which sets a paid order apart from the home-button exit
	 * that uses KEY_TYPE 0.
	 */
	private void onPaymentConfirmed() {
		Toast.makeText(DetermineThePaymentActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
		Intent i = new Intent();
		i.putExtra(ComParams.KEY_TYPE, 1);
		instance.setResult(RESULT_OK, i);
		back();
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("确认支付");
		showRightBtn(R.drawable.home,"",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(ComParams.KEY_TYPE, 0);
				setResult(RESULT_OK, i);
				back();
			}
		});

		// Values missing from the intent leave the text views unchanged.
		decision_num = getIntent().getStringExtra(DECISION_NUM);
		money = getIntent().getStringExtra(MONEY);
		foundOrg = getIntent().getStringExtra(ComParams.KEY_ID);

		if (decision_num != null) {
			tv_decision_num.setText(decision_num);
		}
		if (money != null) {
			tv_money.setText(money);
		}

		// 获取订单
		getOrder();
	}

	/**
	 * 获取订单
	 */
	private void getOrder() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("orderType", Utility.getIntFromMainSP(
					DetermineThePaymentActivity.this, ComParams.SP_MAIN_FROM_TYPE));
			// money must parse as a float. A null or non-numeric amount throws, the exception is
			// logged in the catch, and no order is requested.
			map.put("tmAmount", Float.parseFloat(money)); // 金额
			map.put("userId", Utility.getCurrentAccount(DetermineThePaymentActivity.this).getContent()
					.getUSER_ID());
			map.put("companyId", 2);
			map.put("jdsbh", getIntent().getStringExtra(ComParams.KEY_JDSBH));
			map.put("jdbh", getIntent().getStringExtra(ComParams.KEY_JDBH));
			map.put("fxjg", foundOrg);

			bean.setRequestDataMap(map);
			bean.setContext(DetermineThePaymentActivity.this);
			bean.setRequestUrl("generateTMOrder");
			bean.setParseClass(OrderParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<OrderParserBean>() {
						@Override
						public void processData(OrderParserBean parserobject,
								String json, boolean hasNetwork) {
							if (parserobject != null) {
								orderBean = parserobject;
								if (parserobject.getErrorCode() == 0) {
									// 两项都为空时重新获取订单
									if (Utility.isNull(orderBean.getContent().getChr_code())
											&& Utility.isNull(orderBean.getContent().getTrans_id())) {
										// Requests the order again while both chr_code and
										// trans_id come back empty, and each such reply triggers
										// one more call.
										getOrder();
									}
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

	/**
	 * 手机支付状态
	 */
	private void getOrderStatus() {
		try {
			// Without an order there is no orderId to query, so nothing is sent.
			if (orderBean != null) {
				RequestBean bean = new RequestBean();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("orderId", orderBean.getContent().getOrderId());
				map.put("fxjg", foundOrg);

				bean.setRequestDataMap(map);
				bean.setContext(DetermineThePaymentActivity.this);
				bean.setRequestUrl("getOrderStatus");
				bean.setParseClass(ElementParserBean.class);
				// Sent as an HTTP GET, and unlike the other requests the last argument here is
				// true.
				serverDataManager.getDataFromServerHttpGet(bean,
						new DataCallback<ElementParserBean>() {
							@Override
							public void processData(
									ElementParserBean parserobject, String json,
									boolean hasNetwork) {
								if (parserobject != null) {
									if (parserobject.getErrorCode() == 0) {
										onPaymentConfirmed();
									} else {
										showToastShort(parserobject
												.getErrorMessage());
									}
								} else {
									showToastShort("服务器出错");
								}
							}
						}, true);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in initView.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child started with request code 0 that reports OK closes this screen with KEY_TYPE 0.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Intent i = new Intent();
				i.putExtra(ComParams.KEY_TYPE, 0);
				setResult(RESULT_OK, i);
				back();
				break;
			}
		}
	}
}
