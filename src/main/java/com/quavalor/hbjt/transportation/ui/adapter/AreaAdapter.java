/*
 * Binds a list of Area items to item_area rows, showing each area's name and marking a row
 * selected from a SparseBooleanArray keyed by row position. Callers read and change the selection
 * through getIsSelectedMap, and getView applies it the next time a row is drawn. getItem returns
 * null and getItemId returns 0, so callers look items up in their own list.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.Area;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context mContext;
	private List<Area> contents;
	/**
	 * Keyed by row position; initData puts false for each item present at construction, and
	 * SparseBooleanArray.get returns false for any position with no entry.
	 */
	private SparseBooleanArray isSelectedMap;

	public AreaAdapter(Context context, List<Area> data) {
		mContext = context;
		contents = data;
		isSelectedMap = new SparseBooleanArray();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		for (int i = 0; i < contents.size(); i++) {
			getIsSelectedMap().put(i, false);
		}
	}

	/**
	 * Returns the live array rather than a copy, so a caller's put takes effect the next time
	 * getView runs.
	 */
	public SparseBooleanArray getIsSelectedMap() {
		return isSelectedMap;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflates a row and its holder only when there is no recycled view; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area, null);
			mHolder.mTvItemArea = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

        // Names of 7 or more characters get size 12 and shorter ones size 14, so a 7-character
        // name uses 12. Both branches set a size because recycled rows keep the previous one.
        if(contents.get(position).getAreaName().length()>=7){
            mHolder.mTvItemArea.setTextSize(12);
        }else{
            mHolder.mTvItemArea.setTextSize(14);
        }

		mHolder.mTvItemArea.setText(contents.get(position).getAreaName());
		if (getIsSelectedMap().get(position)) {
			mHolder.mTvItemArea.setSelected(true);
		} else {
			mHolder.mTvItemArea.setSelected(false);
		}
		mHolder.mTvItemArea.setSelected(getIsSelectedMap().get(position));


		return convertView;
	}

	public static class ViewHolder {
		TextView mTvItemArea;
	}

}
