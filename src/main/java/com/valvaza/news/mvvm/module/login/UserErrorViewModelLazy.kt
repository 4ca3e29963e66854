/*
 * Provides a UserErrorViewModel for a lifecycle owner each time it is invoked, so
 * UserErrorInfoActivity can pass it to lazy() and defer the lookup until first use. Resolution
 * uses the global Koin context, which must be started before invoke runs.
 */
package com.valvaza.news.mvvm.module.login

import androidx.lifecycle.LifecycleOwner
import com.valvaza.news.mvvm.module.login.error.UserErrorViewModel
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * 通过 Koin 为 owner 获取 UserErrorViewModel，未指定 scope 时使用默认 scope
 */
class UserErrorViewModelLazy(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val scope: Scope?,
    private val parameters: (() -> DefinitionParameters)?,
) : Function0<UserErrorViewModel> {
    override fun invoke(): UserErrorViewModel {
        val koin = GlobalContext.get().koin
        // Without a scope, Koin's root scope is used; a given qualifier selects among several
        // definitions of the model.
        return (scope ?: koin.rootScope).getViewModel(
            ViewModelParameters(
                UserErrorViewModel::class,
                owner,
                qualifier,
                null,
                parameters
            )
        )
    }
}
