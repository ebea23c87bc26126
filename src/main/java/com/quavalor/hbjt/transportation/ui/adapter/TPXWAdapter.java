/*
 * Binds NewsDetail items to item_tpxw rows: a thumbnail loaded by Picasso, plus title, release
 * date, hit count and like count. Like JTKXAdapter, it tags each like view with its row position
 * under R.id.action and gives it the listener inherited from MyBaseAdapter. isSelectedMap is
 * exposed through getIsSelectedMap, but getView does not read it. getItem returns null and
 * getItemId returns 0.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TPXWAdapter extends MyBaseAdapter {
	private Context mContext;
	private List<NewsDetail> datas;
	private SparseBooleanArray isSelectedMap;

	public TPXWAdapter(Context context, List<NewsDetail> list) {
		mContext = context;
		datas = list;
		isSelectedMap = new SparseBooleanArray();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		for (int i = 0; i < 4; i++) {
			getIsSelectedMap().put(i, false);
		}
	}

	public SparseBooleanArray getIsSelectedMap() {
		return isSelectedMap;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		// The item is read first so the image and every text below come from the same record.
		NewsDetail news = datas.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tpxw, null);
			// The like and read views are found by the jtkx_like and jtkx_read ids, the same ids
			// JTKXAdapter uses in item_jtkx.
			mHolder.mTvItemLike = (TextView) convertView.findViewById(R.id.jtkx_like);
			mHolder.mIvPic = (ImageView) convertView.findViewById(R.id.tpxw_pic);
			mHolder.mTvItemTitle = (TextView) convertView.findViewById(R.id.tpxw_title);
			mHolder.mTvItemDate = (TextView) convertView.findViewById(R.id.tpxw_date);
			mHolder.mTvItemReadNum = (TextView) convertView.findViewById(R.id.jtkx_read);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Shows loading_big_bg while the image loads and loading_fail_big_bg if the load fails.
		// Picasso ties each request to its target view, so a recycled row's old load does not
		// finish on top of the new one.
		Picasso.with(mContext).load(news.getThumbUrl())
				.placeholder(R.drawable.loading_big_bg)
				.error(R.drawable.loading_fail_big_bg).into(mHolder.mIvPic);
		mHolder.mTvItemTitle.setText(news.getTitle());
		// Keeps the release time up to its first space, or all of it when it has none.
		mHolder.mTvItemDate.setText(news.getReleasedDtime().split(" ", 2)[0]);
		// Appending "" turns the counts into text, so setText gets a string.
		mHolder.mTvItemReadNum.setText(news.getHits()+"");
		mHolder.mTvItemLike.setText(news.getLaud()+"");
		// Set on every bind because a recycled row's like view may have held another position.
		mHolder.mTvItemLike.setTag(R.id.action, position);
        mHolder.mTvItemLike.setOnClickListener(listener);
		return convertView;
	}

	public static class ViewHolder {
		ImageView mIvPic;
		TextView mTvItemTitle;
		TextView mTvItemDate;
		TextView mTvItemReadNum;
		TextView mTvItemLike;
	}

}
