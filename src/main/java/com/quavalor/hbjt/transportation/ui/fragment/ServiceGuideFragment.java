/*
 * Shows a city label, a horizontal strip of sub-areas and a list of organisations, and lets the
 * user narrow the list by city or sub-area. onCreateView requests the area list, reads the last
 * known location to pick the initial city label, and registers for location updates before
 * building the views. The area reply in onSuccess puts level "1" and "2" areas into cities and
 * queries organisations for each level-1 area. Choosing a city in the dialog or tapping a sub-area
 * queries organisations again, and the org reply refills orgs in place. Tapping an organisation
 * opens BigAffairsActivity.
 */
package com.quavalor.hbjt.transportation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavalor.hbjt.transportation.BaseFragment;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.Area;
import com.quavalor.hbjt.transportation.models.Org;
import com.quavalor.hbjt.transportation.ui.BigAffairsActivity;
import com.quavalor.hbjt.transportation.ui.adapter.AreaAdapter;
import com.quavalor.hbjt.transportation.ui.adapter.OrgAdapter;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.CityChooseDialog;
import com.quavalor.hbjt.transportation.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务指南
 */
public class ServiceGuideFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, LocationListener {
	private View view;
	private TextView mTvCity;
	private ImageView mIvLeft;
	private ImageView mIvRight;
	private RelativeLayout mRlSubareas;
	private TextView mTvChangeCity;
	private LinearLayout mLlOrg;
	private ListView mLvOrg;
	private TextView mTvDept;
	private String cityName;
	/**
	 * Counts failed area requests. It is shared by onSuccess (id 2 replies) and onNetError, and a
	 * retry is sent only while it is below 3, so there is the first request plus at most two
	 * retries.
	 */
	private int tryCount;
	private AreaAdapter mAreaAdapter;
	private OrgAdapter mOrgAdapter;
	/**
	 * Areas of level "1" or "2" from the area reply, in reply order; a position in the city dialog
	 * indexes this list.
	 */
	private List<Area> cities;
	private List<String> cityStrs;
	/**
	 * Full area list from the last area reply; it stays null until that reply arrives.
	 */
	private List<Area> areas;
	/**
	 * Children of the chosen city, filled in place after being handed to mAreaAdapter.
	 */
	private List<Area> subAreas;
	private List<Org> orgs;
	private HorizontalListView mHlvArea;
	private LocationManager locationManager;
	/**
	 * Code of the city chosen in the dialog, or the last level-1 area code seen in the area reply.
	 */
	private String areaCode;
	/**
	 * Position of the sub-area currently marked selected in mAreaAdapter's map, or -1 before any
	 * tap.
	 */
	private int index=-1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_serviceguide, null);
		// orgs must exist before initView gives it to OrgAdapter; org replies later refill it in
		// place.
		orgs = new ArrayList<Org>();
		// The area reply in onSuccess uses cities, subAreas and mAreaAdapter, which are created by
		// initData and initView.
		httpClient.doToAreaCity();
		initData();
		initLocation();
		initView();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 页面销毁后不再接收位置更新
		locationManager.removeUpdates(this);
	}

	/**
	 * Must run before initView, because initView shows the cityName set here, or the fallback when
	 * none is found.
	 */
	private void initLocation() {
		// 1、获取一个LocationManager对象
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		// 条件对象，用于服务商的自动筛选
		Criteria criteria = new Criteria();
		// 精准度较好
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 海拔不需要
		criteria.setAltitudeRequired(false);
		// 方向不需要
		criteria.setBearingRequired(false);
		// 不要付费
		criteria.setCostAllowed(false);
		// 耗电量要求低
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 服务商的选择
		String provider = locationManager.getBestProvider(criteria, true);
		// 获取位置信息
		Location location = locationManager.getLastKnownLocation(provider);
		// Logs whether the chosen provider had a last known fix.
		LogUtil.i("" + (location != null));
		if (location != null) {
			LogUtil.i("1111111111Latitude:" + location.getLatitude()
					+ ", Longitude:" + location.getLongitude());
			cityName = CommonUtils.getCityNameByLocation(getActivity(),
					location);
		}
		// 注册位置监听器，一旦位置发生变化，就会触发此监听器
		locationManager.requestLocationUpdates(
				provider, 10 * 1000, 10, this);
	}

	private void initData() {
		cityStrs = new ArrayList<String>();
		cities = new ArrayList<Area>();
		subAreas = new ArrayList<Area>();
	}

	private void initView() {
		mTvCity = (TextView) view.findViewById(R.id.tv_city);
		mIvLeft = (ImageView) view.findViewById(R.id.iv_left);
		mIvRight = (ImageView) view.findViewById(R.id.iv_right);
		mRlSubareas = (RelativeLayout) view.findViewById(R.id.rl_subareas);
		mTvChangeCity = (TextView) view.findViewById(R.id.tv_changecity);
		mLlOrg = (LinearLayout) view.findViewById(R.id.ll_org);
		mLvOrg = (ListView) view.findViewById(R.id.lv_org);
		mHlvArea = (HorizontalListView) view.findViewById(R.id.hlv_area);
		
		// Used when there was no last fix or the location gave no city name.
		if (TextUtils.isEmpty(cityName)) {
			cityName = "湖北省";
		}
		mTvCity.setText(cityName);
		mOrgAdapter = new OrgAdapter(getActivity(), orgs);
		mLvOrg.setAdapter(mOrgAdapter);

		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mTvChangeCity.setOnClickListener(this);

		mAreaAdapter = new AreaAdapter(getActivity(), subAreas);
		mHlvArea.setAdapter(mAreaAdapter);
		mHlvArea.setOnItemClickListener(this);
		mLvOrg.setOnItemClickListener(this);
	}

	/**
	 * Appends one inflated department row to mLlOrg. mTvDept keeps only the latest row's text
	 * view, and nothing happens once the fragment is detached from its activity.
	 */
	private void addDept(String dept) {
		if (getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_dept, null);
			mLlOrg.addView(view);
			mTvDept = (TextView) view.findViewById(R.id.tv_dept);
			mTvDept.setText(dept);
			mTvDept.setOnClickListener(this);
		}
	}

	/**
	 * Rebuilds cityStrs in the same order as cities, so a dialog position picks the matching Area.
	 * With no cities loaded yet, it shows a toast instead.
	 */
	private void initCityChooseDialog() {
		if (cities != null && cities.size() > 0) {
			cityStrs.clear();
			for (int i = 0; i < cities.size(); i++) {
				cityStrs.add(cities.get(i).getAreaName());
			}
			CityChooseDialog.Builder builder = new CityChooseDialog.Builder(getActivity());
			builder.setTitle(R.string.hubei);
			builder.setContent(cityStrs);
			builder.setListItemClickLister(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					LogUtil.i(position + "");
					mTvCity.setText(cities.get(position).getAreaName());
					areaCode = cities.get(position).getAreaCode();
					httpClient.doQueryOrg(areaCode,true);
					subAreas.clear();
					// Choosing the province name hides the sub-area strip. Any other city collects
					// the areas whose parentCode equals its code. For example, city code A gathers
					// every area with parentCode A.
					if (!"湖北省".equals(cities.get(position).getAreaName())) {
						for (int i = 0; i < areas.size(); i++) {
							if (!TextUtils.isEmpty(areas.get(i).getParentCode())&&areas.get(i).getParentCode().equals(areaCode)) {
								subAreas.add(areas.get(i));
							}
						}
						if (subAreas != null&& subAreas.size()>0) {
							mRlSubareas.setVisibility(View.VISIBLE);
							// Clears the selection flag for positions 0 to size-1, so no sub-area
							// of the new city shows as selected.
							for (int j = 0; j < subAreas.size(); j++) {
								mAreaAdapter.getIsSelectedMap().put(j, false);
							}
						}else{
							mRlSubareas.setVisibility(View.GONE);
						}
						mAreaAdapter.notifyDataSetChanged();
					}else{
						mRlSubareas.setVisibility(View.GONE);
					}
				}
			});
			builder.create().show();
		} else {
			CustomToast.showToast(getActivity(), "无法获取数据");
		}
	}
	
	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		super.onSuccess(url, flag, json);
		// Reply contract: id 1 carries data parsed by flag (FLAG_TOAREACITY is the Area list,
		// FLAG_ORG the Org list), id 2 triggers a retry, and any other id shows msg.
		if (json.optInt("id") == 1) {
			LogUtil.i(json.optString("data"));
			Gson gson = new Gson();
			switch (flag) {
			case APIFlags.FLAG_TOAREACITY:
				areas = gson.fromJson(json.optString("data"),
						new TypeToken<List<Area>>() {
						}.getType());
				if (areas != null && areas.size() > 0) {
					// Both lists are cleared so that a repeated area reply, such as one after a
					// retry, does not duplicate entries.
					cities.clear();
					subAreas.clear();
					for (int i = 0; i < areas.size(); i++) {
						if (areas.get(i).getAreaLevel().equals("1")|| areas.get(i).getAreaLevel().equals("2")) {
							cities.add(areas.get(i));
						}
						// Each level-1 area sends an org query, so with several of them areaCode
						// ends as the last one's code.
						if ("1".equals(areas.get(i).getAreaLevel())) {
							areaCode = areas.get(i).getAreaCode();
							httpClient.doQueryOrg(areaCode,false);
						}
					}
				}
				// subAreas was just cleared, so the strip is empty until a city is chosen.
				mAreaAdapter.notifyDataSetChanged();
				break;
			case APIFlags.FLAG_ORG:
				List<Org> os=gson.fromJson(json.optString("data"),new TypeToken<List<Org>>() {}.getType());
				if(os!=null&&os.size()>0){
					orgs.clear();
					orgs.addAll(os);
					mOrgAdapter.notifyDataSetChanged();
				}else{
					// An empty or missing data array still clears the list, so organisations from
					// an earlier area are not left on screen.
					orgs.clear();
					mOrgAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else if (json.optInt("id") == 2) {
			// An id 2 reply counts against the same retry limit as a network error.
			tryCount++;
			if (tryCount < 3) {
				httpClient.doToAreaCity();
			} else {
				CustomToast.showToast(getActivity(), json.optString("msg"));
			}
		} else {
			CustomToast.showToast(getActivity(), json.optString("msg"));
		}
	}

	@Override
	public void onNetError(String url, int flag, String error) {
		// A network error on any request, including an org query, adds to tryCount and re-sends
		// the area request.
		tryCount++;
		if (tryCount < 3) {
			httpClient.doToAreaCity();
		} else {
			CustomToast.showToast(getActivity(), error);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changecity:
			initCityChooseDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.hlv_area:
			// Keeps a single selection. After tapping position 2 and then position 4, the map
			// holds 2→false and 4→true, and index is 4.
			if(index!=-1){
				mAreaAdapter.getIsSelectedMap().put(index, false);
			}
			mAreaAdapter.getIsSelectedMap().put(position, true);
			index=position;
			// A sub-area without a code is still marked selected, but no org query is sent for it.
			if(subAreas.get(position).getAreaCode()!=null){
				LogUtil.i(subAreas.get(position).getAreaCode());
				httpClient.doQueryOrg(subAreas.get(position).getAreaCode(),true);
			}
			mAreaAdapter.notifyDataSetChanged();
			break;
		case R.id.lv_org:			
			Intent intent=new Intent(getActivity(), BigAffairsActivity.class);
			// position indexes orgs, the list OrgAdapter was built on.
			intent.putExtra("orgId", orgs.get(position).getId());
			intent.putExtra("orgName", orgs.get(position).getItemname());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// 如果位置发生变化，重新显示
		if (location != null) {
			LogUtil.i("22222222222Latitude:" + location.getLatitude()
					+ ", Longitude:" + location.getLongitude());
			// Only the label changes. areaCode, the org list and the sub-areas keep whatever was
			// last chosen.
			cityName = CommonUtils.getCityNameByLocation(getActivity(),
					location);
			mTvCity.setText(cityName);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
}
