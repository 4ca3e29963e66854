/*
 * Builds an AliyunFileRepository from the Koin scope by fetching its upload API service and the
 * shared ApiHelper by type; the object itself is the definition function that Koin invokes.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.UploadFile2AliyunApiService
import com.valvaza.news.mvvm.common.data.repository.AliyunFileRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AliyunFileRepositoryDefinition :
    (Scope, DefinitionParameters) -> AliyunFileRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AliyunFileRepository {

        val service: UploadFile2AliyunApiService =
            scope.get()

        val apiHelper: ApiHelper = scope.get()


        // Either lookup above throws if its type has no definition in the scope.
        return AliyunFileRepository(service, apiHelper)
    }
}
