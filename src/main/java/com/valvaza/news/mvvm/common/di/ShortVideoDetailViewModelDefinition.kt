/*
 * Builds ShortVideoDetailViewModel for Koin from three repositories looked up in the scope passed
 * to invoke: short video, report and relationship.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShortVideoDetailViewModelDefinition : Function2<Scope, DefinitionParameters, ShortVideoDetailViewModel> {
  /**
   * Each get call resolves by type alone with no qualifier, so a definition for each repository
   * type must be reachable from this scope.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): ShortVideoDetailViewModel =
      ShortVideoDetailViewModel(
    repository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>(),
    relationshipRepository = _scope.get<RelationshipRepository>()
  )
}
