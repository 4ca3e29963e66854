/*
 * Declares caching through a key-value store and a database, image-folder cleanup, image resource
 * preloading that takes a String Consumer callback, and three language checks. getSp and getMmkv
 * each return a KeyValueStore.
 */
package com.valvaza.news.mvvm.common.manager

import androidx.core.util.Consumer
import c.d.a.e.KeyValueStore

interface CacheManager {

    fun getSp(): KeyValueStore
    fun getMmkv() : KeyValueStore

    fun <T> getCacheFromSP(
        cacheType: String,
        collectionClazz: Class<*>, childClazz: Class<*>?,
        needMMKV: Boolean
    ): T?

    fun <T> getCacheFromDatabase(cache: T): T

    fun <T> saveCacheToSP(cacheType: String, data: T?, isMMKV: Boolean)

    fun <T> saveCacheToDatabase(cache: T)

    fun cleanImageFolder(localFilePath: String?)

    fun preloadImageRes(
            resUrl: String?, bakResUrl: String?, localFileFolder: String?, callback: Consumer<String>,
    )

    fun isEnglish()   : Boolean
    fun isCambodia()  : Boolean
    fun isChinese()   : Boolean
}
