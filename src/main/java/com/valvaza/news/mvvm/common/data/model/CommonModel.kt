package com.valvaza.news.mvvm.common.data.model

import com.google.gson.Gson

/**
 * Base of the app's models that travel between screens as JSON (intent extras, JS bridges).
 */
abstract class CommonModel {
    fun toJson(): String = gson.toJson(this)

    companion object {
        private val gson = Gson()

        fun <T> fromJson(json: String?, clazz: Class<T>): T? =
            if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)
    }
}
