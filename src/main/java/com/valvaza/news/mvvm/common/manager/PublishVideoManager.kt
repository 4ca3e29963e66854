/*
 * Publishes one local video in stages. The cover image is compressed and uploaded, and in parallel
 * the video is compressed with FFmpeg and uploaded. Once both returned URLs are stored in the
 * shared PublishVideoRequest, a final publish call goes to one of two APIs chosen by isVlog. The
 * current video and request stay in the object across failures, so retry() can skip stages whose
 * URLs already exist, and two volatile flags block a second publish or a second final submit.
 * Progress and outcome go to the single OnPublishVideoListener, and network subscriptions are
 * collected in compressDisposable through register.
 */
package com.valvaza.news.mvvm.common.manager

import app.core.rx.DisposableRegistry
import core.data.api.helper.ApiHelper
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctrelease.entity.UploadResultEntity
import com.valvaza.news.mctutils.FileUtils
import com.valvaza.news.mctutils.ImageCompressUtils
import com.valvaza.news.mvvm.common.data.model.LocalVideo
import com.valvaza.news.mvvm.common.data.model.PublishVideoRequest
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.network.ProgressRequestBody
import com.valvaza.news.mvvm.common.data.network.api.NewsApiService
import com.valvaza.news.mvvm.common.data.network.api.ShortVideoApiService
import com.valvaza.news.mvvm.common.data.network.api.UploadFile2AliyunApiService
import com.valvaza.news.mvvm.common.util.ffmpeg.FFmpegUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.math.BigDecimal
import org.koin.core.KoinComponent
import org.koin.core.inject

object PublishVideoManager : KoinComponent, DisposableRegistry {

    /**
     * Business type sent with every cover and video upload when the video is a vlog.
     */
    private const val BZTYPE_VLOG = "vlog_app_publish"

    private const val BZTYPE_VIDEO = "video_app_publish"

    /**
     * Set at the start of publish and cleared by stop, cancel, finishAndReset or a video
     * compression error; while it is set, publish returns at once.
     */
    @Volatile
    var isPublishing: Boolean = false

    /**
     * Set when the final publish request is sent, so that when both upload callbacks reach
     * publishVideo only one of them submits; stop, cancel and finishAndReset clear it.
     */
    @Volatile
    var isPublishInfo: Boolean = false

    /**
     * Kept through stop() so retry() can resume; only cancel and finishAndReset clear it.
     */
    private var currentLocalVideo: LocalVideo? = null

    /**
     * Collects thumbs and videoUrl from the uploads. It survives a failure, so a retry reuses any
     * URL that already arrived, and it is rebuilt only when publish runs with isRetry false.
     */
    private var currentRequestInfo: PublishVideoRequest? = null

    /**
     * Last progress value forwarded by either upload callback, reset to 0 per publish; both
     * uploads share it, so the listener sees one rising sequence.
     */
    private var lastUploadProgress = 0

    private val shortVideoApiService: ShortVideoApiService by inject()

    private val newApiService: NewsApiService by inject()

    private val uploadFileApiService: UploadFile2AliyunApiService by inject()

    private val schedulersProvider: ApiHelper by inject()

    /**
     * True while a publish is pending or has failed, until cancel or a successful finish.
     */
    val isHasData
        get() = currentLocalVideo != null

    var onPublishVideoListener: OnPublishVideoListener? = null

    /**
     * Receives subscriptions through register; clearing it in stop, cancel or on compression error
     * disposes them.
     */
    private val compressDisposable = CompositeDisposable()

    /**
     * With isRetry true the earlier request is kept, so uploadCover and uploadVideoFile skip any
     * upload whose URL is already set. localVideo.coverPath must be non-null or the start progress
     * call throws.
     */
    fun publish(localVideo: LocalVideo, isRetry: Boolean) {
        if (isPublishing) {
            // 正在上传
            return
        }
        isPublishing = true
        lastUploadProgress = 0
        onPublishVideoListener?.onVideoPublishStart()
        currentLocalVideo = localVideo
        if (!isRetry) {
            currentRequestInfo = PublishVideoRequest(
                "480p",
                localVideo.duration.toInt(),
                "mp4",
                null,
                localVideo.title,
                null,
                localVideo.size,
                localVideo.topics,
                localVideo.isOriginal,
            )
        }
        onPublishVideoListener?.onUploadProgressChanged(0, localVideo.coverPath!!, isRetry)
        // Both stages start, and whichever upload finishes last triggers the final submit, because
        // publishVideo returns until both thumbs and videoUrl are present.
        handleCover(localVideo)
        handleVideo(localVideo)
    }

    /**
     * A cover compressed on an earlier attempt goes straight to upload. Otherwise the first
     * compressed path replaces coverPath on both the argument and currentLocalVideo, so a retry
     * skips compression; a compression error stops and reports failure.
     */
    private fun handleCover(video: LocalVideo) {
        if (video.isCoverFinishedCompress) {
            uploadCover(video)
        } else {
            ImageCompressUtils.compressSingle(
                ValvazaApplication.getAppContext(),
                video.coverPath,
                object : ImageCompressUtils.CompressCallback {
                    override fun onSuccess(compressed: List<String>) {
                        video.coverPath = compressed.first()
                        currentLocalVideo?.coverPath = video.coverPath
                        currentLocalVideo?.isCoverFinishedCompress = true
                        uploadCover(video)
                    }

                    override fun onError() {
                        stop()
                    }
                }
            )
        }
    }

    /**
     * Compression progress is halved into 0–50 (60 is reported as 30), and the upload can then
     * fill 50–100. An already compressed video goes straight to upload with unmapped progress.
     */
    private fun handleVideo(video: LocalVideo) {
        if (video.isVideoFinishedCompress) {
            uploadVideoFile(video,false)
        } else {
            FFmpegUtil.startCompress(video.path, null, false, object : FFmpegUtil.VfVideoListener {
                override fun onProgress(progress: Int) {
                    // Negative compression progress values are not reported.
                    if (progress >= 0) (
                        onPublishVideoListener?.onUploadProgressChanged(progress/2,"",false)
                            ).also { println(" 123123123123123123123   onProgress  $progress") }
                }

                override fun onStart() {
                }

                // finishImmediately picks both the reset value (50 or 0) and whether upload
                // progress is mapped into the upper half. The compressed path and flag are stored
                // on currentLocalVideo so a retry does not compress again.
                override fun onFinish(compressedVideoPath: String, desc: String?, finishImmediately: Boolean) {
                    onPublishVideoListener?.onUploadProgressChanged(if (finishImmediately) 50 else 0,"",false)
                    currentLocalVideo?.isVideoFinishedCompress = true
                    currentLocalVideo?.path = compressedVideoPath
                    video.path = compressedVideoPath
                    FFmpegUtil.onDestroy()
                    uploadVideoFile(video,finishImmediately)
                }

                // With isNormal true the run ends without onVideoPublishFailed; in both cases
                // isPublishing is released so publish can run again.
                override fun onError(isNormal: Boolean) {
                    if(!isNormal){
                        onPublishVideoListener?.onVideoPublishFailed()
                    }
                    compressDisposable.clear()
                    isPublishing = false
                    FFmpegUtil.onDestroy()
                }
            })
        }
    }

    /**
     * Skipped when thumbs came from an earlier attempt; currentRequestInfo must already be set by
     * publish.
     */
    private fun uploadCover(video: LocalVideo) {
        if (currentRequestInfo!!.thumbs.isNullOrEmpty()) {
            val coverFile = File(video.coverPath)
            val coverBody = FileUtils.toMultipartBody(coverFile)
            val showCoverProgressRequestBody = ProgressRequestBody(coverBody,
                    object : ProgressRequestBody.ProgressCallback{

                        override fun onProgress(progress: Int, current: Long, total: Long) {
                            // Clamps the reported percentage to 0..100.
                            val progress2 = when {
                                progress < 0 -> 0
                                progress > 100 -> 100
                                else -> progress
                            }.also {
                                println("   progressprogress    $it")
                            }
                            // Only values above the last one and below 100 are forwarded: with
                            // lastUploadProgress 40, a 40 is dropped and a 41 is sent; 100 is
                            // never sent from here.
                            if (lastUploadProgress + 1 > progress2 || progress2 > 99) return
                            onPublishVideoListener?.onUploadProgressChanged(progress2, "", false)
                            lastUploadProgress = progress2
                        }

                    })
            val bizType = if (video.isVlog) BZTYPE_VLOG else BZTYPE_VIDEO
            uploadFileApiService.uploadFile("YOUR_ALIYUN_ACCESS_KEY_ID", "YOUR_ALIYUN_ACCESS_KEY_SECRET", bizType, showCoverProgressRequestBody)
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe(object : HttpResult<List<UploadResultEntity>>(this) {
                    override fun onSuccess(t: List<UploadResultEntity>) {
                        super.onSuccess(t)
                        onPublishVideoListener?.onCoverUploadFinished()
                        // The first result's compressionImage becomes thumbs, and the local cover
                        // file is deleted before the submit is attempted.
                        currentRequestInfo?.thumbs = t.first().compressionImage
                        coverFile.delete()
                        publishVideo(video)
                    }

                    // Any failure reaching this overload stops the publish and also tears down
                    // FFmpeg.
                    override fun onError(throwable: Throwable) {
                        stop()
                        FFmpegUtil.onDestroy()
                        super.onError(throwable)
                    }

                    override fun onError(e: ApiException) {
                    }
                })
        } else {
            publishVideo(video)
        }
    }

    /**
     * When mixCompressVideoProgres is true, upload progress is mapped into 50..100, e.g. 40
     * becomes 40/2+50 = 70, so it continues the halved compression progress.
     */
    private fun uploadVideoFile(video: LocalVideo,mixCompressVideoProgres :Boolean) {
        if (currentRequestInfo!!.videoUrl.isNullOrEmpty()) {
            val videoFile = File(video.path)
            // The compressed file's length replaces size, and publishVideo later turns it into
            // videoSize.
            currentLocalVideo?.size = videoFile.length()
            val uploadThumbRequestBody = ProgressRequestBody(FileUtils.toMultipartBody(videoFile),
                    object : ProgressRequestBody.ProgressCallback{
                        override fun onProgress(progress: Int, current: Long, total: Long) {
                            val progress2 = when {
                                progress < 0 -> 0
                                progress > 100 -> 100
                                else -> progress
                            }.let { if(mixCompressVideoProgres) (it) / 2 +50 else it }
                                    .also {
                                        println("   progressprogress    $it")
                                    }
                            if (lastUploadProgress + 1 > progress2 || progress2 > 99) return
                            onPublishVideoListener?.onUploadProgressChanged(progress2, "", false)
                            lastUploadProgress = progress2
                        }

                    })
            val bizType = if (video.isVlog) BZTYPE_VLOG else BZTYPE_VIDEO
            uploadFileApiService.uploadFile("YOUR_ALIYUN_ACCESS_KEY_ID", "YOUR_ALIYUN_ACCESS_KEY_SECRET", bizType,uploadThumbRequestBody)
                .subscribeOn(schedulersProvider.ioScheduler())
                .observeOn(schedulersProvider.mainScheduler())
                .subscribe(object : HttpResult<List<UploadResultEntity>>(this) {
                    override fun onSuccess(t: List<UploadResultEntity>) {
                        super.onSuccess(t)
                        onPublishVideoListener?.onVideoFileUploadFinished()
                        // The first result's videoPath becomes videoUrl; the video file is not
                        // deleted here.
                        currentRequestInfo?.videoUrl = t.first().videoPath
                        publishVideo(video)
                    }

                    override fun onError(throwable: Throwable) {
                        stop()
                        super.onError(throwable)
                    }

                    override fun onError(e: ApiException) {
                    }
                })
        } else {
            publishVideo(video)
        }
    }

    /**
     * Returns unless both URLs are set and no submit is in flight. Both upload callbacks call it,
     * so only the later arrival proceeds.
     */
    private fun publishVideo(video: LocalVideo) {
        val localVideo = currentRequestInfo ?: return
        if (localVideo.thumbs.isNullOrEmpty() || localVideo.videoUrl.isNullOrEmpty()) {
            return
        }
        (if (isPublishInfo) {
            return
        } else {
            isPublishInfo = true
        })

        localVideo.let {
            it.title = video.title
            // The stored duration is divided by 1000 and truncated, e.g. 95500 becomes 95.
            it.duration = (video.duration / 1000).toInt()
            // Bytes become megabytes rounded to two places, e.g. 1,572,864 bytes gives 1.5.
            it.videoSize = roundTo2DecimalPlaces(video.size.toDouble() / 1024 / 1024)
            // Vlogs go to the short video API and other videos to the news API; both clear all
            // state on success.
            if (video.isVlog) {
                shortVideoApiService.publishShortVideo(it)
                    .subscribeOn(schedulersProvider.ioScheduler())
                    .observeOn(schedulersProvider.mainScheduler())
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            // Failures other than ApiException call stop here; the ApiException
                            // overload below calls stop itself.
                            if (throwable is ApiException) {
                                // do nothing
                            } else {
                                stop()
                            }
                        }

                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            finishAndReset()
                        }

                        override fun onError(e: ApiException) {
                        stop()
                        }
                    })
            } else {
                newApiService.publishVideo(it)
                    .subscribeOn(schedulersProvider.ioScheduler())
                    .observeOn(schedulersProvider.mainScheduler())
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            finishAndReset()
                        }
                        override fun onError(e: ApiException) {
                            stop()
                        }
                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            // Same split as the vlog branch: only non-ApiException failures call
                            // stop in this overload.
                            if (throwable is ApiException) {
                                // do nothing
                            } else {
                                stop()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Does nothing if no video is held. If both URLs exist, only the final submit repeats and
     * progress jumps to 100; otherwise publish reruns with the kept request.
     */
    fun retry() {
        currentLocalVideo?.let {
            if (!currentRequestInfo!!.thumbs.isNullOrEmpty() && !currentRequestInfo!!.videoUrl.isNullOrEmpty()) {
                onPublishVideoListener?.onUploadProgressChanged(100, "", false)
                publishVideo(it)
            } else {
                publish(it, true)
            }
        }
    }

    /**
     * Keeps currentLocalVideo and currentRequestInfo so retry can resume, unlike cancel, which
     * clears them and also tears down FFmpeg.
     */
    fun stop() {
        onPublishVideoListener?.onVideoPublishFailed()
        compressDisposable.clear()
        isPublishing = false
        isPublishInfo = false
    }

    fun cancel() {
        FFmpegUtil.onDestroy()
        onPublishVideoListener?.onVideoPublishCancel()
        compressDisposable.clear()
        isPublishing = false
        isPublishInfo = false
        currentLocalVideo = null
        currentRequestInfo = null
    }

    /**
     * State is cleared before onVideoPublishSuccess, so isHasData is already false inside the
     * listener; isPublishInfo is reset only after the callback returns.
     */
    private fun finishAndReset() {
        currentLocalVideo = null
        currentRequestInfo = null
        isPublishing = false
        onPublishVideoListener?.onVideoPublishSuccess()
        isPublishInfo = false
    }

    interface OnPublishVideoListener {

        fun onVideoPublishStart()

        fun onVideoPublishCancel()

        /**
         * path carries the cover path only on the start call from publish and is empty otherwise;
         * isRetry is likewise passed only there.
         */
        fun onUploadProgressChanged(progress: Int, path: String, isRetry: Boolean)

        fun onCoverUploadFinished()

        fun onVideoFileUploadFinished()

        fun onVideoPublishFailed()

        fun onVideoPublishSuccess()

    }

    /**
     * HttpResult subscribers receive this object as their registry; a null disposable throws here.
     */
    override fun register(disposable: Disposable?) {
        compressDisposable.add(disposable!!)
    }
    /**
     * Rounds half up at two decimals, e.g. 2.345678 becomes 2.35.
     */
    fun roundTo2DecimalPlaces(d:Double): Double {
        return BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

}
