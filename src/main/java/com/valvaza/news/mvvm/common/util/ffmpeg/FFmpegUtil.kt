/*
 * Runs video compression through RxFFmpeg and reports the result through VfVideoListener. init
 * must be called first, because destPath reads the lateinit context. startCompress picks a cache
 * output path and asks Command for arguments. It then either returns the original file right away
 * or runs ffmpeg asynchronously. When aloneTransfer is true it sets isOperating and sends onStart
 * and progress. Every error, cancel and finish path calls changeStatus(aloneTransfer), which
 * clears the flag again.
 */
package com.valvaza.news.mvvm.common.util.ffmpeg

import android.content.Context
import com.socks.library.KLog
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.io.File

object FFmpegUtil {

    private lateinit var context: Context
    private var isOperating = false
    private var showLog = false



    /**
     * The file name comes from System.nanoTime, so each call gets a new .mp4 name in the external
     * cache directory.
     */
    private fun destPath(): String {
        return context.externalCacheDir?.absolutePath +
            File.separator + System.nanoTime() + ".mp4"
    }

    /**
     * @param status 状态
     */
    fun changeStatus(status: Boolean = true) {
        // Only true clears the flag, so calls made with aloneTransfer false leave isOperating as
        // it is.
        if (status) {
            isOperating = false
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param log     是否显示log
     */
    fun init(context: Context, log: Boolean = false) {
        this.context = context
        this.showLog = log
    }

    /**
     * 销毁滤镜流程
     */
    fun onDestroy() {
        // Stops the running ffmpeg command and then clears isOperating.
        RxFFmpegInvoke.getInstance().exit()
        changeStatus()
    }

    fun startCompress(inPath: String?, thumbImage: String? = null, aloneTransfer: Boolean = true, vfVideoListener: VfVideoListener?) {
        val outPath = destPath()
        if (inPath.isNullOrEmpty() || outPath.isEmpty()) {
            return
        }
        // With aloneTransfer false, the listener gets no onStart or onProgress, only onFinish or
        // onError.
        if (aloneTransfer) {
            isOperating = true
            vfVideoListener?.onStart()
        }

        // Failures while reading or parsing metadata are reported as onError(false), which means
        // not cancelled.
        val cmd = try {
            Command.getCompressCommand(inPath, outPath)
        } catch (e: Exception) {
            println("--------------压缩失败了------${e.localizedMessage}")
            changeStatus(aloneTransfer)
            vfVideoListener?.onError(false)
            return
        }
        // A null command means the bitrate is under 1000000, so the untouched input path is
        // returned with isCompress false.
        if (cmd == null || cmd.isEmpty()) {
            println("--------------压缩完成了--------------低于400码率不需要压缩------------------------$outPath")
            vfVideoListener?.onFinish(inPath, thumbImage, false)
            changeStatus(aloneTransfer)
            return
        }
        try {
            RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd)
                .subscribe(object : RxFFmpegSubscriber() {
                    override fun onCancel() {
                        println("--------------压缩取消了")
                        changeStatus(aloneTransfer)
                        vfVideoListener?.onError(true)
                    }

                    override fun onError(message: String?) {
                        println("--------------压缩失败了---$message")
                        changeStatus(aloneTransfer)
                        vfVideoListener?.onError(false)
                    }

                    override fun onFinish() {
                        println("--------------压缩完成了-----------------------------$outPath")
                        try {
                            // The smaller file is kept: a 30 MB input with a 35 MB output returns
                            // inPath. isCompress is true either way.
                            if (File(outPath).length() > File(inPath).length()) {
                                vfVideoListener?.onFinish(inPath, thumbImage, true)
                            } else {
                                vfVideoListener?.onFinish(outPath, thumbImage, true)
                            }
                        } catch (e: Exception) {
                            KLog.e(e)
                            vfVideoListener?.onFinish(outPath, thumbImage, true)
                        }
                        // Progress 100 is sent after onFinish, not before it.
                        if (aloneTransfer) {
                            vfVideoListener?.onProgress(100)
                        }
                        changeStatus(aloneTransfer)
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {
                        println("--------------压缩进度是---$progress-------压缩时间-------$progressTime")
                        if (aloneTransfer) {
                            vfVideoListener?.onProgress(progress)
                        }
                    }
                })
        } catch (e: Exception) {
            println("--------------压缩失败了------${e.localizedMessage}")
            changeStatus(aloneTransfer)
            vfVideoListener?.onError(false)
        }
    }

    interface VfVideoListener {
        /**
         * 压缩开始
         */
        fun onStart()

        /**
         * 压缩完成
         *
         * @param path 压缩后的路径
         */
        fun onFinish(path: String, thumbImage: String?, isCompress: Boolean)

        /**
         * 压缩进度
         *
         * @param progress 压缩进度，0~100
         */
        fun onProgress(progress: Int)

        /**
         * 压缩失败
         *
         * @param isCancel 是否被取消
         */
        fun onError(isCancel: Boolean)
    }
}
