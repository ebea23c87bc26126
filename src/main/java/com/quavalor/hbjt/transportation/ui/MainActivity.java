/*
 * Runs the home screen, which has a picture pager, a grid of entries and a side drawer. onCreate
 * builds the views and requests the news list, and a successful reply refills datas, which is the
 * list PicsAdapter shows. One Handler message with what 0 moves the pager forward every 10 s and
 * posts itself again. onResume starts that loop, while onStop and dragging remove the message, and
 * lifting the finger schedules it again. A failed request is retried until tryCount reaches 3.
 * Grid taps open the news screens, and onDestroy clears the user and login flag held by app.
 */
package com.quavalor.hbjt.transportation.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.MyApplication;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.http.CustomHttpClient;
import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.quavalor.hbjt.transportation.models.NewsModel;
import com.quavalor.hbjt.transportation.ui.adapter.MainAdapter;
import com.quavalor.hbjt.transportation.ui.adapter.PicsAdapter;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.utils.SystemBarTintManager;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomHttpClient.OnResponseListener {
	/**
	 * The application object holds the current user and the login flag, and onDestroy clears both.
	 */
	private MyApplication app;
	@InjectView(R.id.action)
	private ImageButton mIBAction;
	@InjectView(R.id.pager)
	private ViewPager mPager;
	@InjectView(R.id.drawer)
	private DrawerLayout mDrawerLayout;
	@InjectView(R.id.indicator)
	private CirclePageIndicator mIndicator;
	@InjectView(R.id.gv_main_item)
	private GridView mGvMain;
	/**
	 * Both the page listener and the Handler write this index, so an automatic switch moves on
	 * from whatever page the user last chose.
	 */
	private int currentIndex;
	private MainAdapter mMainAdapter;
	private PicsAdapter mPicsAdapter;
	/**
	 * PicsAdapter gets this same list instance, and onSuccess changes it in place. It must not be
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<NewsDetail> datas;
	private CustomHttpClient httpClient;
	/**
	 * Counts failed attempts across onSuccess and onNetError together, and a successful reply
	 * resets it to 0.
	 */
	private int tryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		app = (MyApplication) getApplication();
		Injector.get(this).inject();
		// This activity is passed as the listener, so replies come back to onStart, onSuccess and
		// onNetError below.
		httpClient = new CustomHttpClient(this, this);
		// Created before initView, which hands this list to PicsAdapter.
		datas = new ArrayList<NewsDetail>();
		initView();
		// Sent after initView, so mPicsAdapter exists when the reply handler calls
		// notifyDataSetChanged.
		httpClient.doQueryNewsList("10755", "5", "1", "1", 0);
	}

	@TargetApi(19)
	private void setTranslucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_blue);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the automatic switching while the screen is hidden; onResume posts a new message.
		mHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pause without a stop leaves the last switch queued: it is replaced, not doubled.
		mHandler.removeMessages(0);
		Message m = mHandler.obtainMessage(0);
		// The first switch comes 10 s after resuming. After that, handleMessage keeps posting the
		// next one.
		mHandler.sendMessageDelayed(m, 10000);
	}

	@Override
	protected void onDestroy() {
		// Closing the home screen also clears the user and login state held by app.
		super.onDestroy();
		if (app.getCurrentUser() != null) {
			app.setUser(null);
		}
		app.setLogin(false);
	}

	private void initView() {
		mIBAction.setOnClickListener(this);

		mPicsAdapter = new PicsAdapter(getSupportFragmentManager(), datas);
		mPager.setAdapter(mPicsAdapter);
		mIndicator.setViewPager(mPager);

		// Returns false, so the pager still gets every event and swipes work as usual.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtil.i("ACTION_DOWN");
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtil.i("ACTION_MOVE");
					// Removes the pending switch during a drag, so the page doesn't jump while the
					// user is moving it.
					mHandler.removeMessages(0);
					break;
				case MotionEvent.ACTION_UP:
					LogUtil.i("ACTION_UP");
					// 避免重复的自动切换消息
					mHandler.removeMessages(0);
					Message m = mHandler.obtainMessage(0);
					mHandler.sendMessageDelayed(m, 10000);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// setViewPager makes the indicator the pager's page listener, so this listener goes on the
		// indicator, which passes page events on.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogUtil.i("arg0=" + position);
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mMainAdapter = new MainAdapter(this);
		mGvMain.setAdapter(mMainAdapter);
		mGvMain.setOnItemClickListener(this);

		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			public void onDrawerStateChanged(int newState) {
			}

			// Moves the main content, which is the drawer layout's first child, along with the
			// drawer. For example, a 300 px drawer at offset 0.5 moves it 150 px.
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);

				ViewHelper.setTranslationX(mContent,
						drawerView.getMeasuredWidth() * slideOffset);
			}

			public void onDrawerOpened(View drawerView) {
			}

			public void onDrawerClosed(View drawerView) {
			}
		});
	}

	/**
	 * 使用Handler每隔10s发送一条消息，使得图片每隔10s里切换
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With 5 pictures, the index goes 0→1→2→3→4 and then wraps to 0. If datas is
				// empty, size()-1 is -1, neither branch runs and the index stays the same, but the
				// next message is still posted.
				if (currentIndex < (datas.size() - 1)) {
					++currentIndex;
					LogUtil.i("currentIndex=" + currentIndex);
					mIndicator.setCurrentItem(currentIndex);
				} else if (currentIndex == (datas.size() - 1)) {
					currentIndex = 0;
					mIndicator.setCurrentItem(currentIndex);
				}
				// Each handled message posts the next one, so a single message keeps the loop
				// going. Only removeMessages(0) stops it.
				Message m = mHandler.obtainMessage(0);
				mHandler.sendMessageDelayed(m, 10000);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action:
			mDrawerLayout.openDrawer(Gravity.START);
			break;
		default:
			break;
		}
	}

	/**
	 * Not the same as Activity.setIntent(Intent). It starts cls with the grid's choice in the
	 * "checkId" extra.
	 */
	private void setIntent(Class<?> cls, int id) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("checkId", id);
		startActivity(intent);
	}

	/**
	 * 弹出自定义分享Window
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题的网络链接
		oks.setTitleUrl("http://www.baidu.com");
		// 分享文本
		oks.setText("我是分享文本");
		// 图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0–2 open NewsActivity and positions 3–5 open NewsActivity2, each with checkId
		// 0, 1 or 2. Positions 6–8 open screens without extras. The positions follow the order of
		// MainAdapter's items.
		switch (position) {
		case 0:
			setIntent(NewsActivity.class, 0);
			break;
		case 1:
			setIntent(NewsActivity.class, 1);
			break;
		case 2:
			setIntent(NewsActivity.class, 2);
			break;
		case 3:
			setIntent(NewsActivity2.class, 0);
			break;
		case 4:
			setIntent(NewsActivity2.class, 1);
			break;
		case 5:
			setIntent(NewsActivity2.class, 2);
			break;
		case 6:
			startActivity(new Intent(this, GfcxActivity.class));
			break;
		case 7:
			startActivity(new Intent(this, DtlkActivity.class));
			break;
		case 8:
			startActivity(new Intent(this, GovAffairsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(String url, int flag) {
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		if (json.optInt("id") == 1) {
			// 请求成功
			tryCount = 0;
			LogUtil.i(json.optString("data"));
			Gson gson = new Gson();
			switch (flag) {
			case APIFlags.FLAG_NEWS_LIST:
				NewsModel model = gson.fromJson(json.optString("data"),
						NewsModel.class);
				if (model != null) {
					// Clears the list before adding, so a repeated reply replaces the pictures
					// instead of doubling them.
					datas.clear();
					List<NewsDetail> content = model.getContent();
					datas.addAll(content);
					mPicsAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		} else if (json.optInt("id") == 2) {
			// 请求失败，重试
			tryCount++;
			if (tryCount < 3) {
				httpClient.doQueryNewsList("10755", "5", "1", "1", 0);
			} else {
				// 请求三次无效,提示用户
				CustomToast.showToast(this, json.optString("msg"));
			}
		} else {
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

	@Override
	public void onNetError(String url, int flag, String error) {
		// 网络请求错误,重试
		tryCount++;
		// This shares tryCount with onSuccess, so a network error followed by two id 2 replies
		// also reaches the limit of 3.
		if (tryCount < 3) {
			httpClient.doQueryNewsList("10755", "5", "1", "1", 0);
		} else {
			// 请求三次无效,提示用户
			CustomToast.showToast(this, error);
		}
	}
}
