/*
 * Shows search results for one keyword as a tabbed pager of result pages. newInstance stores the
 * arguments; initView reads them before initData uses them to build the pages, so that order is
 * required. The first two pages depend on wantType and the other six are fixed. The starting page
 * comes from type first, then searchItem, and a bus event jumps to index 7. Page changes are
 * forwarded to a host that implements PageSelectListener, and tab taps post a click behaviour
 * carrying the tab number.
 */
package com.valvaza.news.mctsearch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import core.data.bus.live.event.LiveDataBus;

import com.valvaza.news.search.viewmodel.RelationshipFragment;
import com.valvaza.news.search.result.topic.SearchResultTopicFragment;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.SearchActionValue;
import com.valvaza.news.mvvm.module.relationship.RelationshipListFragment;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoListFragment;
import com.valvaza.news.search.adapter.SearchPagerAdapter;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部搜索结果
 */


public class SearchAllResultFragment extends BaseFragment2 {

    @BindView(R.id.tab_search_content)
    XColorTrackTabLayout mTabSearchContent;
    @BindView(R.id.vp_search_content)
    ViewPager mVpSearchContent;

    /**
     * Only 3 and 8 choose a starting page in initData; any other value leaves the pager where it
     * is.
     */
    private int type;
    /**
     * -1 means no page was requested; only values above 0 move the pager.
     */
    private int searchItem = -1;
    /**
     * Chooses the first two pages; -1 and any value other than 0, 1 or 2 fall to the default pair.
     */
    private int wantType = -1;
    private String keyword;
    private ClickActionBehaviour behaviour;
    /**
     * Stays null unless the host context implements PageSelectListener, and then page changes are
     * not forwarded.
     */
    private PageSelectListener pageSelectListener;


    /**
     * The Bundle keys must match the ones read in initView, including "want_type" for wantType.
     */
    public static SearchAllResultFragment newInstance(int type, String keyword, int searchItem, int wantType){
        SearchAllResultFragment fragment = new SearchAllResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyword", keyword);
        bundle.putInt("searchItem", searchItem);
        bundle.putInt("want_type", wantType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        keyword = getArguments().getString("keyword");
        type = getArguments().getInt("type", 0);
        searchItem = getArguments().getInt("searchItem", -1);
        wantType = getArguments().getInt("want_type", -1);

        mVpSearchContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pageSelectListener != null) {
                    pageSelectListener.onTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        behaviour = new ClickActionBehaviour();
        behaviour.setAction("search_readed_news_tab");
        // Starts at 0. Each tab tap overwrites it with the tab index plus one, so tapping the
        // third tab (index 2) reports 3.
        behaviour.setActionValue(new SearchActionValue.ReadedNewsTab(0));

        mTabSearchContent.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            @Override
            public void onTabSelected(int i) {
                ((SearchActionValue.ReadedNewsTab) behaviour.getActionValue()).setValue(i + 1);
                mVpSearchContent.setCurrentItem(i);
                behaviour.postBehaviour(getLifecycleActivity());
            }

            @Override
            public void onTabReselected(int i) {

            }

            @Override
            public void onTabScrolled(int position, int positionOffsetPixels) {

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        List<Fragment> fragments = new ArrayList<>();
        // For example, wantType 1 puts the relationship page before the type 0 list, while the
        // default case puts the type 1 list before the type 0 list.
        switch (wantType){
            case 0:
                fragments.add(SearchResultFragment.newInstance(0, keyword, wantType));
                fragments.add(SearchResultFragment.newInstance(1, keyword, wantType));
                break;
            case 1:
                fragments.add(RelationshipFragment.newInstance(keyword, wantType));
                fragments.add(SearchResultFragment.newInstance(0, keyword, wantType));
                break;
            case 2:
                fragments.add(RelationshipListFragment.newInstance(keyword, wantType, true));
                fragments.add(SearchResultFragment.newInstance(0, keyword, wantType));
                break;
            default :
                fragments.add(SearchResultFragment.newInstance(1, keyword, wantType));
                fragments.add(SearchResultFragment.newInstance(0, keyword, wantType));
                break;
        }
        // These six pages are added for every wantType, so the pager always has eight pages, and
        // indexes 2 to 7 point to the same pages in every case.
        fragments.add(SearchResultFragment.newInstance(3, keyword, wantType));
        fragments.add(ShortVideoListFragment.ShortVideoListFragmentFactory.newInstance(keyword,
                8, wantType));
        fragments.add(SearchResultFragment.newInstance(2, keyword, wantType));
        fragments.add(RelationshipFragment.newInstance(keyword, wantType));
        fragments.add(SearchResultTopicFragment.newInstance(keyword, 9, wantType));
        fragments.add(RelationshipListFragment.newInstance(keyword, wantType, false));

        SearchPagerAdapter adapter = new SearchPagerAdapter(activity, getChildFragmentManager(), fragments);
        mVpSearchContent.setAdapter(adapter);
        // The limit equals the page count, so all eight pages are kept alive while the user
        // switches tabs.
        mVpSearchContent.setOffscreenPageLimit(fragments.size());
        mTabSearchContent.setupWithViewPager(mVpSearchContent);

        // type wins over searchItem. type 3 opens index 2, the type 3 result list, and type 8
        // opens index 3, the short video page created with 8; other positive types stay on page 0.
        // searchItem is used only when type is 0 or less, and 0 is skipped because it is already
        // the current page.
        if (type > 0) {
            if (type == 3) {
                mVpSearchContent.setCurrentItem(2);
            } else if (type == 8) {
                mVpSearchContent.setCurrentItem(3);
            }
        } else if (searchItem > 0) {
            mVpSearchContent.setCurrentItem(searchItem);
        }

        // 点击搜索列表中的用户"更多"时切换到用户页
        LiveDataBus.channel("click_search_list_user_more_to_user_tab", false)
                .observe(this, aBoolean -> mVpSearchContent.setCurrentItem(7));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       // The cast throws when the host does not implement PageSelectListener; the exception is
       // swallowed, so the listener just stays null.
       try {
           pageSelectListener = (PageSelectListener) context;
       }catch (ClassCastException ignore){

       }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_search_result;
    }

    /**
     * No presenter, because this fragment only hosts its child pages.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Empty, because this fragment requests no data itself.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Receives the selected page index from the pager listener set up in initView.
     */
    public interface PageSelectListener {
        void onTabSelected(int i);
    }
}
