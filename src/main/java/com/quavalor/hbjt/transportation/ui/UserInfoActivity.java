/*
 * Lets the signed-in user edit the real name, ID number, phone and contact address held on
 * app.getCurrentUser(), with the account name shown but locked. A save tap checks the fields in a
 * fixed order and sends doModifyUserInfo once all pass. A successful reply copies the field texts
 * into the current user object, so other screens reading it see the new values, and then closes
 * this screen.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.utils.CommonUtils;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.view.ClearEditText;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

//用户信息
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.et_account)
	private ClearEditText mEtAccount;

	@InjectView(R.id.et_name)
	private ClearEditText mEtRealName;

	@InjectView(R.id.et_id)
	private ClearEditText mEtCardNum;

	@InjectView(R.id.et_phone)
	private ClearEditText mEtPhone;

	@InjectView(R.id.et_addr)
	private ClearEditText mEtAddr;

	@InjectView(R.id.tv_save)
	private TextView mTvSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		Injector.get(this).inject();
		initView();
	}

	private void initView() {
		showTitleView(getResources().getString(R.string.user_info));
		showBackView();

		// With no current user the fields start empty; the account field is still locked below.
		if (app.getCurrentUser() != null) {
			mEtAccount.setText(app.getCurrentUser().getUsername());
			mEtRealName.setText(app.getCurrentUser().getRealName());
			mEtCardNum.setText(app.getCurrentUser().getCardnum());
			mEtPhone.setText(app.getCurrentUser().getMobilephone());
			mEtAddr.setText(app.getCurrentUser().getContractaddress());
		}

		// The account name is never editable and is not part of the modify request.
		mEtAccount.setEnabled(false);
		mTvSave.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject response) {
		super.onSuccess(url, flag, response);
		if (response.optInt("id") == 1) {
			switch (flag) {
			case APIFlags.FLAG_MODIFY_USER_INFO:
				// The stored values are the field contents when the reply arrives, not a copy
				// taken when save was tapped.
				app.getCurrentUser().setRealName(mEtRealName.getText().toString());
				app.getCurrentUser().setCardnum(mEtCardNum.getText().toString());
				app.getCurrentUser().setMobilephone(mEtPhone.getText().toString());
				app.getCurrentUser().setContractaddress(mEtAddr.getText().toString());
				CustomToast.showToast(UserInfoActivity.this, "修改成功！");
				finish();
				break;
			}

		} else {
			// On failure the screen stays open and the current user object keeps its old values.
			CustomToast.showToast(UserInfoActivity.this,
					response.optString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_save) {
			// Order: empty name, empty ID, empty phone, phone format, empty address, then ID
			// format last; only the first failure is reported.
			if (TextUtils.isEmpty(mEtRealName.getText().toString())) {
				mEtRealName.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "请填写真实姓名！");
			} else if (TextUtils.isEmpty(mEtCardNum.getText().toString())) {
				mEtCardNum.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "请填写身份证号！");
			} else if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
				mEtPhone.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "请填写手机号！");
			} else if (!CommonUtils.checkPhoneNumberValid(mEtPhone.getText()
					.toString())) {
				mEtPhone.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "手机号格式错误！");
			} else if (TextUtils.isEmpty(mEtAddr.getText().toString())) {
				mEtAddr.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "请填写联系地址！");
			} else if (!CommonUtils.validateCardNum(mEtCardNum.getText()
					.toString())) {
				mEtCardNum.requestFocus();
				CustomToast.showToast(UserInfoActivity.this, "请填写合法身份证号！");
			} else {
				// Sends the current user's id with the four edited values; the account name is not
				// sent.
				httpClient
						.doModifyUserInfo(app.getCurrentUser().getId(),
								mEtRealName.getText().toString(), mEtCardNum
										.getText().toString(), mEtPhone
										.getText().toString(), mEtAddr
										.getText().toString());
			}
		}
	}
}
