/*
 * Shows a paged news list in a pull-to-refresh list, ten items per page, and lets the user open or
 * like a news item. Requests go through the inherited httpClient, and onSuccess handles the
 * replies by flag. Pull-down resets page to 1 and reloads. Pull-up moves to the next page until
 * maxPage, which each list reply recomputes from its total. A row tap opens NewsDetailActivity for
 * a result, and a RESULT_OK result adds one like to that row; the adapter's like button reaches
 * onMyListener, which sends a like for the news stored in liked.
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

public class JTKXFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, MyBaseAdapter.OnMyListener {
    /**
     * Passed to startActivityForResult; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Page size sent with every list request, and the divisor used to derive maxPage.
     */
    private static final int REFRESH_ITEMS = 10;
    /**
     * page is the last page asked for, starting at 1. maxPage stays 0 until the first list reply,
     * so a pull-up before then stops at once.
     */
    private int page = 1, maxPage;

    private JTKXAdapter mJTKXAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private View view, item;
    private List<NewsDetail> datas;
    /**
     * Row index of the detail screen opened last. Its result adds one to the laud count of this
     * row.
     */
    private int position;
    /** The news that the last like was sent for, whatever the list holds when the reply comes. */
    private NewsDetail liked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jtkx, null);
        datas = new ArrayList<>();
        initView();
        // Asks for page 1 as soon as the view exists; the reply fills datas in onSuccess.
        httpClient.doQueryNewsList("10208", REFRESH_ITEMS + "", page + "", "", 0);
        return view;
    }

    private void initView() {
        mJTKXAdapter = new JTKXAdapter(getActivity(), datas);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_jtkx);
        mPullRefreshListView.setAdapter(mJTKXAdapter);
        // BOTH allows both pulls: pull-down reaches onPullDownToRefresh and pull-up reaches
        // onPullUpToRefresh.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mJTKXAdapter.setOnMyListener(this);

    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // An id of 1 marks success. Any other value goes to the else branch, which shows the
        // reply's msg text.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            switch (flag) {
                case APIFlags.FLAG_NEWS_LIST:
                    NewsModel model = gson.fromJson(json.optString("data"), NewsModel.class);
                    // The indicator is ended before the null check, so a reply whose data parses
                    // to null still closes it.
                    mPullRefreshListView.onRefreshComplete();
                    if (null != model) {
                        List<NewsDetail> content = model.getContent();
                        // Rounds total / REFRESH_ITEMS up: a total of 25 gives 2.5 and so 3 pages,
                        // and a total of 20 gives exactly 2.
                        maxPage = (int) Math.ceil(Double.valueOf(model.getTotal()) / REFRESH_ITEMS);
                        LogUtil.i("maxPage" + maxPage);
                        // the first page replaces the list instead of being appended again
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(content);
                        mJTKXAdapter.notifyDataSetChanged();
                    }
                    break;
                case APIFlags.FLAG_SAVE_LAUD:
                    CustomToast.showToast(getActivity(), "点赞成功！");
                    // Uses the news stored by onMyListener when the like was sent.
                    liked.setLaud(liked.getLaud() + 1);
                    mJTKXAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            // A failed list page is asked for again by the next pull-up.
            mPullRefreshListView.onRefreshComplete();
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
            datas.get(position).setLaud(datas.get(position).getLaud() + 1);
            mJTKXAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos also counts the header views that the pull-to-refresh list puts before the rows, so
        // they are subtracted to get the index into datas.
        position = pos - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // Keeps the release time up to its first space, or all of it when it has none.
        intent.putExtra("date", datas.get(position).getReleasedDtime().split(" ", 2)[0]);
        intent.putExtra("title", datas.get(position).getTitle());
        intent.putExtra("info_id", datas.get(position).getInfoId());
        // The result returns to onActivityResult, which updates the row stored in position.
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page before the request makes the reply clear datas instead of appending to
        // it.
        page = 1;
        httpClient.doQueryNewsList("10208", REFRESH_ITEMS + "", page + "", "", 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is stepped forward before the check and back when it passes maxPage, so it keeps
        // naming the last page loaded. With maxPage 3, a pull-up at page 3 tries 4, returns to 3
        // and sends nothing.
        page++;
        if (page > maxPage) {
            page--;
            // No request is sent on this path, so no reply will end the indicator; it is ended
            // after one second instead.
            mPullRefreshListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();

                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了！");
        } else {
            httpClient.doQueryNewsList("10208", REFRESH_ITEMS + "", page + "", "", 0);
        }
    }

    @Override
    public void onMyListener(int pos, View v) {
        // A selected view counts as already liked, and no request is sent for it.
        if (!v.isSelected()) {
            liked = datas.get(pos);
            item = v;
            // The like carries this news's info id and the device id; its reply comes back to
            // onSuccess with FLAG_SAVE_LAUD.
            httpClient.doSaveLaud(liked.getInfoId(), CommonUtils.getDeviceId(getActivity()));
        } else {
            CustomToast.showToast(getActivity(), "已经点赞了！");
        }

    }

}
