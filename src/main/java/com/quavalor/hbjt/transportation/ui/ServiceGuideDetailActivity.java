/*
 * Shows the service guide of one item whose id comes in the "itemSmallId" extra. onCreate asks for
 * the item info, and onSuccess parses the reply into affair and fills the department, address and
 * phone views. Three text views open a dialog with the legal basis, the approval scope or the
 * application materials taken from affair. The action view sends a follow request for the
 * logged-in user and toggles its own selected state and label when a successful reply arrives.
 */
package com.quavalor.hbjt.transportation.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.http.APIFlags;
import com.quavalor.hbjt.transportation.models.AffairDetail;
import com.quavalor.hbjt.transportation.utils.CustomToast;
import com.quavalor.hbjt.transportation.utils.LogUtil;
import com.quavalor.hbjt.transportation.view.CustomDialog;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

import org.json.JSONObject;

//服务指南详情
public class ServiceGuideDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Kept from getIntent only to read the item id.
     */
    private Intent intent;
    /**
     * Filled only by a successful item detail reply. The click handlers read their dialog texts
     * and id from it.
     */
    private AffairDetail affair;

    @InjectView(R.id.action)
    private TextView mTvAction;

    @InjectView(R.id.tv_law)
    private TextView mTvLaw;

    @InjectView(R.id.tv_sp_fwtj)
    private TextView mTvFwtj;

    @InjectView(R.id.tv_sqcl)
    private TextView mTvSpcl;

    @InjectView(R.id.tv_project_name)
    private TextView mTvProjectName;

    @InjectView(R.id.tv_sd_org)
    private TextView mTvSdOrg;

    @InjectView(R.id.tv_ss_org)
    private TextView mTvSsDept;

    @InjectView(R.id.tv_cb_org)
    private TextView mTvCbDept;

    @InjectView(R.id.tv_xb_org)
    private TextView mTvXbDept;

    @InjectView(R.id.tv_sl_addr)
    private TextView mTvSlAddr;

    @InjectView(R.id.tv_consult_phone)
    private TextView mTvConsultPhone;

    @InjectView(R.id.tv_complain_phone)
    private TextView mTvComplainPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vademecum);
        Injector.get(this).inject();
        intent = getIntent();
        // With no item id no request is sent, affair stays null and every click is ignored.
        if (intent.getStringExtra("itemSmallId") != null) {
            httpClient.doQueryItemInfo(intent.getStringExtra("itemSmallId"));
        }
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.vade_mecum));
        showBackView();
        mTvLaw.setOnClickListener(this);
        mTvFwtj.setOnClickListener(this);
        mTvSpcl.setOnClickListener(this);
        mTvAction.setOnClickListener(this);
    }

    /**
     * Builds a CustomDialog titled from the given string resource id with the given text; its
     * confirm button only dismisses it.
     */
    private void showDialogContent(int title, String content) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(title));
        builder.setMessage(content);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        Dialog dia = builder.create();
        dia.show();
    }

    @Override
    public void onSuccess(String url, int flag, JSONObject response) {
        super.onSuccess(url, flag, response);
        if (response.optInt("id") == 1) {
            LogUtil.i(response.optString("data"));
            // One Gson per reply; only the item info case uses it.
            Gson gson = new Gson();
            switch (flag) {
                // The item detail reply loads the screen. The focus reply answers the follow
                // request sent from the action button.
                case APIFlags.FLAG_ITEM_INFO:
                    affair = gson.fromJson(response.optString("data"), AffairDetail.class);
                    if (affair != null) {
                        // The action view is made visible only once a parsed detail exists.
                        mTvAction.setVisibility(View.VISIBLE);
                        // Only the exact string "1" counts as followed and shows the selected
                        // "已关注" state; any other value shows "关注".
                        if (affair.getIsGz().equals("1")) {
                            mTvAction.setSelected(true);
                            mTvAction.setText("已关注");
                        } else {
                            mTvAction.setSelected(false);
                            mTvAction.setText("关注");
                        }

                        mTvProjectName.setText(affair.getItemname());
                        mTvSdOrg.setText(affair.getSetitemdept());
                        mTvSsDept.setText(affair.getOperatedept());
                        mTvCbDept.setText(affair.getHandledept());
                        mTvXbDept.setText(affair.getAssistdept());
                        mTvSlAddr.setText(affair.getHandleaddress());
                        mTvConsultPhone.setText(affair.getConsultingtel());
                        mTvComplainPhone.setText(affair.getComplaintstel());
                    }
                    break;
                // The reply's data is not read; the view's selected state is the only record of
                // follow status, so each successful reply flips it, e.g. followed becomes not
                // followed.
                case APIFlags.FLAG_IS_FOCUS:
                    if (mTvAction.isSelected()) {
                        mTvAction.setSelected(false);
                        mTvAction.setText("关注");
                    } else {
                        mTvAction.setSelected(true);
                        mTvAction.setText("已关注");
                    }
                    break;
            }

        } else {
            // Any failed reply, for either flag, only shows the server's msg and leaves affair and
            // the action view unchanged.
            CustomToast.showToast(ServiceGuideDetailActivity.this,
                    response.optString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // Until a detail has arrived there is nothing to show or follow.
        if (affair == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_law:
                showDialogContent(R.string.law, affair.getBasislaw());
                break;
            case R.id.tv_sp_fwtj:
                showDialogContent(R.string.sp_fwtj, affair.getApprovalscope());
                break;
            case R.id.tv_sqcl:
                showDialogContent(R.string.sqcl, affair.getApplymaterials());
                break;
            case R.id.action:
                // Following needs a signed-in user; the request pairs that user's id with the id
                // from the loaded detail.
                if (app.isLogin()) {
                    httpClient.doFocusItem(app.getCurrentUser().getId(),
                            affair.getId());
                } else {
                    CustomToast.showToast(ServiceGuideDetailActivity.this,
                            "请先登录账号！");
                }

                break;
        }
    }
}
