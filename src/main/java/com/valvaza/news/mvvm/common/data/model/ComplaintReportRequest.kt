package com.valvaza.news.mvvm.common.data.model

/**
 * Body of a complaint (report) about a short video or other object.
 */
data class ComplaintReportRequest(
    val objectId: Int,
    val objectType: Int,
    val contentId: Int,
    val complaintContent: String?
)
