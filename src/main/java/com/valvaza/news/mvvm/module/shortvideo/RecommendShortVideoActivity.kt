/*
 * Shows recommended short videos, reusing the detail screen's list. initView reads the channel and
 * source from the intent. It loads recommendations by news_id only when no serialized video was
 * passed in. onListStateChanged then applies each status to the adapter.
 */
package com.valvaza.news.mvvm.module.shortvideo

import app.state.Resource
import app.state.ResourceStatus
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.RecommendShortVideoViewModel
import kotlinx.android.synthetic.main.activity_short_video_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 推荐页视频
 */

class RecommendShortVideoActivity : ShortVideoDetailActivity(){
    override val viewModel: RecommendShortVideoViewModel by viewModel()

    init {
        //占位布局默认不显示
        placeholderFlag = false
    }

    override fun onListStateChanged(it: Resource<List<ShortVideo>, ResourceStatus>) {
       when(it.extra){
           ResourceStatus.FINISH ->{
               it.data?.let {
                   adapter.setNewData(it.toMutableList())
                   // Load more is turned off while the new list is set. It is turned back on in a
                   // post to the list, which also clears the refresh flag. This keeps the fresh
                   // list from firing a load-more request straight away.
                   adapter.setEnableLoadMore(false)
                   rv_short_video.post {
                       adapter.setEnableLoadMore(true)
                       viewModel.setRefresh(false)
                   }
               }
           }
           ResourceStatus.FINISH_MORE -> {
               adapter.loadMoreComplete()
               it.data?.let {
                   adapter.addData(it.toMutableList())
               }
           }
           ResourceStatus.FAILED_MORE -> adapter.loadMoreComplete()
           // NO_MORE ends load more, so reaching the bottom requests nothing further.
           ResourceStatus.NO_MORE -> adapter.loadMoreEnd()
           ResourceStatus.LOADING_MORE ->adapter.loadMoreLoading()
           else -> {

           }
       }
    }

    override fun initView() {
        super.initView()
        intent?.let {
            val channelId = it.getStringExtra("channel_id")
            if (channelId != null){
                // A channel_id also copies the last batch number into the read behaviour's batch
                // number.
                adapter.readBehaviour.chanel_no = channelId.toInt()
                adapter.readBehaviour.setLastBatchNoToBatch_no()
            }
            // Falls back to source 9 when the intent carries no source extra.
            adapter.readBehaviour.source = (it.getIntExtra("source", 9))
            val json = it.getStringExtra("short_video_object")
            // With no serialized video, recommendations load from news_id, which is 0 when that
            // extra is absent.
            if (json.isNullOrEmpty()){
                viewModel.loadRecommendVideos(it.getLongExtra("news_id", 0))
            }
        }
    }

}
