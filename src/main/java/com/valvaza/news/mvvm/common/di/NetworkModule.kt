/*
 * Builds the app's Koin network graph: one shared configuration, a URL processor, three Retrofit
 * clients and the API service interfaces built from them. The default client and the
 * "long_time_service" client share the same converters, call adapter and interceptors but differ
 * in configuration. The "file_service" client adds a silent logging interceptor and omits the
 * encrypt and behavior interceptors. Services resolve a client by qualifier, and an unqualified
 * lookup gets the default client.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mvvm.common.data.network.FileServiceRetrofitConfiguration
import com.valvaza.news.mvvm.common.data.network.Interceptor.RequestBehaviorInterceptor
import com.valvaza.news.mvvm.common.data.network.Interceptor.RequestEncryptInterceptor
import com.valvaza.news.mvvm.common.data.network.RetrofitConfiguration
import com.valvaza.news.mvvm.common.data.network.ValvazaUrlProcessor
import com.valvaza.news.mvvm.common.data.network.api.ActionApiService
import com.valvaza.news.mvvm.common.data.network.api.ChannelApiService
import com.valvaza.news.mvvm.common.data.network.api.CommentApiService
import com.valvaza.news.mvvm.common.data.network.api.DownloadApiService
import com.valvaza.news.mvvm.common.data.network.api.LifeApiService
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.api.NewsApiService
import com.valvaza.news.mvvm.common.data.network.api.NewsMenuApi
import com.valvaza.news.mvvm.common.data.network.api.NotificationApiService
import com.valvaza.news.mvvm.common.data.network.api.PublishApiService
import com.valvaza.news.mvvm.common.data.network.api.RelationshipApiService
import com.valvaza.news.mvvm.common.data.network.api.ReportApiService
import com.valvaza.news.mvvm.common.data.network.api.SearchApiService
import com.valvaza.news.mvvm.common.data.network.api.ShortVideoApiService
import com.valvaza.news.mvvm.common.data.network.api.TagApiService
import com.valvaza.news.mvvm.common.data.network.api.TaskCenterApiService
import com.valvaza.news.mvvm.common.data.network.api.TopicsApiService
import com.valvaza.news.mvvm.common.data.network.api.UploadFile2AliyunApiService
import com.valvaza.news.mvvm.common.data.network.api.UserErrorApiService
import com.valvaza.news.mvvm.common.data.network.api.VideoRecommendApiService
import com.valvaza.news.mvvm.common.data.network.converter.scalar.CustomScalarsConverterFactory
import com.valvaza.news.mvvm.common.data.network.converter.type.CustomGsonConverterFactory
import core.data.remote.network.RetrofitClient
import core.data.remote.network.adapter.call.ApiCallAdapterFactory
import core.data.remote.network.config.NetworkConfiguration
import core.data.remote.network.interceptor.UrlInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin creates each definition on its first lookup; a single is then kept for the container's
 * lifetime, so every service bound to the same qualifier wraps one client instance.
 */
val networkModule = module {
    // One configuration instance is shared by the default client and by every ValvazaUrlProcessor,
    // which takes its token provider from here.
    single<NetworkConfiguration> {
        RetrofitConfiguration()
    }

    // A factory, so each client gets its own ValvazaUrlProcessor instance.
    factory<ValvazaUrlProcessor> {
        val apiUrlProvider = ApiUrlProvider.getInstance()
        // The token provider comes from the shared NetworkConfiguration singleton, so clients
        // built on FileServiceRetrofitConfiguration still resolve tokens through the default
        // configuration.
        val tokenProvider = get<NetworkConfiguration>().tokenProvider
        ValvazaUrlProcessor(apiUrlProvider, tokenProvider)
    }

    // Unqualified definition: any get<RetrofitClient>() without a name resolves to this client.
    single<RetrofitClient> {
        val configuration = get<NetworkConfiguration>()

        val builder = RetrofitClient.Builder(configuration)

        // The scalar factory is added before the Gson one; Retrofit asks converter factories in
        // the order they were added, so the scalar factory gets the first chance at each type.
        builder.addConverterFactory(CustomScalarsConverterFactory.create())

        builder.addConverterFactory(CustomGsonConverterFactory.create())

        builder.addCallAdapterFactory(ApiCallAdapterFactory.create())

        // Interceptors are added in the order URL rewrite, encryption, behavior; moving one
        // changes which request the later ones see.
        builder.addInterceptor(UrlInterceptor(get<ValvazaUrlProcessor>()))

        builder.addInterceptor(RequestEncryptInterceptor())

        builder.addInterceptor(RequestBehaviorInterceptor())

        builder.build()
    }

    // Has the same converter, adapter and interceptor chain as the default client but uses
    // FileServiceRetrofitConfiguration instead of the shared configuration; in this module only
    // PublishApiService is built on it.
    single<RetrofitClient>(named("long_time_service")) {
        val builder = RetrofitClient.Builder(FileServiceRetrofitConfiguration())

        builder.addConverterFactory(CustomScalarsConverterFactory.create())

        builder.addConverterFactory(CustomGsonConverterFactory.create())

        builder.addCallAdapterFactory(ApiCallAdapterFactory.create())

        // get<ValvazaUrlProcessor>() hits the factory above, so this client's UrlInterceptor holds
        // a processor separate from the default client's.
        builder.addInterceptor(UrlInterceptor(get<ValvazaUrlProcessor>()))

        builder.addInterceptor(RequestEncryptInterceptor())

        builder.addInterceptor(RequestBehaviorInterceptor())

        builder.build()
    }

    // Each service proxy is created once from the default client and reused by every caller that
    // injects it.
    single<LifeApiService> {
        get<RetrofitClient>()
            .create(LifeApiService::class.java)
    }

    single<ShortVideoApiService> {
        get<RetrofitClient>()
            .create(ShortVideoApiService::class.java)
    }

    single<ReportApiService> {
        get<RetrofitClient>()
            .create(ReportApiService::class.java)
    }

    single<ActionApiService> {
        get<RetrofitClient>()
            .create(ActionApiService::class.java)
    }

    single<NewsApiService> {
        get<RetrofitClient>()
            .create(NewsApiService::class.java)
    }

    single<VideoRecommendApiService> {
        get<RetrofitClient>()
            .create(VideoRecommendApiService::class.java)
    }

    single<LoginApiService> {
        get<RetrofitClient>()
            .create(LoginApiService::class.java)
    }

    single<ChannelApiService> {
        get<RetrofitClient>()
            .create(ChannelApiService::class.java)
    }

    single<RelationshipApiService> {
        get<RetrofitClient>()
            .create(RelationshipApiService::class.java)
    }

    single<PublishApiService> {
        // Publishing goes through the "long_time_service" client rather than the default one;
        // changing this qualifier moves it onto the default configuration.
        get<RetrofitClient>(named("long_time_service"))
            .create(PublishApiService::class.java)
    }

    single<TopicsApiService> {
        get<RetrofitClient>()
            .create(TopicsApiService::class.java)
    }

    single<NotificationApiService> {
        get<RetrofitClient>()
            .create(NotificationApiService::class.java)
    }

    single<TagApiService> {
        get<RetrofitClient>()
            .create(TagApiService::class.java)
    }

    single<NewsMenuApi> {
        get<RetrofitClient>()
            .create(NewsMenuApi::class.java)
    }

    single<CommentApiService> {
        get<RetrofitClient>()
            .create(CommentApiService::class.java)
    }

    single<TaskCenterApiService> {
        get<RetrofitClient>()
            .create(TaskCenterApiService::class.java)
    }

    single<UserErrorApiService> {
        get<RetrofitClient>()
            .create(UserErrorApiService::class.java)
    }

    single<SearchApiService> {
        get<RetrofitClient>()
            .create(SearchApiService::class.java)
    }

    // Unlike the two clients above, this one gets no RequestEncryptInterceptor or
    // RequestBehaviorInterceptor; only URL rewriting and the logging interceptor are added.
    single<RetrofitClient>(named("file_service")) {
        // File transfers are not logged
        val httpLoggingInterceptor = HttpLoggingInterceptor {
        }
        // With level NONE the interceptor passes calls through without logging, and the empty
        // logger lambda would discard output even if the level were raised.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val builder = RetrofitClient.Builder(FileServiceRetrofitConfiguration())

        builder.addInterceptor(httpLoggingInterceptor)

        builder.addConverterFactory(CustomScalarsConverterFactory.create())

        builder.addConverterFactory(CustomGsonConverterFactory.create())

        // The URL interceptor is added after the logging interceptor, so their relative order
        // differs from the registration order in the other two clients.
        builder.addInterceptor(UrlInterceptor(get<ValvazaUrlProcessor>()))

        builder.addCallAdapterFactory(ApiCallAdapterFactory.create())

        builder.build()
    }

    // Downloads and the upload service below both resolve the "file_service" client, so they share
    // its configuration and its reduced interceptor chain.
    single<DownloadApiService> {
        get<RetrofitClient>(named("file_service"))
            .create(DownloadApiService::class.java)
    }

    single<UploadFile2AliyunApiService> {
        get<RetrofitClient>(named("file_service"))
            .create(UploadFile2AliyunApiService::class.java)
    }

}
