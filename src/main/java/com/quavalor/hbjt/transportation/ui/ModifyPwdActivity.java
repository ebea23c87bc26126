package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.ClearEditText;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.et_originalpwd)
	private ClearEditText mEtOriginalPwd;
	@InjectView(R.id.et_newpwd)
	private ClearEditText mEtNewPwd;
	@InjectView(R.id.et_confirmpwd)
	private ClearEditText mEtConfirmPwd;
	@InjectView(R.id.tv_save)
	private TextView mTvSave;
	private String newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		Injector.get(this).inject();
		initView();
	}

	private void initView() {
		showTitleView(getResources().getString(R.string.modify_pwd));
		showBackView();

		mTvSave.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject json) {
		super.onSuccess(url, flag, json);
		if (json.optInt("id") == 1) {
			// This is a two-step change. The match reply confirms the original password and then
			// sends the new one. The modify reply confirms the change and closes the screen.
			switch (flag) {
			case APIFlags.FLAG_MATCH_PWD:
				LogUtil.i("验证成功！");
				// The new password is the one checked when save was tapped.
				httpClient.doModifyPwd(app.getCurrentUser().getId(), newPwd);
				break;
			case APIFlags.FLAG_MODIFY_PWD:
				CustomToast.showToast(this, "修改密码成功");
				finish();
				break;
			default:
				break;
			}
		} else {
			CustomToast.showToast(this, json.optString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// Checks run in order and stop at the first failure. New passwords shorter than 6
			// characters are rejected; for example, "12345" fails. The confirmation must equal the
			// new password exactly.
			if (TextUtils.isEmpty(mEtOriginalPwd.getText().toString())) {
				mEtOriginalPwd.requestFocus();
				CustomToast.showToast(this, "请填写原密码！");
			} else if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
				mEtNewPwd.requestFocus();
				CustomToast.showToast(this, "请填写新密码！");
			} else if (mEtNewPwd.getText().toString().length() < 6) {
				CustomToast.showToast(this, "密码长度太短！");
			} else if (TextUtils.isEmpty(mEtConfirmPwd.getText().toString())) {
				mEtConfirmPwd.requestFocus();
				CustomToast.showToast(this, "请再次确认密码！");
			} else if (!mEtNewPwd.getText().toString()
					.equals(mEtConfirmPwd.getText().toString())) {
				CustomToast.showToast(this, "两次密码不一致！");
			} else {
				// Needs a logged-in user, because getCurrentUser() is dereferenced here. Only the
				// original password is sent now; the change itself goes out from onSuccess.
				newPwd = mEtNewPwd.getText().toString();
				httpClient.doVerfifyPwd(app.getCurrentUser().getId(),mEtOriginalPwd.getText().toString());
			}
			break;
		default:
			break;
		}
	}
}
