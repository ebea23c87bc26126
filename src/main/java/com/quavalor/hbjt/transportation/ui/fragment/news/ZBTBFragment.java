/*
 * Shows tender information in a pull-to-refresh list, ten items per page, requested with the fixed
 * query argument "10217", and opens the detail screen for a tapped item. Requests come from
 * onCreateView, from pull-down (page reset to 1) and from pull-up (next page unless past maxPage).
 * Each reply arrives in onSuccess under FLAG_NEWS_LIST, which replaces datas for page 1 and
 * appends for later pages. The adapter reads datas directly, so updates end with
 * notifyDataSetChanged. onMyListener sends likes, whose replies arrive as FLAG_SAVE_LAUD, while
 * likes made on the detail screen return through onActivityResult.
 */
package com.quavalor.hbjt.transportation.ui.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.BaseFragment;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.quavalor.hbjt.transportation.models.NewsModel;
import com.quavalor.hbjt.transportation.ui.NewsDetailActivity;
import com.quavalor.hbjt.transportation.ui.adapter.JTKXAdapter;
import com.quavalor.hbjt.transportation.ui.adapter.MyBaseAdapter;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 招标投标信息
 */
public class ZBTBFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, MyBaseAdapter.OnMyListener {
    private View view;
    private PullToRefreshListView mPullRefreshListView;
    private JTKXAdapter mJTKXAdapter;
    /**
     * The adapter was built on this exact list, so rows must be changed in place for it to see
     * them.
     */
    private List<NewsDetail> datas;
    /**
     * Page last requested, starting at 1; it moves up before each pull-up request and back down on
     * failure or when it would pass maxPage.
     */
    private int page = 1;
    /**
     * Set to ceil(total / REFRESH_ITEMS) by each list reply: total 7 gives 1 and total 30 gives 3;
     * it stays 0 before the first reply.
     */
    private int maxPage;
    /**
     * Sent as the page size and used as the maxPage divisor, so both follow any change to it.
     */
    private final static int REFRESH_ITEMS = 10;
    /**
     * Distinguishes the detail screen's result in onActivityResult; the sibling fragments use 3
     * and 4.
     */
    private final static int REQUEST_CODE = 5;
    /**
     * Row opened by onItemClick. A like made on its detail screen raises this row's count.
     */
    private int position;
    /** The news that the last like was sent for, whatever the list holds when the reply comes. */
    private NewsDetail liked;
    private View item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jtkx, null);
        datas = new ArrayList<NewsDetail>();
        initView();
        // "10217" is the fixed first argument of each list request in this fragment.
        httpClient.doQueryNewsList("10217", REFRESH_ITEMS + "", page + "", "", 1);
        return view;
    }

    private void initView() {
        mJTKXAdapter = new JTKXAdapter(getActivity(), datas);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_jtkx);
        mPullRefreshListView.setAdapter(mJTKXAdapter);

        // 设置模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置上拉加载的标签
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        // Only the end (pull-up) layout gets this label, as the proxy was asked for with (false,
        // true).
        startLabels.setPullLabel("上拉加载...");
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mJTKXAdapter.setOnMyListener(this);
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // optInt returns 0 for a missing or non-numeric "id", which sends the reply to the failure
        // branch.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            switch (flag) {
                case APIFlags.FLAG_NEWS_LIST:
                    NewsModel newsmodel = gson.fromJson(json.optString("data"), NewsModel.class);
                    // Runs before the null check, so an unparsable body still ends the refresh.
                    mPullRefreshListView.onRefreshComplete();
                    if (newsmodel != null) {
                        List<NewsDetail> newlist = newsmodel.getContent();
                        // Double division keeps the fraction: 7 / 10 = 0.7 rounds up to 1 page.
                        maxPage = (int) Math.ceil(Double.valueOf(newsmodel.getTotal())
                                / REFRESH_ITEMS);
                        LogUtil.i("maxPage" + maxPage);
                        // the first page replaces the list
                        if (page == 1) {
                            datas.clear();
                        }
                        // Pages after the first are appended, so page 2 begins at index 10 when
                        // page 1 held ten rows.
                        datas.addAll(newlist);
                        mJTKXAdapter.notifyDataSetChanged();
                    }
                    break;
                case APIFlags.FLAG_SAVE_LAUD: // 点赞
                    CustomToast.showToast(getActivity(), "点赞成功！");
                    // Raises the count of the news stored by onMyListener.
                    liked.setLaud(liked.getLaud() + 1);
                    mJTKXAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            // A failed list page is asked for again by the next pull-up.
            mPullRefreshListView.onRefreshComplete();
            // Failed list pages above 1 step back by one, so a failed page 2 returns page to 1. A
            // failed like only shows the message.
            if (flag == APIFlags.FLAG_NEWS_LIST && page > 1) {
                page--;
            }
            CustomToast.showToast(getActivity(), json.optString("msg"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            LogUtil.i("RESULT_OK");
            // Relies on the index that onItemClick saved; the count is bumped in memory only.
            datas.get(position).setLaud(datas.get(position).getLaud() + 1);
            mJTKXAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracting the inner ListView's header count turns the tapped position into a datas
        // index: with one header, position 3 is index 2.
        this.position = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The date is the release time up to its first space, or all of it when it has none.
        intent.putExtra("date", datas.get(this.position).getReleasedDtime().split(" ", 2)[0]);
        intent.putExtra("title", datas.get(this.position).getTitle());
        intent.putExtra("info_id", datas.get(this.position).getInfoId());
        // Started for a result so RESULT_OK can raise the like count of the row opened here.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes the coming reply clear datas first.
        page = 1;
        httpClient.doQueryNewsList("10217", REFRESH_ITEMS + "", page + "", "", 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        // maxPage is 0 until the first response, so an early pull-up sends nothing. Past the
        // last page, page steps back to it.
        if (page > maxPage) {
            page--;
            // Nothing was requested, so the refresh state is ended by a task posted to the UI
            // thread one second later.
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了！");
        } else {
            httpClient.doQueryNewsList("10217", REFRESH_ITEMS + "", page + "", "", 1);
        }
    }

    @Override
    public void onMyListener(int position, View v) {
        // A selected button means already liked and sends no request. Otherwise the news is kept
        // in liked, and the like goes out with its info id and the device id.
        if (!v.isSelected()) {
            liked = datas.get(position);
            this.item = v;
            httpClient.doSaveLaud(liked.getInfoId(), CommonUtils.getDeviceId(getActivity()));
        } else {
            CustomToast.showToast(getActivity(), "已经点赞了！");
        }
    }
}
