/*
 * Feeds a ViewPager one fragment per position from a list fixed at construction, and
 * FragmentStatePagerAdapter saves and destroys the pages that scroll out of range.
 */
package com.valvaza.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvaza.news.mctbase.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {
    private List<BaseFragment2> fragments = new ArrayList<>();

    public TabPagerAdapter2(List<BaseFragment2> fragments, FragmentManager fm) {
        super(fm);
        // A null list keeps the empty default, so getCount returns 0; otherwise the caller's own
        // list is held, not a copy.
        if (fragments != null) {
            this.fragments = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
