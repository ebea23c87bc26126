/*
 * Shows one of six personal case lists, chosen by the typeId extra, which defaults to 0. typeId
 * picks the title from the wdbj string array, picks the query to run with the current user's id,
 * and is handed to the adapter. onSuccess parses the reply's data field into a WdbjModel and
 * appends its content entries to the shared datas list.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.WdbjInfo;
import com.quavalor.hbjt.transportation.models.WdbjModel;
import com.quavalor.hbjt.transportation.ui.adapter.WdbjInfoAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 办件信息
 */

public class BjInfoActivity extends BaseActivity {

    @InjectView(R.id.lv_bj_info)
    private ListView mLvBjInfo;

    private List<WdbjInfo> datas;
    private WdbjInfoAdapter mAdapter;
    private int typeId;// 0 代表我的草稿 1 代表我的待受 2 代表我的待处 3代表我的受理 4代表我的已办件 5代表我的评议

    private Intent intent;
    private String[] title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_info);
        Injector.get(this).inject();
        intent = getIntent();
        datas = new ArrayList<WdbjInfo>();
        typeId = intent.getIntExtra("typeId", 0);
        // The title array has to be loaded before initView, which indexes it by typeId, so typeId
        // must be a valid index of this array.
        title = getResources().getStringArray(R.array.wdbj);
        initView();
        LogUtil.i("typeId=" + typeId);
        switch (typeId) {
            case 0:
                // With no logged-in user nothing is requested and the list stays empty. A typeId
                // above 5 also sends no request.
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdcg(app.getCurrentUser().getId());
                break;
            case 1:
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdds(app.getCurrentUser().getId());
                break;
            case 2:
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdcl(app.getCurrentUser().getId());
                break;
            case 3:
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdsl(app.getCurrentUser().getId());
                break;
            case 4:
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdyb(app.getCurrentUser().getId());
                break;
            case 5:
                if (app.getCurrentUser() != null)
                    httpClient.doFindWdpy(app.getCurrentUser().getId());
                break;
            default:
                break;

        }
    }

    private void initView() {
        showTitleView(title[typeId]);
        showBackView();
        // The adapter gets datas by reference together with typeId, so rows appended in onSuccess
        // appear after notifyDataSetChanged.
        mAdapter = new WdbjInfoAdapter(this, datas, typeId);
        mLvBjInfo.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // The flag is not checked, so every successful reply is treated as the list query for the
        // current typeId.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            WdbjModel wdbj = gson.fromJson(json.optString("data"),
                    WdbjModel.class);
            // When data is missing, optString returns an empty string and Gson returns null for
            // it, so this branch is skipped.
            if (wdbj!=null) {
                List<WdbjInfo> infos = wdbj.getContent();
                datas.addAll(infos);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            CustomToast.showToast(this, json.optString("msg"));
        }
    }
}
