/*
 * Message form screen that reuses the activity_approvalproposal layout and relabels it with the
 * my_ly string. On confirm it checks that the content field is filled and sends name, phone, QQ,
 * email and content through httpClient.doAddSuggestion. onSuccess shows a saved toast and closes
 * the screen when the FLAG_ADD_SUGGESTION reply has id 1. For any other id it shows the server's
 * msg and leaves the form open.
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
 * 我的留言
 */
public class WdlyActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.tv_label)
    private TextView mTvLabel;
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
        // Uses a layout named for another screen; initView replaces its title and label text so it
        // reads as the message form.
        setContentView(R.layout.activity_approvalproposal);
        Injector.get(this).inject();
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        showTitleView(getResources().getString(R.string.my_ly));
        // The label gets the same my_ly string as the title bar.
        mTvLabel.setText(getResources().getString(R.string.my_ly));
        showBackView();

        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject json) {
        super.onSuccess(url, flag, json);
        // Any id other than 1 shows the server's msg and keeps the screen open with the typed
        // text, so the user can send again.
        if(json.optInt("id")==1){
            switch (flag){
                // The suggestion reply is the only response handled; on success the screen closes.
                case APIFlags.FLAG_ADD_SUGGESTION:
                    CustomToast.showToast(this,"保存成功！");
                    finish();
                    break;
            }
        }else{
            CustomToast.showToast(this,json.optString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view gets this listener, in initView, so tv_confirm is the only case.
        switch (v.getId()){
            case R.id.tv_confirm:
                // Only the content is required. An empty field stops the send and moves focus
                // there; text made only of spaces is not empty and passes.
                if(TextUtils.isEmpty(mEtContent.getText().toString())){
                    mEtContent.requestFocus();
                    CustomToast.showToast(this, "请填写留言内容！");
                    return;
                }

                // The other four fields are sent as typed, including as empty strings when left
                // blank.
                httpClient.doAddSuggestion(mEtName.getText().toString(),
                        mEtPhone.getText().toString(),
                        mEtQQ.getText().toString(),
                        mEtMail.getText().toString(),
                        mEtContent.getText().toString());
                break;
        }

    }
}
