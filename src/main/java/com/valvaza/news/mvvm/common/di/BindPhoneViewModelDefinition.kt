/*
 * Builds a BindPhoneViewModel for Koin by taking its LoginRepository from the scope that resolves
 * it, and each call creates a new view model.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.LoginRepository
import com.valvaza.news.mvvm.module.bindphone.viewmodel.BindPhoneViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BindPhoneViewModelDefinition : Function2<Scope, DefinitionParameters, BindPhoneViewModel> {
  /**
   * The definition parameters are ignored, so callers cannot pass anything in when resolving this
   * view model.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): BindPhoneViewModel = BindPhoneViewModel(
    loginRepository = _scope.get<LoginRepository>()
  )
}
