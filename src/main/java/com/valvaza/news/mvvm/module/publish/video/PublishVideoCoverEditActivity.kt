/*
 * Lets the user choose a cover for a local video, either a frame from the video or a cropped album
 * image, and returns its file path in the "file" result extra. Launcher.start passes in the video
 * and a CropInfo. initData feeds the video to iv_cover and, through GlobalLayoutUriSetter, to the
 * thumbnail timeline, whose seeks move the preview. An album pick goes through onActivityResult to
 * the system crop action, which writes into outputUri. outputUri is kept across recreation and
 * read back when the crop returns.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import app.event.EventBusWrapper
import app.viewmodel.EmptyViewModel
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FileUtils
import com.valvaza.news.mctutils.UriUtils
import com.valvaza.news.mvvm.common.data.model.CropInfo
import com.valvaza.news.mvvm.common.data.model.LocalVideo
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil
import com.valvaza.news.mvvm.common.util.ImageUtils
import com.valvaza.news.mvvm.common.widget.videocover.CoverSelectTextureView
import com.valvaza.news.mvvm.common.widget.videocover.ThumbnailTimeline
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_publish_video_cover_edit.*
import java.io.File

class PublishVideoCoverEditActivity : AbstractValvazaActivity<EmptyViewModel>(), ThumbnailTimeline.SeekListener {


    /**
     * Resolves the EmptyViewModel through Koin on the first access of viewModel.
     */
    private val viewModelLazy = lazy(ViewModelInitializer(this, null, null, null))

    /**
     * Target size and aspect ratio for the cover; when null, both the frame capture and the crop
     * step do nothing.
     */
    private var cropInfo: CropInfo? = null
    /**
     * Where the crop activity writes its image; it is saved in onSaveInstanceState because this
     * activity may be recreated while the crop runs.
     */
    private var outputUri: Uri? = null

    override val layoutRes: Int
        get() = R.layout.activity_publish_video_cover_edit

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun initData() {
        intent?.let {
            val video: LocalVideo? = it.getParcelableExtra("selected_local_video")
            video?.let {
                val uri = Uri.fromFile(File(video.path))
                iv_cover.setDataSource(this, uri)
                thumbs_time_line.setCurrentSeekPosition(0)
                // The timeline gets its Uri only after layout, while the preview starts at
                // position 0.
                thumbs_time_line.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutUriSetter(uri, this))
            }

            cropInfo = it.getParcelableExtra("selected_local_video_crop_info")
        }
    }

    override fun initView() {
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.recommend_black))
        iv_back.setOnClickListener {
            onBackPressed()
        }
        // Keeps the preview box at 16:9 of the screen width; a width of 1080 pixels gives a height
        // of 607 in integer arithmetic.
        cl_cover.layoutParams.height = AppUtils.getScreenWidth() * 9 / 16
        cl_cover.requestLayout()

        tv_album.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, 131)
        }

        iv_cover.scareType = CoverSelectTextureView.ScaleType.FIT_CENTER
        thumbs_time_line.setSeekListener(this)

        tv_next.setOnClickListener {
            // Ignores rapid repeat taps, so only one capture and finish happens.
            if (AppUtils.isFastClick()) {
                return@setOnClickListener
            }

            // The target time scales the timeline's progress by one hundredth of the video
            // duration.
            val eachProgress = (iv_cover.duration / 100).toDouble()
            val currProgress = thumbs_time_line.currentProgress

            val time = (eachProgress * currProgress).toLong()

            cropCurrentFrame(time * 1000)
        }
    }


    private fun cropCurrentFrame(time: Long) {
        cropInfo?.let {
            // Non-positive crop dimensions show an error toast; a null bitmap or a failed save
            // leaves the activity open with no result.
            if (it.width > 0 && it.height > 0) {
                val currentBitmap = iv_cover.getCurrentBitmap(it.width, it.height)
                currentBitmap?.let { bitmap ->
                    val savedFile = ImageUtils.saveBitmap2File(bitmap, "local_video_temp", "current_croping_thumb_file.jpg")

                    savedFile?.let { file ->
                        val intent = Intent()
                        intent.putExtra("file", file.path)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            } else {
                AppUtils.showToastResource(R.string.exception)
            }
        }
    }


    private fun startCropIntent(uri: Uri?, cropInfo: CropInfo?, requestCode: Int) {
        // Without a CropInfo there is no aspect ratio to request, so no crop is started.
        if (cropInfo == null) {
            return
        }

        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")

        intent.putExtra("aspectX", cropInfo.aspectX)
        intent.putExtra("aspectY", cropInfo.aspectY)
        intent.putExtra("scale", true)

        val cropImgFile = File(FileUtils.getRootPath() + "/local_video_temp", "current_thumb_file.jpg")
        // outputUri is stored before launching, so the result for request code 151 can find the
        // cropped image.
        outputUri = AndroidQUriUtil.getInsertImagePathUri(this, cropImgFile, "small.jpg")


        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        startActivityForResult(intent, requestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println("  onActivityResultonActivityResult   requestCode $requestCode     resultCode $resultCode ")
        // Cancelled or failed results are ignored here, but super is still called for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                131 -> {
                    data?.let {
                        // The picked content is turned into a file path, then a file Uri, before
                        // cropping; a path that cannot be resolved drops the pick silently.
                        val path: String? = UriUtils.getPath(this, it.data)
                        path?.let {
                            val uri = Uri.fromFile(File(it))
                            startCropIntent(uri, cropInfo, 151)
                        }
                    }
                }
                141 -> {
                    returnPickedFile(data)
                }

                151 -> {
                    returnCroppedImage(data)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun returnPickedFile(data: Intent?) {
        val intent = Intent()
        // toFile only accepts a file-scheme Uri; a null outputUri puts a null path in the extra.
        intent.putExtra("file", outputUri?.toFile()?.path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    private fun returnCroppedImage(data: Intent?) {
        val intent = Intent()
        // The crop result intent is not read; the image is found through the outputUri set in
        // startCropIntent.
        intent.putExtra("file", AndroidQUriUtil.getRealPathFromUri(this, outputUri!!, false))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("output_uri", outputUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Keeps the current value when the bundle holds no Uri.
        outputUri = savedInstanceState.getParcelable("output_uri") ?: outputUri
    }

    override fun onDestroy() {
        // Releases the preview before the base class teardown.
        iv_cover.destroy()
        super.onDestroy()
    }


    companion object Launcher {
        fun start(activity: Activity, localVideo: LocalVideo, cropInfo: CropInfo, requestCode: Int) {
            val intent = Intent(activity, PublishVideoCoverEditActivity::class.java)
            intent.putExtra("selected_local_video", localVideo)
            intent.putExtra("selected_local_video_crop_info", cropInfo)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onVideoSeeked(pre: Double) {

        println(" onVideoSeekedonVideoSeeked  pre: $pre   dur:  ${iv_cover.duration}  seek:  ${(iv_cover.duration.toDouble() * pre / 100.0).toInt()} ")
        // pre is a percentage of the duration, so pre 25.0 with a duration of 20000 seeks to 5000.
        iv_cover.seekTo((iv_cover.duration.toDouble() * pre / 100.0).toInt())
    }

    override fun isBlackStatusBarTextColor(): Boolean {
        return false
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override val viewModel: EmptyViewModel
        get() = viewModelLazy.value as EmptyViewModel
}
