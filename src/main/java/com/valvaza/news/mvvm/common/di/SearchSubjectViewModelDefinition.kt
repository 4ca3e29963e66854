/*
 * Supplies SearchSubjectViewModel to Koin, resolving its SearchRepository from the scope given to
 * invoke.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.SearchRepository
import com.valvaza.news.search.viewmodel.SearchSubjectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchSubjectViewModelDefinition : Function2<Scope, DefinitionParameters, SearchSubjectViewModel> {
  /**
   * The definition parameters are not read, and a new view model is built per call.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): SearchSubjectViewModel = SearchSubjectViewModel(
    repository = _scope.get<SearchRepository>()
  )
}
