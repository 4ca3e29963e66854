package com.valvaza.news.mctbase

/**
 * @Description: 自定义无法识别异常
 */
class VoiceNotRecognizeException(message: String) : Exception(message)
