/*
 * Gives Koin a PublishRepository built from a PublishApiService, the ApiHelper and a CacheManager,
 * all fetched by type from the scope that invokes the definition.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.PublishApiService
import com.valvaza.news.mvvm.common.data.repository.PublishRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PublishRepositoryDefinition : (Scope, DefinitionParameters) -> PublishRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PublishRepository {

        val service: PublishApiService = scope.get()

        val apiHelper: ApiHelper = scope.get()

        val cacheManager: CacheManager = scope.get()


        // In this constructor the helper comes before the cache manager, matching the lookup order
        // above.
        return PublishRepository(service, apiHelper, cacheManager)
    }
}
