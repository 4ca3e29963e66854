package com.valvaza.news.mvvm.common.data.model

/**
 * A page of topics (special subjects) found by a search.
 */
data class SearchSubjectsRsp(val data: List<Subject> = emptyList())
