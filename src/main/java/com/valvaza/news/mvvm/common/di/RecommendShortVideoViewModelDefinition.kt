/*
 * Creates RecommendShortVideoViewModel for Koin, wiring in the short-video, report and
 * relationship repositories resolved from the scope passed to invoke.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.RecommendShortVideoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecommendShortVideoViewModelDefinition : Function2<Scope, DefinitionParameters,
    RecommendShortVideoViewModel> {
  /**
   * The ShortVideoRepository goes to the constructor parameter named repository, while the
   * collection and recommend definitions name it shortVideoRepository. The definition parameters
   * play no part.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): RecommendShortVideoViewModel =
      RecommendShortVideoViewModel(
    repository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>(),
    relationshipRepository = _scope.get<RelationshipRepository>()
  )
}
