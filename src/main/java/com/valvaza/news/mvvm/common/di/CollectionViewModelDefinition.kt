/*
 * Supplies Koin with a CollectionViewModel factory: invoke resolves the short-video, report and
 * relationship repositories from the given scope and passes them by name to the constructor.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.CollectionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CollectionViewModelDefinition : Function2<Scope, DefinitionParameters, CollectionViewModel> {
  /**
   * Resolution fails inside Koin if any of the three repositories has no definition reachable from
   * this scope. The parameters argument is unused.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): CollectionViewModel = CollectionViewModel(
    shortVideoRepository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>(),
    relationshipRepository = _scope.get<RelationshipRepository>()
  )
}
