/*
 * Runs a message form screen with a type field and two radio groups. onCreate copies the
 * "msgtypes" string array into msgTypes and then builds the views, which preselect the first
 * choice in each group. Tapping the type field opens a chooser dialog over msgTypes, and the
 * chosen entry is written back into the field.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.CityChooseDialog;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信件
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.tv_msg_type)
	private TextView mTvMsgType;
	@InjectView(R.id.rg_sexy)
	private RadioGroup mRgSexy;
	@InjectView(R.id.rg_publicwill)
	private RadioGroup mRgPublicWill;
	@InjectView(R.id.tv_confirm)
	private TextView mTvConfirm;
	/**
	 * Filled once in onCreate and read by every dialog built in initMsgTypeChooseDialog.
	 */
	private List<String> msgTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		Injector.get(this).inject();
		msgTypes = new ArrayList<String>();
		String[] types = getResources().getStringArray(R.array.msgtypes);
		// The array is copied into a List because the dialog builder's setContent takes msgTypes
		// as a list.
		for (int i = 0; i < types.length; i++) {
			msgTypes.add(types[i]);
		}
		initView();
	}

	private void initView() {
		showTitleView(getResources().getString(R.string.t_myzj));
		showBackView();

		mTvConfirm.setOnClickListener(this);

		mTvMsgType.setOnClickListener(this);

		// These are set before the listeners are attached, so the starting choices don't trigger
		// the change callbacks.
		mRgSexy.check(R.id.rb_boy);
		mRgPublicWill.check(R.id.rb_agree);

		mRgSexy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				default:
					break;
				}
			}
		});

		mRgPublicWill.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				default:
					break;
				}
			}
		});
	}

	/**
	 * Each tap builds and shows a new dialog listing msgTypes. The chosen type is logged and shown in the type field.
	 */
	private void initMsgTypeChooseDialog() {
		CityChooseDialog.Builder builder = new CityChooseDialog.Builder(this);
		builder.setTitle(R.string.msg_type_title);
		builder.setContent(msgTypes);
		builder.setListItemClickLister(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.i(position + "");
				// The position indexes msgTypes, the same list given to the dialog, so the text
				// matches the tapped row.
				mTvMsgType.setText(msgTypes.get(position));
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the type field has a case here. Any other tap falls through to default and does
		// nothing.
		case R.id.tv_msg_type:
			initMsgTypeChooseDialog();
			break;
		default:
			break;
		}
	}
}
