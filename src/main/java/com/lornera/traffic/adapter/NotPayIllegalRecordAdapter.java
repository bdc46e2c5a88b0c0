/*
 * Lists unpaid violations taken from the punish-info list nested in a vehicle search result. Every
 * call walks getContent, getViolationInfoMap and getPunishInfoList again instead of caching the
 * list, so a bean swapped in through setSearchSelfVehicleInfoParserBean is read on the next count
 * or row. Any null along that chain throws NullPointerException.
 */
package com.lornera.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.traffic.R;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.SearchSelfVehicleInfoParserBean;

public class NotPayIllegalRecordAdapter extends BaseAdapter {
	private Context context;
	private SearchSelfVehicleInfoParserBean parserBean;


	public NotPayIllegalRecordAdapter(Context context, SearchSelfVehicleInfoParserBean parserBean) {
		this.context = context;
		this.parserBean = parserBean;
	}

	/**
	 * Replaces the bean without notifying the list; the caller must call notifyDataSetChanged for
	 * the rows to redraw.
	 */
	public void setSearchSelfVehicleInfoParserBean(SearchSelfVehicleInfoParserBean parserBean) {
		this.parserBean = parserBean;
	}

	@Override
	public int getCount() {
		return parserBean.getContent().getViolationInfoMap().getPunishInfoList().size();
	}

	@Override
	public Object getItem(int position) {
		return parserBean.getContent().getViolationInfoMap().getPunishInfoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_not_pay_illegal_record_item, null);
		}
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_illegal_behavior = (TextView) convertView.findViewById(R.id.tv_illegal_behavior);
		TextView tv_fines = (TextView) convertView.findViewById(R.id.tv_fines);
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
        TextView tv_pay_cost = (TextView) convertView.findViewById(R.id.tv_pay_cost);
		// The record is fetched once per row, so all the fields below come from the same entry.
		SearchSelfVehicleInfoParserBean.punishInfo info = parserBean.getContent().getViolationInfoMap().getPunishInfoList().get(position);

		// Keeps only the date before the first space; a time without a space leaves tv_time
		// unchanged from the recycled row.
		if (info.getIllegalTime().contains(" ")) {
			String[] time = info.getIllegalTime().split(" ");
			tv_time.setText(time[0]);
		}

		// Money is an integer string in the smallest unit shown in yuan, so "20050" shows
		// "200.5"; non-numeric input throws NumberFormatException.
		tv_fines.setText(Utility.fenToYuan(info.getPunishMoney()));
		// Score and content are shown exactly as received, with no unit conversion, unlike the
		// fine above.
		tv_score.setText(info.getPunishScore());
		tv_illegal_behavior.setText(info.getPunishContent());

		return convertView;
	}

}
