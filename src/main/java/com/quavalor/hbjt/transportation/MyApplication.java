/*
 * Keeps the current user and a login flag in memory for the whole app process, and registers the
 * device for push messages once at startup. The user and the flag are separate fields, so callers
 * set both to keep them in agreement.
 */
package com.quavalor.hbjt.transportation;

import android.app.Application;
import android.util.Log;

import com.quavalor.hbjt.transportation.models.User;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class MyApplication extends Application {
    private User user;
    private boolean isLogin;

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, before any activity starts, so registration
        // happens at most once per launch.
        initXg();
    }

    private void initXg() {
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Both callbacks only log the result, so a failed registration is not retried in
                // this class.
                Log.i("ml", "+++ register push sucess. token:" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("ml", "+++ register push fail. token:" + data);
            }
        });
    }
}
