/*
 * Shows three tabs in one activity. The checked radio button decides which fragment fills
 * fl_content. Each switch builds a new fragment that replaces the previous one, so a tab keeps no
 * state once the user leaves it. Only the guide tab hides action2 itself. The other two tabs leave
 * it to their fragments.
 */
package com.quavalor.hbjt.transportation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.BaseActivity;
import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.ui.fragment.ProcessQueryFragment;
import com.quavalor.hbjt.transportation.ui.fragment.ResultPulicityFragment;
import com.quavalor.hbjt.transportation.ui.fragment.ServiceGuideFragment;
import com.quavalor.hbjt.transportation.view.injectview.InjectView;
import com.quavalor.hbjt.transportation.view.injectview.Injector;

/**
 * 行政审批：服务指南、进度查询、结果公示三个标签。A tab's fragment is created when it is shown,
 * so the two query fragments take over the title bar's action2 as their search button then.
 */
public class GovAffairsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Both fields stay null until Injector.inject() runs in onCreate.
     */
    @InjectView(R.id.rg_tabs)
    private RadioGroup mRgTabs;
    @InjectView(R.id.action2)
    private TextView mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_govaffairs);
        Injector.get(this).inject();
        // Uses the ninth entry, index 8, of the main_item array as the title.
        showTitleView(getResources().getStringArray(R.array.main_item)[8]);
        showBackView();
        // The listener is set before the guide button is checked, so that first check goes through
        // onCheckedChanged and puts the first fragment in place.
        mRgTabs.setOnCheckedChangeListener(this);
        // RadioGroup.check() reports the change twice, which would make two fragments
        ((RadioButton) findViewById(R.id.rb_guide)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        switch (checkedId) {
            case R.id.rb_process:
                fragment = new ProcessQueryFragment();
                break;
            case R.id.rb_result:
                fragment = new ResultPulicityFragment();
                break;
            default:
                // 服务指南没有搜索
                mAction.setVisibility(View.GONE);
                fragment = new ServiceGuideFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
