/*
 * Shows ProcessContent records in item_resultpublicity rows, with each record's item name, code
 * and completion status in three TextViews. The list passed to the constructor is kept as is, not
 * copied, so changes to it appear once the caller refreshes the list. Unlike the other adapters
 * here, getItem returns the record at that position; getItemId returns 0.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.ProcessContent;

import java.util.List;

/**
 * 结果公示
 */
public class ResultPulicityAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProcessContent> data;

	public ResultPulicityAdapter(Context context, List<ProcessContent> process) {
		mContext = context;
		data = process;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, so a click handler can take it from the adapter instead of
		// indexing its own list.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row and holder are inflated only when there is no recycled view; a recycled view
		// keeps its holder in the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_resultpublicity, null);
			mHolder.mTvItemName = (TextView) convertView.findViewById(R.id.tv_projectname);
			mHolder.mTvItemCode = (TextView) convertView.findViewById(R.id.tv_projectid);
			mHolder.mTvItemState = (TextView) convertView.findViewById(R.id.tv_projectstate);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.mTvItemName.setText(data.get(position).getExtItemname());
		mHolder.mTvItemCode.setText(data.get(position).getExtCode());
		mHolder.mTvItemState.setText(data.get(position).getCompleteStatus());

		return convertView;
	}

	public static class ViewHolder {
		TextView mTvItemName;
		TextView mTvItemCode;
		TextView mTvItemState;
	}

}
