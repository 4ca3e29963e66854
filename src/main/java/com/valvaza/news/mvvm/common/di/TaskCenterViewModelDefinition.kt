/*
 * Supplies TaskCenterViewModel to Koin by resolving its TaskCenterRepository from the scope passed
 * to invoke.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.TaskCenterRepository
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskCenterViewModelDefinition : Function2<Scope, DefinitionParameters, TaskCenterViewModel> {
  /**
   * The definition parameters are unused, so every invocation builds the same wiring.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): TaskCenterViewModel = TaskCenterViewModel(
    repository = _scope.get<TaskCenterRepository>()
  )
}
