/*
 * Wraps an optional, mutable list of followed-channel entries as a CommonModel, and holderInstance
 * gives an empty one.
 */
package com.valvaza.news.mvvm.module.news.entity

import com.valvaza.news.mvvm.common.data.model.CommonModel

class FollowChannel(var feedList: MutableList<FollowChannelListEntity>?) : CommonModel() {
    companion object {
        fun holderInstance() = FollowChannel(ArrayList())
    }
}
