/*
 * Shows three news tabs in a ViewPager driven by a TabPageIndicator, titled with the first three
 * entries of the main_item string array. The "checkId" intent extra picks the starting tab, and
 * the page listener keeps index in step with the page on screen. While the first tab is showing,
 * dispatchTouchEvent records the raw down and up positions, the times and a VelocityTracker for
 * each gesture, and closes the activity on a quick, mostly horizontal swipe to the right. The back
 * button also closes it.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.ui.adapter.NewsAdapter;
import com.quavalor.hbjt.transportation.ui.fragment.news.JTKXFragment;
import com.quavalor.hbjt.transportation.ui.fragment.news.TPXWFragment;
import com.quavalor.hbjt.transportation.ui.fragment.news.TZGGFragment;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends FragmentActivity implements View.OnClickListener{
	@InjectView(R.id.title)
	private TextView mTitle;
	@InjectView(R.id.back)
	private ImageButton mBack;
	@InjectView(R.id.news_pager)
	private ViewPager mNewsPager;
	@InjectView(R.id.indicator)
	private TabPageIndicator mIndicator;
	/**
	 * Same order as contents: the fragment at position i is passed to NewsAdapter together with
	 * the title contents[i].
	 */
	private List<Fragment> fragments;
	private NewsAdapter mNewsAdapter;
	private String[] contents;
	
	private Intent intent;
	/**
	 * Current tab position, taken from the "checkId" extra (0 when it is absent) and then updated
	 * by onPageSelected; the swipe-to-close check runs only while it is 0.
	 */
	private int index;
	
	/**
	 * Milliseconds from System.currentTimeMillis, taken at ACTION_DOWN and ACTION_UP of the same
	 * gesture.
	 */
	private long startTime = 0;
	private long endTime = 0;

	/**
	 * Raw screen coordinates, so the distances do not depend on where the touched view sits.
	 */
	private float xDown;

	private float xMove;

	private float yDown;

	private float yMove;

	// 记录手指滑动的距离
	private static final int YDISTANCE_MIN = 50;

	// 手指在Y轴上的滑动速度
	private static final int YSPEED_MIN = 500;

	/**
	 * Null between gestures; createVelocityTracker obtains it on the first event, and ACTION_UP
	 * recycles it again.
	 */
	private VelocityTracker mVelocityTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// initView and initData use the annotated views, so injection has to run before them.
		Injector.get(this).inject();
		intent = getIntent();
		index = intent.getIntExtra("checkId", 0);
		initView();
		initData();
	}
	
	private void initView(){
		mTitle.setText(R.string.main_title);
		mBack.setOnClickListener(this);
	}
	
	private void initData(){
		String[] array = getResources().getStringArray(R.array.main_item);
		contents = new String[3];
		// Takes entries 0, 1 and 2; the array needs at least three entries, or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(array, 0, contents, 0, 3);
		fragments = new ArrayList<Fragment>();
		fragments.add(new JTKXFragment());
		fragments.add(new TPXWFragment());
		fragments.add(new TZGGFragment());
		mNewsAdapter = new NewsAdapter(getSupportFragmentManager(), fragments, this, contents);
		mNewsPager.setAdapter(mNewsAdapter);
		mIndicator.setViewPager(mNewsPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Moving off the first tab turns off the swipe-to-close tracking in
				// dispatchTouchEvent.
				index = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Shows the tab that the intent asked for; index already holds that position.
		mIndicator.setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		// Only on the first tab, because on the other tabs a right swipe is left to page the
		// ViewPager back.
		if (index == 0) {
			// Every event, ACTION_DOWN included, is fed to the tracker, so the velocity covers the
			// whole gesture.
			createVelocityTracker(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下时，记录按下时的坐标，和按下时间
				startTime = System.currentTimeMillis();
				xDown = event.getRawX();
				yDown = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
				// 手指松开，记录松开坐标
				endTime = System.currentTimeMillis();
				xMove = event.getRawX();
				yMove = event.getRawY();
				// Example: on a 1080 px wide screen getMinWidth gives 216. A swipe from x=100 to
				// x=400 with dy=20, taking 300 ms at 120 px/s in y, closes the page. The same
				// swipe taking 600 ms does not.
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);
				// 获取手指在Y轴上的速度
				int ySpeed = getScrollVelocity();
				LogUtil.i("time="+(endTime - startTime));
				// 当X轴距离大于屏幕五分之一，Y轴距离小于50，速度小于500，并且时间差小于500，认为是右滑，关闭页面
				if (distanceX > getMinWidth() && distanceY < YDISTANCE_MIN
						&& distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN
						&& (endTime - startTime) < 500) {
					finish();
				}
				// The tracker is released at every ACTION_UP, so the next ACTION_DOWN starts with
				// a fresh one.
				recycleVelocityTracker();
				break;
			default:
				break;
			}
		}
		// Every event is still passed on, so the pager and tabs get the touch even when finish was
		// called.
		return super.dispatchTouchEvent(event);
	}

	private int getMinWidth(){
		DisplayMetrics outMetrics = new DisplayMetrics();
		outMetrics = getResources().getDisplayMetrics();
		// Integer fifth of the screen width in pixels, read again at each ACTION_UP so it follows
		// rotation.
		return outMetrics.widthPixels/5;
	}
	
	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在Y轴上的滑动速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// 1000 gives pixels per second; the absolute value treats upward and downward motion
		// alike.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}
}
