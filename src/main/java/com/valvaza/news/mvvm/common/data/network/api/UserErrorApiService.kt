package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctmine.model.GetMessageCodeBean
import io.reactivex.Single
import retrofit2.http.GET

/*
* 接口返回的data为string时使用GetMessageCodeBean
* */
interface UserErrorApiService {
    /**
     * task nums for message
     */
    @GET("key_api_url/user/get_message_count")
    fun getMessageCount(): Single<GetMessageCodeBean>
}
