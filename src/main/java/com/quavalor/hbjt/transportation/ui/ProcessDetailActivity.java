/*
 * Shows the details of one processing record. onCreate sets the title and back view, then queries
 * the record by the "processid" extra. onSuccess parses the reply's "data" into a ProcessContent
 * and fills nine text views, formatting both dates as yyyy-MM-dd. A reply whose id is not 1 shows
 * its "msg" as a toast.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.ProcessContent;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.utils.TimeRender;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

public class ProcessDetailActivity extends BaseActivity{
	@InjectView(R.id.tv_business_name)
	private TextView mTvBusinessName;
	@InjectView(R.id.tv_submit_date)
	private TextView mTvSubmitDate;
	@InjectView(R.id.tv_surplus_time)
	private TextView mTvSurplusTime;
	@InjectView(R.id.tv_business_id)
	private TextView mTvExtCode;
	@InjectView(R.id.tv_submit_name)
	private TextView mTvSubmitName;
	@InjectView(R.id.tv_current_step)
	private TextView mTvCurrentStep;
	@InjectView(R.id.tv_current_state)
	private TextView mTvCurrentState;
	@InjectView(R.id.tv_accept_date)
	private TextView mTvAcceptDate;
	@InjectView(R.id.tv_accept_source)
	private TextView mTvAcceptSource;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_processdetail);
		Injector.get(this).inject();
		intent = getIntent();
		// The title and back view are set before the request, so they show while the reply is
		// pending.
		initView();
		// Without "processid" no query is made, and the fields keep their layout text.
		if (intent.getStringExtra("processid") != null) {
			httpClient.doQueryJdDetail(intent.getStringExtra("processid"));
		}
	}
	
	private void initView(){
		showTitleView(getResources().getString(R.string.process_detail));
		showBackView();
	}
	
	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		super.onSuccess(url, flag, json);
		if (json.optInt("id") == 1) {
			LogUtil.i(json.optString("data"));
			switch (flag) {
			// The reply to the detail query made in onCreate.
			case APIFlags.FLAG_JDCX_DETAIL:
				Gson mGson=new Gson();
				ProcessContent content = mGson.fromJson(json.optString("data"), ProcessContent.class);
				// Gson returns null for empty "data", and then every field is left as it was.
				if (content != null) {
					mTvBusinessName.setText(content.getExtItemname());
					mTvSubmitDate.setText(TimeRender.formatTime(content.getCreateTime() , "yyyy-MM-dd"));
					// The remaining days value is shown exactly as the reply gives it.
					mTvSurplusTime.setText(content.getLeftDateNumber());
					mTvExtCode.setText(content.getExtCode());
					mTvSubmitName.setText(content.getExtUsername());
					mTvCurrentStep.setText(content.getFlowStatus());
					// Only the first work item is read. A null or empty list, or a blank activity
					// name, leaves the current-state view unchanged.
					if (content.gettWorkitems() != null && content.gettWorkitems().size() > 0) {
						if (!TextUtils.isEmpty(content.gettWorkitems().get(0).getActivityInsName())) {
							mTvCurrentState.setText(content.gettWorkitems().get(0).getActivityInsName());
						}
					}
					// The accept time is formatted like the submit date.
					mTvAcceptDate.setText(TimeRender.formatTime(content.getAcceptTime() , "yyyy-MM-dd"));
					mTvAcceptSource.setText(content.getSubmitPathway());
				}
				break;
			default:
				break;
			}
		}else{
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

}
