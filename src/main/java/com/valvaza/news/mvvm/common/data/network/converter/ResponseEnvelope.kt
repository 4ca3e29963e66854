package com.valvaza.news.mvvm.common.data.network.converter

import com.belrelor.arch.network.exception.BusinessServiceException
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The server's answer {state, result, error_msg, error_code, client_msg}: state 1 is success and
 * gives its result; any other state fails with a BusinessServiceException of that state.
 */
internal object ResponseEnvelope {
    fun unwrap(body: String): JsonElement {
        val element = try {
            JsonParser.parseString(body)
        } catch (e: Exception) {
            return JsonParser.parseString(com.google.gson.Gson().toJson(body))
        }
        if (element !is JsonObject || !element.has("state")) return element
        val state = element.get("state").asInt
        if (state != 1) {
            val message = listOf("error_msg", "client_msg", "error_infor", "result")
                .mapNotNull { key -> element.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
                .firstOrNull { it.isNotEmpty() }
            throw BusinessServiceException(state, message, body)
        }
        return element.get("result") ?: JsonNull.INSTANCE
    }
}
