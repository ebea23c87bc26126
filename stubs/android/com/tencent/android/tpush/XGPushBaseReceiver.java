/*
 * Stand-in for the Tencent XG push SDK, which can't be had here (see README): only the members
 * the app calls.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast of ACTION delivers a message: the extra "type" (TYPE_CLICKED, TYPE_SHOWED or
 * TYPE_TEXT) chooses the callback, "title", "content" and "custom_content" fill the result.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.action.STAND_IN";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_SHOWED = "showed";
    public static final String TYPE_TEXT = "text";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String customContent = intent.getStringExtra("custom_content");
        String type = intent.getStringExtra("type");
        if (TYPE_CLICKED.equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(content, customContent));
        } else if (TYPE_SHOWED.equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(content, customContent));
        } else if (TYPE_TEXT.equals(type)) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        }
    }

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
