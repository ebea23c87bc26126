/*
 * Feeds the picture news list to a ViewPager, one SlidePageFragment per NewsDetail. The page count
 * is the size of the list.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavalor.hbjt.transportation.models.NewsDetail;
import com.quavalor.hbjt.transportation.ui.fragment.SlidePageFragment;

import java.util.List;

/**
 * 首页轮播图，每条图片新闻一页
 */
public class PicsAdapter extends FragmentStatePagerAdapter {
    private List<NewsDetail> datas;

    public PicsAdapter(FragmentManager fm, List<NewsDetail> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter can drop pages that leave view and call getItem again later,
        // so each call builds a new fragment from the list entry.
        return SlidePageFragment.getInstance(datas.get(position));
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
