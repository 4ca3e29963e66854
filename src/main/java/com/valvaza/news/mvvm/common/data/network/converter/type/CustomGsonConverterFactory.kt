/*
 * A Retrofit converter factory built on one Gson instance. Every response is passed through
 * ResponseEnvelope.unwrap, and the result tree is read by Gson's adapter for the declared type.
 * Request bodies are serialized to UTF-8 JSON. The factory accepts every response type, so its
 * registration order relative to CustomScalarsConverterFactory decides which factory reads String
 * and primitive results.
 */
package com.valvaza.news.mvvm.common.data.network.converter.type

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvaza.news.mvvm.common.data.network.converter.ResponseEnvelope
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Objects: sent as JSON; received as the envelope's result read into the declared type, failing
 * with a BusinessServiceException on an error state.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // The adapter is looked up once, when the converter is built, and then reused for every
        // body that converter reads.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use { adapter.fromJsonTree(ResponseEnvelope.unwrap(it.string())) }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // Returning null for a RequestBody parameter leaves it to another converter, so a prebuilt
        // multipart body is never turned into JSON.
        if (type == RequestBody::class.java) return null
        // toJson uses the declared parameter type, so generic declarations are serialized by that
        // type rather than by the runtime class.
        return Converter<Any, RequestBody> { RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(it, type)) }
    }

    companion object {
        @JvmStatic
        fun create() = CustomGsonConverterFactory(Gson())
    }
}
