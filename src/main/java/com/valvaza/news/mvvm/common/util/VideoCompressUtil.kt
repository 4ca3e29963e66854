/*
 * Launches background video compression at three quality levels, each choosing target dimensions
 * from the original size. Every public method builds a VideoCompressTask, executes it with the
 * source path and a cache directory path, and returns the task to the caller. The task reports to
 * an optional CompressListener: onStart before work begins, then, after the background step,
 * onFail for a null or empty result, or onProgress(100) followed by onSuccess with the result
 * path.
 */
package com.valvaza.news.mvvm.common.util

import android.os.AsyncTask

import com.valvaza.news.mctutils.FileUtils

import java.io.File

object VideoCompressUtil {
    const val COMPRESS_QUALITY_HIGH = 1
    const val COMPRESS_QUALITY_MEDIUM = 2
    const val COMPRESS_QUALITY_LOW = 3

    private fun destPath(): String {
        // The path ends with a separator. mkdir creates only the last directory, so it relies on
        // the base directory already existing.
        val fileDir = FileUtils.getBaseDirPath() + File.separator + "compressVideoCache" + File.separator
        val file = File(fileDir)
        if (!file.exists() && !file.isDirectory) {
            file.mkdir()
        }
        return fileDir
    }

    /**
     * 压缩高清视频。
     * @param listener：压缩进度及压缩成功和失败后的回调
     */
    fun compressVideoHigh(path: String?, originalWidth: Int, originalHeight: Int, listener: CompressListener?): VideoCompressTask? {
        val videoCompressTask = VideoCompressTask(listener, COMPRESS_QUALITY_HIGH, originalWidth, originalHeight)
        // The two strings arrive as the vararg paths in doInBackground. An AsyncTask may be
        // executed only once, and only from the main thread.
        videoCompressTask.execute(path, destPath())
        return videoCompressTask
    }

    /**
     * 压缩中清视频。
     * @param listener：压缩进度及压缩成功和失败后的回调
     */
    fun compressVideoMedium(path: String?, originalWidth: Int, originalHeight: Int, listener: CompressListener?): VideoCompressTask? {
        val videoCompressTask = VideoCompressTask(listener, COMPRESS_QUALITY_MEDIUM, originalWidth, originalHeight)
        videoCompressTask.execute(path, destPath())
        return videoCompressTask
    }

    /**
     * 压缩低清视频。
     * @param listener：压缩进度及压缩成功和失败后的回调
     */
    fun compressVideoLow(path: String?, originalWidth: Int, originalHeight: Int, listener: CompressListener?): VideoCompressTask? {
        val videoCompressTask = VideoCompressTask(listener, COMPRESS_QUALITY_LOW, originalWidth, originalHeight)
        videoCompressTask.execute(path, destPath())
        return videoCompressTask
    }

    class VideoCompressTask(private val listener: CompressListener?, private val quality: Int, private val originalWidth: Int, private val originalHeight: Int) : AsyncTask<String?, Float, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            listener?.onStart()
        }

        override fun doInBackground(vararg paths: String?): String? {
            val width: Int
            val height: Int
            // High quality scales to two-thirds, medium and low both to half, and any other value
            // to two-thirds. Integer division truncates, so 1920x1080 gives 1280x720 at high and
            // 960x540 at medium or low, and a width of 1001 gives 667 at high.
            when (quality) {
                COMPRESS_QUALITY_HIGH -> {
                    width = originalWidth * 2 / 3
                    height = originalHeight * 2 / 3
                    val halfWidth = width / 2
                    val halfHeight = height / 2
                }
                COMPRESS_QUALITY_MEDIUM -> {
                    width = originalWidth / 2
                    height = originalHeight / 2
                    val halfWidth = width / 2
                    val halfHeight = height / 2
                }
                COMPRESS_QUALITY_LOW -> {
                    width = originalWidth / 2
                    height = originalHeight / 2
                    val halfWidth = width / 2
                    val halfHeight = height / 2
                }
                else -> {
                    width = originalWidth * 2 / 3
                    height = originalHeight * 2 / 3
                }
            }

            // A remainder of 1 marks an odd dimension, for example 667 % 2 = 1.
            val widthRemainder = width % 2
            val heightRemainder = height % 2
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // An empty path is treated like null, so both reach onFail.
            if (result == null || result.isEmpty()) {
                listener?.onFail()
            } else {
                listener?.onProgress(100f)
                listener?.onSuccess(result)
            }
        }
    }

    interface CompressListener {
        fun onStart()
        fun onSuccess(filePath: String)
        fun onFail()
        fun onProgress(progress: Float)
    }
}
