package com.valvaza.news.mvvm.common.data.repository

import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import com.valvaza.news.mctchannel.bean.UpdateChannelEntity
import com.valvaza.news.mvvm.common.data.network.api.ChannelApiService
import com.valvaza.news.mvvm.module.channel.entity.NewsChannelName
import io.reactivex.Single

/**
 * 频道数据仓库
 *
 * 使用RxJava
 */
class NewsChannelRepository(
        val channelApiService: ChannelApiService,
        schedulersProvider: ApiHelper): BaseRepository(schedulersProvider) {

    // 获取默认频道列表
    fun getDefaultChannel(): Single<List<NewsChannelName>> =
            channelApiService.getDefaultChannelList().subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())

    // 保存频道的排列顺序
    // 请求体通过bean模式传递
    fun updateChannelList(channelList: List<Int>): Single<String> =
            channelApiService.updateChannelList(UpdateChannelEntity(channelList.mapIndexed { index, i ->
                                                                        UpdateChannelEntity.UpdateChannelsBean("$i",
                                                                                1, "$index")
                                                                    })).subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.mainThread())


}
