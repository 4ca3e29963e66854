/*
 * Lists MP4 videos from the device's shared media store, newest added first. onWork queries
 * MediaStore for rows whose MIME type is video/mp4 and reads ten columns from each. It keeps a
 * LocalVideo only when its size is within maxSize and its file path ends in .mp4, ignoring case.
 * onInit must run before onWork; otherwise maxSize stays 0 and only zero-byte files pass. A null
 * cursor yields an empty list.
 */
package com.valvaza.news.mvvm.common.taskload

import android.content.Context
import android.provider.MediaStore
import com.valvaza.news.mvvm.common.data.model.LocalVideo

class LoadLocalVideosTask(
    private val context: Context,
    private val limitByShortVideo: Boolean
) : Task<List<LocalVideo>>() {
    override var isAutoRemoveInCache: Boolean = false
    override val taskName: String
        get() = "load_device_all_video"
    /**
     * Type 2 makes BackTaskLoader.start run this task through runAsync.
     */
    override val taskType: Int
        get() = 2

    private var maxSize = 0

    public override fun onInit() {
        // Both branches give 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an Int.
        maxSize = if (limitByShortVideo) 500 * 1024 * 1024 else 500 * 1024 * 1024
    }

    public override fun onWork(): List<LocalVideo> {
        val videoUrls = mutableListOf<LocalVideo>()

        // 扫描sdcard中的视频
        val columns = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED
        )
        val context = context.applicationContext
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            columns,
            MediaStore.Video.Media.MIME_TYPE + "=?",
            arrayOf("video/mp4"),
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )
        cursor?.run {
            while (moveToNext()) {
                val id =
                    getLong(getColumnIndex(MediaStore.Video.Media._ID))
                val dateAdded =
                    getLong(getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                val name = getString(getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                val title = getString(getColumnIndex(MediaStore.Video.Media.TITLE))
                val duration =
                    getLong(getColumnIndex(MediaStore.Video.Media.DURATION))
                val size = getLong(getColumnIndex(MediaStore.Video.Media.SIZE))
                val url = getString(getColumnIndex(MediaStore.Video.Media.DATA))
                val modityAt =
                    getLong(getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED))

                // A 600 MB file (629,145,600 bytes) fails the size check. A row whose DATA path is
                // null is dropped, and one ending in ".MP4" is kept.
                if (size <= maxSize && url != null && url.endsWith(".mp4", true)) {
                    videoUrls.add(
                        LocalVideo(
                            id,
                            name,
                            dateAdded,
                            title,
                            duration,
                            url,
                            modityAt,
                            size
                        )
                    )
                }
            }
            close()
        }
        return videoUrls
    }
}
