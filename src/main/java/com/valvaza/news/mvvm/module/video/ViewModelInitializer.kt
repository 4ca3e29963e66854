/*
 * Serves as a lazy initializer that resolves a VideoChannelViewModel from Koin for a given
 * lifecycle owner. invoke packs the class, owner, optional qualifier and parameter provider into
 * ViewModelParameters. It then asks the given scope if there is one, and the global Koin instance
 * otherwise.
 */
package com.valvaza.news.mvvm.module.video

import androidx.lifecycle.LifecycleOwner

import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ViewModelInitializer(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier? = null,
        private val scope: Scope? = null,
        private val parametersProvider: ParametersDefinition? = null
) : Function0<VideoChannelViewModel> {
    override fun invoke(): VideoChannelViewModel {
        val safeContext = GlobalContext.get().koin
        val parameters = ViewModelParameters(
                    VideoChannelViewModel::class,
                    owner,
                    qualifier,
                    parameters = parametersProvider
                )
        // With no scope, as when VideoTabFragment passes null, the safe call yields null and
        // resolution falls back to the global container.
        return scope?.getViewModel(parameters) ?: safeContext.getViewModel(parameters)
    }
}
