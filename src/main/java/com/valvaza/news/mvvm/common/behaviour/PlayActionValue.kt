package com.valvaza.news.mvvm.common.behaviour

/** The action value of a play report (ACTION_PLAY): how long the video played, in ms. */
data class PlayActionValue(val play_duration: Long)
