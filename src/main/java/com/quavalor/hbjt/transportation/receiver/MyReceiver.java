/*
 * Receives push-service callbacks and turns a clicked notification's custom payload into
 * navigation, while every other callback only logs. On a click, Gson parses the custom content
 * into a MessageModel, and its push type picks the target: a news detail screen, a result detail
 * screen, or an external view of a URI. Each intent gets FLAG_ACTIVITY_NEW_TASK because it is
 * started from a receiver Context rather than from an activity.
 */
package com.quavalor.hbjt.transportation.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.models.MessageModel;
import com.quavalor.hbjt.transportation.ui.NewsDetailActivity;
import com.quavalor.hbjt.transportation.ui.ResultDetailActivity;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 自定义接收器
 */
public class MyReceiver extends XGPushBaseReceiver {
	
	/**
	 * The tag, registration, text-message and unregister callbacks only log, and no state is kept
	 * between callbacks.
	 */
	@Override
	public void onDeleteTagResult(Context context, int arg1, String arg2) {
		LogUtil.i("onDeleteTagResult");
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult notifiShowedRlt) {
        LogUtil.i("clicked"+notifiShowedRlt.getContent()+notifiShowedRlt.getCustomContent());
        // A null or empty custom payload means a plain notification, so clicking it opens nothing.
        if(!TextUtils.isEmpty(notifiShowedRlt.getCustomContent())){
            Gson gson = new Gson();
            MessageModel msg = gson.fromJson(notifiShowedRlt.getCustomContent(), MessageModel.class);
            if(msg!=null){
                LogUtil.i("type="+msg.getPushType());
                // For push type "01", the notification's visible content becomes the detail title
                // and the model's msg field is passed on as info_id.
                if(msg.getPushType().equals("01")){
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", notifiShowedRlt.getContent());
                    intent.putExtra("info_id", msg.getMsg());
                    context.startActivity(intent);
                }else if(msg.getPushType().equals("02")){
                    Intent intent = new Intent(context,ResultDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // For "02", the same msg field is passed on as processid to the result detail
                    // screen.
                    intent.putExtra("processid", msg.getMsg());
                    context.startActivity(intent);
                }else if(msg.getPushType().equals("03")){
                    // For "03", msg is parsed as a URI and opened with ACTION_VIEW so the system
                    // picks a handler. Any other push type is ignored.
                    Uri uri = Uri.parse(msg.getMsg());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }
        }
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        LogUtil.i("showed"+notifiShowedRlt.getContent()+notifiShowedRlt.getCustomContent());
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		LogUtil.i("onRegisterResult");
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		LogUtil.i("onSetTagResult");
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		LogUtil.i("onTextMessage"+message.getContent()+message.getCustomContent()+message.getTitle());
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		LogUtil.i("onUnregisterResult");
	}
}
