package com.valvaza.news.mctreport.param

/**
 * Body of a report: what is reported (type and objectId), the chosen reason (contentId) and the
 * user's own words (reportContent).
 */
data class AddReportEntity(
    var type: Int,
    var objectId: String,
    var contentId: String = "",
    var reportContent: String = ""
)
