/*
 * Shows the dynamic news tab: when its data is first loaded, it puts a NewsDynamicFragment into
 * its container and loads guess words into the top search view. When the tab is resumed it
 * notifies ListStateTracker, and when it becomes visible it may ask FeedRefreshHelper to refresh
 * the feed.
 */
package com.valvaza.news.mvvm.module.dynamic

import android.view.View
import app.event.EventBusWrapper
import app.viewmodel.EmptyViewModel
import butterknife.BindView
import com.valvaza.news.mctbase.widget.TopSearchView
import com.valvaza.news.mctnews.list.fragment.NewsDynamicFragment
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.channel.state.ListStateTracker
import com.valvaza.news.video.event.FeedRefreshHelper
import com.valvaza.newspro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class DynamicTabFragment : AbstractTabFragment<EmptyViewModel>() {

    override val viewModel: EmptyViewModel by viewModel()
    override val layoutRes: Int = R.layout.fragment_news_dynamic_container
    override val isAttachTheme = false

    @BindView(R.id.topSearchView) lateinit var topSearchView: TopSearchView

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    /**
     * commitNowAllowingStateLoss runs the add at once, so the child fragment is attached before
     * the guess words are requested, and it does not throw if state was already saved.
     */
    override fun lazyLoadData() {
        val newsDynamicFragment =
            NewsDynamicFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.ll_news_dynamic_container, newsDynamicFragment)
        transaction.commitNowAllowingStateLoss()
        topSearchView.getGuessWords()
    }

    override fun initView(rootView: View) {
    }

    override fun onResume() {
        super.onResume()
        ListStateTracker.onListResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A refresh is requested only when needAutoRefreshForList reports that the "dynamic" list
     * needs it.
     */
    override fun onVisible() {
        super.onVisible()
        if (needAutoRefreshForList("dynamic"))
            FeedRefreshHelper.requestRefresh(true)
    }

}
