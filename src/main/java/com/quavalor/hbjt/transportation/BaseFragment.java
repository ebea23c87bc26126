/*
 * A base fragment that gives each instance its own CustomHttpClient and registers itself as that
 * client's listener. A network error is shown as a toast, while the start and success callbacks do
 * nothing unless a subclass overrides them.
 */
package com.quavalor.hbjt.transportation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavalor.hbjt.transportation.http.CustomHttpClient;
import com.quavalor.hbjt.transportation.utils.CustomToast;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements CustomHttpClient.OnResponseListener {
    /**
     * This is assigned in onCreate with the hosting activity. It stays null until then, so a
     * subclass must not issue requests before super.onCreate has run.
     */
    protected CustomHttpClient httpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取自定义的httpclient
        httpClient = new CustomHttpClient(getActivity(), this);
    }

    /**
     * Does nothing here. A subclass overrides it and uses flag to tell which request this response
     * answers.
     */
    @Override
    public void onSuccess(String url, int flag, JSONObject response) {

    }

    @Override
    public void onNetError(String url, int flag, String error) {
        // Shows the error text passed by the client, using getActivity() as the context.
        CustomToast.showToast(getActivity(), error);
    }

    @Override
    public void onStart(String url, int flag) {

    }
}
