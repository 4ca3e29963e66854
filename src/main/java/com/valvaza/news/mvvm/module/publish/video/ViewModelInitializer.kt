/*
 * Implements Function0 so it can be handed to lazy() and resolve a ViewModel from Koin on first
 * use. It always asks for EmptyViewModel, bound to the given LifecycleOwner, whatever that owner
 * is.
 */
package com.valvaza.news.mvvm.module.publish.video

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.viewmodel.EmptyViewModel
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * 提供 ViewModel 初始化代理
 */
class ViewModelInitializer constructor(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier?,
        private val scope: Scope?,
        private val parameters: (ParametersDefinition)?
) : Function0<ViewModel> {


    override fun invoke(): ViewModel {
        // GlobalContext.get() requires Koin to have been started before this runs.
        val koin: Koin = GlobalContext.get().koin

        // A null scope falls back to Koin's root; qualifier and parameters pass through
        // unchanged.
        val viewModelParameters = ViewModelParameters(
                EmptyViewModel::class,
                owner,
                qualifier,
                parameters = parameters
        )
        return scope?.getViewModel(viewModelParameters) ?: koin.getViewModel(viewModelParameters)
    }
}
