/*
 * Shows a fee inquiry web page in an embedded WebView, with the title taken from entry 6 of the
 * main_item array. JavaScript and a wide viewport are enabled.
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

/**
 * 规费查询
 */

public class GfcxActivity extends BaseActivity {
    @InjectView(R.id.wv_dtlk)
    private WebView mWvDtlk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gfcx);
        Injector.get(this).inject();
        initView();
    }

    private void initView() {
        showTitleView(getResources().getStringArray(R.array.main_item)[6]);
        showBackView();
        // Zoom support is turned off on this screen, while the road condition screen turns it on.
        mWvDtlk.getSettings().setSupportZoom(false);
        mWvDtlk.getSettings().setUseWideViewPort(true);
        mWvDtlk.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvDtlk.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        mWvDtlk.setWebViewClient(new WebViewClient());
        mWvDtlk.loadUrl("http://203.0.113.10/gzchx/guifei/mapmodels.jhtml");
    }
}
