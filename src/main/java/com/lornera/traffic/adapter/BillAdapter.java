/*
 * Lists bill records newest first by sorting the supplied list in place on its ORDER_TIMES string,
 * in descending order, both in the constructor and in setList. getView fills a recycled or freshly
 * inflated bill_item row from the item at that position. Any exception while filling a row, such
 * as an unparseable time, is logged, and the row is returned as far as it got.
 */
package com.lornera.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.traffic.R;
import com.lornera.traffic.domain.IllegaBean.IllegaItemBean;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BillAdapter extends BaseAdapter {

	private final String TAG = BillAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Public and kept sorted only by the constructor and setList; changes made to it directly are
	 * not re-sorted.
	 */
	public  List<IllegaItemBean> list;
	
	public BillAdapter(Context context,List<IllegaItemBean> list) {
		this.context = context;
		// Descending string comparison orders by time only while every ORDER_TIMES uses the same
		// fixed-width format, and a null value throws NullPointerException during the sort.
		Collections.sort(list, new Comparator<IllegaItemBean>() {

			@Override
			public int compare(IllegaItemBean lhs, IllegaItemBean rhs) {
				return rhs.getORDER_TIMES().compareTo(lhs.getORDER_TIMES());
			}
		});
		this.list = list;
	}

	/**
	 * Sorts the same way as the constructor but does not call notifyDataSetChanged; the caller
	 * must do that to redraw.
	 */
	public void setList(List<IllegaItemBean> list) {
		Collections.sort(list, new Comparator<IllegaItemBean>() {

			@Override
			public int compare(IllegaItemBean lhs, IllegaItemBean rhs) {
				return rhs.getORDER_TIMES().compareTo(lhs.getORDER_TIMES());
			}
		});
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public IllegaItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ImageView iconIV;
			TextView titleTV;
			TextView moneyTV;
			TextView dateTV;
			TextView statusTV;
			if(convertView == null){
				convertView = View.inflate(context, R.layout.bill_item, null);
			}
			iconIV = (ImageView) convertView.findViewById(R.id.bill_item_icon);
			titleTV = (TextView) convertView.findViewById(R.id.bill_item_title);
			moneyTV = (TextView) convertView.findViewById(R.id.bill_item_money);
			dateTV = (TextView) convertView.findViewById(R.id.bill_item_date);
			statusTV = (TextView) convertView.findViewById(R.id.bill_item_status);
			IllegaItemBean itemBean = list.get(position);
			// Only types 1 and 2 set the icon and title; other types leave whatever a recycled row
			// showed before.
			switch (itemBean.getORDER_TYPE()) {
			case 1:
			case 2:
				iconIV.setImageResource(R.drawable.bill_trafficlogo);
				titleTV.setText("交通罚款" + "\n" + "驾档编号 " + itemBean.getDRIVE_NUMBER());
				break;
			}
			if (itemBean.getORDER_TYPE() < 6) {
				// The time is parsed with the full pattern and reformatted to its yyyy-MM-dd part,
				// then followed by the amount. Text that fails to parse throws ParseException,
				// which the catch below logs.
				dateTV.setText(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(itemBean.getORDER_TIMES())) + "   金额：" + itemBean.getORDER_MONEY());
				// Statuses other than 0 and 1 leave the status text unchanged.
				switch (itemBean.getORDER_STATUS()) {
				case 0:
					statusTV.setText("未完成");
					break;
				case 1:
					statusTV.setText("已完成");
					break;
				}
			}
		}catch (Exception e) {
			LogTool.e(TAG, e);
		}

		return convertView;
	}
}
