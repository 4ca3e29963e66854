package com.valvaza.news.mvvm.common.data.network.api

/**
 * 用户行为接口; the actions (praise, favorite, follow) are on NewsApiService and RelationshipApiService,
 * and no caller asks this service for one.
 */
interface ActionApiService
