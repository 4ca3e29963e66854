/*
 * Reading-history page with two tabs: news history first, then short-video history, both held by a
 * HistoryPagerAdapter whose tabs follow the pager. The adapter reports each change of primary
 * page, and the Edit label is then shown only if the current fragment has rows. Tapping Edit
 * toggles tvEdit's selected state, which serves as the edit-mode flag, and passes it to the
 * current fragment through setEnabled. Changing page while in edit mode calls resetEditState(), so
 * edit mode ends whenever the page changes.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvaza.newspro.R;
import com.valvaza.news.adapter.HistoryPagerAdapter;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctmine.fragment.NewsHistoryFragment;
import com.valvaza.news.mctmine.fragment.ShortVideoHistoryFragment;
import com.valvaza.news.mctutils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 阅读历史: two tabs, news history and short-video history, as FavoriteActivity has favorites.
 * Edit turns on check mode on the current tab; it shows only while that tab has rows.
 */
public class HistoryActivity extends BaseCheckLoginActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tab_history_content)
    TabLayout mTabHistoryContent;
    @BindView(R.id.vp_history_content)
    ViewPager mVpHistoryContent;

    /**
     * The adapter holds the two fragments and answers getCurrentFragment() for the edit button and
     * the edit toggle.
     */
    HistoryPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        // The order in which fragments are added fixes the page order: index 0 is news history and
        // index 1 is short-video history.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsHistoryFragment.newInstance());
        fragments.add(new ShortVideoHistoryFragment());
        pagerAdapter = new HistoryPagerAdapter(this, getSupportFragmentManager(), fragments);
        // The listener is installed before the adapter goes into the pager, so no primary-item
        // report from the first layout pass is missed.
        pagerAdapter.setPrimaryItemListener(new HistoryPagerAdapter.PrimaryItemListener() {
            @Override
            public void onPrimaryItemChanged() {
                updateEditButton();
            }
        });
        mVpHistoryContent.setAdapter(pagerAdapter);
        // setupWithViewPager comes after setAdapter, so the tab strip is built from an adapter
        // that already has both pages.
        mTabHistoryContent.setupWithViewPager(mVpHistoryContent);
    }

    private void updateEditButton() {
        // Both checks cover calls made before initData has run or before the pager has picked a
        // primary fragment. In those cases the button keeps its current visibility.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            // For example, a fragment whose getCount() returns 0 hides Edit, and one with 3 rows
            // shows it.
            tvEdit.setVisibility(pagerAdapter.getCurrentFragment().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Leaves edit mode: the button reads Edit again and the tab's check mode ends. */
    public void resetEditState() {
        // The selected state is the only record of edit mode, and the click handler and the page
        // listener read it too.
        tvEdit.setSelected(false);
        tvEdit.setText(AppUtils.getString(R.string.edit));
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().setEnabled(false);
        }
    }

    @Override
    public void initListener() {
        // One ClickAlphaTouchListener instance serves both views, so onViewClick tells them apart
        // by view id.
        ibBack.setOnTouchListener(touchListener);
        tvEdit.setOnTouchListener(touchListener);
        mVpHistoryContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only resets when edit mode is on; otherwise there is nothing to undo and the
                // label stays as it is.
                if (tvEdit.isSelected()) resetEditState();
            }
        });
    }

    private final ClickAlphaTouchListener touchListener = new ClickAlphaTouchListener() {
        @Override
        protected void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.ib_back) {
                finish();
            } else if (id == R.id.tvEdit) {
                // Toggles first and reads the new state back. For example, an unselected button
                // becomes selected, reads cancel, and puts the current fragment into check mode
                // with setEnabled(true).
                tvEdit.setSelected(!tvEdit.isSelected());
                tvEdit.setText(AppUtils.getString(tvEdit.isSelected() ? R.string.cancel : R.string.edit));
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
                    pagerAdapter.getCurrentFragment().setEnabled(tvEdit.isSelected());
                }
            }
        }
    };
}
