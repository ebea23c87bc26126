/*
 * Hands out one shared OkHttpClient through a lazily created singleton and offers asynchronous GET
 * and POST. Each method builds a Request and enqueues it, so the call returns at once and the
 * Callback runs later on OkHttp's worker thread.
 */
package com.quavalor.hbjt.transportation.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

public class OKHttpManager {

    private static OKHttpManager okHttpManager = null;
    /**
     * This is static, so every caller shares one client and its connection pool. It is created on
     * the first request with a 60-second connect timeout.
     */
    private static OkHttpClient httpClient = null;

    public static OKHttpManager getInstance() {
        if (okHttpManager == null) {
            okHttpManager = new OKHttpManager();
        }
        return okHttpManager;
    }

    private OkHttpClient getOKHttp() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            //设置超时时间
            httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        }
        return httpClient;
    }

    //初始化Cookie管理
    private void initOKHttpCookie() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    public void get(String url,Callback callback){
        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue does not block. Results and failures arrive only through callback, off the main
        // thread.
        getOKHttp().newCall(request).enqueue(callback);
    }

    public void post(String url,RequestBody bodys,Callback callback){
        Request request = new Request.Builder().url(url).post(bodys)
                .build();

        // The content type is taken from the RequestBody the caller builds.
        getOKHttp().newCall(request).enqueue(callback);
    }
}
