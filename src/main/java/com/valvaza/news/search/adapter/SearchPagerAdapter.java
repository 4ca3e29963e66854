package com.valvaza.news.search.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvaza.newspro.R;

import java.util.List;

/**
 * The result pages of a search. A page's tab title follows from the arguments its fragment was made with:
 * a result type (0 news, 1 articles, 2 dynamics, 3 videos), a short-video search type, the user list's
 * main-page flag, the topic search type, or else the subjects.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;

    public SearchPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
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
        return context.getString(titleOf(fragments.get(position).getArguments()));
    }

    static int titleOf(Bundle args) {
        if (args == null) return R.string.search_tab_subjects;
        if (args.containsKey("type")) {
            switch (args.getInt("type")) {
                case 1:
                    return R.string.search_tab_articles;
                case 2:
                    return R.string.search_tab_dynamics;
                case 3:
                    return R.string.search_tab_videos;
                default:
                    return R.string.search_tab_news;
            }
        }
        if (args.containsKey("searchType")) return R.string.search_tab_short_videos;
        if (args.containsKey("main_page")) return R.string.search_tab_users;
        if (args.containsKey("search_type")) return R.string.search_tab_topics;
        return R.string.search_tab_subjects;
    }
}
