/*
 * Runs the sign-up screen: a confirm tap checks the form fields one by one in a fixed order and
 * stops at the first problem with a toast, usually after focusing that field. When all checks
 * pass, the six values are saved in checked and only the user name is sent for checking. The reply
 * to that check triggers the registration request with the saved values, and a successful
 * registration reply closes the screen. A watcher on the user name field clears the whole field
 * whenever CommonUtils.validateChar rejects its text.
 */
package com.quavalor.hbjt.transportation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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

//注册
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.et_account)
	private ClearEditText mEtUserName;

	@InjectView(R.id.et_pwd)
	private ClearEditText mEtPwd;

	@InjectView(R.id.et_confirmpwd)
	private ClearEditText mEtConfirmPwd;

	@InjectView(R.id.et_realname)
	private ClearEditText mEtRealName;

	@InjectView(R.id.et_idcard)
	private ClearEditText mEtIDCard;

	@InjectView(R.id.et_addr)
	private ClearEditText mEtAddr;

	@InjectView(R.id.et_phone)
	private ClearEditText mEtPhone;

	@InjectView(R.id.cb_user_agreement)
	private CheckBox mCbUserAgreement;

	@InjectView(R.id.tv_confirm)
	private TextView mTvConfirm;

	@InjectView(R.id.tv_useragreement)
	private TextView mTvUserAgreement;
	// 确认时通过检查的用户名、密码、姓名、身份证号、手机号、地址
	private String[] checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initView reads the annotated view fields, so it runs only after inject has filled them.
		Injector.get(this).inject();
		initView();
	}

	private void initView() {
		showTitleView(getResources().getString(R.string.register));
		showBackView();
		// The agreement box starts ticked, so the agreement check in onClick passes unless the
		// user unticks it.
		mCbUserAgreement.setChecked(true);
		mTvUserAgreement.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);
		mEtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
					// Runs after every edit; a rejected entry clears the whole field rather than
					// just the last typed character, and the user must retype from empty.
					if(!CommonUtils.validateChar(s)){
						mEtUserName.setText("");
						CustomToast.showToast(RegisterActivity.this,"请填写英文或数字！");
					}
					
				
			}
		});
	}

	@Override
	public void onSuccess(String url, int flag, JSONObject response) {
		super.onSuccess(url, flag, response);
		// Any reply other than id 1 shows the server's msg, whatever the flag. The user name check
		// reply sends the registration itself, so a confirm click costs two requests.
		if (response.optInt("id") == 1) {
			// The flag tells which request this successful reply answers; flags not listed here
			// are ignored.
			switch (flag) {
			case APIFlags.FLAG_REGISTER:
				CustomToast.showToast(RegisterActivity.this, "注册成功！");
				// Closing the screen returns the user to whatever screen started registration.
				finish();
				break;
			case APIFlags.FLAG_CHECKUSERNAME:
				// Registers the values that were checked when confirm was tapped.
				httpClient.doRegister(checked[0], checked[1], checked[2], checked[3], checked[4], checked[5]);
				break;
			}

		} else {
			CustomToast.showToast(RegisterActivity.this,
					response.optString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		// Emptiness checks come first, then the password match, the agreement box and last the ID
		// number format, so only the first failing rule is reported.
		if (v.getId() == R.id.tv_confirm) {
			if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
				mEtUserName.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写用户名！");
			} else if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
				mEtPwd.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写密码！");
			} else if (mEtPwd.getText().toString().length() < 6) {
				CustomToast.showToast(RegisterActivity.this, "密码长度太短！");
			} else if (TextUtils.isEmpty(mEtConfirmPwd.getText().toString())) {
				mEtConfirmPwd.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请再次确认密码！");
			} else if (TextUtils.isEmpty(mEtRealName.getText().toString())) {
				mEtRealName.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写真实姓名！");
			} else if (TextUtils.isEmpty(mEtIDCard.getText().toString())) {
				mEtIDCard.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写身份证号！");
			} else if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
				mEtPhone.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写手机号！");
			} else if (TextUtils.isEmpty(mEtAddr.getText().toString())) {
				mEtAddr.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写联系地址！");
			} else if (!mEtPwd.getText().toString()
					.equals(mEtConfirmPwd.getText().toString())) {
				CustomToast.showToast(RegisterActivity.this, "两次密码不一致！");
			} else if (!mCbUserAgreement.isChecked()) {
				CustomToast.showToast(RegisterActivity.this, "请先同意用户协议！");
			} else if (!CommonUtils.validateCardNum(mEtIDCard.getText()
					.toString())) {
				mEtIDCard.requestFocus();
				CustomToast.showToast(RegisterActivity.this, "请填写合法身份证号！");
			} else {
				// The order must match the doRegister arguments in onSuccess: user name, password,
				// real name, ID number, phone, address; the confirm password is not kept.
				checked = new String[] {mEtUserName.getText().toString(), mEtPwd.getText().toString(),
						mEtRealName.getText().toString(), mEtIDCard.getText().toString(),
						mEtPhone.getText().toString(), mEtAddr.getText().toString()};
				// Only the user name goes out now; the registration itself waits for this check's
				// successful reply.
				httpClient.doCheckUserName(checked[0]);

			}
		} else if (v.getId() == R.id.tv_useragreement) {
			// Opening the agreement does not change the checkbox.
			startActivity(new Intent(RegisterActivity.this,
					UserAgreementActivity.class));
		}
	}

}
