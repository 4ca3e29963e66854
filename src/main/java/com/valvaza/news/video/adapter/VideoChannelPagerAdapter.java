package com.valvaza.news.video.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.valvaza.news.mctvideo.entity.VideoChannel;

import java.util.List;

/**
 * The video tab's pager: one given page fragment per channel, titled by the channel's name.
 * getCurrentFragment is the page shown; clear removes the pages from the fragment manager before
 * the pager is rebuilt for a new channel list.
 */
public class VideoChannelPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<VideoChannel.VideoChannelsBean> channels;
    private final FragmentManager fragmentManager;
    private Fragment currentFragment;

    public VideoChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                    List<VideoChannel.VideoChannelsBean> channels, FragmentManager fragmentManager) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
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
        return position < channels.size() ? channels.get(position).getName() : "";
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** Removes every page fragment at once, even after the state was saved. */
    public void clear() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        currentFragment = null;
    }
}
