/*
 * Backs the "more" menu for news items: collecting, dislikes, reporting, loading report reasons
 * and following authors. Every public method starts a request on NewsMenuRepository and subscribes
 * an HttpResult callback bound to this view model, then publishes the outcome to its own LiveData
 * as a Resource paired with a ResourceStatus. Nothing is returned directly, so callers observe the
 * matching LiveData. Collect checks and collect toggles share one stream, and relationship loads
 * and follow toggles share another, so observers tell them apart by status. Failures post FAILED,
 * and some methods also show a toast.
 */
package com.valvaza.news.mvvm.module.news.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctreport.param.AddReportEntity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import com.valvaza.news.mvvm.module.news.entity.NewsMoreMenuEntity
import com.valvaza.news.home.event.CollectCache
import com.valvaza.news.view.dialog.DynamicReportDialog
import com.valvaza.newspro.R

class NewsMoreMenuViewModel(private val newsMenuRepository: NewsMenuRepository) : BaseViewModel() {

    /**
     * Fed by both checkCollect (FINISH) and toggleCollect (REFRESH_FINISH on success), so the
     * status tells an observer which call produced the value.
     */
    private val _collectResult = MutableLiveData<Resource<Boolean, ResourceStatus>>()
    val collectResult: LiveData<Resource<Boolean, ResourceStatus>>
        get() = _collectResult

    private val _dislikeResult = MutableLiveData<Resource<String, ResourceStatus>>()
    val dislikeResult: LiveData<Resource<String, ResourceStatus>>
        get() = _dislikeResult

    private val _reportResult = MutableLiveData<Resource<String, ResourceStatus>>()
    val reportResult: LiveData<Resource<String, ResourceStatus>>
        get() = _reportResult

    private val _commentReasons = MutableLiveData<Resource<List<NewsMoreMenuEntity>, ResourceStatus>>()
    val commentReasons: LiveData<Resource<List<NewsMoreMenuEntity>, ResourceStatus>>
        get() = _commentReasons

    /**
     * Shared by loadRelationship (FINISH) and follow (REFRESH_FINISH); on failure it carries 0 or
     * the unchanged follow state with FAILED.
     */
    private val _followResult = MutableLiveData<Resource<Int, ResourceStatus>>()
    val followResult: LiveData<Resource<Int, ResourceStatus>>
        get() = _followResult

    private val _reasonsMenu = MutableLiveData<Resource<List<NewsMoreMenuEntity>, ResourceStatus>>()
    val reasonsMenu: LiveData<Resource<List<NewsMoreMenuEntity>, ResourceStatus>>
        get() = _reasonsMenu

    private val _reportNewsResult = MutableLiveData<Resource<String, ResourceStatus>>()
    val reportNewsResult: LiveData<Resource<String, ResourceStatus>>
        get() = _reportNewsResult

    /**
     * Turns each ReportReasonBean into a menu entity that keeps only its text, id and type; the
     * other constructor arguments are the same fixed values for every reason. A successful empty
     * response still posts an empty list with FINISH.
     */
    fun loadReportReasons(type: Int) {
        newsMenuRepository.getReportReasons(type).subscribe(object : HttpResult<List<ReportReasonBean>>(this) {
            override fun onError(apiException: ApiException) {
                // On failure observers get an empty list rather than null, so they can render it
                // without a null check.
                _commentReasons.value = Resource(listOf(), ResourceStatus.FAILED)
            }

            override fun onSuccess(value: List<ReportReasonBean>) {
                super.onSuccess(value)
                val list = ArrayList<NewsMoreMenuEntity>()
                for (bean in value) {
                    list.add(NewsMoreMenuEntity(-1, bean.mainContent, "", 6, false, 0, bean.id, bean.type))
                }
                _commentReasons.value = Resource.success(list, ResourceStatus.FINISH)
            }
        })
    }

    /**
     * The report category comes from DynamicReportDialog.getContentReportType(rType), and the
     * chosen reason id (reportType) is sent as contentId in string form. reportNews builds the
     * same request through getNewsReportType and publishes to a separate LiveData.
     */
    fun reportContent(objectId: Long, rType: Int, reportType: Int, reportContent: String) {
        val entity = AddReportEntity(DynamicReportDialog.getContentReportType(rType), objectId.toString())
        entity.contentId = reportType.toString()
        entity.reportContent = reportContent
        newsMenuRepository.report(entity).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                // Only business-service errors carry a message worth showing, so only they raise a
                // toast; the FAILED result is posted for every error.
                if (apiException.isBusinessServiceKind) {
                    postToastMessage(apiException.localizedMessage)
                }
                _reportResult.value = Resource.error("", ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _reportResult.value = Resource.success("", ResourceStatus.FINISH)
            }
        })
    }

    /**
     * isCollect is the current state, and the request asks for its opposite. For example, with
     * isCollect = true the repository is called with false; on success the cache and LiveData get
     * false, and on failure the unchanged true is posted with FAILED.
     */
    fun toggleCollect(objectId: Long, type: Int, isCollect: Boolean, relatedId: Long) {
        newsMenuRepository.addOrCancelCollect(objectId, type, !isCollect, relatedId).subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
                // Updating the shared CollectCache first keeps other screens that read it in step
                // with this item before observers react.
                CollectCache.updateCollectState(objectId, !isCollect)
                _collectResult.value = Resource.success(!isCollect, ResourceStatus.REFRESH_FINISH)
            }

            override fun onError(apiException: ApiException) {
                _collectResult.value = Resource(isCollect, ResourceStatus.FAILED)
            }
        })
    }

    /**
     * Reports the server's current collect state; on error observers get false with FAILED.
     */
    fun checkCollect(objectId: Long, type: Int) {
        newsMenuRepository.checkIsCollect(objectId, type).subscribe(object : HttpResult<Boolean>(this) {
            override fun onSuccess(value: Boolean) {
                super.onSuccess(value)
                _collectResult.value = Resource.success(value, ResourceStatus.FINISH)
            }

            override fun onError(apiException: ApiException) {
                _collectResult.value = Resource(false, ResourceStatus.FAILED)
            }
        })
    }

    /**
     * disLikeReasons is passed through unchanged, and the result payload is always an empty string
     * because only the status matters.
     */
    fun dislikeNews(objectId: Long, type: Int, disLikeReasons: String) {
        newsMenuRepository.dislikeNews(objectId, type, disLikeReasons).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                if (apiException.isBusinessServiceKind) {
                    postToastMessage(apiException.localizedMessage)
                }
                _dislikeResult.value = Resource.error("", ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _dislikeResult.value = Resource.success("", ResourceStatus.FINISH)
            }
        })
    }


    /**
     * Same mapping as loadReportReasons but from the comment-report endpoint, published to
     * _reasonsMenu instead of _commentReasons.
     */
    fun loadCommentReportReasons(type: Int) {

        newsMenuRepository.getCommentReportReasons(type).subscribe(object : HttpResult<List<ReportReasonBean>>(this) {
            override fun onError(apiException: ApiException) {
                _reasonsMenu.value = Resource(listOf(), ResourceStatus.FAILED)
            }

            override fun onSuccess(value: List<ReportReasonBean>) {
                super.onSuccess(value)
                val list = ArrayList<NewsMoreMenuEntity>()
                for (bean in value) {
                    list.add(NewsMoreMenuEntity(-1, bean.mainContent, "", 6, false, 0, bean.id, bean.type))
                }
                _reasonsMenu.value = Resource.success(list, ResourceStatus.FINISH)
            }
        })
    }


    fun loadRelationship(memberId: Long) {
        newsMenuRepository.getRelationShip(memberId).subscribe(object : HttpResult<Int>(this) {
            override fun onError(apiException: ApiException) {
                _followResult.value = Resource(0, ResourceStatus.FAILED)
            }

            // Error code 1010 returns early without calling super, so the base business-error
            // handling is skipped for it alone; every other code falls through to super.
            override fun onBusinessServiceError(apiException: ApiException) {
                if (apiException.code == 1010) {
                    return
                }
                super.onBusinessServiceError(apiException)
            }

            override fun onSuccess(value: Int) {
                super.onSuccess(value)
                _followResult.value = Resource.success(value, ResourceStatus.FINISH)
            }
        })
    }

    fun reportNews(objectId: Long, rType: Int, reportType: Int, reportContent: String) {

        val entity = AddReportEntity(DynamicReportDialog.getNewsReportType(rType), objectId.toString())
        entity.contentId = reportType.toString()
        entity.reportContent = reportContent
        newsMenuRepository.report(entity).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                if (apiException.isBusinessServiceKind) {
                    postToastMessage(apiException.localizedMessage)
                }
                _reportNewsResult.value = Resource.error("", ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _reportNewsResult.value = Resource.success("", ResourceStatus.FINISH)
            }
        })
    }

    /**
     * Works out the state to show after a successful request. For example, followState = 2 sends 1
     * (follow) and on success publishes 3, while followState = 1 sends 0 and publishes 0. A value
     * outside 0 to 3 keeps its own value as the target and sends 0.
     */
    fun follow(memberId: Long, followState: Int) {
        var targetFollowState = followState
        var follow = false
        // States 0 and 2 send a follow request, 1 and 3 an unfollow request
        when (followState) {
            0 -> {
                targetFollowState = 1
                follow = true
            }
            2 -> {
                targetFollowState = 3
                follow = true
            }
            1 -> {
                targetFollowState = 0
            }
            3 -> {
                targetFollowState = 2
            }
        }
        newsMenuRepository.follow(memberId, if (follow) 1 else 0).subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _followResult.value = Resource.success(targetFollowState, ResourceStatus.REFRESH_FINISH)
            }

            override fun onError(apiException: ApiException) {
                // The five listed codes each show their own string resource, and other codes show
                // no toast. In every case the original followState is posted back with FAILED so
                // the UI can revert.
                when (apiException.code) {
                    4051009 -> AppUtils.showToastResource(R.string.can_not_follow_myself)
                    4051010 -> AppUtils.showToastResource(R.string.follow_again)
                    4051012 -> AppUtils.showToastResource(R.string.follow_cancel_again)
                    4051013 -> AppUtils.showToastResource(R.string.can_not_follow_with_ban)
                    4051014 -> AppUtils.showToastResource(R.string.follow_ban_again)
                }
                _followResult.value = Resource(followState, ResourceStatus.FAILED)
            }
        })
    }


    override fun restoreState(bundle: Bundle?) {
    }

}
