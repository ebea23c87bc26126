/*
 * Lists the small items under one big service item. onCreate reads the "itemBigId", "itemName" and
 * "title" extras and, when an id is given, requests the small items and shows the item name. A
 * successful small-item reply is parsed into MiniAffair objects and appended to datas, the list
 * SmallItemAdapter shows. Tapping a row opens ServiceGuideDetailActivity with that row's id as
 * "itemSmallId".
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.MiniAffair;
import com.quavalor.hbjt.transportation.ui.adapter.SmallItemAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务小项界面
 */
public class MiniAffairsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.tv_affair)
	private TextView mTvAffair;
	@InjectView(R.id.lv_bigaffairs)
	private ListView mListView;
	private Intent intent;
	/**
	 * SmallItemAdapter gets this same list, so changing it and then calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<MiniAffair> datas;
	private SmallItemAdapter mAdapter;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigaffairs);
		Injector.get(this).inject();
		intent = getIntent();
		datas = new ArrayList<MiniAffair>();
		// Without an "itemBigId" extra, no request is sent, the list stays empty and title stays
		// null for showTitleView.
		if (intent.getStringExtra("itemBigId") != null) {
			httpClient.doQueryItemSmall(intent.getStringExtra("itemBigId"));
			mTvAffair.setText(intent.getStringExtra("itemName"));
			title = intent.getStringExtra("title");
		}
		initView();
	}

	private void initView() {
		showTitleView(title);
		showBackView();

		mAdapter = new SmallItemAdapter(this, datas);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		// The base class handles the reply before the list handling here.
		super.onSuccess(url, flag, json);
		if (json.optInt("id") == 1) {
			LogUtil.i(json.optString("data"));
			switch (flag) {
			// Only small item replies fill the list. Other flags with id == 1 are only logged.
			case APIFlags.FLAG_ITEM_SMALL:
				Gson gson = new Gson();
				// The anonymous TypeToken gives Gson the full List<MiniAffair> type, which a plain
				// class literal can't express because of erasure.
				List<MiniAffair> miniAffair = gson.fromJson(
						json.optString("data"),
						new TypeToken<List<MiniAffair>>() {
						}.getType());
				// A null or empty result leaves the list and the adapter unchanged.
				if (miniAffair != null && miniAffair.size() > 0) {
					// Appends rather than replaces, so a second small-item reply would add its
					// items after the current ones.
					datas.addAll(miniAffair);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else {
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ServiceGuideDetailActivity.class);
		// The position indexes datas, the list the adapter shows, so the tapped row and the id
		// sent match.
		intent.putExtra("itemSmallId", datas.get(position).getId());
		startActivity(intent);
	}
}
