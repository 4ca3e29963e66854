/*
 * Backs a notification screen by loading paged message lists, either common or system messages as
 * chosen by a flag restored from a Bundle, and by running single lookups whose results go out as
 * LiveData. Each request subscribes an HttpResult bound to this view model, and its callbacks
 * write a Resource or a one-shot Event into a private MutableLiveData exposed as LiveData. A page
 * counter is shared across loadMessages calls, so a load-more relies on an earlier load that
 * succeeded. Follow toggling changes the passed Message in place and republishes that same object
 * for LOADING, FINISH and FAILED.
 */
package com.valvaza.news.mvvm.module.notify

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.Event
import app.state.Resource
import app.state.ResourceLiveData
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctmine.model.NotificationLikeBean
import com.valvaza.news.mvvm.common.data.model.CommonMessageRsp
import com.valvaza.news.mvvm.common.data.model.Message
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.common.data.repository.NotificationRepository
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.newspro.R

class NotificationViewModel(
    private val notificationRepository: NotificationRepository,
    private val shortVideoRepository: ShortVideoRepository,
    private val newsRepository: NewsRepository,
    private val relationshipRepository: RelationshipRepository): BaseViewModel() {


    /**判断是不是公共的类型
     * True-询问公共信息
     * false-询问系统消息
     */
    var isCommonType: Boolean = false
        private set

    /**
     * Next page to request. It is reset to 1 by any call that is not a load-more and advanced only
     * after a non-empty success, so an empty or failed page is asked for again next time.
     */
    private var page = 1
    private val messageListData = ResourceLiveData<CommonMessageRsp>()
    val messageList: LiveData<Resource<CommonMessageRsp, ResourceStatus>> =
        messageListData.also { it.asLiveData() }

    private val shortVideoData = MutableLiveData<Event<ShortVideo>>()
    val shortVideoEvent: LiveData<Event<ShortVideo>>
        get() = shortVideoData

    private val notificationLikeData = MutableLiveData<Event<NotificationLikeBean>>()
    val notificationLikeEvent: LiveData<Event<NotificationLikeBean>>
        get() = notificationLikeData

    private val commentPositionData = MutableLiveData<Event<Int>>()
    val commentPositionEvent: LiveData<Event<Int>>
        get() = commentPositionData

    private val followData = MutableLiveData<Resource<Message, ResourceStatus>>()
    val followResource: LiveData<Resource<Message, ResourceStatus>>
        get() = followData

    /**
     * isRefresh outranks isLoadMore when picking the status, so (true, true) posts REFRESHING but
     * still requests the current page, not page 1. The page size is fixed at 15.
     */
    fun loadMessages(isLoadMore: Boolean, isRefresh: Boolean) {
        page = if (isLoadMore) page else 1
        val status = if (isRefresh) {
            ResourceStatus.REFRESHING
        } else if (isLoadMore) {
            ResourceStatus.LOADING_MORE
        } else {
            ResourceStatus.LOADING
        }
        // Posts the pending status before the request starts, so the view can reflect it while
        // waiting.
        messageListData.value = Resource.extraOnly(status)
        val single = if (isCommonType) {
            // Only the common list also receives isLoadMore; the system list gets just page and
            // size.
            notificationRepository.commonMessageList(isLoadMore, page, 15)
        } else {
            notificationRepository.systemMessageList(page, 15)
        }
        single.subscribe(object : HttpResult<CommonMessageRsp>(this@NotificationViewModel) {
            override fun onSuccess(value: CommonMessageRsp) {
                super.onSuccess(value)
                val messages = value.message_list
                // A null or empty list still counts as success: EMPTY on a first load, NO_MORE
                // when paging, and page is left unchanged.
                if (messages.isNullOrEmpty()) {
                    messageListData.value = Resource.success(
                        value,
                        if (isLoadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY
                    )
                } else {
                    messageListData.value = Resource.success(
                        value,
                        if (isLoadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH
                    )
                    // Example: a first load fetches page 1, gets items and moves page to 2, so the
                    // next load-more asks for page 2.
                    page++
                }
            }

            // The failure status mirrors the pending one, with refresh again taking precedence
            // over load-more.
            override fun onError(apiException: ApiException) {
                val status = if (isRefresh) {
                    ResourceStatus.REFRESH_FAILED
                } else if (isLoadMore) {
                    ResourceStatus.FAILED_MORE
                } else {
                    ResourceStatus.FAILED
                }
                messageListData.value = Resource.error(apiException.localizedMessage, status)
            }
        })
    }

    /**
     * Requests page 1 of the common list and publishes it as CACHE_FINISH. It does nothing for the
     * system type, leaves page untouched, and ignores API and connectivity errors, so a failure
     * leaves the list as it was.
     */
    fun loadCachedMessages() {
        if (isCommonType) {
            notificationRepository.commonMessageList(false, 1, 15)
                .subscribe(object : HttpResult<CommonMessageRsp>(this@NotificationViewModel) {
                    override fun onSuccess(value: CommonMessageRsp) {
                        super.onSuccess(value)
                        messageListData.value =
                            Resource.success(value, ResourceStatus.CACHE_FINISH)
                    }

                    override fun onError(apiException: ApiException) {}

                    override fun onNoConnectivityError() {}
                })
        }
    }

    override fun restoreState(bundle: Bundle?) {
        // A missing bundle or key falls back to system-message mode.
        isCommonType = bundle?.getBoolean("is_common_type") ?: false
    }

    /**
     * relationship flips within the pairs 0/1 and 2/3, and followFlag is 1 only when moving from 0
     * or 2. Example: 2 becomes 3 and sends flag 1. Any other value keeps its relationship and
     * sends flag 0.
     */
    fun toggleFollow(message: Message) {
        val oldRelationship = message.relationship
        var followStatus = oldRelationship
        var followFlag = 0
        when (message.relationship) {
            0 -> {
                followStatus = 1
                followFlag = 1
            }
            1 -> followStatus = 0
            2 -> {
                followStatus = 3
                followFlag = 1
            }
            3 -> followStatus = 2
        }
        // Marks the message as changing and republishes it before the request so the row can show
        // the pending state. The new relationship is written only on success.
        message.changing = true
        followData.value =
            Resource.success(message, ResourceStatus.LOADING)
        relationshipRepository.follow(message.member_id, followFlag)
            .subscribe(object : HttpResult<String>(this@NotificationViewModel) {
                override fun onSuccess(value: String) {
                    super.onSuccess(value)
                    message.relationship = followStatus
                    message.changing = false
                    followData.value =
                        Resource.success(message, ResourceStatus.FINISH)
                }

                // Known API error codes each post a matching string resource, and other codes post
                // nothing here. This override does not roll the message back.
                override fun onError(apiException: ApiException) {
                    when (apiException.code) {
                        4051009 -> postMessageRes(R.string.can_not_follow_myself)
                        4051010 -> postMessageRes(R.string.follow_again)
                        4051012 -> postMessageRes(R.string.follow_cancel_again)
                        4051013 -> postMessageRes(R.string.can_not_follow_with_ban)
                        4051014 -> postMessageRes(R.string.follow_ban_again)
                    }
                }

                // Restores the relationship captured before the toggle, clears the changing flag
                // and publishes FAILED.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    message.changing = false
                    message.relationship = oldRelationship
                    followData.value =
                        Resource(message, ResourceStatus.FAILED)
                }
            })
    }

    /**
     * The response body is ignored: success only emits the row position, and API errors are
     * silent.
     */
    fun fetchComment(id: Long, position: Int) {
        notificationRepository.getCurrentCommentForId(id).subscribe(
            object : HttpResult<String>(this) {
                override fun onSuccess(value: String) {
                    super.onSuccess(value)
                    commentPositionData.value = Event(position)
                }

                override fun onError(apiException: ApiException) {}
            }
        )
    }

    fun fetchNewsLikeByType(newsId: Long, category: Int, position: Int) {
        newsRepository.getReviewForNewsType(newsId,category)
            .subscribe(object : HttpResult<NotificationLikeBean>(this) {
                override fun onSuccess(value: NotificationLikeBean) {
                    super.onSuccess(value)
                    // Tags the result with the adapter position so the observer can tell which row
                    // asked for it.
                    value.holderPosition = position
                    notificationLikeData.value = Event(value)
                }

                override fun onError(apiException: ApiException) {}
            })
    }

    /**
     * Delivers through the same notificationLikeEvent as fetchNewsLikeByType, so observers can
     * tell the two apart only by holderPosition.
     */
    fun fetchReview(id: Long, position: Int) {
        newsRepository.getReview(id).subscribe(object : HttpResult<NotificationLikeBean>(this) {
            override fun onSuccess(value: NotificationLikeBean) {
                super.onSuccess(value)
                value.holderPosition = position
                notificationLikeData.value = Event(value)
            }

            override fun onError(apiException: ApiException) {}
        })
    }

    /**
     * holderTag travels with the video so the observer can match it to the view holder that asked.
     * API errors are dropped.
     */
    fun fetchShortVideo(id: Long, holderTag: String) {
        shortVideoRepository.getShortVideoDetailWithId(id)
            .subscribe(object : HttpResult<ShortVideo>(this) {
                override fun onSuccess(value: ShortVideo) {
                    super.onSuccess(value)
                    value.holderTag = holderTag
                    shortVideoData.value = Event(value)
                }

                override fun onError(apiException: ApiException) {}
            })
    }


}
