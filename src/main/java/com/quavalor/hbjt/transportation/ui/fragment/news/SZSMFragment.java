/*
 * Shows a pull-to-refresh list of news loaded ten items per page, using request code 1 and the
 * query arguments "10211" and 1. onSuccess handles the replies: list pages replace or extend
 * datas, and liked replies add one to the stored news. Pull-down reloads from page 1, and pull-up
 * moves on until maxPage. A row tap opens NewsDetailActivity, and its RESULT_OK result adds a like
 * to the tapped row.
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

public class SZSMFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, MyBaseAdapter.OnMyListener {
	/**
	 * onActivityResult ignores any result that does not carry this code.
	 */
	private static final int REQUEST_CODE = 1;
	private static final int REFRESH_ITEMS = 10;
	/**
	 * page starts at 1. maxPage is 0 until a list reply sets it, so any pull-up before that reply
	 * ends without a request.
	 */
	private int page = 1, maxPage;

	private JTKXAdapter mJTKXAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private View view, item;
	private List<NewsDetail> datas;
	/**
	 * Index in datas of the row last opened by onItemClick; a RESULT_OK result adds one like to
	 * it.
	 */
	private int position;
	/** The news that the last like was sent for, whatever the list holds when the reply comes. */
	private NewsDetail liked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jtkx, null);
		datas = new ArrayList<NewsDetail>();
		initView();
		// The first page is asked for while the view is created, and onSuccess fills datas from
		// the reply.
		httpClient.doQueryNewsList("10211", REFRESH_ITEMS + "", page + "", "", 1);
		return view;
	}

	private void initView() {
		mJTKXAdapter = new JTKXAdapter(getActivity(), datas);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_jtkx);
		mPullRefreshListView.setAdapter(mJTKXAdapter);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(this);
		mJTKXAdapter.setOnMyListener(this);

	}

	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		super.onSuccess(url, flag, json);
		if (json.optInt("id") == 1) {
			LogUtil.i(json.optString("data"));
			Gson gson = new Gson();
			switch (flag) {
			case APIFlags.FLAG_NEWS_LIST:
				NewsModel model = gson.fromJson(json.optString("data"), NewsModel.class);
				// Closing the refresh indicator before the null check means a reply whose data
				// parses to null still ends it.
				mPullRefreshListView.onRefreshComplete();
				if (null != model) {
					List<NewsDetail> content = model.getContent();
					// Page count rounded up from the total: 31 items give 3.1, so 4 pages, and 30
					// items give 3.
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
				// liked was set by onMyListener just before the like request.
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
		// The header views added before the rows are subtracted, so pos becomes an index into
		// datas.
		position = pos - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// The date is the release time up to its first space, or all of it when it has none.
		intent.putExtra("date", datas.get(position).getReleasedDtime().split(" ", 2)[0]);
		intent.putExtra("title", datas.get(position).getTitle());
		intent.putExtra("info_id", datas.get(position).getInfoId());
		startActivityForResult(intent, REQUEST_CODE);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With page back at 1, the reply clears datas before adding the fresh page.
		page = 1;
		httpClient.doQueryNewsList("10211", REFRESH_ITEMS + "", page + "", "", 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the check, and stepped back when it goes past maxPage.
		page++;
		// With maxPage 2, a pull-up at page 2 makes page 3, which fails this check and is stepped
		// back to 2.
		if (page > maxPage) {
			page--;
			// Nothing was requested, so no reply will close the indicator; this closes it one
			// second later.
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();

				}
			}, 1000);
			CustomToast.showToast(getActivity(), "没有更多信息了！");
		} else {
			httpClient.doQueryNewsList("10211", REFRESH_ITEMS + "", page + "", "", 1);
		}
	}

	@Override
	public void onMyListener(int pos, View v) {
		// A view already marked selected is treated as liked, and only a message is shown.
		if (!v.isSelected()) {
			liked = datas.get(pos);
			item = v;
			// The reply arrives in onSuccess with FLAG_SAVE_LAUD, and only an id of 1 raises the
			// count.
			httpClient.doSaveLaud(liked.getInfoId(), CommonUtils.getDeviceId(getActivity()));
		} else {
			CustomToast.showToast(getActivity(), "已经点赞了！");
		}

	}

}
