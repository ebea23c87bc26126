/*
 * Shows one news item as a page: its title and its thumbnail, which Picasso loads with a
 * placeholder while loading and a separate image on failure. getInstance puts the NewsDetail into
 * the arguments, and onCreateView reads it back, so creating the fragment any other way leaves no
 * "news" argument. Tapping the page opens NewsDetailActivity with the item's date, title and info
 * id.
 */
package com.quavalor.hbjt.transportation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.quavalor.hbjt.transportation.ui.NewsDetailActivity;
import com.squareup.picasso.Picasso;

public class SlidePageFragment extends Fragment implements View.OnClickListener {
	private View view;
	private RelativeLayout mRlLayout;
	private ImageView mImageView;
	private TextView mTvTitle;
	private NewsDetail news;
	
	/**
	 * news goes in the arguments, so a fragment that the system recreates still has it.
	 */
	public static SlidePageFragment getInstance(NewsDetail data) {
		SlidePageFragment slidePageFragment = new SlidePageFragment();
		Bundle args = new Bundle();
		args.putSerializable("news", data);
		slidePageFragment.setArguments(args);
		return slidePageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the item stored by getInstance under the "news" key.
		news = (NewsDetail) getArguments().getSerializable("news");
		view = inflater.inflate(R.layout.fragment_slidepage, null);
		mRlLayout=(RelativeLayout) view.findViewById(R.id.rl_layout);
		mImageView=(ImageView) view.findViewById(R.id.image);
		mTvTitle=(TextView) view.findViewById(R.id.tv_title);
		
		mTvTitle.setText(news.getTitle());
		
		// The whole page layout, not just the image, is the tap target.
		mRlLayout.setOnClickListener(this);
		
		Picasso.with(getActivity())
				.load(news.getThumbUrl())
				.placeholder(R.drawable.loading_big_bg)
				.error(R.drawable.loading_fail_big_bg).into(mImageView);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_layout:
			Intent intent=new Intent(getActivity(),NewsDetailActivity.class);
			// The date is the release time up to its first space, or all of it when it has none.
			intent.putExtra("date", news.getReleasedDtime().split(" ", 2)[0]);
			intent.putExtra("title", news.getTitle());
			// NewsDetailActivity gets the item's id under "info_id", alongside the display date
			// and title.
			intent.putExtra("info_id", news.getInfoId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
