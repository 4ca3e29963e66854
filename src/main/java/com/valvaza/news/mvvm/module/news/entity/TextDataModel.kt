/*
 * Pairs a text body with flags for setup, full display and ellipsis.
 */
package com.valvaza.news.mvvm.module.news.entity

class TextDataModel(
    var isInitialization: Boolean = false,//是否做过初始化操作
    var isShowAll: Boolean = false,//是否显示全部
    var hasEllipsis: Boolean = false,//是否有省略
    val textContent: String //文本内容
)
