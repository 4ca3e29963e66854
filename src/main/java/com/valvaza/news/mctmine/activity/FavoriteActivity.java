/*
 * Favorites screen with two pages, news favorites and short-video favorites, held in a ViewPager
 * and linked to a TabLayout with custom tab views. The tvEdit toggle switches the current page
 * between edit and normal mode through setChecked. Changing pages while in edit mode resets the
 * toggle and posts a LogoutEvent. tvEdit is shown or hidden from several places: connectivity at
 * start, the current fragment's getStatus on each primary-item change, and the ApplyView
 * callbacks.
 */
package com.valvaza.news.mctmine.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctmine.fragment.FavoriteShortVideoFragment;
import com.valvaza.news.mctmine.fragment.NewsFavoriteFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.adapter.FavoritePagerAdapter;
import com.valvaza.news.view.ApplyView;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.newspro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements ApplyView {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tab_favorite_content)
    TabLayout mTabFavoriteContent;
    @BindView(R.id.vp_favorite_content)
    ViewPager mVpFavoriteContent;
    /**
     * Kept as a field so the touch and page listeners can reach the current fragment; it stays
     * null until initData runs.
     */
    FavoritePagerAdapter pagerAdapter;

    /**
     * Only restores the label and selection; it does not call setChecked on any fragment.
     */
    public void resetEditState() {
        tvEdit.setSelected(false);
        tvEdit.setText(AppUtils.getString(R.string.edit));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        // Titles are read by tab position, so the array needs at least as many entries as pages
        // (two) or the loop below fails with an index error.
        String[] tabTitles = getResources().getStringArray(R.array.tab_mine_history_favorite_title);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsFavoriteFragment.newInstance());
        fragments.add(new FavoriteShortVideoFragment());

        pagerAdapter = new FavoritePagerAdapter(this, getSupportFragmentManager(), fragments);
        // A current fragment with status above 0 shows tvEdit; 0 or less hides it; with no current
        // fragment the visibility is left unchanged.
        pagerAdapter.setPrimaryItemListener(new FavoritePagerAdapter.PrimaryItemListener() {
            @Override
            public void onPrimaryItemChanged() {
                if (pagerAdapter != null) {
                    if (pagerAdapter.getCurrentFragment() != null) {
                        if (pagerAdapter.getCurrentFragment().getStatus() > 0) {
                            tvEdit.setVisibility(View.VISIBLE);
                        } else {
                            tvEdit.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        mVpFavoriteContent.setAdapter(pagerAdapter);
        // 绑定tablayout 和 viewpager
        mTabFavoriteContent.setupWithViewPager(mVpFavoriteContent);

        // 设置标题文字
        for (int x = 0; x < pagerAdapter.getCount(); x++) {
            // The tabs exist only after setupWithViewPager, which is why the custom views are
            // attached after that call.
            TabLayout.Tab tab = mTabFavoriteContent.getTabAt(x);
            tab.setCustomView(R.layout.item_tab_history_favorite);
            TextView tvView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_hisotyr_favoirte);
            // The typeface is loaded from the asset path given by FontInitializer for each tab in
            // turn.
            Typeface typeface = Typeface.createFromAsset(getAssets(), FontInitializer.getFontPath());
            tvView.setTypeface(typeface);

            tvView.setText(tabTitles[x]);
        }
    }

    @Override
    public void initListener() {
        // Both views get the shared touch listener, which turns their clicks into onViewClick.
        ibBack.setOnTouchListener(tabTouchListener);
        tvEdit.setOnTouchListener(tabTouchListener);
    }

    @Override
    public void initView() {
        // 修改状态栏颜色
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        // Edit starts visible only when the device is online.
        tvEdit.setVisibility(NetworkUtils.isConnected(this) ? View.VISIBLE : View.GONE);
        // The indicator starts transparent; the posted runnable below makes it orange after the
        // tabs are re-laid.
        mTabFavoriteContent.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));

        // A limit of 2 keeps both fragments alive while the user switches pages.
        mVpFavoriteContent.setOffscreenPageLimit(2);
        mVpFavoriteContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the first page passes true to f.j; every other page passes false.
                if (position == 0) {
                    com.billy.android.swipe.f.j(FavoriteActivity.this, true, 1);
                } else {
                    com.billy.android.swipe.f.j(FavoriteActivity.this, false, 1);
                }
                // Leaving a page in edit mode first restores the label, then posts the logout
                // event.
                if (tvEdit.isSelected()) {
                    resetEditState();
                    LogoutEvent.postLogout();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabFavoriteContent.post(new Runnable() {
            @Override
            public void run() {
                // Reflection reads TabLayout's private "slidingTabIndicator" strip; any exception
                // is swallowed, leaving the default padding and the transparent indicator.
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStrip = mTabFavoriteContent.getClass().getDeclaredField("slidingTabIndicator");

                    mTabStrip.setAccessible(true);
                    LinearLayout mTabStripLinearLayout = (LinearLayout) mTabStrip.get(mTabFavoriteContent);
                    for (int i = 0; i < mTabStripLinearLayout.getChildCount(); i++) {
                        View tabView = mTabStripLinearLayout.getChildAt(i);
                        tabView.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 splits the strip evenly between tabs, and each tab
                        // then gets 15dp side margins.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                                , ViewGroup.LayoutParams.MATCH_PARENT
                                , 1);
                        //设置左右间距为15dp
                        params.setMargins(AppUtils.dp2px(15), 0, AppUtils.dp2px(15), 0);
                        tabView.setLayoutParams(params);
                        //重新刷新布局
                        tabView.invalidate();
                        // The indicator only turns orange if the strip has at least one tab child.
                        mTabFavoriteContent.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_text_orange));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private ClickAlphaTouchListener tabTouchListener = new ClickAlphaTouchListener() {
        @Override
        protected void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.ib_back://返回
                    finish();
                    break;
                case R.id.tvEdit: //编辑、取消
                    // The new selection drives both the label (cancel when selected, edit
                    // otherwise) and the flag passed to the current fragment.
                    tvEdit.setSelected(!tvEdit.isSelected());
                    tvEdit.setText(AppUtils.getString(tvEdit.isSelected() ? R.string.cancel : R.string.edit));
                    if (pagerAdapter != null) {
                        if (pagerAdapter.getCurrentFragment() != null)
                            pagerAdapter.getCurrentFragment().setChecked(tvEdit.isSelected());
                    }
                    break;
            }
        }
    };

    @Override
    public void showLoading() {
        // While content is loading, edit is hidden.
        tvEdit.setVisibility(View.GONE);
    }

    @Override
    public void showDraftSaved() {
        // Edit becomes visible again once this callback fires.
        tvEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // An error leaves edit mode through resetEditState, without notifying the fragment.
        resetEditState();
    }
}
