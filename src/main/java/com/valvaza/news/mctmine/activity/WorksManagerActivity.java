/*
 * Builds a three-tab pager of fragments for the works, notice and data pages, with back closing
 * the screen; no presenter is used.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvaza.news.adapter.TabPagerAdapter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.fragment.DataFragment;
import com.valvaza.news.mctmine.fragment.NoticeFragment;
import com.valvaza.news.mctmine.fragment.WorksFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品管理 of a media author: the works, the notices and the income data, one tab each.
 */
public class WorksManagerActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_works_manager;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Two parallel lists: the fragment at each index goes with the title at the same index,
        // and list order is tab order, so an added page goes into both lists at the same position.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(WorksFragment.newInstance());
        titles.add(AppUtils.getString(R.string.works_manager_works));
        fragments.add(NoticeFragment.newInstance());
        titles.add(AppUtils.getString(R.string.works_manager_notice));
        fragments.add(DataFragment.newInstance());
        titles.add(AppUtils.getString(R.string.works_manager_data));
        ViewPager pager = findViewById(R.id.vp_works_manager);
        pager.setAdapter(new TabPagerAdapter(fragments, titles, getSupportFragmentManager()));
        // The limit equals the page count, 3, so every page other than the selected one stays
        // within range and is kept created instead of being torn down when out of view.
        pager.setOffscreenPageLimit(fragments.size());
        TabLayout tabs = findViewById(R.id.tab_works_manager);
        // The tabs are built from the pager's adapter, so the adapter has to be set first, as it
        // is above.
        tabs.setupWithViewPager(pager);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
