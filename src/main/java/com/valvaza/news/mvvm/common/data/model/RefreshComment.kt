package com.valvaza.news.mvvm.common.data.model

/**
 * Event "refresh_comment_replay_list": the replies of this comment of this news are to be reloaded.
 */
data class RefreshComment(val newsId: Long, val commentId: Long)
