/*
 * Declares the Koin graph in three modules: the cache, the repositories and the screens'
 * ViewModels. Each get() is resolved by type when its instance is first created, not when the
 * module loads. So every type a constructor needs must be declared in some module that is loaded
 * with these. Repositories are singletons shared by every screen. ViewModels are created per
 * ViewModelStore owner.
 */
package com.valvaza.news.mvvm.common.di

import app.viewmodel.EmptyViewModel
import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.common.data.repository.NewsChannelRepository
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.SearchRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.common.data.repository.VideoRecommendRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager
import com.valvaza.news.mvvm.module.channel.viewmodel.ChooseChannelViewModel
import com.valvaza.news.mvvm.module.hottopics.viewmodel.TopicListViewModel
import com.valvaza.news.mvvm.module.life.LifeHomeViewModel
import com.valvaza.news.mvvm.module.login.viewmodel.ForgotPasswordViewModel
import com.valvaza.news.mvvm.module.login.viewmodel.LoginViewModel
import com.valvaza.news.mvvm.module.news.viewmodel.FollowViewModel
import com.valvaza.news.mvvm.module.news.viewmodel.OuterChainCommentViewModel
import com.valvaza.news.mvvm.module.news.viewmodel.RecommendDynamicViewModel
import com.valvaza.news.mvvm.module.notify.NotificationViewModel
import com.valvaza.news.mvvm.module.publish.newsfeed.NewsFeedPublishViewModel
import com.valvaza.news.mvvm.module.publish.video.PublishVideoInfoEditViewModel
import com.valvaza.news.search.result.topic.SearchResultViewModel
import com.valvaza.news.mvvm.module.relationship.tracking.FollowListViewModel
import com.valvaza.news.mvvm.module.relationship.tracking.SearchViewModel
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.BaseShortVideoViewModel
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoListViewModel
import com.valvaza.news.mvvm.module.video.VideoChannelViewModel
import com.valvaza.news.mvvm.module.video.VideoDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import com.valvaza.news.mvvm.module.relationship.tracking.RecommendViewModel as RelationshipRecommendViewModel

/** Local data: the cache (SharedPreferences, MMKV-like store, database, image files). */
val localDataModule = module {
    // Bound to the CacheManager interface, so any get() of type CacheManager receives this single
    // ValvazaCacheManager. A get() asking for ValvazaCacheManager itself would not match this
    // definition.
    single<CacheManager> { ValvazaCacheManager() }
}

/** The repositories, each on its API service, the schedulers (ApiHelper) and the cache. */
val repositoryModule = module {
    // These definitions are declared elsewhere. Each one still gives one instance for the whole
    // app.
    single(definition = AliyunFileRepositoryDefinition)
    single(definition = ChooseTagRepositoryDefinition)
    single(definition = LifeRepositoryDefinition)
    single(definition = NewsMenuRepositoryDefinition)
    single(definition = NotificationRepositoryDefinition)
    single(definition = PublishRepositoryDefinition)
    single(definition = TaskCenterRepositoryDefinition)
    single(definition = TopicsRepositoryDefinition)
    single(definition = UserErrorRepositoryDefinition)
    // Each get() fills one constructor parameter by its type, so the number of get() calls must
    // match the constructor's arity. Two get() calls are the API service and ApiHelper; three add
    // the CacheManager.
    single { LoginRepository(get(), get(), get()) }
    single { NewsChannelRepository(get(), get()) }
    single { ReportRepository(get(), get(), get()) }
    single { SearchRepository(get(), get(), get()) }
    single { NewsRepository(get(), get(), get()) }
    single { RelationshipRepository(get(), get()) }
    single { ShortVideoRepository(get(), get(), get()) }
    // As a singleton, its lastRelevantId paging cursor is shared by every screen that pages
    // related videos. Each screen has to set it with setLastRelevantId before loading its first
    // page.
    single { VideoRecommendRepository(get(), get()) }
}

/** The ViewModels that the screens ask Koin for. */
val viewModelModule = module {
    // Koin keys a ViewModel by its class. A second definition of the same class would clash with
    // this one.
    viewModel { EmptyViewModel() }
    viewModel(definition = BindPhoneViewModelDefinition)
    viewModel(definition = CollectionViewModelDefinition)
    viewModel(definition = NewsMoreMenuViewModelDefinition)
    viewModel(definition = RecommendShortVideoViewModelDefinition)
    viewModel(definition = RecommendViewModelDefinition)
    viewModel(definition = SearchSubjectViewModelDefinition)
    viewModel(definition = ShortVideoCommentViewModelDefinition)
    viewModel(definition = ShortVideoDetailViewModelDefinition)
    viewModel(definition = ShortVideoSearchListViewModelDefinition)
    viewModel(definition = TaskCenterViewModelDefinition)
    // Registered under BaseShortVideoViewModel, so screens must ask for that type. Asking for
    // ShortVideoListViewModel itself finds no definition.
    viewModel<BaseShortVideoViewModel> { ShortVideoListViewModel(get(), get()) }
    viewModel { ChooseChannelViewModel(get()) }
    // TopicListViewModel, VideoChannelViewModel and EmptyViewModel take no dependencies from the
    // graph.
    viewModel { TopicListViewModel() }
    viewModel { LifeHomeViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { FollowViewModel(get(), get()) }
    viewModel { OuterChainCommentViewModel(get()) }
    viewModel { RecommendDynamicViewModel(get(), get()) }
    // Receives four instances resolved by type. Their order must follow NotificationViewModel's
    // constructor.
    viewModel { NotificationViewModel(get(), get(), get(), get()) }
    viewModel { NewsFeedPublishViewModel(get(), get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { FollowListViewModel(get()) }
    // Aliased on import because it shares its simple name RecommendViewModel with a class that has
    // a generated definition above.
    viewModel { RelationshipRecommendViewModel(get()) }
    viewModel { VideoChannelViewModel() }
    viewModel { VideoDetailViewModel(get(), get()) }
    // search and publish
    viewModel { SearchResultViewModel(get()) }
    viewModel { PublishVideoInfoEditViewModel(get()) }
}
