/*
 * Backs the channel chooser with two LiveData streams, one for the default list and one for the
 * save outcome. Each is fed by a repository call whose subscription is handed to register. The
 * adapter's choice order reaches updateChannelList unchanged through saveChannels.
 */
package com.valvaza.news.mvvm.module.channel.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.valvaza.news.mvvm.common.data.repository.NewsChannelRepository
import com.valvaza.news.mvvm.module.channel.entity.NewsChannelName

/**
 * The first-launch channel chooser: loads the default channel list and saves the chosen channels,
 * in the order chosen, as the user's channel list.
 */
class ChooseChannelViewModel(private val repository: NewsChannelRepository) : BaseViewModel() {

    private val channels = MutableLiveData<Resource<List<NewsChannelName>, ResourceStatus>>()
    private val saveResult = MutableLiveData<Resource<String, ResourceStatus>>()

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    fun channelList(): LiveData<Resource<List<NewsChannelName>, ResourceStatus>> = channels

    fun saveChannelResult(): LiveData<Resource<String, ResourceStatus>> = saveResult

    fun loadChannels() {
        // LOADING is set before the request, so an observer sees it first. The answer then
        // replaces it with the list and FINISH, or with the throwable's message, which can be
        // null, and FAILED.
        channels.value = Resource.extraOnly(ResourceStatus.LOADING)
        register(repository.getDefaultChannel().subscribe({
            channels.value = Resource.success(it, ResourceStatus.FINISH)
        }, {
            channels.value = Resource.error(it.message, ResourceStatus.FAILED)
        }))
    }

    fun saveChannels(channelIds: List<Int>) {
        // No LOADING state is emitted here; the repository's string answer becomes the data of
        // FINISH.
        register(repository.updateChannelList(channelIds).subscribe({
            saveResult.value = Resource.success(it, ResourceStatus.FINISH)
        }, {
            saveResult.value = Resource.error(it.message, ResourceStatus.FAILED)
        }))
    }
}
