/*
 * Koin definition for RecommendViewModel. It takes the same three repositories as the short-video
 * recommendation definition, resolves them from the caller's scope and needs nothing from the
 * definition parameters.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.RecommendViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecommendViewModelDefinition : Function2<Scope, DefinitionParameters, RecommendViewModel> {
  /**
   * Named arguments keep the mapping explicit, so reordering the constructor's parameters does not
   * silently swap repositories.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): RecommendViewModel = RecommendViewModel(
    shortVideoRepository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>(),
    relationshipRepository = _scope.get<RelationshipRepository>()
  )
}
