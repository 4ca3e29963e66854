package com.valvaza.news.mctbase

/**
 * @Description: 自定义没有网络异常
 */
class VoiceNoNetworkException(message: String) : Exception(message)
