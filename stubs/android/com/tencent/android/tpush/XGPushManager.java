/*
 * Stand-in for the Tencent XG push SDK, which can't be had here (see README): only the members
 * the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * Registering gives the device a token, kept while the app runs, with the account it is bound to.
 */
public class XGPushManager {
    private static String token;
    private static String account;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushManager.account = account;
        callback.onSuccess(token, 0);
    }

    public static void unregisterPush(Context context) {
        token = null;
        account = null;
    }

    /**
     * The account the device is registered under, null when none.
     */
    public static String getAccount() {
        return account;
    }
}
