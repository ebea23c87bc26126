/*
 * Collects a suggestion (name, phone, QQ, email, content) and submits it through the httpClient
 * inherited from BaseActivity. Only the content field is required, and the other fields are sent
 * exactly as typed, empty or not. The reply arrives in onSuccess: an id of 1 with the
 * FLAG_ADD_SUGGESTION flag confirms the save and closes the screen, and any other id shows the
 * server's msg.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

/**
 * 审批建议
 */

public class ApprovalProposalActivity extends BaseActivity implements
        View.OnClickListener {
    @InjectView(R.id.et_name)
    private EditText mEtName;
    @InjectView(R.id.et_phone)
    private EditText mEtPhone;
    @InjectView(R.id.et_qq)
    private EditText mEtQQ;
    @InjectView(R.id.et_email)
    private EditText mEtMail;
    @InjectView(R.id.et_content)
    private EditText mEtContent;
    @InjectView(R.id.tv_confirm)
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvalproposal);
        // The annotated views are used in initView, so injection has to come after the layout is
        // set and before initView runs.
        Injector.get(this).inject();
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.approval_proposal));
        showBackView();
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // An id of 1 marks success. A reply without an id makes optInt return 0, which falls
        // through to the error toast.
        if (json.optInt("id") == 1) {
            switch (flag) {
                case APIFlags.FLAG_ADD_SUGGESTION:
                    CustomToast.showToast(this, "保存成功！");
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
            case R.id.tv_confirm:
                // Blank content stops the submission and moves focus to that field, so no request
                // is sent.
                if(TextUtils.isEmpty(mEtContent.getText().toString())){
                    mEtContent.requestFocus();
                    CustomToast.showToast(this, "请填写建议内容！");
                    break;
                }
                httpClient.doAddSuggestion(mEtName.getText().toString(), mEtPhone.getText().toString(), mEtQQ.getText().toString(), mEtMail.getText().toString(), mEtContent.getText().toString());
                break;

            default:
                break;
        }
    }
}
