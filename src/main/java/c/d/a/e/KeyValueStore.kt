package c.d.a.e

/**
 * A store of small values by key (the shared preferences or MMKV of CacheManager).
 * [global] asks for the app-wide value rather than the signed-in user's.
 */
interface KeyValueStore {
    fun getInt(key: String, defaultValue: Int, global: Boolean): Int
    fun putInt(key: String, value: Int, global: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean, global: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean, global: Boolean)
    fun getLong(key: String, defaultValue: Long, global: Boolean): Long
    fun putLong(key: String, value: Long, global: Boolean)
}
