/*
 * The Builder collects factories and interceptors in lists, and each build call makes a fresh
 * OkHttpClient and Retrofit from them; create hands out service implementations of that Retrofit.
 */
package core.data.remote.network

import core.data.remote.network.config.NetworkConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * One Retrofit with its OkHttp client, built from a NetworkConfiguration (base url, timeouts in
 * seconds) and the converters, call adapters and interceptors added in order.
 */
class RetrofitClient private constructor(val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder(private val configuration: NetworkConfiguration) {
        private val converterFactories = ArrayList<Converter.Factory>()
        private val callAdapterFactories = ArrayList<CallAdapter.Factory>()
        private val interceptors = ArrayList<Interceptor>()

        fun addConverterFactory(factory: Converter.Factory) = apply { converterFactories.add(factory) }

        fun addCallAdapterFactory(factory: CallAdapter.Factory) = apply { callAdapterFactories.add(factory) }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun build(): RetrofitClient {
            // Every timeout is read as seconds; OkHttp takes 0 as no timeout.
            val client = OkHttpClient.Builder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(configuration.writeTimeout, TimeUnit.SECONDS)
                .callTimeout(configuration.callTimeout, TimeUnit.SECONDS)
            // Interceptors are added in the order given, so the first added sees each request
            // first.
            interceptors.forEach { client.addInterceptor(it) }
            // Retrofit rejects a base URL whose path does not end in "/".
            val retrofit = Retrofit.Builder()
                .baseUrl(configuration.baseUrl)
                .client(client.build())
            // Retrofit uses the first converter factory that accepts a type, so a catch-all
            // converter must be added last.
            converterFactories.forEach { retrofit.addConverterFactory(it) }
            callAdapterFactories.forEach { retrofit.addCallAdapterFactory(it) }
            return RetrofitClient(retrofit.build())
        }
    }
}
