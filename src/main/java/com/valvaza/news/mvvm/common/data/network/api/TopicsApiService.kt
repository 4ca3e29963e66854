package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.module.hottopics.entity.TopicListEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 话题接口: the feed of a topic list (by type, or of a city), and the hot topics.
 */
interface TopicsApiService {

    /** A page of the topic feed of the type; showHeatValue is that of the last item shown (empty: first page). */
    @GET("key_api_url/special_subject/list")
    fun topicList(@Query("newsId") newsId: String, @Query("type") type: Int, @Query("showHeatValue") showHeatValue: String,
                  @Query("pageIndex") pageIndex: Int): Single<List<TopicListEntity>>

    /** The same for the topics of a city */
    @GET("key_api_url/special_subject/city_list")
    fun cityTopicList(@Query("newsId") newsId: String, @Query("type") type: Int, @Query("showHeatValue") showHeatValue: String,
                      @Query("pageIndex") pageIndex: Int): Single<List<TopicListEntity>>

    @GET("key_api_url/search/hot_special_subject")
    fun hotTopics(@Query("count") count: Int): Single<List<Topic>>
}
