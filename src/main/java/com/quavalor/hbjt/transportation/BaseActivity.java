/*
 * Base screen for the app. onCreate keeps the MyApplication instance and builds a CustomHttpClient
 * that reports back to this activity, so a subclass calls httpClient methods and overrides
 * onSuccess to read replies by flag. Unless a subclass overrides onNetError, a network error shows
 * as a short toast.
 */
package com.quavalor.hbjt.transportation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.http.CustomHttpClient;
import com.quavalor.hbjt.transportation.utils.CustomToast;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements CustomHttpClient.OnResponseListener {
    protected MyApplication app;
    protected CustomHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        //获取自定义的httpclient
        httpClient = new CustomHttpClient(this, this);
    }

    /**
     * 标题栏的标题
     */
    protected void showTitleView(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * 标题栏的返回按钮关闭当前界面
     */
    protected void showBackView() {
        // Both title helpers look views up in the current layout, so call them after
        // setContentView with a layout that holds R.id.title and R.id.back.
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {

    }

    @Override
    public void onNetError(String url, int flag, String error) {
        CustomToast.showToast(this, error);
    }

    @Override
    public void onStart(String url, int flag) {

    }
}
