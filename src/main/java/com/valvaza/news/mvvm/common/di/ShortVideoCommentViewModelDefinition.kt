/*
 * Koin factory for ShortVideoCommentViewModel. It needs only the short-video and report
 * repositories from the scope, not the relationship repository that the detail and recommendation
 * definitions use.
 */
package com.valvaza.news.mvvm.common.di

import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoCommentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShortVideoCommentViewModelDefinition : Function2<Scope, DefinitionParameters, ShortVideoCommentViewModel>
    {
  /**
   * The resolved ShortVideoRepository instance is passed as the commentRepository argument.
   */
  override fun invoke(_scope: Scope, _params: DefinitionParameters): ShortVideoCommentViewModel =
      ShortVideoCommentViewModel(
    commentRepository = _scope.get<ShortVideoRepository>(),
    reportRepository = _scope.get<ReportRepository>()
  )
}
