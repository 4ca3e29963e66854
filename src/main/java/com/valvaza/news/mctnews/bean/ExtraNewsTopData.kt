/*
 * Holds the pinned top-news list and its count, with list, topic and selection version numbers
 * that are compared with the server's to decide when to fetch again.
 */
package com.valvaza.news.mctnews.bean

class ExtraNewsTopData(

    var list: MutableList<ExtendTopNews> = mutableListOf(),

    var topCount: Int = 0,

    //列表版本号，每次前后台均不一致的时候，需要重新拉取数据.
    var version: Int = 0,

    //话题版本号，如果不一致则需要重新拉取话题选项的详情.
    var topicVersion: Int = 0,
    var selectedVersion: Int = 0
)
