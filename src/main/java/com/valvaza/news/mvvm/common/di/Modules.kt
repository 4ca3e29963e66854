package com.valvaza.news.mvvm.common.di

import app.viewmodel.EmptyViewModel
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.SearchRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Local data: the cache (preferences, key-value store, database, image files). */
val localDataModule = module {
    single<CacheManager> { ValvazaCacheManager() }
}

/** The repositories, each on its API service, the schedulers (ApiHelper) and the cache. */
val repositoryModule = module {
    single(definition = ChooseTagRepositoryDefinition)
    single(definition = UserErrorRepositoryDefinition)
    single { RelationshipRepository(get(), get()) }
    single { SearchRepository(get(), get(), get()) }
}

/** The ViewModels that the screens ask Koin for. */
val viewModelModule = module {
    viewModel { EmptyViewModel() }
}
