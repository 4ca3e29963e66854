/*
 * Holds the Koin application, which must be set before koin or get is used, and resolves instances
 * by Java class.
 */
package com.valvaza.news.feature

import org.koin.core.Koin
import org.koin.core.KoinApplication

object KoinLocator {

    lateinit var koinApplication: KoinApplication

    val koin: Koin
        get() = koinApplication.koin

    @JvmStatic
    fun get(claz: Class<*>): Any = koin.get<Any>(claz.kotlin, null, null)

}
