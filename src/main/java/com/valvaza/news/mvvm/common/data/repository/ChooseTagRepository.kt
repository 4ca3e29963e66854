package com.valvaza.news.mvvm.common.data.repository

import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.model.UserTag
import com.valvaza.news.mvvm.common.data.network.api.TagApiService
import io.reactivex.Single

/**
 * 选择标签的数据仓库
 */
class ChooseTagRepository(private val tagApiService: TagApiService,
                          schedulersProvider: ApiHelper) : BaseRepository(schedulersProvider) {

    /**
     * 请求用户标签列表
     */
    fun getUserTagList(): Single<List<UserTag>> =
            tagApiService.getTagList()
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    /**
     * 更新标签接口
     */
    fun updateUserTagList(tagList: List<Int>): Single<String> =
            tagApiService.updateTagList(tagList.joinToString(separator = ","))
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())
}
