/*
 * Lists the current user's orders page by page, ten per request, and appends each page to one list
 * that backs a BillAdapter. When a scroll ends with the last loaded row visible, the next page is
 * requested, until the page count reported by the server is reached. Tapping a row opens
 * IllegalRecordDetail with that row's order id and type. isRequesting keeps a new scroll from
 * starting a request while one is pending.
 */
package com.lornera.traffic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.traffic.R;
import com.lornera.traffic.adapter.BillAdapter;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.IllegaBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class IllegalRecordList  extends BaseActivity {
	private BillAdapter ad;
	/**
	 * The page number sent next; it starts at 1 and only grows.
	 */
	private int page = 1;
	private boolean isRequesting;
	/**
	 * The page count from the last successful response; it is 0 until then, so no scroll can
	 * trigger paging before the first page arrives.
	 */
	private int total;
	/**
	 * Written by onScroll and read by onScrollStateChanged.
	 */
	protected int visibleLastIndex;

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.illegarecordlist);
		
		listView = (ListView) findViewById(R.id.custom_list_view);
		// The list field is already built by its initializer when initView runs, so the adapter
		// wraps the same list that getList fills.
		ad = new BillAdapter(this, list);
		listView.setAdapter(ad);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent( IllegalRecordList.this,
						IllegalRecordDetail.class).putExtra(
						ComParams.KEY_ID, ad.getItem(position).getORDER_ID())
						.putExtra(
								ComParams.KEY_TYPE,
								ad.getItem(position).getORDER_TYPE()));
			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();
		
		// The first page is requested before the scroll listener is attached.
		getList();
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 数据集最后一项的索引
				int itemsLastIndex = ad.getCount() - 1;
				System.out.println("数据集最后一项的索引"
						+ "itemsLastIndex:" + itemsLastIndex);
				// Example: with 20 rows loaded, index 19 visible, page 2 and total 3, page 3 is
				// requested.
				if (!isRequesting&&visibleLastIndex == itemsLastIndex
						&&page < total) {
					// The page is raised before getList so that the request asks for the next
					// page.
					page++;
					getList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 记录当前可见的最后一项索引
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	
	/**
	 * Only ever grows: each successful non-empty page is appended, and nothing is removed.
	 */
	private List<IllegaBean.IllegaItemBean> list = new ArrayList<IllegaBean.IllegaItemBean>();
	
	private void getList(){
		try {
			// This flag is cleared only when a page with items arrives; after an empty page, an
			// error code or a failure it stays true, and scrolling requests no more pages.
			isRequesting = true;
			
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			// The user id comes from the account held by Utility.getCurrentAccount.
			dataMap.put("userId", Utility.getCurrentAccount(this).getContent().getUSER_ID());
			dataMap.put("page", page);
			dataMap.put("pageSize", 10);
			bean.setRequestDataMap(dataMap);
			bean.setContext(this);
			bean.setRequestUrl("getOrderList");
			bean.setParseClass(IllegaBean.class);

			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<IllegaBean>() {

						@Override
						public void processData(
								IllegaBean parserObject, String json,
								boolean hasNetwork) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// total is refreshed on every errorCode 0 response, even one
									// with no items.
									total = parserObject.getPages();
									if(parserObject.getContent()!=null&&parserObject.getContent().size()>0){
										list.addAll(parserObject.getContent());
										// setList receives the same list object the adapter
										// already holds, then notifyDataSetChanged redraws the
										// rows.
										ad.setList(list);
										ad.notifyDataSetChanged();
										
										isRequesting = false;
									}else{
										showToastShort("亲 ，到底了！");
									}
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
}
