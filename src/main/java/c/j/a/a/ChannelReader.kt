package c.j.a.a

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the channel that the app was packed for: the "CHANNEL" meta-data of the manifest, or
 * null when the build names none.
 */
object ChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("CHANNEL")?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
