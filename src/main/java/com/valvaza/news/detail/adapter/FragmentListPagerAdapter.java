/*
 * Serves a caller-supplied list of fragments to a ViewPager through the state-saving fragment
 * pager adapter, and remembers whichever fragment the pager last made primary so callers can reach
 * the visible page. The list is held by reference, so later changes to it show through getItem and
 * getCount.
 */
package com.valvaza.news.detail.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Replaced by the constructor argument when that is non-null; otherwise stays an empty list,
     * so getCount returns 0.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment = null;

    public FragmentListPagerAdapter(List<Fragment> data, FragmentManager fm) {
        super(fm);
        if (data != null) {
            fragments = data;
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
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
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays null until the pager first calls setPrimaryItem; after that it holds the page
        // object the pager passed in.
        currentFragment = (Fragment)object;
    }
}
