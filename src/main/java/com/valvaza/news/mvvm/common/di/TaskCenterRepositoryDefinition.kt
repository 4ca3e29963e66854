/*
 * Creates a TaskCenterRepository for Koin by resolving its API service, the ApiHelper and a
 * CacheManager from the calling scope and passing them positionally.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.TaskCenterApiService
import com.valvaza.news.mvvm.common.data.repository.TaskCenterRepository
import com.valvaza.news.mvvm.common.manager.CacheManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskCenterRepositoryDefinition :
    (Scope, DefinitionParameters) -> TaskCenterRepository {

    /**
     * Koin calls this whenever it needs a new instance; whether the result is reused depends on
     * how the definition is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskCenterRepository {

        val service: TaskCenterApiService = scope.get()

        val apiHelper: ApiHelper = scope.get()

        val cacheManager: CacheManager = scope.get()


        return TaskCenterRepository(service, apiHelper, cacheManager)
    }
}
