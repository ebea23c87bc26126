/*
 * Lists the entries of the string array R.array.wdbj, and tapping one opens BjInfoActivity with
 * that row's position as its "typeId" extra.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.ui.adapter.WdbjAdapter;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

//我的办件
public class WdbjActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(R.id.lv_wdbj)
	private ListView mLvWdbj;

	private String[] contents;
	private WdbjAdapter mWdbjAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdbj);
		Injector.get(this).inject();
		// Loaded before initView because the adapter is built from it.
		contents = getResources().getStringArray(R.array.wdbj);
		initView();
	}

	private void initView() {
		showTitleView(getResources().getString(R.string.t_wdbj));
		showBackView();
		mWdbjAdapter = new WdbjAdapter(WdbjActivity.this, contents);
		mLvWdbj.setAdapter(mWdbjAdapter);
		mLvWdbj.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(WdbjActivity.this, BjInfoActivity.class);
		// The type id is the row index in the array, so the first row sends 0 and the third sends
		// 2.
		intent.putExtra("typeId", position);
		startActivity(intent);
	}
}
