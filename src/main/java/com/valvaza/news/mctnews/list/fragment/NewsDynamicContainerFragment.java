/*
 * Hosts a single NewsDynamicFragment inside its own layout beneath a search bar, and drives that
 * bar: loadData fetches guess words and reload cycles them. The child is added with
 * commitNowAllowingStateLoss, so it is attached by the time initData returns, even after state has
 * been saved.
 */
package com.valvaza.news.mctnews.list.fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.channel.view2.ReloadView;
import com.valvaza.news.channel.state.ListStateTracker;
import com.valvaza.news.video.event.FeedRefreshHelper;
import com.valvaza.newspro.R;

/* 动态频道加载的容器 */
public class NewsDynamicContainerFragment extends BaseFragment implements ReloadView {

    @BindView(R.id.topSearchView)
    TopSearchView mTopSearchView;
    /**
     * Counts reload calls for the lifetime of this instance and is never reset.
     */
    private int reloadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_dynamic_container;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isAttachTheme() {
        return false;
    }

    @Override
    protected void loadData() {
        mTopSearchView.getGuessWords();
    }

    @Override
    public void checkAutoRefresh(boolean firstInit) {
        // Only the first initialization can turn auto refresh on; later calls do nothing.
        if (firstInit) {
            if (needAutoRefreshForList("dynamic")) {
                FeedRefreshHelper.setAutoRefresh(true);
            }
        }
    }

    @Override
    public void initData() {

        super.initData();

        NewsDynamicFragment fragment = new NewsDynamicFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.ll_news_dynamic_container, fragment);
        transaction.commitNowAllowingStateLoss();

    }

    @Override
    public void onResume() {
        super.onResume();
        ListStateTracker.notifyResume();
    }

    @Override
    public void reload() {
        // With counts 1, 2, 3 and 4, the switch happens on the second and fourth calls.
        reloadCount++;
        // only every second reload switches the search hint
        if (reloadCount % 2 == 0) {
            mTopSearchView.switchGuessWord();
        }
    }
}
