/*
 * Shows the user agreement screen from its layout with a title and back button, making no
 * requests.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

//用户协议
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        // The injector runs here although this class declares no annotated fields.
        Injector.get(this).inject();
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.t_syxz));
        showBackView();
    }
}
