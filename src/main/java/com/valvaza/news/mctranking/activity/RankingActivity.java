/*
 * Hosts a two-tab ranking screen: a ViewPager holds two RankingFragment pages, created with
 * arguments 1 and 2, under a header of two tabs, each with a label and an underline. Tab clicks
 * and page swipes both end in initializeAppearance, which colors the selected label and shows only
 * its underline, so the header and pager stay in step. syncLineWidths sizes each underline to its
 * label's width once layout is done.
 */
package com.valvaza.news.mctranking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.billy.android.swipe.f;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctranking.fragment.RankingFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    @BindView(R.id.rlHot)
    RelativeLayout rlHot;
    @BindView(R.id.rlShare)
    RelativeLayout rlShare;
    @BindView(R.id.tvHot)
    TextView tvHot;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.lineHot)
    View lineHot;
    @BindView(R.id.lineShare)
    View lineShare;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Measured label widths in pixels, written by the posted runnables in syncLineWidths and then
     * copied into the underline layout params.
     */
    private int hotWidth, shareWidth;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter here; each RankingFragment page loads its own data.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        ib_back.setOnClickListener(this);
        rlHot.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        syncLineWidths();
        initViewPager();
    }

    private void initViewPager() {
        // Pager index 0 holds the argument-1 fragment (hot ranking) and index 1 the argument-2
        // fragment (share ranking); onPageSelected and onClick rely on this mapping.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RankingFragment.newInstance(1));
        fragments.add(RankingFragment.newInstance(2));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                // Must match the size of fragments; adding a page also means new branches in
                // onPageSelected and onClick.
                return 2;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fired by swipes and also by setCurrentItem in onClick when the page actually
                // changes, so tab clicks reach f.j through here too; clicking the already selected
                // tab does not fire it.
                if (position == 0) {
                    initializeAppearance(true);
                    f.j(RankingActivity.this, true, 1);
                } else if (position == 1) {
                    initializeAppearance(false);
                    f.j(RankingActivity.this, false, 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * isHot true selects the first tab: its label gets the accent color, its underline is shown,
     * and the other underline is GONE.
     */
    private void initializeAppearance(boolean isHot) {
        int activeColor = AppUtils.getColor(R.color.colorAccent);
        int inactiveColor = AppUtils.getColor(R.color.ranking_title);
        tvHot.setTextColor(isHot ? activeColor : inactiveColor);
        tvShare.setTextColor(isHot ? inactiveColor : activeColor);
        lineHot.setVisibility(isHot ? View.VISIBLE : View.GONE);
        lineShare.setVisibility(isHot ? View.GONE : View.VISIBLE);
    }

    private void syncLineWidths() {
        // post defers the read until the label has been laid out; calling getWidth directly in
        // initView would give 0.
        tvHot.post(new Runnable() {
            @Override
            public void run() {
                hotWidth = tvHot.getWidth();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the underline's parent to be a RelativeLayout,
                        // otherwise this throws ClassCastException.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineHot.getLayoutParams();
                        params.width = hotWidth;
                        lineHot.setLayoutParams(params);
                    }
                });
            }
        });
        tvShare.post(new Runnable() {
            @Override
            public void run() {
                shareWidth = tvShare.getWidth();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineShare.getLayoutParams();
                        params.width = shareWidth;
                        lineShare.setLayoutParams(params);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rlHot:
                initializeAppearance(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rlShare:
                initializeAppearance(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
