/*
 * Holds one page of short videos found by a search, as the search call returns them; each DataX is
 * one video with its author, counts, media links, topics and the viewer's relationship to the
 * author.
 */
package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem

/** One page of short videos found by a search, in the search server's field names. */
data class SearchShortVideo(val data_list: List<DataX>) {

    /**
     * Property names are the reply's JSON keys as they stand, in mixed styles, so renaming one
     * stops that key from being read by name-based JSON mapping.
     */
    data class DataX(
        val author: String?,
        val author_id: Long,
        val duration: Int,
        val head_img_url: String?,
        val is_certification: Int,
        val member_id: Int,
        val member_name: String?,
        val news_id: Long,
        val news_type: Int,
        val play_count: Int,
        val is_praise: Boolean,
        val up_count: Int,
        val release_timeStamp: Long,
        val review_count: Int,
        val share_link: String?,
        val summary: String?,
        val tags: String?,
        val thumbs: List<String?>?,
        val title: String?,
        val video_url: String?,
        val relationship: Int,
        val shareCount: Int,
        val topicList: List<Topic?>?,
        val isOriginal: Boolean,
        val relationSubjects: List<RelationSubjectsItem?>?
    )
}
