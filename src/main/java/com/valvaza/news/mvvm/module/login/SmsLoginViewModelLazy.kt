/*
 * Provides a LoginViewModel for a lifecycle owner each time it is invoked, so it can be handed to
 * lazy() and defer the lookup until first use. The model is resolved through the global Koin
 * context, which must already be started when invoke runs.
 */
package com.valvaza.news.mvvm.module.login

import androidx.lifecycle.LifecycleOwner
import com.valvaza.news.mvvm.module.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * 通过 Koin 为 owner 获取 LoginViewModel，未指定 scope 时使用默认 scope
 */
class SmsLoginViewModelLazy(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val scope: Scope?,
    private val parameters: (() -> DefinitionParameters)?,
) : Function0<LoginViewModel> {
    override fun invoke(): LoginViewModel {
        val koin = GlobalContext.get().koin
        // With no scope given, Koin's root scope is used; a given qualifier picks among several
        // definitions of the model.
        return (scope ?: koin.rootScope).getViewModel(
            ViewModelParameters(
                LoginViewModel::class,
                owner,
                qualifier,
                null,
                parameters
            )
        )
    }
}
