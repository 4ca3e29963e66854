/*
 * Registers app-wide Koin definitions: a shared ApiHelper and the user-error view model.
 */
package com.valvaza.news.mvvm.common.di

import core.data.api.helper.AppConfig
import core.data.api.helper.ApiHelper
import com.valvaza.news.mvvm.module.login.error.UserErrorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {

    // Single, so each ApiHelper lookup gets the same AppConfig.
    single<ApiHelper> {
        AppConfig()
    }

    viewModel<UserErrorViewModel> { UserErrorViewModel(get()) }
}
