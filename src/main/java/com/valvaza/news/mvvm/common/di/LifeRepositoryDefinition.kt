/*
 * Creates a LifeRepository for Koin from a LifeApiService, a CacheManager and the ApiHelper, all
 * resolved in the calling scope.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.LifeApiService
import com.valvaza.news.mvvm.common.data.repository.LifeRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LifeRepositoryDefinition : (Scope, DefinitionParameters) -> LifeRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LifeRepository {

        val service: LifeApiService = scope.get()

        val cacheManager: CacheManager = scope.get()

        val apiHelper: ApiHelper = scope.get()


        // The cache manager comes before the helper here, the reverse of PublishRepository's
        // order; the argument order, not the lookup order, must match the constructor.
        return LifeRepository(service, cacheManager, apiHelper)
    }
}
