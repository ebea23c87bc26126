/*
 * Shows the user tab: a login header and a set of menu rows, each opening its own activity. The
 * header row and the tv_wdbj, tv_wdgz, tv_userinfo and tv_modifypwd rows check MyApplication's
 * login flag and open LoginActivity for a result when it is not set. The remaining rows open their
 * screens directly. A successful login result fills in the user name and shows the exit row, and
 * the exit row clears the user in MyApplication and closes the host activity after a confirmation.
 */
package com.quavalor.hbjt.transportation.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.MyApplication;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.ui.ApprovalProposalActivity;
import com.quavalor.hbjt.transportation.ui.InvestigateOnlineActivity;
import com.quavalor.hbjt.transportation.ui.LoginActivity;
import com.quavalor.hbjt.transportation.ui.ModifyPwdActivity;
import com.quavalor.hbjt.transportation.ui.MyCollectionActivity;
import com.quavalor.hbjt.transportation.ui.UserAgreementActivity;
import com.quavalor.hbjt.transportation.ui.UserInfoActivity;
import com.quavalor.hbjt.transportation.ui.WdbjActivity;
import com.quavalor.hbjt.transportation.ui.WdgzActivity;
import com.quavalor.hbjt.transportation.ui.WdlyActivity;
import com.quavalor.hbjt.transportation.utils.LogUtil;

/**
 * 用户
 */
public class UserFragment extends Fragment implements View.OnClickListener{
	private View view;
	private LinearLayout mLlLogin;
	private LinearLayout mLlExit;
	private ImageView mIvLogin;
	private TextView mTvUserName;
	private TextView mTvWdbj;
	private TextView mTvWdgz;
	private TextView mTvMyzj;
	private TextView mTvSpjy;
	private TextView mTvSyxz;
	private TextView mTvUserInfo;
	private TextView mTvModifyPwd;
	private TextView mTvExit;
	private TextView mTvWdly;
	private TextView mTvZxdc;
	private MyApplication app;
	/**
	 * Every login launch uses this one code, so any successful login return refreshes the header,
	 * whichever row started it.
	 */
	private static final int LOGIN_REQUEST_CODE=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing the container with false lets the layout use the parent's layout params without
		// attaching it twice.
		view=inflater.inflate(R.layout.fragment_user, container, false);
		// MyApplication holds the login flag and current user that every screen reads, so this
		// fragment asks it each time instead of keeping its own copy.
		app=(MyApplication) getActivity().getApplication();
		initView();
		return view;
	}

	private void initView() {
		mLlLogin=(LinearLayout) view.findViewById(R.id.ll_login);
		mLlExit=(LinearLayout) view.findViewById(R.id.ll_exit);
		mIvLogin=(ImageView) view.findViewById(R.id.iv_head);
		mTvUserName=(TextView) view.findViewById(R.id.tv_user_name);
		mTvWdbj=(TextView) view.findViewById(R.id.tv_wdbj);
		mTvWdgz=(TextView) view.findViewById(R.id.tv_wdgz);
		mTvMyzj=(TextView) view.findViewById(R.id.tv_myzj);
		mTvSpjy=(TextView) view.findViewById(R.id.tv_spjy);
		mTvSyxz=(TextView) view.findViewById(R.id.tv_syxz);
		mTvUserInfo=(TextView) view.findViewById(R.id.tv_userinfo);
		mTvModifyPwd=(TextView) view.findViewById(R.id.tv_modifypwd);
		mTvExit=(TextView) view.findViewById(R.id.tv_exit);
		mTvWdly=(TextView) view.findViewById(R.id.tv_ly);
		mTvZxdc=(TextView) view.findViewById(R.id.tv_dc);
		
		// A view made again while logged in shows the user's name and the exit row.
		if(app.isLogin()){
			mTvUserName.setText(app.getCurrentUser().getUsername());
			mLlExit.setVisibility(View.VISIBLE);
		}
		
		mLlLogin.setOnClickListener(this);
		mTvWdbj.setOnClickListener(this);
		mTvWdgz.setOnClickListener(this);
		mTvMyzj.setOnClickListener(this);
		mTvSpjy.setOnClickListener(this);
		mTvSyxz.setOnClickListener(this);
		mTvUserInfo.setOnClickListener(this);
		mTvModifyPwd.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		mTvWdly.setOnClickListener(this);
		mTvZxdc.setOnClickListener(this);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must pass. A cancelled login, or a result for any other request code, leaves
		// the header as it was.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == LOGIN_REQUEST_CODE) {
			LogUtil.i("登陆成功！");
			// Reads the user from the application, so LoginActivity must have stored it there
			// before returning RESULT_OK.
			mTvUserName.setText(app.getCurrentUser().getUsername());
			mLlExit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login:
			// When logged in, the header row goes to user info instead of login.
			if(app.isLogin()){
				startActivity(new Intent(getActivity(),UserInfoActivity.class));
			}else{
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE );
			}			
			break;
		// These rows open with no login check.
		case R.id.tv_ly://我的留言
			startActivity(new Intent(getActivity(),WdlyActivity.class));
			break;
		case R.id.tv_dc://在线调查
			startActivity(new Intent(getActivity(),InvestigateOnlineActivity.class));
			break;
		case R.id.tv_wdbj://我的办结
			// Same gate as the header: open the screen when logged in, otherwise start login for a
			// result.
			if(app.isLogin()){
				startActivity(new Intent(getActivity(),WdbjActivity.class));
			}else{
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE );
			}
			break;
		case R.id.tv_wdgz://我的关注
			if(app.isLogin()){
				startActivity(new Intent(getActivity(),WdgzActivity.class));
			}else{
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE );
			}
			break;
		case R.id.tv_myzj://我的征集
			startActivity(new Intent(getActivity(),MyCollectionActivity.class));
			break;
		case R.id.tv_spjy://审批建议
			startActivity(new Intent(getActivity(),ApprovalProposalActivity.class));
			break;
		case R.id.tv_syxz://使用协议
			startActivity(new Intent(getActivity(),UserAgreementActivity.class));
			break;
		case R.id.tv_userinfo://用户信息
			if(app.isLogin()){
				startActivity(new Intent(getActivity(),UserInfoActivity.class));
			}else{
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE );
			}
			break;
		case R.id.tv_modifypwd://修改密码
			if(app.isLogin()){
				startActivity(new Intent(getActivity(),ModifyPwdActivity.class));				
			}else{
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE );
			}
			break;
		case R.id.tv_exit://退出
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			// The negative button only closes the dialog; nothing is cleared.
			builder.setMessage("是否要退出应用？").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the stored user and then the login flag, then finishes the host
					// activity, so the header is never redrawn in the logged-out state.
					app.setUser(null);
					app.setLogin(false);
					getActivity().finish();
				}
			}).create().show();
			break;
		
		default:
			break;
		}
	}
}
