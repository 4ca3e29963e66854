/*
 * Koin factory function for NewsMoreMenuViewModel that hands it the NewsMenuRepository found in
 * the current scope.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import com.valvaza.news.mvvm.module.news.viewmodel.NewsMoreMenuViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewsMoreMenuViewModelDefinition : Function2<Scope, DefinitionParameters, NewsMoreMenuViewModel> {
  /**
   * Ignores the definition parameters and builds a new view model on every call.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): NewsMoreMenuViewModel = NewsMoreMenuViewModel(
    newsMenuRepository = _scope.get<NewsMenuRepository>()
  )
}
