/*
 * Shows violation rows whose text lives in four generic CommonBean columns: row1 is the time, row2
 * the behaviour, row3 the fine and row4 the score. The stored type decides whether fine and score
 * are hidden or filled, and notifyDataSetChangedByType can change it later.
 */
package com.lornera.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.traffic.R;
import com.lornera.traffic.common.ComParams;
import com.lornera.traffic.common.Utility;
import com.lornera.traffic.domain.CommonBean;

import java.util.List;

public class ComnonAdapter extends BaseAdapter {
	private Context context;
	private List<CommonBean> list;
	private int type;// 用来区分页面 3没有分数和金额 4有分数和金额

	public ComnonAdapter(Context context, List<CommonBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only records the new mode; rows are redrawn in it after the caller calls
	 * notifyDataSetChanged.
	 */
	public void notifyDataSetChangedByType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.conmonlistitem, null);
		}
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_illegal_behavior = (TextView) convertView.findViewById(R.id.tv_illegal_behavior);
		TextView tv_fines = (TextView) convertView.findViewById(R.id.tv_fines);
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		// Any other type changes no visibility, so a recycled row keeps the state it had before.
		if (type == ComParams.FROM_OnlineIllegalList) {
			tv_fines.setVisibility(View.GONE);
			tv_score.setVisibility(View.GONE);
		}
		else if (type == ComParams.FROM_SelfRulingIllegalList) {
			tv_fines.setVisibility(View.VISIBLE);
			tv_score.setVisibility(View.VISIBLE);
			// Fine is an integer string in the smallest unit, shown in yuan; "5050" shows as "50.5".
			tv_fines.setText(Utility.fenToYuan(list.get(position).getRow3()));
			tv_score.setText(list.get(position).getRow4());
		}

		// Only the date before the first space is shown; a time with no space leaves tv_time as
		// the recycled or inflated row had it.
		if (list.get(position).getRow1().contains(" ")) {
			String[] time = list.get(position).getRow1().split(" ");
			tv_time.setText(time[0]);
		}
		tv_illegal_behavior.setText(list.get(position).getRow2());

		return convertView;
	}

}
