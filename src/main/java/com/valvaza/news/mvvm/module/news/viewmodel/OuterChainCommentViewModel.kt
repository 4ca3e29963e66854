/*
 * Backs a screen for content shared from an outside link. restoreState copies the link, its target
 * ids and its display text out of the bundle, and each request method then uses those properties
 * as parameters. Praise and collection calls are keyed by targetId, favorites by newsId, and
 * praise and favorites also send targetType, so restoreState must run first or every call sends 0.
 * Each request publishes to its own LiveData: success carries data with a true flag or a FINISH
 * status, and failure carries only false or FAILED.
 */
package com.valvaza.news.mvvm.module.news.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctcomment.entity.Comment
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.module.news.entity.PraiseDataEntity

import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel

class OuterChainCommentViewModel(private val newsRepository: NewsRepository) : BaseViewModel() {
    /**
     * The ids start at 0 and change only in restoreState, since every setter is private.
     */
    var targetId = 0L
        private set
    var targetType = 0
        private set
    var newsId: Long = 0
        private set
    var position = 0
        private set
    var channelId = 0
        private set
    var source = 0
        private set

    //评论
    private val _commentLive = MutableLiveData<Resource<Comment?,ResourceStatus>>()
    /**
     * Each successful reply page is published here as FINISH, and a failure publishes only FAILED.
     */
    val commentLive = _commentLive as LiveData<Resource<Comment?,ResourceStatus>>

    private val _replyLive = MutableLiveData<Any>()
    /**
     * 评论帖子状态
     *
     */
    val addFavoriteState = MutableLiveData<Resource<Long,Boolean>>()
    /**
     * Data is the newsId that was removed, published with true on success.
     */
    val delFavoriteState = MutableLiveData<Resource<Long,Boolean>>()
    val addPraiseState = MutableLiveData<Resource<String,Boolean>>()
    val cancelPraiseState = MutableLiveData<Resource<String,Boolean>>()
    /**
     * Data is the server's answer on whether the item is collected; the extra true only marks that
     * the request succeeded.
     */
    val collectionState = MutableLiveData<Resource<Boolean,Boolean>>()
    val praiseStatus = MutableLiveData<Resource<PraiseDataEntity?,ResourceStatus>>()


    // region 外链分享
    var outerChainUrl = ""
        private set
    var thumbUrl: String = ""
        private set
    var title: String = ""
        private set
    var content: String = ""
        private set

    // endregion


    private var replyPage = 1

    /**
     * getString returns null for a missing key and getLong/getInt return 0, and the elvis covers a
     * null bundle, so every absent value ends as 0 or an empty string.
     */
    override fun restoreState(b:Bundle?) {
        //region 外链分享
        outerChainUrl = b?.getString("outer_chain_url") ?: ""
        targetId = b?.getLong("outer_chain_target_id") ?: 0L
        targetType = b?.getInt("outer_chain_target_type") ?: 0
        newsId = b?.getLong("outer_chain_news_id") ?: 0L
        thumbUrl = b?.getString("outer_chain_thumb_url") ?: ""
        title = b?.getString("outer_chain_title") ?: ""
        content = b?.getString("outer_chain_content") ?: ""
        val mCommentCount = b?.getInt("outer_chain_comment_count")
        //endregion
        position = b?.getInt("outer_chain_position") ?: 0
        source = b?.getInt("outer_chain_source") ?: 0
        channelId = b?.getInt("outer_chain_channel_id") ?: 0
    }





    /**
     * Keyed by targetId sent as a string; success publishes the entity with FINISH.
     */
    fun loadPraiseStatus() {
        newsRepository.getPraiseStatus(targetId.toString())
                .subscribe(object : HttpResult<PraiseDataEntity>(this){
                    override fun onError(apiException: ApiException) {
                        praiseStatus.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }

                    override fun onSuccess(value: PraiseDataEntity) {
                        super.onSuccess(value)
                        praiseStatus.value = Resource.success(value,ResourceStatus.FINISH)

                    }
                })
    }

    /**
     * The targetId used here is the parameter, not the property. The current replyPage is sent and
     * advanced only on success, so a failed call asks for the same page again. Example: the first
     * success requests page 1 and moves the counter to 2.
     */
    fun loadReplies(targetId:Long,type:Int,parentId:Long){
        newsRepository.getReplyList(targetId,type,parentId,replyPage)
                .subscribe(object : HttpResult<Comment>(this){
                    override fun onSuccess(value: Comment) {
                        super.onSuccess(value)
                        replyPage++
                        _commentLive.value = Resource.success(value,ResourceStatus.FINISH)
                    }

                    override fun onError(apiException: ApiException) {
                        _commentLive.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }
                })
    }

    /**
     * Keyed by targetId and published to collectionState.
     */
    fun checkCollection() {
        newsRepository.checkCollection(targetId.toString())
                .subscribe(object : HttpResult<Boolean>(this){
                    override fun onSuccess(value: Boolean) {
                        super.onSuccess(value)
                        collectionState.value = Resource.success(value,true)
                    }

                    override fun onError(apiException: ApiException) {
                        collectionState.value = Resource.extraOnly(false)
                    }
                })
    }

    /**
     * Keyed by newsId and targetType, not targetId; success echoes newsId.
     */
    fun addFavorite() {
        newsRepository.addFavorite(newsId.toString(),targetType.toString())
                .subscribe(object : HttpResult<String>(this){
                    override fun onError(apiException: ApiException) {
                        addFavoriteState.value = Resource.extraOnly(false)
                    }

                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        addFavoriteState.value = Resource.success(newsId,true)
                    }
                })
    }

    /**
     * Keyed by targetId and targetType; success publishes the server's string with true.
     */
    fun addPraise() {
        newsRepository.addPraise(targetId.toString(),targetType.toString())
                .subscribe(object : HttpResult<String>(this){
                    override fun onError(apiException: ApiException) {
                        addPraiseState.value = Resource.extraOnly(false)
                    }

                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        addPraiseState.value = Resource.success(value,true)
                    }
                })
    }

    /**
     * Mirrors addPraise with the same keys but reports through cancelPraiseState.
     */
    fun cancelPraise() {
        newsRepository.cancelPraise(targetId.toString(),targetType.toString())
                .subscribe(object : HttpResult<String>(this){
                    override fun onError(apiException: ApiException) {
                        cancelPraiseState.value = Resource.extraOnly(false)
                    }

                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        cancelPraiseState.value = Resource.success(value,true)
                    }
                })
    }

    /**
     * Mirrors addFavorite with newsId and targetType and reports through delFavoriteState.
     */
    fun delFavorite() {
        newsRepository.delFavorite(newsId.toString(),targetType.toString())
                .subscribe(object : HttpResult<String>(this){
                    override fun onError(apiException: ApiException) {
                        delFavoriteState.value = Resource.extraOnly(false)
                    }

                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        delFavoriteState.value = Resource.success(newsId,true)
                    }
                })
    }
}
