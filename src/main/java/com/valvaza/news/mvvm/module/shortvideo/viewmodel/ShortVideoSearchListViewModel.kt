/*
 * Feeds one videoLiveData from one of several sources chosen by wantType, which restoreState reads
 * from the Bundle. Keyword searches page by an offset and limit supplied by the caller, while
 * watch history pages by the releaseTime cursor kept in lastReleaseTime. Search results are
 * converted into ShortVideo objects, so observers of the keyword branch receive the same item type
 * as other short-video lists. Every network branch reports failures, including lack of
 * connectivity, as FAILED or FAILED_MORE.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import app.state.Resource
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.model.SearchShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

class ShortVideoSearchListViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository
) : BaseShortVideoViewModel(shortVideoRepository, reportRepository) {

    /**
     * Stays -1, the keyword search, until restoreState reads a value.
     */
    private var wantType: Int = -1
    /**
     * History paging cursor: starts at 0 and becomes the releaseTime of the last item of each
     * non-empty page.
     */
    private var lastReleaseTime: Long = 0

    /**
     * Posts a loading status first. A wantType other than -1, 0, 1 or 2 matches no branch, so that
     * loading status is the last one posted.
     */
    fun loadKeywordVideos(keyword: String, offset: Int, limit: Int, loadMore: Boolean) {
        videoLiveData.value =
            Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        // -1: keyword search, 0: watch history, 1 and 2: always empty
        if (!loadMore) lastReleaseTime = 0
        // Because of the reset above, a first history load always starts from 0 and a load-more
        // continues from the previous page's last releaseTime; for example, a page ending at
        // releaseTime T makes the next load-more request T.
        when (wantType) {
            0 -> shortVideoRepository.shortHistoryVideoList(lastReleaseTime).subscribe(object :
                HttpResult<List<HistoryShortVideo>>(this) {
                override fun onError(apiException: ApiException) {
                    videoLiveData.value =
                        Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
                }

                override fun onSuccess(value: List<HistoryShortVideo>) {
                    super.onSuccess(value)
                    if (value.isEmpty()) {
                        videoLiveData.value = Resource.success(
                            value, if (loadMore) NO_MORE else EMPTY
                        )
                    } else {
                        // The next history request uses the last item's releaseTime, so it must
                        // be set before the next call to loadKeywordVideos.
                        lastReleaseTime = value.last().releaseTime
                        videoLiveData.value = Resource.success(
                            value, if (loadMore) FINISH_MORE else FINISH
                        )
                    }
                }

                // Loss of connectivity is reported as a failure here, unlike
                // ShortVideoListViewModel, which leaves the status unchanged.
                override fun onNoConnectivityError() {
                    videoLiveData.value =
                        Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
                }
            })
            -1 -> shortVideoRepository.getVideoListBySearchKey(keyword, offset, limit).subscribe(object :
                HttpResult<SearchShortVideo>(this) {
                override fun onError(apiException: ApiException) {
                    videoLiveData.value =
                        Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
                }

                override fun onSuccess(value: SearchShortVideo) {
                    super.onSuccess(value)
                    val dataList = value.data_list
                    // A null or empty data_list gives an empty list with NO_MORE or EMPTY.
                    if (dataList == null || dataList.isEmpty()) {
                        videoLiveData.value =
                            Resource.success(ArrayList<ShortVideo>(), if (loadMore) NO_MORE else EMPTY)
                    } else {
                        // Each search entry is copied into a ShortVideo by position. Fields the
                        // search reply lacks get empty strings or 0, is_praise fills two slots,
                        // one boolean slot is false and one slot gets
                        // ChannelListBean.CHECKING_SUCCESS, so any change to the ShortVideo
                        // constructor order must be mirrored here.
                        val shortVideos = ArrayList<ShortVideo>()
                        for (dataX in value.data_list) {
                            shortVideos.add(
                                ShortVideo(
                                    dataX.author, "", "", dataX.duration, "", dataX.head_img_url,
                                    0, dataX.is_certification, dataX.member_id, dataX.member_name, dataX.news_id,
                                    dataX.news_type, dataX.play_count, dataX.is_praise, dataX.up_count, dataX.release_timeStamp,
                                    dataX.review_count, dataX.share_link, dataX.summary, dataX.tags, dataX.thumbs,
                                    dataX.title, "", dataX.video_url, dataX.author_id,
                                    dataX.relationship, dataX.is_praise, false, dataX.shareCount, ChannelListBean.CHECKING_SUCCESS,
                                    dataX.topicList, dataX.isOriginal, dataX.relationSubjects
                                )
                            )
                        }
                        videoLiveData.value =
                            Resource.success(
                                shortVideos, if (loadMore) FINISH_MORE else FINISH
                            )
                    }
                }

                // Same as the history branch: loss of connectivity is posted as FAILED or
                // FAILED_MORE.
                override fun onNoConnectivityError() {
                    videoLiveData.value =
                        Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
                }
            })
            // No request is made, and the status is EMPTY even for a load-more.
            1, 2 -> videoLiveData.value =
                Resource.success(ArrayList<ShortVideo>(), EMPTY)
        }
    }

    /**
     * wantType keeps its value when the Bundle is null and becomes -1 when the key is absent.
     */
    override fun restoreState(source: Bundle?) {
        super.restoreState(source)
        if (source != null) {
            wantType = source.getInt("wantType", -1)
        }
    }
}
