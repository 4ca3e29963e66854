/*
 * Backs the news-feed publish screen. It keeps an in-memory draft, restores either a cached draft
 * or a preselected topic from saved state, and publishes the post. restoreState sets the flags
 * that loadDraftTopic and restoreDraft later act on. loadDraftTopic resets isRestoring, so calling
 * it first leaves restoreDraft with nothing to load. updateDraft fills the shared releaseEntity
 * that saveDraft persists, and reports through draftStatus whether the draft has content.
 * Publishing uploads any local media first, turns the upload results into the request's image
 * list, then sends the request; every outcome is posted to publishEvent.
 */
package com.valvaza.news.mvvm.module.publish.newsfeed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceLiveData
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctnews.bean.PopGuideEntity
import com.valvaza.news.mctnews.utils.GuidePopManager as GuidePopUtil
import com.valvaza.news.mctrelease.entity.LifeImageEntity
import com.valvaza.news.mctrelease.entity.ReleaseEntity
import com.valvaza.news.mctrelease.entity.UploadResultEntity
import com.valvaza.news.mvvm.common.data.model.PublishNewsFeedRequest
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.AliyunFileRepository
import com.valvaza.news.mvvm.common.data.repository.PublishRepository

class NewsFeedPublishViewModel constructor(
    private val publishRepository: PublishRepository,
    private val aliyunFileRepository: AliyunFileRepository
) : BaseViewModel() {

    /**
     * Topic restored from the bundle; loadDraftTopic strips its '#' markers in place before
     * handing it out.
     */
    private var selectedTopic: Topic? = null

    /**
     * Set from the bundle; restoreDraft reads the repository's restore cache only while this is
     * true.
     */
    private var isRestoring = false

    private var draftStatus = MutableLiveData<Boolean>()
    private val draftStatusLiveData: LiveData<Boolean> = draftStatus


    /**
     * Receives one Resource per publish attempt: success(true, FINISH), or an error with FAILED
     * from either the upload call or the publish call.
     */
    private var publishEvent = ResourceLiveData<Boolean>()
    private val publishResultLiveData: LiveData<Resource<Boolean, ResourceStatus>> = publishEvent.apply { asLiveData() }


    /**
     * Single draft object reused across calls; updateDraft overwrites its fields and saveDraft
     * writes it to the cache as last updated.
     */
    private val releaseEntity = ReleaseEntity()

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Missing keys leave isRestoring false and selectedTopic null, so both loaders then
            // return a LiveData that never gets a value.
            isRestoring = it.getBoolean("is_restore", false)
            selectedTopic = it.getParcelable("topic_json")
        }
    }

    fun loadDraftTopic(): LiveData<Topic> {
        val liveData = MutableLiveData<Topic>()
        selectedTopic?.let {
            // A preselected topic discards any cached draft and turns off draft restore for this
            // screen.
            publishRepository.cleanDraftCache()
            isRestoring = false

            if (it.title.isNotEmpty()) {
                // replace removes every '#', not only the leading one, so "#travel#" becomes
                // "travel"; the endsWith branch then only trims titles such as "travel#" that did
                // not start with '#'.
                if (it.title.startsWith("#")) {
                    it.title = it.title.replace("#", "")
                }
                if (it.title.endsWith("#")) {
                    it.title = it.title.substring(0, it.title.length - 1)
                }
            }
            // Set synchronously, so observers see the topic as soon as they subscribe; with no
            // topic the LiveData never gets a value.
            liveData.value = it
        }
        return liveData
    }

    fun restoreDraft(): LiveData<ReleaseEntity> {
        val liveData = MutableLiveData<ReleaseEntity>()
        if (isRestoring) {
            // The returned LiveData is filled only on success; errors are swallowed and leave it
            // without a value.
            publishRepository.loadRestoreCache().subscribe(object : HttpResult<ReleaseEntity>(this) {
                override fun onSuccess(value: ReleaseEntity) {
                    super.onSuccess(value)
                    liveData.value = value
                }

                override fun onError(apiException: ApiException) {
                }
            })
        }
        return liveData
    }

    fun clearDraft() {
        publishRepository.cleanDraftCache()
    }

    fun getDraftStatus(): LiveData<Boolean> {
        return draftStatusLiveData
    }

    /**
     * 获取动态引导信息
     */
    fun getGuideList(context: Context): List<PopGuideEntity> {
        return GuidePopUtil.getInstance().getPublishGuides(context)
    }

    /**
     * 发布动态结果
     */
    fun getPublishResult(): LiveData<Resource<Boolean, ResourceStatus>> {
        return publishResultLiveData
    }


    /**
     * 更新草稿内容，没有内容时清除草稿缓存
     */
    fun updateDraft(content: String, topicList: List<Topic>?, albums: List<String>) {

        // typeId and type are reset to empty on every update, so a saved draft never keeps them.
        releaseEntity.typeId = ""
        releaseEntity.type = ""
        releaseEntity.content = content
        releaseEntity.photoList = albums
        releaseEntity.topicList = topicList

        // With no content left, the cached draft is removed rather than kept stale; the in-memory
        // entity itself is not cleared.
        val hasData = releaseEntity.hasData()
        if (!hasData) {
            publishRepository.cleanDraftCache()
        }

        draftStatus.value = hasData
    }

    /**
     * 真正调用发布动态的接口
     */
    fun publishNewsFeed2(content: String?, mediaUrls: List<String>?, localPaths: List<String>?, type: Int) {
        // imageList starts empty and is replaced only after a successful upload, so a text-only
        // post goes out with no images.
        val request = PublishNewsFeedRequest(content, mediaUrls, emptyList(), type)

        // Shared by both branches, so the publish outcome is reported the same way whether or not
        // media was uploaded.
        val publishObserver = object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                publishEvent.value = Resource.error(apiException.localizedMessage, ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                publishEvent.value = Resource.success(true, ResourceStatus.FINISH)
            }
        }

        //有媒体，先上传再发布
        if (localPaths != null && localPaths.isNotEmpty()) {
            aliyunFileRepository.upload(localPaths, "dynamic_app_publish").subscribe(object : HttpResult<List<UploadResultEntity>>(this) {
                override fun onError(apiException: ApiException) {
                    // A failed upload ends the attempt, and the post itself is not sent.
                    publishEvent.value = Resource.error(apiException.localizedMessage, ResourceStatus.FAILED)
                }

                override fun onSuccess(value: List<UploadResultEntity>) {
                    super.onSuccess(value)
                    val lifeImage: MutableList<LifeImageEntity> = ArrayList()
                    // Each upload result maps to one LifeImageEntity in the same order, and all
                    // are tagged with the caller's type.
                    for (i in value.indices) {
                        lifeImage.add(
                            LifeImageEntity(
                                type,
                                value[i].originalImage,
                                value[i].standardImage,
                                value[i].compressionImage,
                                value[i].width,
                                value[i].height
                            )
                        )
                    }
                    request.imageList = lifeImage
                    publishRepository.publishNewsFeed(request).subscribe(publishObserver)
                }
            })
        } else {
            publishRepository.publishNewsFeed(request).subscribe(publishObserver)
        }

    }


    fun saveDraft() {
        // Persists releaseEntity as the last updateDraft left it; nothing here comes from
        // arguments.
        publishRepository.saveDraftCache(releaseEntity)
    }
}
