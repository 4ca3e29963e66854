/*
 * Produces a TopicsRepository for Koin from a TopicsApiService, a CacheManager and the ApiHelper,
 * resolved by type in the scope it receives.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.TopicsApiService
import com.valvaza.news.mvvm.common.data.repository.TopicsRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TopicsRepositoryDefinition : (Scope, DefinitionParameters) -> TopicsRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): TopicsRepository {

        val service: TopicsApiService = scope.get()

        val cacheManager: CacheManager = scope.get()

        val apiHelper: ApiHelper = scope.get()


        // The cache manager goes second here, as in LifeRepository, while TaskCenter and Publish
        // take the helper second instead.
        return TopicsRepository(service, cacheManager, apiHelper)
    }
}
