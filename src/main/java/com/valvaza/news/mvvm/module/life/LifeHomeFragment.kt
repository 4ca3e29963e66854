/*
 * Shows a list of entrance cards in a RecyclerView, with a ViewPager banner added as the list's
 * header. Both are fed by LiveData from LifeHomeViewModel, which Koin resolves lazily. The
 * observers set up in initData write to lifeHomeAdapter, vpBanner and llDots, which are lateinit
 * and assigned in initView, so initView must run before any observer fires. Banner and entrance
 * taps go to NavigationUtils.dispatchNewsItem, and card child taps open LifeFragmentActivity with
 * a path. Banner auto-scroll is a self-rescheduling message on a LifecycleHandler bound to
 * viewLifecycleOwner.
 */
package com.valvaza.news.mvvm.module.life

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvaza.news.mctbase.ApiUrlProvider as UrlManager
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctutils.NavigationUtils
import com.valvaza.news.mvvm.common.behaviour.BannerSpecialActionValue
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.ui.AbstractValvazaFragment
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler
import com.valvaza.news.mvvm.module.life.adapter.BannerAdapter
import com.valvaza.news.mvvm.module.life.adapter.LifeHomeAdapter
import com.valvaza.news.navigation.LifeNavigator as LifeUtils
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_life_home_rebuild.rv_life
import app.event.EventBusWrapper
import app.state.ResourceStatus
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LifeHomeFragment : AbstractValvazaFragment<LifeHomeViewModel>() {

    /**
     * The provider object is the lazy initializer, so the ViewModel is looked up in Koin only the
     * first time viewModel is read.
     */
    private val viewModelLazy = lazy(LifeViewModelProvider(this))
    override val layoutRes = R.layout.fragment_life_home_rebuild
    private val lifeHomeRemoteUrl = UrlManager.getInstance().lifeUrl
    /**
     * These views and the adapter are assigned in initView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifeHomeAdapter: LifeHomeAdapter
    private lateinit var handler: LifecycleHandler
    private lateinit var llBannerHeader: View
    private lateinit var vpBanner: ViewPager
    private lateinit var llDots: LinearLayout

    /**
     * The cast is needed because the provider is typed to return a plain ViewModel.
     */
    override val viewModel get() = viewModelLazy.value as LifeHomeViewModel

    override fun initData() {
        // Advances the banner to the next page every 3 seconds
        handler = LifecycleHandler(Handler.Callback {
            // Only message 0 is acted on, and each one queues the next, so once started the
            // advance repeats until message 0 is removed.
            if (it.what == 0) {
                vpBanner.setCurrentItem(vpBanner.currentItem + 1, true)
                // it.target is the handler that delivered this message, so the follow-up goes to
                // the same LifecycleHandler.
                it.target.sendEmptyMessageDelayed(0, 3000L)
            }
            false
        }, viewLifecycleOwner)

        // Only FINISH with non-null data replaces the banner; every other status keeps the
        // placeholder banner set up in initView.
        viewModel.fetchBanners().observe(viewLifecycleOwner, Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    val data = it.data
                    if (data != null) {
                        // Every FINISH emission builds a fresh BannerAdapter and attaches it to
                        // the same pager and dot row.
                        BannerAdapter(
                            data,
                            object : BannerAdapter.BannerClickListener {
                                override fun onBannerClick(entity: LifeBannerEntity) {
                                    NavigationUtils.dispatchNewsItem(
                                        lifecycleActivity!!, entity.nativeRedirect!!, entity.url,
                                        entity.pageType!!, entity.type, entity.newsType,
                                        entity.newsId, entity.title, entity.title,
                                        entity.description, entity.thumb, false
                                    )
                                    // Only H5 banners (nativeRedirect 0) with pageType 2 whose URL
                                    // contains "special" in any letter case, but not the
                                    // case-sensitive "indexType=1", are tracked. For example,
                                    // ".../Special/12" qualifies, and ".../special?indexType=1"
                                    // does not.
                                    if (entity.nativeRedirect == 0 && entity.pageType == 2
                                        && !entity.url.contains("indexType=1")
                                        && entity.url.lowercase().contains("special")
                                    ) {
                                        // The behaviour record carries action value 3 with the
                                        // banner id, plus the id parsed from the end of the banner
                                        // URL.
                                        ClickActionBehaviour.postBehaviour(
                                            lifecycleActivity,
                                            "clickIntoSpecialDetail",
                                            BannerSpecialActionValue(3, entity.id),
                                            LifeUtils.parseTrailingId(entity.url)
                                        )
                                    }
                                }

                                // Each time the pager settles, any pending advance is replaced by
                                // one queued for 3 s later.
                                override fun onBannerIdle() {
                                    // Without this removal, each idle event would add another
                                    // pending message, and the banner would advance several times
                                    // per interval.
                                    handler.removeMessages(0)
                                    handler.sendEmptyMessageDelayed(0, 3000L)
                                }
                            }
                        ).show(vpBanner, llDots)
                    }
                }
                else -> {
                }
            }
        })

        // FINISH with data shows the list, LOADING shows the spinner, and every other status shows
        // retry. FINISH may arrive twice, and the second list replaces the first.
        viewModel.fetchEntrances().observe(viewLifecycleOwner, Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    val data = it.data
                    if (data != null) {
                        lifeHomeAdapter.setNewData(data)
                        stateView?.showContent()
                    }
                }
                ResourceStatus.LOADING -> {
                    stateView?.showLoading()
                }
                else -> {
                    stateView?.showRetry()
                }
            }
        })
        stateView?.setOnRetryClickListener { }
        // This is called after both observers are registered.
        viewModel.fetchEntranceList()
    }

    override fun initView(rootView: View) {
        rv_life.layoutManager = LinearLayoutManager(lifecycleActivity)
        // Passing rv_life with attachToRoot false gives the header layout params from the
        // RecyclerView without adding it yet; the adapter adds it below.
        llBannerHeader = LayoutInflater.from(lifecycleActivity)
            .inflate(R.layout.header_life_home_rebuild_banner, rv_life, false)
        vpBanner = llBannerHeader.findViewById(R.id.vp_banner)
        llDots = llBannerHeader.findViewById(R.id.ll_dots)
        // The adapter starts with no data until the entrance observer fills it.
        rv_life.adapter = LifeHomeAdapter(null).also {
            lifeHomeAdapter = it
        }
        lifeHomeAdapter.setOnEntranceClickListener(object : LifeHomeAdapter.EntranceClickListener {
            override fun onEntranceClick(entrance: EntranceCard.Entrance) {
                // Links to the legacy host are redirected to the current H5 host
                entrance.link?.let {
                    if (it.contains("http://h5.portal.example:818")) {
                        // The link is rewritten on the entrance object itself, so later taps on
                        // the same card already use the new host.
                        entrance.link = it.replace(
                            "http://h5.portal.example:818",
                            UrlManager.getInstance().lifeUrl
                        )
                    }
                }
                // Missing fields fall back to pageType 0, type 1, newsType -1 and newsId -1, and
                // the text fields are passed as empty strings.
                NavigationUtils.dispatchNewsItem(
                    lifecycleActivity, entrance.nativeRedirect, entrance.link,
                    entrance.pageType ?: 0, entrance.type ?: 1, entrance.newsType ?: -1,
                    entrance.newsId ?: -1L, "", "", "", "", false
                )
            }
        })
        lifeHomeAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnSingleItemChildClickListener() {
            override fun onClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                // The item at this position is read from the adapter's data and cast to
                // EntranceCard.
                openUrlPath((lifeHomeAdapter.data[position] as EntranceCard).link)
            }
        })
        // As a header, the banner scrolls together with the entrance list.
        lifeHomeAdapter.addHeaderView(llBannerHeader)
        // A single default entity with no click listener fills the pager until real banners
        // arrive.
        BannerAdapter(listOf(LifeBannerEntity.defaultInstance()), null)
            .setup(vpBanner, llDots)
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    private fun openUrlPath(url: String?) {
        if (lifecycleActivity != null && isAdded && !url.isNullOrEmpty()) {
            // Everything before the first slash is dropped, so "h5/shop/1" becomes "/shop/1".
            val path = url.substring(url.indexOf("/"), url.length)
            lifecycleActivity?.let {
                LifeFragmentActivity.start(it, path)
            }
        }
    }

    override fun bindStateViewContainer(rootView: View): View {
        // The loading, retry and content states are shown inside fl_container.
        return rootView.findViewById(R.id.fl_container)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Resolves LifeHomeViewModel from the global Koin container for owner with the given qualifier
     * and parameters. Being a () -> ViewModel, it can be handed straight to lazy.
     */
    class LifeViewModelProvider(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier? = null,
        private val scope: Scope? = null,
        private val parameters: ParametersDefinition? = null
    ) : () -> ViewModel {
        override fun invoke(): ViewModel {
            val koinContext = GlobalContext.get().koin
            return koinContext.getViewModel(
                ViewModelParameters(
                    LifeHomeViewModel::class, owner, qualifier, null, parameters
                )
            )
        }
    }
}
