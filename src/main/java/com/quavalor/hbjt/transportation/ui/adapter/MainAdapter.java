/*
 * Supplies the main menu entries: row N shows icon ICONS[N] with the label names[N] from the
 * main_item string array. The count comes from ICONS, so there are 9 rows and main_item needs at
 * least 9 entries, or names[position] throws ArrayIndexOutOfBoundsException. getItem returns null
 * and getItemId returns 0, so click handlers work from the position alone.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;

public class MainAdapter extends BaseAdapter {
	private Context mContext;
	private String[] names;

	/**
	 * Icons are matched to labels by index, so this order has to follow the order of the main_item
	 * string array.
	 */
	private static final int[] ICONS = new int[]{R.drawable.icon_jtkx,R.drawable.icon_tpxw,
		R.drawable.icon_tzgg,R.drawable.icon_tzdt,
		R.drawable.icon_szsm,R.drawable.icon_zbtb,
		R.drawable.icon_gfcx,R.drawable.icon_dtlk,
		R.drawable.icon_xzsp
	};

	public MainAdapter(Context context) {
		mContext = context;
		names = mContext.getResources().getStringArray(R.array.main_item);
	}

	@Override
	public int getCount() {
		// The row count follows the icon array, not the label array.
		return ICONS.length;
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
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main, null);
			mHolder.mIvItemIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			mHolder.mTvItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Both the icon and the label are set on every bind, so a recycled row never keeps its
		// last entry's content.
		mHolder.mIvItemIcon.setImageResource(ICONS[position]);
		mHolder.mTvItemName.setText(names[position]);

		return convertView;
	}

	public static class ViewHolder {
		ImageView mIvItemIcon;
		TextView mTvItemName;
	}

}
