/*
 * Shows one news article. onCreate requests its detail using the "info_id" extra, and onSuccess
 * with FLAG_NEWS_DETAIL stores the parsed model, fills the title and date from intent extras,
 * shows the like and hit counts and loads the HTML body into the WebView. A tap on the like count
 * sends a laud request once the model is loaded, and a successful reply sets isLaud. Both the back
 * button and system back then report RESULT_OK to the caller. The share button opens a one-key
 * share of the title, and any reply whose id is not 1 shows the server's "msg" as a toast.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.utils.TimeRender;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.back)
	private ImageButton mBack;
	@InjectView(R.id.tv_news_title)
	private TextView mTvTitle;
	@InjectView(R.id.tv_news_date)
	private TextView mTvDate;
	@InjectView(R.id.jtkx_read)
	private TextView mTvHits;
	@InjectView(R.id.jtkx_like)
	private TextView mTvLike;
	@InjectView(R.id.tv_share)
	private TextView mTvShare;
	@InjectView(R.id.wv_content)
	private WebView mWvContent;
	private Intent intent;
	/**
	 * Null until the detail reply arrives; like taps do nothing until then.
	 */
	private NewsDetail model;
	/**
	 * Set after a successful like; decides whether closing reports RESULT_OK.
	 */
	private boolean isLaud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jtkxdetail);
		Injector.get(this).inject();
		intent = getIntent();
		// Without "info_id" no request is sent, so model stays null and the like tap stays
		// inactive.
		if (intent.getStringExtra("info_id") != null) {
			httpClient.doQueryNewsDetail(intent.getStringExtra("info_id"));
		}
		initView();
	}
	
	private void initView(){
		showTitleView(getResources().getString(R.string.news_detail));
		mBack.setOnClickListener(this);
		mTvLike.setOnClickListener(this);
		mTvShare.setOnClickListener(this);
	}
	
	private void showShare() {
		 // The SDK is initialised on every share tap, before the share dialog is built.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // text是分享文本：当前新闻的标题
		 oks.setText(mTvTitle.getText().toString());
		 oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片

		// 启动分享GUI
		 oks.show(NewsDetailActivity.this);
	}
	
	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		super.onSuccess(url, flag, json);
		// An id of 1 marks success for both request flags.
		if (json.optInt("id") == 1) {
			LogUtil.i(json.optString("data"));
			switch (flag) {
			case APIFlags.FLAG_SAVE_LAUD:
				CustomToast.showToast(this, "点赞成功！");
				// Adds one to the count loaded with the article, not to a count returned by the
				// server. With a laud of 7, every successful like shows "8".
				mTvLike.setText(""+(model.getLaud()+1));
				isLaud = true;
				break;
			case APIFlags.FLAG_NEWS_DETAIL:
				Gson mGson=new Gson();
				model = mGson.fromJson(json.optString("data"), NewsDetail.class);
				mTvTitle.setText(intent.getStringExtra("title"));
				// A missing or empty "date" extra falls back to today's date as yyyy-MM-dd.
				if (TextUtils.isEmpty(intent.getStringExtra("date"))) {
					mTvDate.setText(TimeRender.getDate("yyyy-MM-dd"));
				}else{
					mTvDate.setText(intent.getStringExtra("date"));
				}
				mTvLike.setText(""+model.getLaud());
				mTvHits.setText(""+model.getHits());
				mWvContent.getSettings().setSupportZoom(false); 
				mWvContent.getSettings().setUseWideViewPort(true); 
				mWvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				mWvContent.getSettings().setJavaScriptEnabled(true);
				// A plain WebViewClient keeps link loads inside this WebView instead of handing
				// them to a browser.
				mWvContent.setWebViewClient(new WebViewClient());
				// Handed over as it is, not URL-encoded, so '%' and '#' in the article stay text.
				mWvContent.loadDataWithBaseURL(null, model.getInfoContent(), "text/html", "UTF-8", null);
				break;
			default:
				break;
			}
		}else{
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Without a like the result stays at its default, and only the finish happens.
			if (isLaud) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.jtkx_like:
			if (v.getId() == R.id.jtkx_like) {
				if (model != null) {
					// The device id is sent with the article id on each like request.
					httpClient.doSaveLaud(model.getInfoId(),CommonUtils.getDeviceId(this));
				}
			}
			break;
		case R.id.tv_share:
			showShare();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// After a like, the activity closes with RESULT_OK; otherwise the default back behaviour
		// runs.
		if (isLaud) {
			setResult(RESULT_OK);
			finish();
		}else{
			super.onBackPressed();
		}
		
	}
	
}
