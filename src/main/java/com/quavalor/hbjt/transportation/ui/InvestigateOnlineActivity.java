/*
 * Opens an online survey web page in an embedded WebView under the my_dc title. Zoom, a wide
 * viewport, default caching and JavaScript are enabled.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

public class InvestigateOnlineActivity extends BaseActivity {
    @InjectView(R.id.wv_dtlk)
    private WebView mWvDtlk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigate_online);
        Injector.get(this).inject();
        initView();
    }


    private void initView() {
        showTitleView(getResources().getString(R.string.my_dc));
        showBackView();
        mWvDtlk.getSettings().setSupportZoom(true);
        mWvDtlk.getSettings().setUseWideViewPort(true);
        mWvDtlk.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvDtlk.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes tapped links load inside this WebView rather than
        // launching another app.
        mWvDtlk.setWebViewClient(new WebViewClient());
        mWvDtlk.loadUrl("http://info.example/info/iList.jsp?cat_id=11272");
    }
}
