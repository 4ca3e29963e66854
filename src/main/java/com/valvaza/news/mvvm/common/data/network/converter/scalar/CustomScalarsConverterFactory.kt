/*
 * A Retrofit converter factory for String, Boolean, Integer, Long and Double, in boxed or
 * primitive form. Each response goes through ResponseEnvelope.unwrap, which throws
 * BusinessServiceException when state is not 1. The result is then turned into text and parsed
 * into the requested type. Requests of these types are sent as UTF-8 plain text.
 */
package com.valvaza.news.mvvm.common.data.network.converter.scalar

import com.valvaza.news.mvvm.common.data.network.converter.ResponseEnvelope
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Strings and primitives: sent as plain text; received as the envelope's result (its text, or its
 * JSON when it is an object or list), failing on an error state.
 */
class CustomScalarsConverterFactory private constructor() : Converter.Factory() {
    /**
     * Boxed and primitive forms are both listed, so a match does not depend on which form the
     * declared type resolves to.
     */
    private val scalarTypes = setOf<Type>(
        String::class.java, java.lang.Boolean::class.java, java.lang.Boolean.TYPE,
        java.lang.Integer::class.java, Integer.TYPE, java.lang.Long::class.java, java.lang.Long.TYPE,
        java.lang.Double::class.java, java.lang.Double.TYPE
    )

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Returning null lets the next converter factory handle the type.
        if (type !in scalarTypes) return null
        return Converter<ResponseBody, Any> { body ->
            val result = body.use { ResponseEnvelope.unwrap(it.string()) }
            // A JSON string yields its value without quotes and a null result yields "". An object
            // or array yields its JSON text, so {"a":1} stays {"a":1}.
            val text = if (result.isJsonPrimitive) result.asString else if (result.isJsonNull) "" else result.toString()
            when (type) {
                String::class.java -> text
                // toBoolean is true only for "true", ignoring case; any other text, including "",
                // gives false.
                java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> text.toBoolean()
                java.lang.Integer::class.java, Integer.TYPE -> text.toInt()
                java.lang.Long::class.java, java.lang.Long.TYPE -> text.toLong()
                else -> text.toDouble()
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        if (type !in scalarTypes) return null
        // The value's toString is sent as the body, so 12L is sent as 12.
        return Converter<Any, RequestBody> { RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), it.toString()) }
    }

    companion object {
        @JvmStatic
        fun create() = CustomScalarsConverterFactory()
    }
}
