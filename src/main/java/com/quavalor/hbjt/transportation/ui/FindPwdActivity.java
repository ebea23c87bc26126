/*
 * Resets a forgotten password in two steps: first an SMS verification code is requested for a
 * phone number, then the user name, new password, phone and code are submitted. While waiting, the
 * code button is disabled and counts down through self-rescheduling Handler messages with what 0,
 * each carrying the seconds left in arg1. onDestroy removes any pending countdown message. Server
 * replies come through onSuccess, where only a successful reset shows a toast and closes the
 * screen.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/**
 * 找回密码
 */

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_name)
    private ClearEditText mEtUserName;
    @InjectView(R.id.et_phone)
    private ClearEditText mEtPhone;
    @InjectView(R.id.et_verification_code)
    private ClearEditText mEtCheckCode;
    @InjectView(R.id.btn_attach_code)
    private Button mBtnAttachCode;
    @InjectView(R.id.et_newpwd)
    private ClearEditText mEtPwd;
    @InjectView(R.id.et_confirmpwd)
    private ClearEditText mEtConfirmPwd;
    @InjectView(R.id.tv_confirm)
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        Injector.get(this).inject();
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.find_pwd));
        showBackView();
        mTvConfirm.setOnClickListener(this);
        mBtnAttachCode.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // For either request, any id other than 1 shows the server's msg. The countdown keeps
        // running whatever the reply is.
        if (json.optInt("id") == 1) {
            switch (flag) {
                case APIFlags.FLAG_SEND_YZM:
                    // 验证码发到手机上，重置时由服务器核对
                    break;
                case APIFlags.FLAG_RESET_PWD:
                    CustomToast.showToast(this, "操作成功！");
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
    protected void onDestroy() {
        super.onDestroy();
        // 停止验证码倒计时
        mHandler.removeMessages(0);
    }

    // 验证码按钮倒计时
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // When arg1 reaches 0 the chain ends and the button is usable again. Removing
                // pending what-0 messages first ensures no other queued tick changes the label
                // afterwards.
                if (msg.arg1 == 0) {
                    mHandler.removeMessages(0);
                    mBtnAttachCode.setEnabled(true);
                    mBtnAttachCode
                            .setText("获取验证码");
                } else {
                    // Each tick shows its count and posts the next tick one second later with arg1
                    // reduced by one. Starting at 60, the label shows 60秒 at about 1s, then 59秒
                    // and so on down to 1秒 at about 60s, and the button comes back at about 61s.
                    mBtnAttachCode.setText(msg.arg1 + "秒");
                    Message msg1 = mHandler.obtainMessage();
                    msg1.what = 0;
                    msg1.arg1 = msg.arg1 - 1;
                    mHandler.sendMessageDelayed(msg1, 1000);
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_attach_code:
                // The phone number is checked for emptiness and then by
                // CommonUtils.checkPhoneNumberValid before any request is sent. If either check
                // fails, the button stays enabled and no countdown starts.
                if(TextUtils.isEmpty(mEtPhone.getText().toString())){
                    mEtPhone.requestFocus();
                    CustomToast.showToast(this, "请输入手机号！");
                    break;
                }
                if (!CommonUtils.checkPhoneNumberValid(mEtPhone.getText().toString())) {
                    CustomToast.showToast(this, "手机号格式错误！");
                    break;
                }
                httpClient.doSendYzm(
                        mEtPhone.getText().toString());
                // The button is disabled before the first tick so a second code request can't be
                // sent during the countdown. The label only starts changing after one second.
                mBtnAttachCode.setEnabled(false);
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = 60;
                mHandler.sendMessageDelayed(msg, 1000);
                break;
            case R.id.tv_confirm:
                // Checks run in field order and stop at the first failure with a toast. Empty
                // fields get focus, while the length and match checks leave focus where it is.
                if(TextUtils.isEmpty(mEtUserName.getText().toString())){
                    mEtUserName.requestFocus();
                    CustomToast.showToast(this, "请输入用户名！");
                    break;
                }
                if(TextUtils.isEmpty(mEtPhone.getText().toString())){
                    mEtPhone.requestFocus();
                    CustomToast.showToast(this, "请输入手机号！");
                    break;
                }
                if(TextUtils.isEmpty(mEtCheckCode.getText().toString())){
                    mEtCheckCode.requestFocus();
                    CustomToast.showToast(this, "请输入验证码！");
                    break;
                }
                if(TextUtils.isEmpty(mEtPwd.getText().toString())){
                    mEtPwd.requestFocus();
                    CustomToast.showToast(this, "请输入新密码！");
                    break;
                }
                // Length counts characters, so a 5-character password is rejected and a
                // 6-character one passes.
                if(mEtPwd.getText().toString().length()<6){
                    CustomToast.showToast(this, "密码长度太短！");
                    break;
                }
                if(TextUtils.isEmpty(mEtConfirmPwd.getText().toString())){
                    mEtConfirmPwd.requestFocus();
                    CustomToast.showToast(this, "请再次输入密码！");
                    break;
                }
                if (!mEtPwd.getText().toString().equals(mEtConfirmPwd.getText().toString())) {
                    CustomToast.showToast(this, "两次密码不一致！");
                    break;
                }
                // Arguments go in the order user name, new password, phone, code, which differs
                // from the order of the fields on screen.
                httpClient.doResetPwd(mEtUserName.getText().toString(), mEtPwd.getText().toString(), mEtPhone.getText().toString(),
                        mEtCheckCode.getText().toString());
                break;

            default:
                break;
        }

    }
}
