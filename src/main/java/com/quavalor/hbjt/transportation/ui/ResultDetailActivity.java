/*
 * Shows the processing details of one item whose id comes in the "processid" extra. onCreate sends
 * the query, and onSuccess parses the reply's data with Gson into a ProcessContent and copies its
 * fields into the text views. With no extra, no request is made and the views keep their layout
 * contents.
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

//结果详情
public class ResultDetailActivity extends BaseActivity {
    /**
     * Kept from getIntent so the extra can be read after initView.
     */
    private Intent intent;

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

    @InjectView(R.id.tv_current_state)
    private TextView mTvCurrentState;

    @InjectView(R.id.tv_current_step)
    private TextView mTvCurrentStep;

    @InjectView(R.id.tv_accept_date)
    private TextView mTvAcceptDate;

    @InjectView(R.id.tv_accept_source)
    private TextView mTvAcceptSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processdetail);
        Injector.get(this).inject();
        intent = getIntent();
        initView();
        // Without a process id nothing is queried, so onSuccess is never reached for the detail
        // flag.
        if (intent.getStringExtra("processid") != null) {
            httpClient.doQueryJgDetail(intent.getStringExtra("processid"));
        }
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.result_detail));
        showBackView();
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject response) {
        super.onSuccess(url, flag, response);
        if (response.optInt("id") == 1) {
            // Logs the raw data string before it is parsed.
            LogUtil.i(response.optString("data"));
            switch (flag) {
                // Only the detail reply fills the screen. Any other flag with id 1 is ignored.
                case APIFlags.FLAG_JGGS_DETAIL:
                    Gson gson = new Gson();
                    // A missing data field gives an empty string from optString, which Gson turns
                    // into null, so the null check below skips filling the views.
                    ProcessContent processContent = gson.fromJson(response.optString("data"), ProcessContent.class);
                    if (processContent != null) {
                        mTvBusinessName.setText(processContent.getExtItemname());
                        // The submit time is rendered by TimeRender with the year-month-day
                        // pattern; the accept time below uses the same pattern.
                        mTvSubmitDate.setText(TimeRender.formatTime(processContent.getCreateTime(), "yyyy-MM-dd"));
                        mTvSurplusTime.setText(processContent.getLeftDateNumber());
                        mTvExtCode.setText(processContent.getExtCode());
                        mTvSubmitName.setText(processContent.getExtUsername());
                        // The completion status is only the fallback; it is overwritten below when
                        // the first work item has a non-empty activity name.
                        mTvCurrentStep.setText(processContent.getCompleteStatus());
                        // Prefer the name of the first work item's activity as the current step
                        if (processContent.gettWorkitems() != null && processContent.gettWorkitems().size() > 0) {
                            if (!TextUtils.isEmpty(processContent.gettWorkitems().get(0).getActivityInsName())) {
                                mTvCurrentStep.setText(processContent.gettWorkitems().get(0).getActivityInsName());
                            }
                        }
                        mTvAcceptDate.setText(TimeRender.formatTime(processContent.getAcceptTime(), "yyyy-MM-dd"));
                        mTvAcceptSource.setText(processContent.getSubmitPathway());
                    }

                    break;
            }
        } else {
            // A reply whose id is not 1 only shows the server's msg and leaves the views as they
            // were.
            CustomToast.showToast(ResultDetailActivity.this,
                    response.optString("msg"));
        }
    }
}
