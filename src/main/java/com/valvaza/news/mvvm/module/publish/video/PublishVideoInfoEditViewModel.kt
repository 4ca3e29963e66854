package com.valvaza.news.mvvm.module.publish.video

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceLiveData
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.valvaza.news.mvvm.common.data.model.Topic

/**
 * Checks the title and topics of a video before it is published, and tells once whether the
 * guide to the topic button is still to be shown.
 */
class PublishVideoInfoEditViewModel(private val context: Context) : BaseViewModel() {

    companion object {
        private const val PREFS = "publish_video"
        private const val KEY_TOPIC_GUIDE_SHOWN = "topic_guide_shown"
        const val MAX_TITLE_LENGTH = 100
    }

    private val checkState = ResourceLiveData<Boolean>()

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    /**
     * FINISH when the title and topics may be published; FAILED with data true for a bad title
     * (blank or too long), false for a bad topic (blank or holding "#").
     */
    fun checkContent(title: String, topics: List<Topic>?) {
        checkState.value = Resource(null, ResourceStatus.LOADING, true)
        checkState.value = when {
            title.isBlank() || title.length > MAX_TITLE_LENGTH -> Resource(true, ResourceStatus.FAILED)
            topics.orEmpty().any { it.title.isBlank() || it.title.contains('#') } -> Resource(false, ResourceStatus.FAILED)
            else -> Resource.success(true, ResourceStatus.FINISH)
        }
    }

    fun contentCheckState(): LiveData<Resource<Boolean, ResourceStatus>> = checkState

    /** True the first time only: the guide is then marked as shown. */
    fun topicGuideVisible(): LiveData<Boolean> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val show = !prefs.getBoolean(KEY_TOPIC_GUIDE_SHOWN, false)
        if (show) prefs.edit().putBoolean(KEY_TOPIC_GUIDE_SHOWN, true).apply()
        return MutableLiveData(show)
    }
}
