/*
 * Koin definition for ShortVideoSearchListViewModel. It takes the short-video and report
 * repositories from the resolving scope and ignores the definition parameters.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoSearchListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShortVideoSearchListViewModelDefinition : Function2<Scope, DefinitionParameters,
    ShortVideoSearchListViewModel> {
  /**
   * Unlike the detail and recommendation definitions, this one resolves no RelationshipRepository.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): ShortVideoSearchListViewModel =
      ShortVideoSearchListViewModel(
    shortVideoRepository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>()
  )
}
