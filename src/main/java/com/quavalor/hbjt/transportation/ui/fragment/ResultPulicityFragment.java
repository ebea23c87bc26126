/*
 * Lists publicised results page by page with pull-up loading and an optional name and id search,
 * and opens a result's detail screen when a row is tapped. The first page is requested unfiltered
 * when the view is created. Each pull-up asks for page + 1 as long as that does not pass maxPage.
 * A confirmed search dialog resets page to 1, empties datas and asks again with the dialog's
 * fields. Replies come back through onSuccess, which appends each page to datas, notifies the
 * adapter and sets maxPage from the total, while a failed reply rolls the page counter back.
 */
package com.quavalor.hbjt.transportation.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavalor.hbjt.transportation.BaseFragment;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.ProcessContent;
import com.quavalor.hbjt.transportation.models.ProcessModel;
import com.quavalor.hbjt.transportation.ui.ResultDetailActivity;
import com.quavalor.hbjt.transportation.ui.adapter.ResultPulicityAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.ClearEditText;
import com.quavalor.hbjt.transportation.view.QureyAffairDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultPulicityFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullRefreshListView;
    private ResultPulicityAdapter mResultPulicityAdapter;
    private View view;

    /**
     * Rows in load order; every page reply is added at the end, and only a confirmed search
     * empties it.
     */
    private List<ProcessContent> datas;

    /**
     * Fields of the last confirmed search dialog, kept so later pages reuse their text.
     */
    private ClearEditText etId;
    private ClearEditText etName;
    private TextView mAction;

    /**
     * Last page asked for; it starts at 1 because onCreateView requests the first page.
     */
    private int page = 1;

    /**
     * Page count from the latest reply; it is 0 before any reply arrives, so every pull-up until
     * then is refused.
     */
    private int maxPage;

    /**
     * Rows per request, also used to turn the total into maxPage.
     */
    private final static int REFRESH_ITEMS = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resultpublicity, null);
        // Must exist before initView builds the adapter around it.
        datas = new ArrayList<ProcessContent>();// 数据源
        initView();
        // Sends page size, page number and empty name and id, which asks for the whole list
        // starting at page 1.
        httpClient.doQueryJggsList(REFRESH_ITEMS + "", page + "", "", "");
        return view;
    }

    private void initView() {
        // The action view comes from the activity, not from this fragment's layout; setting the
        // listener replaces any earlier one, so the last fragment to run initView answers the
        // search button.
        mAction = (TextView) getActivity().findViewById(R.id.action2);
        mAction.setVisibility(View.VISIBLE);
        mAction.setText(R.string.search);
        mAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_resultpublicity);
        mResultPulicityAdapter = new ResultPulicityAdapter(getActivity(), datas);
        mPullRefreshListView.setAdapter(mResultPulicityAdapter);
        // PULL_FROM_END allows pulling only at the list's end, so onPullDownToRefresh is never
        // called.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_queryaffair, null);
                // The filters become the search's only when it is confirmed; a cancelled dialog
                // leaves the last search's filters for later pages.
                final ClearEditText name = (ClearEditText) view.findViewById(R.id.affair_name);
                final ClearEditText id = (ClearEditText) view.findViewById(R.id.affair_id);

                QureyAffairDialog.Builder builder = new QureyAffairDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        etName = name;
                        etId = id;
                        // Reset before requesting: if datas kept the old rows, the new search's
                        // first page would be appended below them.
                        page = 1;
                        datas.clear();
                        // Empties the visible list at once, before the reply arrives.
                        mResultPulicityAdapter.notifyDataSetChanged();
                        httpClient.doQueryJggsList(REFRESH_ITEMS + "", page + "", etName.getText().toString(), etId
                                .getText().toString());
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setContentView(view);
                QureyAffairDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: a total of 20 gives maxPage 1, so the first pull-up moves page to 2, finds it
        // above 1 and returns it to 1.
        page++;
        if (page > maxPage) {
            page--;
            // Without a request there is no reply to end the loading state, so it is ended here
            // after a one-second delay.
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了！");
        } else {
            // Null until a search has been confirmed; from then on every further page keeps its
            // filters.
            if (etName != null && etId != null) {
                httpClient.doQueryJggsList(REFRESH_ITEMS + "", page + "", etName.getText().toString(), etId.getText()
                        .toString());
            } else {
                httpClient.doQueryJggsList(REFRESH_ITEMS + "", page + "", "", "");
            }
        }

    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // Only id 1 counts as success; any other value goes to the failure branch.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            switch (flag) {
                // Only the list reply is handled; other flags are ignored.
                case APIFlags.FLAG_JGGS_LIST:
                    ProcessModel processModel = gson.fromJson(json.optString("data"), ProcessModel.class);
                    // Ends the loading state whether or not the data parses.
                    mPullRefreshListView.onRefreshComplete();
                    if (null != processModel) {
                        List<ProcessContent> processContents = processModel.getContent();
                        // Ceiling of total divided by 20: a total of 60 gives exactly 3, while 61
                        // gives 3.05, rounded up to 4.
                        maxPage = (int) Math.ceil(Double.valueOf(processModel.getTotal()) / REFRESH_ITEMS);
                        LogUtil.i("maxPage" + maxPage);
                        datas.addAll(processContents);
                        mResultPulicityAdapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    break;
            }
        } else {
            // A failed page is asked for again by the next pull-up.
            mPullRefreshListView.onRefreshComplete();
            // Page 1 is never rolled back, so page stays at least 1.
            if (page > 1) {
                page--;
            }
            CustomToast.showToast(getActivity(), json.optString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift the position, so their count is taken off to reach the matching row
        // of datas; that record's id is passed to ResultDetailActivity as processid.
        int index = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), ResultDetailActivity.class);
        intent.putExtra("processid", datas.get(index).getId());
        startActivity(intent);
    }
}
