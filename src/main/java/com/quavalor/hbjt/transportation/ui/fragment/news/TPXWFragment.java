/*
 * Lists picture news in a pull-to-refresh list backed by TPXWAdapter, ten items per page, using
 * query arguments "10755" and "1" and request code 2. The inherited httpClient sends each request,
 * and onSuccess handles the replies by flag. List replies set maxPage and replace or extend datas;
 * like replies raise the count of the news stored in liked. Pull-down reloads from page 1, and
 * pull-up advances until maxPage. Tapping a row opens NewsDetailActivity, and a RESULT_OK result
 * adds one like to the row kept in position.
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
import com.quavalor.hbjt.transportation.ui.adapter.MyBaseAdapter;
import com.quavalor.hbjt.transportation.ui.adapter.TPXWAdapter;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TPXWFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, MyBaseAdapter.OnMyListener {
    /**
     * Given to startActivityForResult; only results carrying this code are handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Page size sent with every list request, and the divisor for maxPage.
     */
    private static final int REFRESH_ITEMS = 10;
    /**
     * page is the last page asked for, starting at 1. maxPage stays 0 until the first list reply,
     * so an early pull-up sends nothing.
     */
    private int page = 1, maxPage;

    private TPXWAdapter mTPXWAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private View view, item;
    private List<NewsDetail> datas;
    /**
     * Row opened by onItemClick. A like made on its detail screen raises this row's count.
     */
    private int position;
    /** The news that the last like was sent for, whatever the list holds when the reply comes. */
    private NewsDetail liked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tpxw, null);
        datas = new ArrayList<>();
        initView();
        // Loads page 1 as soon as the view exists; the reply fills datas in onSuccess.
        httpClient.doQueryNewsList("10755", REFRESH_ITEMS + "", page + "", "1", 0);
        return view;
    }

    private void initView() {
        mTPXWAdapter = new TPXWAdapter(getActivity(), datas);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_tpxw);
        mPullRefreshListView.getRefreshableView().setSelector(R.color.transparent);
        mPullRefreshListView.setAdapter(mTPXWAdapter);
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mTPXWAdapter.setOnMyListener(this);

    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // An id of 1 marks success. Any other reply shows its msg text and, for a list page, steps
        // page back.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            switch (flag) {
                case APIFlags.FLAG_NEWS_LIST:
                    NewsModel model = gson.fromJson(json.optString("data"), NewsModel.class);
                    // Ends the indicator before the null check, so a reply whose data parses to
                    // null still closes it.
                    mPullRefreshListView.onRefreshComplete();
                    if (null != model) {
                        List<NewsDetail> content = model.getContent();
                        // Rounds the total up to whole pages: a total of 12 gives 1.2 and so 2
                        // pages, and a total of 0 gives 0.
                        maxPage = (int) Math.ceil(Double.valueOf(model.getTotal()) / REFRESH_ITEMS);
                        LogUtil.i("maxPage" + maxPage);
                        // the first page replaces the list instead of being appended again
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(content);
                        mTPXWAdapter.notifyDataSetChanged();
                    }
                    break;
                case APIFlags.FLAG_SAVE_LAUD:
                    CustomToast.showToast(getActivity(), "点赞成功！");
                    // Adds one like to the news stored when the request was sent.
                    liked.setLaud(liked.getLaud() + 1);
                    mTPXWAdapter.notifyDataSetChanged();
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
            LogUtil.i("RESULT_OK" + "+pos=" + position + " item" + (item == null));
            datas.get(position).setLaud(datas.get(position).getLaud() + 1);
            mTPXWAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Subtracts the header views the pull-to-refresh list puts before the rows, turning pos
        // into an index into datas.
        position = pos - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // Keeps the release time up to its first space, or all of it when it has none.
        intent.putExtra("date", datas.get(position).getReleasedDtime().split(" ", 2)[0]);
        intent.putExtra("title", datas.get(position).getTitle());
        intent.putExtra("info_id", datas.get(position).getInfoId());
        // The result comes back to onActivityResult, which updates the row kept in position.
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Setting page to 1 first makes the reply clear datas rather than append to it.
        page = 1;
        httpClient.doQueryNewsList("10755", REFRESH_ITEMS + "", page + "", "1", 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is raised before the check and lowered again when it passes maxPage, so it keeps
        // naming the last loaded page. With maxPage 2, a pull-up at page 2 tries 3, drops back to
        // 2 and sends nothing.
        page++;
        if (page > maxPage) {
            page--;
            // No request is made here, so no reply will end the indicator; it is ended after one
            // second instead.
            mPullRefreshListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();

                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了！");
        } else {
            httpClient.doQueryNewsList("10755", REFRESH_ITEMS + "", page + "", "1", 0);
        }
    }

    @Override
    public void onMyListener(int pos, View v) {
        // A selected view counts as already liked, and no request is sent for it.
        if (!v.isSelected()) {
            liked = datas.get(pos);
            item = v;
            // Sends the like with this news's info id and the device id; the reply returns to
            // onSuccess with FLAG_SAVE_LAUD.
            httpClient.doSaveLaud(liked.getInfoId(), CommonUtils.getDeviceId(getActivity()));
        } else {
            CustomToast.showToast(getActivity(), "已经点赞了！");
        }

    }

}
