/*
 * Builds the UserErrorRepository for Koin from a UserErrorApiService and the ApiHelper, both
 * resolved from the invoking scope.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.UserErrorApiService
import com.valvaza.news.mvvm.common.data.repository.UserErrorRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserErrorRepositoryDefinition :
    (Scope, DefinitionParameters) -> UserErrorRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserErrorRepository {

        // A missing definition for either type makes the lookup throw before the constructor runs,
        // so no repository is built.
        val service: UserErrorApiService = scope.get()

        val apiHelper: ApiHelper = scope.get()


        return UserErrorRepository(service, apiHelper)
    }
}
