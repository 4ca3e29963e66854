package com.valvaza.news.mctreport.bean

/**
 * A reason to report a news, comment or short video: its id, its text (mainContent), the kind of object it is for
 * and its type (1 opens the copyright (tort) report page).
 */
data class ReportReasonBean(
    val id: Int = 0,
    val mainContent: String = "",
    val objectType: Int = 0,
    val remark: String? = null,
    val type: Int = 0
)
