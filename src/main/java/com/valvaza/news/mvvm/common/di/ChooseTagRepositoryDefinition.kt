/*
 * Supplies Koin with a ChooseTagRepository built from a TagApiService and the ApiHelper, both
 * resolved by type from the calling scope.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.TagApiService
import com.valvaza.news.mvvm.common.data.repository.ChooseTagRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChooseTagRepositoryDefinition :
    (Scope, DefinitionParameters) -> ChooseTagRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChooseTagRepository {

        val service: TagApiService = scope.get()

        val apiHelper: ApiHelper = scope.get()


        // Constructor arguments are positional: service first, then helper.
        return ChooseTagRepository(service, apiHelper)
    }
}
