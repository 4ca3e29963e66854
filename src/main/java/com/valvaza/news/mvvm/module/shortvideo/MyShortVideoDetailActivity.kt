/*
 * Shows a scrollable list of short videos and pages more in as the user nears the end.
 * initLoadMore picks the paging scheme from viewModel.dataSource: page numbers for 4097, and for
 * every other source a cursor taken from the last loaded item's release time. onListStateChanged
 * maps each ResourceStatus from the view model onto the adapter and the state view. After a FINISH
 * it can scroll to a target position and play it, through a two-message handler chain that
 * initView sets up. onStop reports the last fully visible video for one source.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Context
import android.content.Intent
import android.os.Handler
import app.state.Resource
import app.state.ResourceStatus
import com.valvaza.news.event2.PositionEvent
import com.valvaza.news.event2.TimeEvent
import com.valvaza.news.mctbase.CustomLoadMoreView as DefaultLoadMoreView
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoDetailViewModel
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_short_video_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 他人短视频
 */
class MyShortVideoDetailActivity : ShortVideoDetailActivity() {

    companion object {
        /**
         * 启动 短视频详情页
         * @param context Context 上下文对象
         * @param newsId Long  新闻id
         */
        @JvmStatic
        fun startWithSource(context: Context, newsId: Long, source: Int) {
            // Unlike startByNewsId, this always opens in list mode and also forwards a source
            // value.
            val intent = Intent(context, MyShortVideoDetailActivity::class.java).apply {
                putExtra("news_id", newsId)
                putExtra("is_single_video", false)
                putExtra("source", source)
            }
            context.startActivity(intent)
        }
        /**
         * 启动 短视频详情页
         * @param context Context 上下文对象
         * @param newsId Long  新闻id
         * @param isSingleVideo  是否是单视频
         */
        @JvmStatic
        fun startByNewsId(context: Context, newsId: Long, isSingleVideo: Boolean) {
            val intent = Intent(context, MyShortVideoDetailActivity::class.java).apply {
                putExtra("news_id", newsId)
                putExtra("is_single_video", isSingleVideo)
            }
            context.startActivity(intent)
        }

        /**
         * 启动 短视频详情页
         * @param context Context 上下文对象
         * @param json String  新闻实体解析成json字符串
         * @param isSingleVideo  是否是单视频
         */
        @JvmStatic
        fun startByJson(context: Context, json: String, isSingleVideo: Boolean) {
            val intent = Intent(context, MyShortVideoDetailActivity::class.java).apply {
                putExtra("short_video_object", json)
                putExtra("is_single_video", isSingleVideo)
            }
            context.startActivity(intent)
        }


    }
    override val viewModel: ShortVideoDetailViewModel by viewModel()

    /**
     * Created in initView, so any message sent through it must come after initView has run.
     */
    private  lateinit var handler: LifecycleHandler
    /**
     * Only advanced on FINISH_MORE when dataSource is 4097; there it is the page number for the
     * next user-video request.
     */
    var page: Int = 1
        private set
    var lastId = ""
        private set
    init {
        //占位布局默认不显示
        placeholderFlag = false
        //设置stateView默认容器
        stateViewContainerResId = R.id.fl_container
    }

    override fun initLoadMore() {
        adapter.setLoadMoreView(DefaultLoadMoreView())
        // Source 4097 pages by number and starts from the page and lastId already held in the view
        // model.
        if (viewModel.dataSource == 4097) {
            adapter.readBehaviour.source = 5
            page = viewModel.getPage()
            lastId = viewModel.getLastId()
            // The lambda reads page when it fires, so the increment on FINISH_MORE carries into
            // the next request.
            adapter.setOnLoadMoreListener({
                viewModel.loadUserVideos(lastId,8, page, true)
            }, rv_short_video)

            // This source starts with load more switched off and the end view hidden, even though
            // a listener is registered.
            adapter.setEnableLoadMore(false)
            adapter.loadMoreEnd(true) //默认false，是否隐藏

        } else {
            if (viewModel.dataSource == 4100) {
                adapter.readBehaviour.source = DynamicReadBehaviour.lastSouce
            }
            // Every other source pages by cursor: the last item's releaseTime is sent as the
            // position to load after.
            adapter.setOnLoadMoreListener({
                val size = adapter.data.size
                val shortVideo = adapter.data[size.minus(1).coerceAtLeast(0)]
                val shortVideoId = shortVideo.releaseTime.toString()
                // Items owned by the signed-in user go to loadMyVideos; items by anyone else go to
                // loadMemberVideos with their member id.
                if (shortVideo.memberId == UserUtils.getUserId()){
                    viewModel.loadMyVideos("", shortVideoId, true)
                }else {
                    viewModel.loadMemberVideos(shortVideo.memberId.toString(), shortVideoId, true)
                }
                // Source 4101 also broadcasts the member id of the last item each time more is
                // requested.
                if (viewModel.dataSource == 4101) {
                    PositionEvent.postPosition(shortVideo.memberId)
                }
            }, rv_short_video)
        }

    }

    override fun onListStateChanged(it: Resource<List<ShortVideo>, ResourceStatus>) {
        when (it.extra) {
            ResourceStatus.LOADING -> {
                stateView?.showLoading()
            }
            ResourceStatus.FAILED_MORE -> {
                adapter.loadMoreComplete()
            }
            ResourceStatus.NO_MORE -> {
                adapter.loadMoreEnd()
            }
            ResourceStatus.FINISH -> {
                stateView?.showContent()
                it.data?.let {list ->
                    adapter.setNewData(list.toMutableList())
                }
                // Clears the layout manager's first-selected flag before the delayed jump. Message
                // 1 then scrolls to aimPosition, and message 2 plays it.
                if (viewModel.needScrollToAim) {
                    layoutManager.firstSelected = false
                    handler.sendEmptyMessageDelayed(1, 50)
                }
                // When the view model reports no count, load more is shut off and the end view is
                // hidden.
                if (viewModel.isNoCount){
                    adapter.setEnableLoadMore(false)
                    adapter.loadMoreEnd(true)
                }

                // Opens the comment dialog for the first item and keeps it in commentDialog.
                // Nothing opens when the list is empty.
                if (viewModel.isSendDialog){
                    val item = adapter.getItem(0)
                    if (item != null){
                        val dialogFragment = ShortVideoCommentDialogFragment.newInstance(
                                item.newsId,
                                item.newsType,
                                false
                        )
                        commentDialog = dialogFragment
                        dialogFragment.show(supportFragmentManager, null)
                    }
                }
            }
            ResourceStatus.LOADING_MORE -> adapter.loadMoreLoading()
            ResourceStatus.FINISH_MORE -> {
                if (viewModel.dataSource == 4097){
                    // Only the page-numbered source moves its page forward after a successful
                    // extra page.
                    page++
                }
                adapter.loadMoreComplete()
                it.data?.let {
                    adapter.addData(it)
                }
            }
            else -> {

            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadInitialData()
    }

    override fun initView() {
        super.initView()
        // The 50 ms delays put scrolling and playback on separate passes. The item at aimPosition
        // is laid out before playVideo runs.
        handler =LifecycleHandler(Handler.Callback {
            when (it.what) {
                1 -> {
                    rv_short_video.scrollToPosition(viewModel.aimPosition)
                    handler.sendEmptyMessageDelayed(2, 50)
                }
                2 -> adapter.playVideo(viewModel.aimPosition, true)
            }
            return@Callback true
        },this)
    }


    override fun onStop() {
        super.onStop()
        // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible. The
        // check skips the report in that case.
        if (viewModel.dataSource == 4101 && layoutManager.findLastCompletelyVisibleItemPosition() >= 0) {
            TimeEvent.postTime(adapter.data[layoutManager.findLastCompletelyVisibleItemPosition()].newsId)
        }
    }

    override fun setStateViewResource() {
        stateView?.setLoadingResource(R.layout.layout_loading_short_video_tab)
        stateView?.setRetryResource(R.layout.layout_short_video_home_retry)
    }

}
