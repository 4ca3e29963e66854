/*
 * A mutable action value: each secondary constructor first runs the empty primary constructor,
 * then assigns entrance, type, news id and search word.
 */
package com.valvaza.news.mctnews.detail.model

import com.valvaza.news.mvvm.common.data.model.CommonModel

class ActionValueEntity() : CommonModel() {
    //入口
    var entrance: Int = 1
    //类型
    var type: String = ""
    //新闻id
    var newsId: String = ""
    //搜索词
    var searchWord: String = ""
    /**
     * Passes an empty search word to the four-argument constructor.
     */
    constructor(entrance: Int = 1, type: String = "", newsId: String = "") : this(entrance, type, newsId, "")
    constructor(entrance: Int = 1, type: String = "", newsId: String = "", searchWord: String = "") : this() {
        this.entrance = entrance
        this.type = type
        this.newsId = newsId
        this.searchWord = searchWord
    }
}
