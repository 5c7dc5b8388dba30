/*
 * Feeds a FragmentPagerAdapter from two public lists set by the caller: fragments gives the pages
 * and their count, and titles gives optional tab labels.
 */
package com.syrovia.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DzFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be assigned before the pager asks for items, since getCount and getItem read it without
     * a null check.
     */
    public List<Fragment> fragments;
    public List<Object> titles;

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
        return titles == null || position >= titles.size() ? null : ResourceUtils.toText(titles.get(position));
    }

    // 构造函数
    protected DzFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
