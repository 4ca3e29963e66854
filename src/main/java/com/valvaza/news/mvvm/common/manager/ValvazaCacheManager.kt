/*
 * Backs CacheManager with two named SharedPreferences stores, and with image files downloaded into
 * the cache folder. Plain values can be global or per-user. Object caches are serialized with Gson
 * as JSON strings into the global file of either store. A "database" save is kept in the
 * MMKV-named store under a key taken from the record's class. Image preloads run one at a time on
 * a background thread, and their callbacks always run on the main thread.
 */
package com.valvaza.news.mvvm.common.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvaza.news.mctbase.AppContextHolder
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors
import c.d.a.e.KeyValueStore

/**
 * The app's CacheManager: small values and JSON caches in shared preferences ("sp" and the
 * MMKV-like store), images preloaded into files under the cache folder.
 */
class ValvazaCacheManager : CacheManager {

    /**
     * The same Gson writes in saveCacheToSP and reads in getCacheFromSP, so a stored string parses
     * back into the form it was written in.
     */
    private val gson = Gson()

    /**
     * global=true uses the file named after the store. Otherwise it uses name + "_user" + the user
     * id; for the sp store with user 42 that is "valvaza_sp_user42". The file is looked up on
     * every call, so after a login change the next calls reach the new user's file.
     */
    private class PrefsStore(private val name: String) : KeyValueStore {
        private fun prefs(global: Boolean): SharedPreferences =
            AppContextHolder.getAppContext().getSharedPreferences(
                if (global) name else name + "_user" + UserUtils.getUserId(), Context.MODE_PRIVATE)

        override fun getInt(key: String, defaultValue: Int, global: Boolean) = prefs(global).getInt(key, defaultValue)
        // apply() updates memory at once and writes the file in the background. A get right after
        // a put already sees the new value.
        override fun putInt(key: String, value: Int, global: Boolean) = prefs(global).edit().putInt(key, value).apply()
        override fun getBoolean(key: String, defaultValue: Boolean, global: Boolean) = prefs(global).getBoolean(key, defaultValue)
        override fun putBoolean(key: String, value: Boolean, global: Boolean) = prefs(global).edit().putBoolean(key, value).apply()
        override fun getLong(key: String, defaultValue: Long, global: Boolean) = prefs(global).getLong(key, defaultValue)
        override fun putLong(key: String, value: Long, global: Boolean) = prefs(global).edit().putLong(key, value).apply()
        // Strings ignore the user and always use the global file, so JSON caches are shared by all
        // users. putString with null removes the key.
        fun getString(key: String): String? = prefs(true).getString(key, null)
        fun putString(key: String, value: String?) = prefs(true).edit().putString(key, value).apply()
    }

    private val sp = PrefsStore("valvaza_sp")
    private val mmkv = PrefsStore("valvaza_mmkv")

    override fun getSp(): KeyValueStore = sp

    override fun getMmkv(): KeyValueStore = mmkv

    @Suppress("UNCHECKED_CAST")
    override fun <T> getCacheFromSP(cacheType: String, collectionClazz: Class<*>, childClazz: Class<*>?, needMMKV: Boolean): T? {
        // Returns null when nothing is stored under cacheType.
        val json = (if (needMMKV) mmkv else sp).getString(cacheType) ?: return null
        // For example, List plus NewsBean gives List<NewsBean>. Without the child type, Gson would
        // fill a raw List with maps instead of beans.
        val type = if (childClazz == null) collectionClazz else TypeToken.getParameterized(collectionClazz, childClazz).type
        // The cast is unchecked. A wrong T is not caught here; it fails only where the caller uses
        // the value. Malformed JSON throws a RuntimeException and yields null.
        return try {
            gson.fromJson<Any>(json, type) as T?
        } catch (e: RuntimeException) {
            null
        }
    }

    /** The cached records live in the caller's own tables; the record itself is the cache. */
    override fun <T> getCacheFromDatabase(cache: T): T = cache

    /**
     * A null data removes the entry, so a later getCacheFromSP returns null.
     */
    override fun <T> saveCacheToSP(cacheType: String, data: T?, isMMKV: Boolean) {
        (if (isMMKV) mmkv else sp).putString(cacheType, data?.let { gson.toJson(it) })
    }

    override fun <T> saveCacheToDatabase(cache: T) {
        // The key is "db_" plus the runtime class name, so each class keeps only its latest
        // record. A null cache stores nothing.
        saveCacheToSP("db_" + (cache?.let { it::class.java.name } ?: return), cache, true)
    }

    override fun cleanImageFolder(localFilePath: String?) {
        // A null path or a missing folder does nothing. Only the folder's files are removed, and
        // File.delete leaves non-empty subfolders.
        File(imageRoot(), localFilePath ?: return).listFiles()?.forEach { it.delete() }
    }

    /**
     * Downloads [resUrl] into the cache folder [localFileFolder] under the name [bakResUrl] and hands
     * the local path to [callback] on the main thread; a file already there is used as it is, and a
     * failed download hands back the url itself.
     */
    override fun preloadImageRes(resUrl: String?, bakResUrl: String?, localFileFolder: String?, callback: Consumer<String>) {
        // Every path, including the quick returns, goes through this main-thread handler.
        val main = Handler(Looper.getMainLooper())
        if (resUrl.isNullOrEmpty()) {
            // A null or empty url is handed back unchanged.
            main.post { callback.accept(resUrl) }
            return
        }
        // Without bakResUrl the name is the url's hashCode, which can be negative, such as
        // "-1234". Without a folder, the file goes under "images".
        val file = File(File(imageRoot(), localFileFolder ?: "images"), (bakResUrl ?: resUrl.hashCode().toString()))
        // A zero-length file counts as absent and is downloaded again.
        if (file.exists() && file.length() > 0) {
            main.post { callback.accept(file.absolutePath) }
            return
        }
        // The single-thread executor runs the downloads one at a time, in the order they were
        // asked for.
        executor.execute {
            val path = try {
                client.newCall(Request.Builder().url(resUrl).build()).execute().use { rsp ->
                    val body = rsp.body()
                    // A non-2xx answer or a missing body returns the url and writes no file.
                    if (!rsp.isSuccessful || body == null) resUrl else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { body.byteStream().copyTo(it) }
                        file.absolutePath
                    }
                }
            } catch (e: Exception) {
                // The partial file is deleted so that a later call does not take it as cached,
                // since a non-empty file would be.
                file.delete()
                resUrl
            }
            main.post { callback.accept(path) }
        }
    }

    /**
     * Any language other than "zh" and "km" counts as English; "th", for example, makes this true.
     * So exactly one of the three checks is true.
     */
    override fun isEnglish(): Boolean = language() != "zh" && language() != "km"

    override fun isCambodia(): Boolean = language() == "km"

    override fun isChinese(): Boolean = language() == "zh"

    /** The chosen language ("lan_code", as LanguageUtils reads it), else the system's. */
    private fun language(): String =
        SpUtils.getString(AppContextHolder.getAppContext(), "lan_code").takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().language

    /**
     * The system may clear cacheDir, and preloads then download again.
     */
    private fun imageRoot() = File(AppContextHolder.getAppContext().cacheDir, "preload")

    companion object {
        // Companion members are shared by all instances: one download thread and one HTTP client.
        private val executor = Executors.newSingleThreadExecutor()
        private val client = OkHttpClient()
    }
}
