package c.g.a.a

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * Builds the ExoPlayer media source of a video url for the app's players (one instance per
 * process). The sources are progressive files read through the default data source.
 */
class ExoMediaSourceHelper private constructor(context: Context) {

    private val appContext: Context = context.applicationContext
    private val userAgent: String = Util.getUserAgent(appContext, appContext.packageName)

    /** headers and isCache are accepted for the callers; the default data source takes neither. */
    @JvmOverloads
    fun getMediaSource(url: String, headers: Map<String, String>?, isCache: Boolean = false): MediaSource {
        val factory = DefaultDataSourceFactory(appContext, userAgent)
        return ProgressiveMediaSource.Factory(factory).createMediaSource(Uri.parse(url))
    }

    companion object {
        @Volatile
        private var instance: ExoMediaSourceHelper? = null

        @JvmStatic
        fun getInstance(context: Context): ExoMediaSourceHelper =
            instance ?: synchronized(this) {
                instance ?: ExoMediaSourceHelper(context).also { instance = it }
            }
    }
}
