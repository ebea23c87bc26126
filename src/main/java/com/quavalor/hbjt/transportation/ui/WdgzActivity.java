/*
 * Shows the logged-in user's followed items as a list that loads 20 per page, and opens a detail
 * screen when an entry is tapped. onResume resets page to 1 and asks httpClient for the first
 * page. onSuccess parses the FLAG_FIND_WDGZ reply with Gson, replaces or extends datas, and
 * derives maxPage from the reported total. onPullUpToRefresh moves page forward and requests it,
 * unless it would pass maxPage. The fields page, maxPage and datas are shared by these callbacks,
 * and each adapter built in initView wraps the same datas list.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.Wdgz;
import com.quavalor.hbjt.transportation.models.WdgzModel;
import com.quavalor.hbjt.transportation.ui.adapter.WdgzAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的关注
 */
public class WdgzActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_wdbj)
    private PullToRefreshListView mLvWdgz;

    private WdgzAdapter mWdgzAdapter;
    /**
     * Backing list that every WdgzAdapter built in initView wraps, so its rows appear after
     * notifyDataSetChanged; a page 1 reply clears it and later pages append to it.
     */
    private List<Wdgz> datas;
    /**
     * One-based number of the page last requested: pull-up increments it, and a failed reply or a
     * pull-up past maxPage steps it back by one.
     */
    private int page=1;
    /**
     * Page size, sent as a string with each request and used as the divisor when maxPage is
     * computed.
     */
    private static final int REFRESH_ITEMS = 20;
    /**
     * Stays 0 until a reply with data arrives, so a pull-up before then makes page 2 exceed it and
     * sends no request.
     */
    private int maxPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdgz);
        Injector.get(this).inject();
        // Created here, not in initView, so every adapter built on a later resume wraps this same
        // list.
        datas = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is only fetched when a user is logged in. A resume loads it again from page 1.
        page=1;
        if(app.getCurrentUser()!=null){
            httpClient.doFindWdgz(app.getCurrentUser().getId(),REFRESH_ITEMS+"",page+"");
        }
        // Runs on every resume, so each return to the screen sets a new adapter over datas and
        // sets the listeners again.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView(){
        showTitleView(getResources().getString(R.string.t_wdgz));
        showBackView();

        mWdgzAdapter=new WdgzAdapter(this,datas);
        mLvWdgz.setAdapter(mWdgzAdapter);

        // Only the pull-up gesture is enabled, and it leads to onPullUpToRefresh; the list is
        // reloaded from the top by onResume instead.
        mLvWdgz.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The arguments (false, true) select the footer loading layout, so the pull label goes on
        // the bottom of the list.
        ILoadingLayout startLabels = mLvWdgz.getLoadingLayoutProxy(
                false, true);
        startLabels.setPullLabel("上拉加载...");
        mLvWdgz.setOnRefreshListener(this);

        mLvWdgz.setOnItemClickListener(this);
    }


    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // Only a reply whose id is 1 is parsed; any other id counts as a failure and runs the else
        // branch.
        if(json.optInt("id")==1){
            LogUtil.i(json.optString("data"));
            switch (flag) {
                // The follows list is the only response handled here.
                case APIFlags.FLAG_FIND_WDGZ:
                   Gson gson=new Gson();
                    WdgzModel data=gson.fromJson( json.optString("data"),WdgzModel.class);
                    // Releases the loading footer whether or not the reply carries data.
                    mLvWdgz.onRefreshComplete();
                    // Page 1 replaces the list; later pages are appended after it.
                    if(page==1){
                        datas.clear();
                    }
                    if(data!=null){
                        List<Wdgz> content=data.getContent();
                        // Rounds up so that a partial last page still counts: a total of 45 gives
                        // 45 / 20 = 2.25, so 3 pages; 40 gives exactly 2; 0 gives 0.
                        maxPage=(int) Math.ceil(Double.valueOf(data.getTotal()) / REFRESH_ITEMS);
                        LogUtil.i("maxPage"+maxPage);
                        datas.addAll(content);
                        mWdgzAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }else{
            // The failed page is asked for again by the next pull-up.
            mLvWdgz.onRefreshComplete();
            if(page>1){
                page--;
            }
            CustomToast.showToast(this,json.optString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent itemIntent=new Intent(this,ServiceGuideDetailActivity.class);
        // ListView positions include header rows, so the header count is subtracted to index
        // datas: with one header, position 1 maps to datas index 0. The entry's iteminfoid is sent
        // to the detail screen as "itemSmallId".
        itemIntent.putExtra("itemSmallId",datas.get(position-mLvWdgz.getRefreshableView().getHeaderViewsCount()).getIteminfoid());
        startActivity(itemIntent);
    }

    /**
     * Left empty because the PULL_FROM_END mode set in initView does not offer pull-down.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With maxPage 3 and page 3, page becomes 4, which is more than 3, so the branch below
        // steps it back to 3 and shows the no-more toast.
        page++;
        if (page > maxPage) {
            // Past the last page no request is sent, and page stays the last one loaded; the footer
            // is released after 1000 ms.
            page--;
            mLvWdgz.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLvWdgz.onRefreshComplete();
                }
            }, 1000);
            CustomToast.showToast(this, "没有更多信息了！");
        } else {
            // Asks for the page just incremented; if that reply fails, onSuccess steps page back
            // so the next pull-up asks for it again.
            httpClient.doFindWdgz(app.getCurrentUser().getId(), REFRESH_ITEMS+"", page+"");
        }
    }
}
