/*
 * Feedback list row with an Int icon, two nullable titles and an arrow flag that defaults to
 * false.
 */
package com.valvaza.news.mvvm.common.data.model

data class FeedbackItem(
    val icon:Int,
    val title:String?,
    val subTitle:String?,
    val arrowVisible:Boolean=false
)
