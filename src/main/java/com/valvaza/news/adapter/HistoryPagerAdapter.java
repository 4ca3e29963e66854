/*
 * Feeds a fixed fragment list to a ViewPager and tracks the primary page as a CountView. On every
 * setPrimaryItem call the page object is cast and stored. The listener is then notified so it can
 * fetch the page through getCurrentFragment.
 */
package com.valvaza.news.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.socks.library.KLog;
import com.valvaza.news.view.CountView;
import com.valvaza.newspro.R;

import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String[] titles;
    private List<Fragment> fragments;

    private CountView currentFragment;
    private PrimaryItemListener primaryItemListener;

    public HistoryPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.context = context;
        titles = context.getResources().getStringArray(R.array.tab_mine_history_favorite_title);
        fragments = fragmentList;
    }

    public CountView getCurrentFragment() {
        return currentFragment;
    }

    public void setPrimaryItemListener(PrimaryItemListener listener) {
        this.primaryItemListener = listener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Taking the position mod 2 limits the titles to the first two entries, so position 2
        // shows title 0 and position 3 shows title 1.
        return titles[position % 2];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // find current;
        try {
            // A page that is not a CountView fails the cast. The error is logged, the previous
            // value stays, and the listener below is still notified.
            currentFragment = (CountView) object;
        } catch (Exception e) {
            KLog.e("fragment must be implements HistoryActivityListener");
        }
        if (primaryItemListener != null) {
            primaryItemListener.onPrimaryItemChanged();
        }
    }

    public interface PrimaryItemListener {
        /**
         * Please get current fragment by {@link HistoryPagerAdapter#getCurrentFragment()}
         */
        void onPrimaryItemChanged();
    }
}
