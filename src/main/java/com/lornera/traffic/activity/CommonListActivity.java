/*
 * Shows a traffic-violation list with two tabs, one for items payable online and one for
 * discretionary-ruling items, each filled by its own server request. getData builds the request
 * from the CheckInfoParser passed in the launching intent and caches the parsed rows in listOnline
 * or listSelf. list is the one list the adapter displays, and it is refilled from whichever cache
 * matches the tab held in from. A tab click swaps the header view and sets from, then either
 * requests again when that tab's cache is empty or reuses the cache. An item click fetches a
 * detail record and opens a detail screen for result, and an OK result from that screen is passed
 * back up and closes this one.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.adapter.ComnonAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.domain.CheckInfoParser;
import com.lornera.traffic.domain.CommonBean;
import com.lornera.traffic.domain.GetPunishDetailParserBean;
import com.lornera.traffic.domain.GetViolationDetailParserBean;
import com.lornera.traffic.domain.IellageInfoOnlineParser;
import com.lornera.traffic.domain.SelfIellageInfoParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公共罚单列表页面
 */
public class CommonListActivity extends BaseActivity {
	/**
	 * Intent extra keys under which the detail screens receive the parsed detail bean and the
	 * serial number.
	 */
	public static final String VIOLATION = "violation";
	public static final String PUNISHDETAIL = "punishdetail";
	public static final String SERIALNO = "serialno";
	/** 当前列表类型：3 在线缴费，4 自由裁量 */
	private int from;
	/**
	 * Current header row of listView. Each tab swaps in its own layout, and this header is why
	 * list positions are shifted by one in the item click handler.
	 */
	private View header;
	/**
	 * Rows the adapter displays. The adapter is built on this same list object, so the list is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<CommonBean> list;
	/**
	 * Cache of rows from getOnlineIllegalList. It is kept across tab switches, so going back to
	 * the tab needs no new request once it holds rows.
	 */
	private List<CommonBean> listOnline;
	/**
	 * Cache of rows from getSelfRulingIllegalList, reused in the same way as listOnline.
	 */
	private List<CommonBean> listSelf;
	private ComnonAdapter adapter;
	private TextView canTabTV;
	private TextView cannotTabTV;
	/**
	 * Checked data from the launching intent. Its content supplies the card number, driver number,
	 * plate and vehicle code for the list requests and the punish-detail request.
	 */
	private CheckInfoParser checkInfoParser;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.commonlist);
		listView = (ListView) findViewById(R.id.custom_list_view);
		canTabTV = (TextView) findViewById(R.id.scan_result_tab_can);
		cannotTabTV = (TextView) findViewById(R.id.scan_result_tab_cannot);

		// Online tab: does nothing if it is already selected. Otherwise it swaps the header, sets
		// from, empties list and either fetches rows or shows the cached ones.
		canTabTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canTabTV.isSelected()) {
					// The old header is removed before the new one is added, otherwise both rows
					// would stay above the list.
					listView.removeHeaderView(header);
					header = View.inflate(CommonListActivity.this,
							R.layout.header, null);
					listView.addHeaderView(header);

					from = ComParams.FROM_OnlineIllegalList;
					// removeAll with the list itself empties it, and it stays empty until the
					// cache or the server reply refills it.
					list.removeAll(list);
					canTabTV.setSelected(true);
					cannotTabTV.setSelected(false);
					canTabTV.setBackgroundColor(getResources().getColor(
							R.color.white));
					cannotTabTV.setBackgroundColor(0xffe3dddd);
					// An empty cache means nothing has been loaded yet, so a request is made and
					// its callback refills list. Otherwise the cached rows are copied in and the
					// adapter is told the row type.
					if (listOnline != null && listOnline.size() == 0) {
						getData(ComParams.FROM_OnlineIllegalList,
								IellageInfoOnlineParser.class.getName());
					} else {
						list.addAll(listOnline);
						adapter.notifyDataSetChangedByType(ComParams.FROM_OnlineIllegalList);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// Discretionary-ruling tab, the mirror of the online tab, using header02, listSelf and the
		// self-ruling request.
		cannotTabTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cannotTabTV.isSelected()) {
					listView.removeHeaderView(header);
					header = View.inflate(CommonListActivity.this,
							R.layout.header02, null);
					listView.addHeaderView(header);
					from = ComParams.FROM_SelfRulingIllegalList;
					list.removeAll(list);
					canTabTV.setSelected(false);
					cannotTabTV.setSelected(true);
					canTabTV.setBackgroundColor(0xffe3dddd);
					cannotTabTV.setBackgroundColor(getResources().getColor(
							R.color.white));
					if (listSelf != null && listSelf.size() == 0) {
						getData(ComParams.FROM_SelfRulingIllegalList,
								SelfIellageInfoParser.class.getName());
					} else {
						list.addAll(listSelf);
						adapter.notifyDataSetChangedByType(ComParams.FROM_SelfRulingIllegalList);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		// getData and the self-ruling item click read this object's content, so the launching
		// intent must carry it under KEY_OBJECT.
		checkInfoParser = (CheckInfoParser) getIntent().getSerializableExtra(
				ComParams.KEY_OBJECT);
	}

	/**
	 * Sets up the title bar, reads the starting type, creates the three lists and the adapter,
	 * then starts loading the online list.
	 */
	@Override
	protected void initData() {
		setTitle("在线缴费违章列表");
		// The home button reports RESULT_OK so the caller can close as well.
		showRightBtn(R.drawable.home,"",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回首页
				setResult(RESULT_OK);
				back();
			}
		});
		showBackBtn();

		// getExtras() is dereferenced here, so the launching intent must carry extras. from
		// defaults to the online list when KEY_TYPE is absent.
		from = getIntent().getExtras().getInt(ComParams.KEY_TYPE,
				ComParams.FROM_OnlineIllegalList);
		list = new ArrayList<CommonBean>();
		listOnline = new ArrayList<CommonBean>();
		listSelf = new ArrayList<CommonBean>();
		header = View.inflate(CommonListActivity.this, R.layout.header, null);
		listView.addHeaderView(header);

		if (adapter == null) {
			// The adapter is bound to list itself, so later changes need only the notify calls.
			adapter = new ComnonAdapter(this, list, ComParams.FROM_OnlineIllegalList);
			listView.setAdapter(adapter);
		}

		// The online list is requested here whatever value from holds. If from names the other
		// tab, the callback's from check makes the reply fill only listOnline.
		getData(ComParams.FROM_OnlineIllegalList,
				IellageInfoOnlineParser.class.getName());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 位置 0 为列表头
				if (position > 0) {
					// position counts the header as 0, so position - 1 indexes list. For example,
					// tapping the first data row gives position 1 and reads list.get(0). Online
					// rows pass row2, and self-ruling rows pass row5 plus the driver number.
					if (from == ComParams.FROM_OnlineIllegalList) {
						// 获取违章详细信息
						getViolationDetail(list.get(position - 1).getRow2());
					} else if (from == ComParams.FROM_SelfRulingIllegalList) {
						// 执法
						getPunishDetail(list.get(position - 1).getRow5(),
								checkInfoParser.getContent().getDRIVER_NUMBER());
					}
				}
			}
		});
	}

	/**
	 * 执法获取详情
	 */
	private void getPunishDetail(final String xh, String jdbh) {
		// Posts xh and jdbh to getPunishDetail. On errorCode 0 it opens
		// CarIllegalInformationActivity with request code 0, carrying the bean and xh as the
		// serial number.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("xh", xh);
			map.put("jdbh", jdbh);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getPunishDetail");
			bean.setParseClass(GetPunishDetailParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetPunishDetailParserBean>() {
						@Override
						public void processData(
								GetPunishDetailParserBean parserObject,
								String json, boolean hasNetwork) {
							// A null parsed object means no usable reply, so a generic
							// server-error toast is shown.
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											CommonListActivity.this,
											CarIllegalInformationActivity.class);
									intent.putExtra(PUNISHDETAIL, parserObject);
									intent.putExtra(SERIALNO, xh);
									intent.putExtra(ComParams.KEY_TYPE,
											ComParams.FROM_CommonListActivity);
									// Request code 0 is matched in onActivityResult, so a
									// completed detail flow closes this screen too.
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
	 * 获取违章详细信息
	 */
	private void getViolationDetail(String jdsbh) {
		// Same pattern as getPunishDetail, but sent as an HTTP GET to getViolationDetail; on
		// success it opens VehicleIllegalInformationActivity with request code 1.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("jdsbh", jdsbh);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getViolationDetail");
			bean.setParseClass(GetViolationDetailParserBean.class);
			// get请求
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<GetViolationDetailParserBean>() {
						@Override
						public void processData(
								GetViolationDetailParserBean t, String json,
								boolean hasNetwork) {
							if (t != null) {
								if (t.getErrorCode() == 0) {
									Intent intent = new Intent(
											CommonListActivity.this,
											VehicleIllegalInformationActivity.class);
									intent.putExtra(VIOLATION, t);
									intent.putExtra(ComParams.KEY_TYPE,
											ComParams.FROM_CommonListActivity);
									startActivityForResult(intent, 1);
								} else {
									showToastShort(t.getErrorMessage());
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

	@SuppressWarnings("unchecked")
	private void getData(final int type, String className) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Declared as a raw type so that either typed callback fits the single
			// getDataFromServer call below, which is why the unchecked warning is suppressed.
			DataCallback callback = null;
			String requestUrl = "";
			switch (type) {
			case ComParams.FROM_OnlineIllegalList:
				// 获取行驶证识别可缴费数据
				map.put("cardNum", checkInfoParser.getContent().getCARD_NUMBER());
				map.put("driverNum", checkInfoParser.getContent()
						.getDRIVER_NUMBER());

				// 公共部分
				requestUrl = "getOnlineIllegalList";
				callback = new DataCallback<IellageInfoOnlineParser>() {
					@Override
					public void processData(IellageInfoOnlineParser parserObject,
							String json, boolean hasNetwork) {
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								if (parserObject.getContent() != null) {
									// Each reply row becomes a CommonBean with the time in row1
									// and the decision number in row2. contains() skips rows
									// already cached and compares them through CommonBean's
									// equals.
									for (IellageInfoOnlineParser.IellageInfoOnlineContent item : parserObject.getContent()) {
										CommonBean object = new CommonBean();
										object.setRow1(item.getWfsj());
										object.setRow2(item.getJdsbh());
										if (!listOnline.contains(object)) {
											listOnline.add(object);
										}
									}
								}
								// A reply for the tab that is no longer shown only fills its own list
								if (from != type) {
									return;
								}
								// The visible list is rebuilt from the whole cache only while the
								// reply's type is still the tab being shown.
								list.removeAll(list);
								list.addAll(listOnline);
								// The adapter is created here if none exists yet; otherwise it is
								// told this type and refreshed.
								if (adapter == null) {
									adapter = new ComnonAdapter(CommonListActivity.this, list, type);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChangedByType(type);
									adapter.notifyDataSetChanged();
								}
							}
							showToastShort(parserObject.getErrorMessage());
						}
					}
				};
				break;
			case ComParams.FROM_SelfRulingIllegalList:
				// 获取自由裁量数据
				map.put("cardNum", checkInfoParser.getContent().getCARD_NUMBER()); // 证件号码
				map.put("hphm", checkInfoParser.getContent().getACCOUNT_HPHM()); // 车辆号牌
				map.put("clsbdh", checkInfoParser.getContent().getACCOUNT_CLSBDH()); // 车辆识别代号
				// Fixed paging: only page 1 is requested, with at most 100 items.
				map.put("page", 1); // 查询页码
				map.put("pageSize", 100); // 每页条数

				// 公共部分
				requestUrl = "getSelfRulingIllegalList";
				callback = new DataCallback<SelfIellageInfoParser>() {
					@Override
					public void processData(SelfIellageInfoParser parserObject,
							String json, boolean hasNetwork) {
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								if (parserObject.getContent() != null
										&& parserObject.getContent()
												.getPunishInfoList() != null) {
									for (SelfIellageInfoParser.SelfIellageInfoContent.SelfIellageInfoContentList item : parserObject.getContent()
											.getPunishInfoList()) {
										// Row mapping: row1 is the time, row2 the content, row3
										// the money, row4 the score, and row5 the serial number
										// that getPunishDetail later sends as xh.
										CommonBean object = new CommonBean();
										object.setRow1(item.getIllegalTime());
										object.setRow2(item.getPunishContent());
										object.setRow3(item.getPunishMoney());
										object.setRow4(item.getPunishScore());
										object.setRow5(item.getSerialNo());
										if (!listSelf.contains(object)) {
											listSelf.add(object);
										}
									}
								}
								// A reply for the tab that is no longer shown only fills its own list
								if (from != type) {
									return;
								}
								list.removeAll(list);
								list.addAll(listSelf);
								if (adapter == null) {
									adapter = new ComnonAdapter(CommonListActivity.this, list, type);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChangedByType(type);
									adapter.notifyDataSetChanged();
								}
							}
							showToastShort(parserObject.getErrorMessage());
						}
					}
				};
				break;
			}

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl(requestUrl);
			// An unknown class name throws ClassNotFoundException, which is caught and logged
			// below, so no request goes out.
			bean.setParseClass(Class.forName(className));
			serverDataManager.getDataFromServer(bean, callback, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Either detail screen reporting OK (request code 0 or 1) makes this screen report OK and
	 * close, passing the result up the chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
