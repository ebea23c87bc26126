/*
 * Lists an organisation's major business items and opens the minor-item list for the item tapped.
 * onCreate reads orgId and orgName from the launching intent and requests the items only when
 * orgId is present. onSuccess parses the reply into BigAffair objects and appends them to datas,
 * which the adapter shares by reference. The count label starts at 0 and changes only when a
 * non-empty list arrives.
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
import com.quavalor.hbjt.transportation.models.BigAffair;
import com.quavalor.hbjt.transportation.ui.adapter.BigAffairsAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 部门大项业务
 */

public class BigAffairsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.tv_affair)
    private TextView mTvBigSum;
    @InjectView(R.id.lv_bigaffairs)
    private ListView mListView;

    private BigAffairsAdapter mBigAffairsAdapter;
    /**
     * The adapter receives this same list instance, so results are added to it in place and then
     * notifyDataSetChanged is called. Assigning a new list would detach it from the adapter.
     */
    private List<BigAffair> datas;
    private String title;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigaffairs);
        Injector.get(this).inject();
        datas = new ArrayList<BigAffair>();
        intent = getIntent();
        LogUtil.i(intent.getStringExtra("orgId"));
        // Without orgId no request is made and title stays null, leaving an untitled screen with
        // an empty list and a count of 0.
        if (intent.getStringExtra("orgId") != null) {
            httpClient.doQueryItemBig(intent.getStringExtra("orgId"));
            title = intent.getStringExtra("orgName");
        }
        initView();
        initData();
    }

    private void initView() {
        showTitleView(title);
        showBackView();
        mTvBigSum.setText(getResources().getString(R.string.big_sum, 0));
    }

    private void initData() {
        mBigAffairsAdapter = new BigAffairsAdapter(this, datas);
        mListView.setAdapter(mBigAffairsAdapter);
        mListView.setOnItemClickListener(this);
    }

    @SuppressWarnings("serial")
    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            switch (flag) {
                case APIFlags.FLAG_ITEM_BIG:
                    Gson gson = new Gson();
                    // The data field holds a JSON array. An anonymous TypeToken subclass keeps the
                    // generic List<BigAffair> type for Gson, and that anonymous class is what the
                    // serial warning suppression covers.
                    List<BigAffair> bigAffair = gson.fromJson(
                            json.optString("data"),
                            new TypeToken<List<BigAffair>>() {
                            }.getType());
                    // A null or empty result leaves both the list and the count label as they
                    // were.
                    if (bigAffair != null && bigAffair.size() > 0) {
                        mTvBigSum.setText(getResources().getString(R.string.big_sum, bigAffair.size()));
                        datas.addAll(bigAffair);
                        LogUtil.i("size=" + bigAffair.size());
                        mBigAffairsAdapter.notifyDataSetChanged();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(BigAffairsActivity.this, MiniAffairsActivity.class);
        // Because the adapter and this handler use the same list, position indexes datas directly.
        // The organisation title is passed along with the chosen item's id and name.
        intent.putExtra("itemBigId", datas.get(position).getId());
        intent.putExtra("itemName", datas.get(position).getItemname());
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
