package com.valvaza.news.mvvm.common.data.model

/**
 * A report about a short video, sent from the feedback dialog to the list page: objectId starts as
 * the video's position in its list and the page replaces it with the news id before sending;
 * reportClickType 1 is a copyright (tort) report, which the tort screen handles itself.
 */
class ComplaintRequest(
    index: Int,
    newsType: Int,
    tipOffType: Int,
    mainContent: String?,
    knockOffReason: Int
) {
    var objectId: Int = index
    val objectType: Int = newsType
    val contentId: Int = tipOffType
    val reportContent: String? = mainContent
    val reportClickType: Int = knockOffReason
}
