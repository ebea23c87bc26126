/*
 * Shows a paged, searchable list of process records that loads more rows when the user pulls up.
 * onCreateView requests page 1 with no filters, and each pull-up requests the next page. The
 * search action in the host activity opens a dialog, and confirming it restarts the list at page 1
 * using the dialog's name and id. Every list reply arrives in onSuccess, which appends the page to
 * datas, refreshes the adapter and recomputes maxPage from the reported total. The page counter,
 * the saved filter fields and maxPage are shared by these paths, and tapping a row opens the
 * detail screen for that record's id.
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
import com.quavalor.hbjt.transportation.ui.ProcessDetailActivity;
import com.quavalor.hbjt.transportation.ui.adapter.ResultPulicityAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.ClearEditText;
import com.quavalor.hbjt.transportation.view.QureyAffairDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProcessQueryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	private View view;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Backing list handed to the adapter; replies append to it and only a confirmed search clears
	 * it.
	 */
	private List<ProcessContent> datas;
	private TextView mAction;
	private ResultPulicityAdapter mProcessQueryAdapter;

	private ClearEditText etId;
	private ClearEditText etName;
	/**
	 * Number of the page last requested, starting at 1; it goes back by one when a pull-up passes
	 * maxPage or a later page fails.
	 */
	private int page=1;
	/**
	 * Stays 0 until the first list reply, so a pull-up before then is turned away as if there were
	 * no more pages.
	 */
	private int maxPage;

	/**
	 * Page size sent with every request and the divisor used to compute maxPage.
	 */
	private final static int REFRESH_ITEMS = 20;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_processquery, null);
		// Created before initView, which hands it to the adapter.
		datas=new ArrayList<ProcessContent>();//数据源
		initView();
		// Arguments are page size, page number, name filter and id filter; empty filters ask for
		// the unfiltered first page.
		httpClient.doQueryJdcxList(REFRESH_ITEMS + "", page + "", "", "");
		return view;
	}
	
	private void initView(){
		// The search button belongs to the host activity's layout, so it is found through
		// getActivity(); the fragment that ran initView last holds its click listener.
		mAction = (TextView) getActivity().findViewById(R.id.action2);
		mAction.setVisibility(View.VISIBLE);
		mAction.setText(R.string.search);
		mAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
		mPullRefreshListView= (PullToRefreshListView) view.findViewById(R.id.lv_processquery);
		mProcessQueryAdapter=new ResultPulicityAdapter(getActivity(), datas);
		mPullRefreshListView.setAdapter(mProcessQueryAdapter);
		// Only pull-up is enabled, which is why onPullDownToRefresh can stay empty.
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
				final ClearEditText name=(ClearEditText)view.findViewById(R.id.affair_name);
				final ClearEditText id = (ClearEditText)view.findViewById(R.id.affair_id);
				
				QureyAffairDialog.Builder builder = new QureyAffairDialog.Builder(getActivity());
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						etName = name;
						etId = id;
						// Starting again at page 1 with an emptied list keeps the new search's
						// results from being appended after the old ones.
						page=1;
						datas.clear();
						mProcessQueryAdapter.notifyDataSetChanged();
						httpClient.doQueryJdcxList(REFRESH_ITEMS + "", page + "", etName.getText().toString(), etId.getText().toString());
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
		// Example: with a total of 45, maxPage is 3, so pulls ask for pages 2 and 3, and the next
		// pull stops here with page left at 3.
		page++;
		if (page>maxPage) {
			page--;
			// No request goes out, so nothing else would close the loading indicator; it is closed
			// here after one second.
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 1000);
			CustomToast.showToast(getActivity(), "没有更多信息了！");
		}else {
			// The fields are null until a search has been confirmed; after that, paging keeps its
			// filters.
			if(etName!=null&&etId!=null){
				httpClient.doQueryJdcxList(REFRESH_ITEMS + "", page + "", etName.getText().toString(), etId.getText().toString());
			}else {
				httpClient.doQueryJdcxList(REFRESH_ITEMS + "", page + "", "", "");
			}
		}
		
	}
	@Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // An id of 1 marks success; any other value is treated as a failed request.
        if (json.optInt("id") == 1) {
            LogUtil.i(json.optString("data"));
            Gson gson = new Gson();
            switch (flag) {
                // Only the list reply is handled; other flags fall through to default and are
                // ignored.
                case APIFlags.FLAG_JDCX_LIST:
                	ProcessModel processModel = gson.fromJson(json.optString("data"), ProcessModel.class);
                    // Closed before the content is checked, so the indicator ends even when the
                    // data parses to null.
                    mPullRefreshListView.onRefreshComplete();
                    if (null != processModel) {
                        List<ProcessContent> processContents= processModel.getContent();
                        // Rounds up so a partial last page still counts: a total of 41 gives 41/20
                        // = 2.05, which becomes 3 pages.
                        maxPage=(int) Math.ceil(Double.valueOf(processModel.getTotal())/REFRESH_ITEMS);
                        LogUtil.i("maxPage"+maxPage);
                        datas.addAll(processContents);
                        mProcessQueryAdapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    break;
            }
        } else {
            // A failed page is asked for again by the next pull-up.
            mPullRefreshListView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            CustomToast.showToast(getActivity(), json.optString("msg"));
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the ListView's header views, so they are subtracted to get the index
		// into datas.
		int index = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
		Intent intent = new Intent(getActivity(), ProcessDetailActivity.class);
		intent.putExtra("processid", datas.get(index).getId() );
		startActivity(intent);
	}
}
