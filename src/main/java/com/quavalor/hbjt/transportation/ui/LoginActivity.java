/*
 * Runs the login screen: the login tap checks that the account and password fields are filled and
 * sends them through the inherited httpClient, and the reply comes back to onSuccess. On a
 * successful login reply, the user is parsed from "data" and stored in app, the result is set to
 * OK, push is registered again under the new user id, and the screen closes. The register and
 * forgotten-password taps start their own screens.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.User;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.ClearEditText;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.et_account)
	private ClearEditText mEtAccount;
	@InjectView(R.id.et_pwd)
	private ClearEditText mEtPwd;
	@InjectView(R.id.tv_login)
	private TextView mTvLogin;
	@InjectView(R.id.tv_register)
	private TextView mTvRegister;
	@InjectView(R.id.tv_forgetpwd)
	private TextView mTvForgetPwd;
	@InjectView(R.id.tv_weixin_login)
	private TextView mTvWeixinLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The annotated fields are filled from the layout, so this must come after setContentView
		// and before initView, which uses those fields.
		Injector.get(this).inject();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		showTitleView(getResources().getString(R.string.user_login));
		showBackView();

		mTvLogin.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mTvWeixinLogin.setOnClickListener(this);
	}

	/**
	 * Does nothing when app.getCurrentUser() returns null. Otherwise it unregisters push and then
	 * registers again under that user's id.
	 */
	private void initXg() {
		// 反注册
		if (app.getCurrentUser() != null) {
			// Runs from onSuccess after app.setUser, so getCurrentUser() here is the user just
			// parsed from the login reply.
			XGPushManager.unregisterPush(this);
			// 注册推送通知接口。
			// 该接口的第一个参数需要提供一个Context。
			XGPushManager.registerPush(getApplicationContext(), app.getCurrentUser()
					.getId(), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Log.i("ml", "+++ register push sucess. token:" + data);
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.i("ml", "+++ register push fail. token:" + data);
				}
			});
		}
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		// The base class handles the reply first; the code below only adds the login-specific
		// steps.
		super.onSuccess(url, flag, json);
		// The server marks success with id == 1. Any other id shows the server's msg and the
		// screen stays open. With id == 1, only the login reply is handled.
		if (json.optInt("id") == 1) {
			switch (flag) {
			case APIFlags.FLAG_LOGIN:
				// 登陆成功
				CustomToast.showToast(this, "登录成功！");

				app.setLogin(true);
				LogUtil.i(json.optString("data"));
				Gson gson = new Gson();
				// Gson maps the "data" JSON string onto User fields, and the result replaces the
				// user held by app.
				User user = gson.fromJson(json.optString("data"), User.class);
				app.setUser(user);
				// A screen that started this one for a result gets RESULT_OK only on this path; a
				// failed login leaves the default result.
				setResult(RESULT_OK);
				// This must follow app.setUser, because initXg reads the id from
				// app.getCurrentUser().
				initXg();
				finish();
				break;
			}
		} else {
			// 登陆失败
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// The account is checked before the password. If both are empty, only the account
			// message shows and focus moves to the account field.
			if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
				mEtAccount.requestFocus();
				CustomToast.showToast(this, "请填写用户名！");
			} else if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
				mEtPwd.requestFocus();
				CustomToast.showToast(this, "请填写密码！");
			} else {
				httpClient.doLogin(mEtAccount.getText().toString(), mEtPwd
						.getText().toString(), "");
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.tv_forgetpwd:
			startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
			break;
		default:
			break;
		}
	}
}
