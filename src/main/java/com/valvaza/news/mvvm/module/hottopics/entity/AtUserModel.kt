package com.valvaza.news.mvvm.module.hottopics.entity

/**
 * A user marked in a text ("@name"): the marked text and the user's id that a tap on it opens.
 */
data class AtUserModel(val userName: String, val userId: Long)
