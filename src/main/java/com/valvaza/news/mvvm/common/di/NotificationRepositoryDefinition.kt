/*
 * Assembles a NotificationRepository for Koin by resolving the notification and comment API
 * services plus the ApiHelper from the scope passed in, then handing them to the constructor in
 * that order.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.common.data.network.api.CommentApiService
import com.valvaza.news.mvvm.common.data.network.api.NotificationApiService
import com.valvaza.news.mvvm.common.data.repository.NotificationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationRepositoryDefinition :
    (Scope, DefinitionParameters) -> NotificationRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationRepository {

        // Koin resolves each get() by the declared type, so the explicit annotations decide which
        // service is fetched.
        val notificationApiService: NotificationApiService =
            scope.get()

        val commentApiService: CommentApiService =
            scope.get()

        val apiHelper: ApiHelper = scope.get()


        return NotificationRepository(notificationApiService, commentApiService, apiHelper)
    }
}
