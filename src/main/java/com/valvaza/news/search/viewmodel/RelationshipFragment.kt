/*
 * Search result tab that lists subjects for a keyword, with paged loading and tap-through to the
 * subject's page. newInstance places the keyword and a want type in the arguments. onCreateView
 * reads the want type before the base view is built, and lazyLoadData uses it to decide whether to
 * load at all. Load results come back through the view model's LiveData, and their status decides
 * whether the state view, the first page or the paging footer is updated.
 */
package com.valvaza.news.search.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvaza.news.search.viewmodel.adapter.SearchSubjectAdapter
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mctbase.LoadMoreFooterView
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mvvm.common.data.model.Subject
import com.valvaza.news.mvvm.common.ui.AbsValvazaLazyFragment
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_tab_relationship.*
import app.event.EventBusWrapper
import app.state.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class RelationshipFragment : AbsValvazaLazyFragment<SearchSubjectViewModel>() {

   /**
    * Supplied by Koin's viewModel delegate.
    */
   override val viewModel: SearchSubjectViewModel by viewModel()

    override val layoutRes = R.layout.fragment_tab_relationship

    /**
     * A value of -1 means no want_type argument was given.
     */
    private var wantType = -1

    private lateinit var adapter: SearchSubjectAdapter

    override fun bindStateViewContainer(rootView: View): View? = rootView.findViewById(R.id.fl_container)


    override fun initView(rootView: View) {

        rv_relationship_list.apply {
            layoutManager = LinearLayoutManager(lifecycleActivity)
        }

        // The footer shows load_data_more_complete once there is no more data.
        adapter = SearchSubjectAdapter(null).apply {
            setLoadMoreView(object : LoadMoreFooterView() {
                override fun getLoadEndTextRes(): Int {
                    return R.string.load_data_more_complete
                }
            })
        }

        rv_relationship_list.adapter = adapter

        // Paging calls loadSubjects(true); the first load and retry pass false.
        adapter.setOnLoadMoreListener({
            viewModel.loadSubjects(true)
        }, rv_relationship_list)

        // The keyword is handed to the adapter only when the argument is present.
        arguments?.getString("search_keyword")?.let {
            adapter.setKeyword(it)
        }

        // Child taps are accepted but do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
        }

        stateView?.setOnRetryClickListener {
            viewModel.loadSubjects(false)
        }

        // One tap records the subject click (openSubjectDetail opens no screen) and launches the
        // subject's page built as topicUrl + id + "?device_id=" + deviceId. For example, id 42 gives
        // topicUrl followed by 42?device_id=….
        adapter.setOnItemClickListener { _, view, position ->
            adapter.openSubjectDetail(view.context, (adapter.data[position] as Subject).id.toLong())
            val smcUrl = ApiUrlProvider.getInstance().topicUrl+ (adapter.data[position] as Subject).id + "?device_id=${DeviceSession.deviceId}"
            LifeItemActivity.launchSimple(lifecycleActivity, smcUrl)
        }
    }



    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    /**
     * wantType must be read before super.onCreateView, so that the empty text is chosen before the
     * base class builds its views. Any value other than -1 switches that text to no_match_data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            wantType = it.getInt("want_type", -1)
        }
        if (wantType != -1){
            emptyViewTextDescResId = R.string.no_match_data
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setEmptyImage(ivEmptyImage: ImageView) = Unit

    /**
     * Want types 0 and 2 show the empty state without loading; any other value, including -1,
     * loads subjects.
     */
    override fun lazyLoadData() {
        if (wantType != 2 && wantType != 0){
            viewModel.loadSubjects(false).observe(this, Observer {
                when (it.extra) {
                    ResourceStatus.LOADING -> stateView?.showLoading()
                    ResourceStatus.FAILED -> stateView?.showRetry()
                    ResourceStatus.EMPTY -> stateView?.showEmpty()
                    // The first page replaces the adapter's data.
                    ResourceStatus.FINISH -> {
                        adapter.setNewData(it.data)
                        stateView?.showContent()
                    }
                    ResourceStatus.FAILED_MORE -> adapter.loadMoreFail()
                    // A FINISH_MORE with null data leaves the footer in its loading state.
                    ResourceStatus.FINISH_MORE -> {
                        it.data?.let {
                            adapter.addData(it)
                            adapter.loadMoreComplete()
                        }
                    }
                    ResourceStatus.NO_MORE -> adapter.loadMoreEnd()
                    // Cached data fills the list and also ends paging.
                    ResourceStatus.CACHE_FINISH -> {
                        adapter.setNewData(it.data)
                        adapter.loadMoreEnd()
                        stateView?.showContent()
                    }
                    else -> {}
                }
            })
        } else {
            stateView?.showEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(searchKeyword: String?, wantType: Int): Fragment {
            return RelationshipFragment().apply {
                arguments = Bundle().apply {
                    putString("search_keyword", searchKeyword)
                    putInt("want_type", wantType)
                }
            }
        }
    }

}
