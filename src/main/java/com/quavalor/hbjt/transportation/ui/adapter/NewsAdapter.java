/*
 * Pager adapter over a fixed list of ready-made fragments. FragmentPagerAdapter keeps each created
 * page in the fragment manager, so getItem is called only when a page is first needed, and
 * positions must stay stable.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages; the titles are what TabPageIndicator shows.
 */
public class NewsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public NewsAdapter(FragmentManager fm, List<Fragment> fragments, Context context, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or a title lookup runs past the end
        // of the array.
        return titles[position];
    }
}
