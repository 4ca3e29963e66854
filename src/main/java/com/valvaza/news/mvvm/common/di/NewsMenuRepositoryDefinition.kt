/*
 * Builds a NewsMenuRepository for Koin from two network APIs, the news menu API and the
 * relationship service, plus the shared ApiHelper, each looked up by type in the invoking scope.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.NewsMenuApi
import com.valvaza.news.mvvm.common.data.network.api.RelationshipApiService
import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewsMenuRepositoryDefinition :
    (Scope, DefinitionParameters) -> NewsMenuRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewsMenuRepository {

        val newsMenuApi: NewsMenuApi = scope.get()

        val relationshipService: RelationshipApiService =
            scope.get()

        val apiHelper: ApiHelper = scope.get()


        // Each lookup throws if no definition of its type is visible to the scope.
        return NewsMenuRepository(newsMenuApi, relationshipService, apiHelper)
    }
}
