/*
 * Every API call is built as a url-encoded form POST. Each public do method gives doPost a url
 * from APIHttps, a flag from APIFlags and name, value pairs. doPost calls onStart on the listener,
 * hands the form to OKHttpManager and sends the outcome back through mHandler. A transport
 * failure, a status outside 2xx and a body that is not a JSON object all end in onNetError with
 * the same fixed message, so the listener cannot tell them apart. The flag passes through
 * untouched, which lets one listener serve many calls and tell the replies apart by flag.
 */
package com.quavalor.hbjt.transportation.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavalor.hbjt.transportation.MyApplication;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends each call of the screens as a form POST to its APIHttps url and answers the listener on
 * the main thread with the call's APIFlags flag.
 */
public class CustomHttpClient {
    /**
     * The one message every failure reports, whatever went wrong.
     */
    private static final String NET_ERROR = "网络连接失败，请稍后重试！";

    private Context mContext;
    private OnResponseListener mListener;
    /**
     * Bound to the main looper, so callbacks posted through it always run on the UI thread,
     * whichever thread the HTTP callback arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnResponseListener {
        void onStart(String url, int flag);

        void onSuccess(String url, int flag, JSONObject response);

        void onNetError(String url, int flag, String error);
    }

    /**
     * This listener gets onStart, onSuccess and onNetError for every call made through this
     * instance. The context is used only to reach MyApplication.
     */
    public CustomHttpClient(Context context, OnResponseListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * params holds name, value pairs; a null value is sent empty.
     */
    private void doPost(final String url, final int flag, String... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // params must hold an even count, each name followed by its value. An odd count makes
        // params[i + 1] run past the end and throw. Example: ("id", "7", "password", null) adds
        // id=7 and an empty password to the form.
        for (int i = 0; i < params.length; i += 2) {
            builder.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // Runs directly on the caller's thread before the request is handed off, so a screen can
        // show progress before any reply can arrive.
        mListener.onStart(url, flag);
        OKHttpManager.getInstance().post(url, builder.build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postError(url, flag);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check, so it is consumed even when the reply
                // ends in an error.
                String body = response.body().string();
                // Any status outside 200 to 299 counts as a failure.
                if (!response.isSuccessful()) {
                    postError(url, flag);
                    return;
                }
                try {
                    // Parsing runs on the callback's thread, and only the finished JSONObject is
                    // posted to the main thread. A body that is a JSON array or plain text throws
                    // here and ends in onNetError.
                    final JSONObject json = new JSONObject(body);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(url, flag, json);
                        }
                    });
                } catch (JSONException e) {
                    postError(url, flag);
                }
            }
        });
    }

    /**
     * Posts onNetError to the main thread with the fixed message. The IOException or status that
     * caused it is not passed on.
     */
    private void postError(final String url, final int flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onNetError(url, flag, NET_ERROR);
            }
        });
    }

    /**
     * Each do method below only names the url, the flag the listener will see and the form fields.
     * All sending and error handling happens in doPost.
     */
    public void doLogin(String username, String password, String openid) {
        doPost(APIHttps.LOGIN, APIFlags.FLAG_LOGIN, "username", username, "password", password,
                "openid", openid);
    }

    public void doRegister(String username, String password, String realName, String cardnum,
                           String mobilephone, String contractaddress) {
        doPost(APIHttps.REGISTER, APIFlags.FLAG_REGISTER, "username", username, "password", password,
                "realName", realName, "cardnum", cardnum, "mobilephone", mobilephone,
                "contractaddress", contractaddress);
    }

    public void doToAreaCity() {
        doPost(APIHttps.AREA_CITY, APIFlags.FLAG_TOAREACITY);
    }

    public void doCheckUserName(String username) {
        doPost(APIHttps.CHECK_USERNAME, APIFlags.FLAG_CHECKUSERNAME, "username", username);
    }

    public void doVerfifyPwd(String id, String password) {
        doPost(APIHttps.MATCH_PWD, APIFlags.FLAG_MATCH_PWD, "id", id, "password", password);
    }

    public void doModifyPwd(String id, String password) {
        doPost(APIHttps.MODIFY_PWD, APIFlags.FLAG_MODIFY_PWD, "id", id, "password", password);
    }

    public void doModifyUserInfo(String id, String realName, String cardnum, String mobilephone,
                                 String contractaddress) {
        doPost(APIHttps.MODIFY_USER_INFO, APIFlags.FLAG_MODIFY_USER_INFO, "id", id,
                "realName", realName, "cardnum", cardnum, "mobilephone", mobilephone,
                "contractaddress", contractaddress);
    }

    /**
     * chosen is true when the user picked the area, false for the province's list at start.
     */
    public void doQueryOrg(String areaCode, boolean chosen) {
        // The boolean is sent as the text "1" for true and "0" for false.
        doPost(APIHttps.ORG, APIFlags.FLAG_ORG, "areaCode", areaCode, "chosen", chosen ? "1" : "0");
    }

    public void doQueryItemBig(String orgId) {
        doPost(APIHttps.ITEM_BIG, APIFlags.FLAG_ITEM_BIG, "orgId", orgId);
    }

    public void doQueryItemSmall(String itemBigId) {
        doPost(APIHttps.ITEM_SMALL, APIFlags.FLAG_ITEM_SMALL, "itemBigId", itemBigId);
    }

    /**
     * Sends the logged-in user's id too, so that isGz tells whether that user follows the item.
     */
    public void doQueryItemInfo(String itemSmallId) {
        // The application context is cast to MyApplication. When there is no current user, userId
        // is sent as an empty string.
        MyApplication app = (MyApplication) mContext.getApplicationContext();
        doPost(APIHttps.ITEM_INFO, APIFlags.FLAG_ITEM_INFO, "itemSmallId", itemSmallId,
                "userId", app.getCurrentUser() != null ? app.getCurrentUser().getId() : "");
    }

    public void doQueryJdcxList(String rows, String page, String extItemname, String extCode) {
        // rows and page are sent as the given strings. No paging arithmetic happens here.
        doPost(APIHttps.JDCX_LIST, APIFlags.FLAG_JDCX_LIST, "rows", rows, "page", page,
                "extItemname", extItemname, "extCode", extCode);
    }

    public void doQueryJggsList(String rows, String page, String extItemname, String extCode) {
        doPost(APIHttps.JGGS_LIST, APIFlags.FLAG_JGGS_LIST, "rows", rows, "page", page,
                "extItemname", extItemname, "extCode", extCode);
    }

    public void doQueryJdDetail(String id) {
        doPost(APIHttps.JDCX_DETAIL, APIFlags.FLAG_JDCX_DETAIL, "id", id);
    }

    public void doQueryJgDetail(String id) {
        doPost(APIHttps.JGGS_DETAIL, APIFlags.FLAG_JGGS_DETAIL, "id", id);
    }

    public void doFindWdcg(String userId) {
        doPost(APIHttps.FIND_WDCG, APIFlags.FLAG_FIND_WDCG, "userId", userId);
    }

    public void doFindWdds(String userId) {
        doPost(APIHttps.FIND_WDDS, APIFlags.FLAG_FIND_WDDS, "userId", userId);
    }

    public void doFindWdcl(String userId) {
        doPost(APIHttps.FIND_WDTH, APIFlags.FLAG_FIND_WDTH, "userId", userId);
    }

    public void doFindWdsl(String userId) {
        doPost(APIHttps.FIND_WDSL, APIFlags.FLAG_FIND_WDSL, "userId", userId);
    }

    public void doFindWdyb(String userId) {
        doPost(APIHttps.FIND_WDYB, APIFlags.FLAG_FIND_WDYB, "userId", userId);
    }

    public void doFindWdpy(String userId) {
        doPost(APIHttps.FIND_WDPY, APIFlags.FLAG_FIND_WDPY, "userId", userId);
    }

    public void doFindWdgz(String userId, String rows, String page) {
        doPost(APIHttps.FIND_WDGZ, APIFlags.FLAG_FIND_WDGZ, "userId", userId, "rows", rows,
                "page", page);
    }

    public void doFocusItem(String userId, String itemId) {
        doPost(APIHttps.IS_FOCUS, APIFlags.FLAG_IS_FOCUS, "userId", userId, "itemId", itemId);
    }

    public void doAddSuggestion(String name, String phone, String qq, String email, String content) {
        doPost(APIHttps.ADD_SUGGESTION, APIFlags.FLAG_ADD_SUGGESTION, "name", name, "phone", phone,
                "qq", qq, "email", email, "content", content);
    }

    /**
     * isPic "1" asks for picture news only; type is passed on as the screens give it.
     */
    public void doQueryNewsList(String channelId, String rows, String page, String isPic, int type) {
        doPost(APIHttps.NEWS_LIST, APIFlags.FLAG_NEWS_LIST, "channelId", channelId, "rows", rows,
                "page", page, "isPic", isPic, "type", type + "");
    }

    public void doQueryNewsDetail(String infoId) {
        doPost(APIHttps.NEWS_DETAIL, APIFlags.FLAG_NEWS_DETAIL, "infoId", infoId);
    }

    public void doSaveLaud(String infoId, String deviceId) {
        doPost(APIHttps.SAVE_LAUD, APIFlags.FLAG_SAVE_LAUD, "infoId", infoId, "deviceId", deviceId);
    }

    public void doSendYzm(String mobilephone) {
        doPost(APIHttps.SEND_YZM, APIFlags.FLAG_SEND_YZM, "mobilephone", mobilephone);
    }

    public void doResetPwd(String username, String password, String mobilephone, String yzm) {
        // All four fields go into the form in this order, as given.
        doPost(APIHttps.RESET_PWD, APIFlags.FLAG_RESET_PWD, "username", username,
                "password", password, "mobilephone", mobilephone, "yzm", yzm);
    }
}
