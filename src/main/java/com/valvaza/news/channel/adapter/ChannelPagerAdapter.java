/*
 * Gives each channel its own pager page and builds each page's fragment only when the pager first
 * asks for it. The constructor copies the channel names as page titles and counts the fixed
 * channels. createFragment picks the fragment class from the channel's type and id, then keeps the
 * instance in a SparseArray keyed by page position. The lookup helpers and clearFragments read
 * that same cache, and clearFragments removes the cached fragments from the FragmentManager in one
 * transaction that it runs at once.
 */
package com.valvaza.news.channel.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctnews.list.fragment.H5AdFragment;
import com.valvaza.news.mctnews.list.fragment.NewsListFragment;
import com.valvaza.news.mvvm.module.news.FollowChannelFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelBean> channels;
    private List<String> channelTitles;
    /**
     * Number of channels whose is_fixed value equals 1, counted once in the constructor.
     */
    private int fixedCount;
    private FragmentManager fragmentManager;
    /**
     * Cache of built fragments keyed by page position; createFragment fills it lazily, and
     * getNewsFragment, getCurrentChannelId and clearFragments read it.
     */
    public SparseArray<Fragment> fragments;

    public ChannelPagerAdapter(FragmentManager fragmentManager, List<ChannelBean> channelList) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.channels = channelList;
        // Titles are copied once here, so getCount and getPageTitle do not follow later changes to
        // the channel list.
        this.channelTitles = new ArrayList();
        this.fragments = new SparseArray<>();
        for (int i = 0; i < this.channels.size(); i++) {
            ChannelBean channelBean = this.channels.get(i);
            this.channelTitles.add(channelBean.getName());
            if (channelBean.getIs_fixed() == 1) {
                this.fixedCount++;
            }
        }
    }

    @NotNull
    private Fragment createFragment(int i) {
        // Reuses the fragment already built for this position, so each position is built at most
        // once while its cache entry stays.
        Fragment fragment = this.fragments.get(i);
        if (fragment == null) {
            ChannelBean channelBean = this.channels.get(i);
            // The type check runs first, so a channel of type 1 gets an H5AdFragment even when its
            // id is 204 or 205.
            if (channelBean.getChannel_type() == 1) {
                fragment = H5AdFragment.newInstance(channelBean.getChannel_id(), channelBean.getLink());
            } else if (channelBean.getChannel_id() == 204 || channelBean.getChannel_id() == 205) {
                FollowChannelFragment fragment2 = FollowChannelFragment.Companion.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("channel_id", channelBean.getChannel_id());
                fragment2.setArguments(bundle);
                fragment = fragment2;
            } else {
                fragment = NewsListFragment.newInstance(channelBean.getChannel_id(), channelBean.getName(), channelBean.getRecommend_type());
            }
            this.fragments.put(i, fragment);
        }
        return fragment;
    }

    /**
     * Returns the first cached FollowChannelFragment in key order, or null when none has been
     * built yet.
     */
    public FollowChannelFragment getNewsFragment() {
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragments.valueAt(i);
            if (fragment instanceof FollowChannelFragment) {
                return (FollowChannelFragment) fragment;
            }
        }
        return null;
    }

    public String getCurrentChannelId(ViewPager viewPager) {
        String channelId = "";
        // Returns an empty string until at least one page fragment has been built, even if the
        // pager already has a current item.
        if (this.fragments.size() == 0) {
            return channelId;
        }
        int currentItem = viewPager.getCurrentItem();
        if (this.channels != null && this.channels.size() > currentItem) {
            // Concatenating with the empty string turns the numeric id into text; for example, id
            // 12 gives "12".
            channelId = channelId + this.channels.get(currentItem).getChannel_id();
        }
        return channelId;
    }

    public int getFixedCount() {
        return this.fixedCount;
    }

    public int getSpecialChannelPosition() {
        for (int i = 0; i < this.channels.size(); i++) {
            // Uses the same 204/205 test as createFragment and returns the first matching index,
            // or -1 when no channel matches.
            if (this.channels.get(i).getChannel_id() == 204 || this.channels.get(i).getChannel_id() == 205) {
                return i;
            }
        }
        return -1;
    }

    public void clearFragments() {
        if (this.fragments != null) {
            // commitAllowingStateLoss lets the removal run even after the host has saved its
            // state, and executePendingTransactions applies it before this method returns.
            FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
            // Loops over the title count, so only positions 0 to getCount()-1 are removed from the
            // manager.
            for (int i = 0; i < this.channelTitles.size(); i++) {
                Fragment fragment = this.fragments.get(i);
                if (fragment != null) {
                    beginTransaction.remove(fragment);
                }
            }
            beginTransaction.commitAllowingStateLoss();
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return this.channelTitles.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.channelTitles.get(i);
    }
}
