/*
 * Binds NewsDetail items to item_jtkx rows showing a new tag, title, release date, hit count and
 * like count. Each like view stores its row position under R.id.action and gets the listener
 * inherited from MyBaseAdapter, so that listener can tell which item was tapped. isSelectedMap is
 * filled with false for each item at construction and exposed through getIsSelectedMap; getView
 * does not read it. getItem returns null and getItemId returns 0.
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

import java.util.List;

public class JTKXAdapter extends MyBaseAdapter {
	private Context mContext;
	private List<NewsDetail> datas;
    private SparseBooleanArray isSelectedMap;

	public JTKXAdapter(Context context, List<NewsDetail> list) {
		mContext = context;
		datas = list;
        isSelectedMap = new SparseBooleanArray();
        initData();
	}

    private void initData() {
        for (int i = 0; i < datas.size(); i++) {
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
		// The item is read first so every field below comes from the same record.
		NewsDetail news =datas.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jtkx, null);
			mHolder.mIvNewtag=(ImageView)convertView.findViewById(R.id.jtkx_newtag);
			mHolder.mTvItemTitle=(TextView)convertView.findViewById(R.id.jtkx_title);
			mHolder.mTvItemDate=(TextView)convertView.findViewById(R.id.jtkx_date);
			mHolder.mTvItemReadNum=(TextView)convertView.findViewById(R.id.jtkx_read);
			mHolder.mTvItemLike=(TextView)convertView.findViewById(R.id.jtkx_like);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the exact string "1" shows the new tag; any other value hides it. Both branches are
		// needed because a recycled row may still show the tag from its last item.
		if(news.getIsNew().equals("1")){
			mHolder.mIvNewtag.setVisibility(View.VISIBLE);
		}else{
			mHolder.mIvNewtag.setVisibility(View.GONE);
		}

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
			ImageView mIvNewtag;
			TextView mTvItemTitle;
			TextView mTvItemDate;
			TextView mTvItemReadNum;
			TextView mTvItemLike;
	}

}
