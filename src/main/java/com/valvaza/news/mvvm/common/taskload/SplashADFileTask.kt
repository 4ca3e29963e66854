/*
 * Picks which splash ad to show next and makes sure its image is stored on the device. onInit
 * chooses targetAd from adList using the last shown ad saved under last_start_page. It then loads
 * the ad_start_page_history list, reuses a stored file when an entry has the same advance_id and
 * images_url, and puts targetAd in place of that entry. onWork downloads the image only when no
 * file was reused, writes it under filesDir/ad_pic, and saves targetAd and the history; with a
 * reused file it saves both at once. onInit must run first, and an empty adList makes last()
 * throw.
 */
package com.valvaza.news.mvvm.common.taskload

import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctnews.detail.model.WelcomeBean
import com.valvaza.news.mvvm.common.data.network.api.DownloadApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import com.valvaza.news.mvvm.common.util.FileIOUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File
import okhttp3.ResponseBody
import org.koin.core.inject

class SplashADFileTask(private val adList: List<WelcomeBean.StartPageBgBean>) : Task<WelcomeBean.StartPageBgBean>() {
    override val taskName: String
        get() = "splash_ad_file_task"
    override val taskType: Int
        get() = 1

    private var targetAd: WelcomeBean.StartPageBgBean? = null
    private var historyTarget: WelcomeBean.StartPageBgBean? = null
    private val downloadApiService: DownloadApiService by inject()
    private val cacheManager: CacheManager by inject()
    private lateinit var historyCache: MutableList<WelcomeBean.StartPageBgBean>
    /**
     * Stays true unless onInit finds a history entry with the same id and image URL. It decides
     * whether onWork downloads.
     */
    private var isCacheAdFileNotFoundOrNotNews: Boolean = true

    public override fun onInit() {
        var result = cacheManager.getCacheFromSP(
            "last_start_page",
            WelcomeBean.StartPageBgBean::class.java,
            null,
            true
        ) as WelcomeBean.StartPageBgBean?

        if (result == null) {
            targetAd = adList.last()
        } else {
            var containsCacheAsDatabase = false
            // After the loop this holds the index of the last ad whose advance_id equals the
            // cached one.
            var scanPosition = -1
            adList.forEach {
                if (it.advance_id == result!!.advance_id) {
                    scanPosition = adList.indexOf(it)
                    containsCacheAsDatabase = true
                }
            }
            if (containsCacheAsDatabase) {
                // With adList [A, B, C], a cached B gives C, while a cached C stays on C instead
                // of wrapping to A.
                if (scanPosition == adList.size - 1) {
                    targetAd = adList.last()
                } else {
                    targetAd = adList[scanPosition + 1]
                }
            } else {
                // Each ad newer than the cached one overwrites targetAd, so the last match in list
                // order wins. Times [10, 30, 20] against a cached 15 pick the ad with 20.
                adList.forEach {
                    if (it.advance_time > result!!.advance_time) {
                        targetAd = it
                    }
                }
                if (targetAd == null) {
                    targetAd = adList.last()
                }
                // The cached ad is no longer in the list, so null is saved under last_start_page.
                cacheManager.saveCacheToSP("last_start_page", null, true)
            }
        }

        val cachedHistory = cacheManager
            .getCacheFromSP(
                "ad_start_page_history", WelcomeBean.StartPageBgBean::class.java,
                MutableList::class.java, true
            )
                as List<WelcomeBean.StartPageBgBean>?
        historyCache = (if (cachedHistory.isNullOrEmpty()) emptyList() else cachedHistory).toMutableList()
        targetAd?.let { target ->
            historyCache.forEach { history ->
                if (target.advance_id == history.advance_id) {
                    if (target.images_url == history.images_url) {
                        target.cacheFile = history.cacheFile
                        isCacheAdFileNotFoundOrNotNews = false
                    }
                    // historyTarget is set on any id match, even when the image URL changed, so
                    // the outdated entry is removed below.
                    historyTarget = history
                }
            }
            historyTarget?.let {
                historyCache.remove(it)
            }
            // The history holds the same object as targetAd, so a cacheFile set after the download
            // is saved with the history too.
            historyCache.add(target)
        }
    }

    public override fun onWork(): WelcomeBean.StartPageBgBean? {
        targetAd?.let { ad ->
            val fileExtension = ad.images_url
            if (!fileExtension.isNullOrEmpty()) {
                if (isCacheAdFileNotFoundOrNotNews) {
                    // Only file_type 3 appends the URL's extension to the file name. Other types
                    // get no suffix.
                    val fileType = if (ad.file_type == 3) getExtension(fileExtension) else ""
                    downloadApiService
                        .download(fileExtension)
                        .subscribe(object : SingleObserver<ResponseBody> {
                            override fun onSubscribe(d: Disposable) {
                                setDisposable(d)
                            }

                            override fun onSuccess(it: ResponseBody) {
                                val path = ValvazaApplication.getApplication().filesDir.toString() + File.separator + AD_FILE_FOLDER_NAME
                                val file = File(path)
                                if (!file.exists() && !file.isDirectory) {
                                    file.mkdir()
                                }
                                val file2 = File(
                                    path,
                                    "${ad.advance_id}_${ad.advance_time}_${System.currentTimeMillis()}$fileType"
                                )
                                // If writing fails, cacheFile keeps its old value, but the ad and
                                // the history are saved anyway.
                                if (FileIOUtils.writeFileFromIS(file2, it.byteStream())) {
                                    ad.cacheFile = file2.path
                                }

                                cacheManager.saveCacheToSP("last_start_page", ad, true)
                                cacheManager.saveCacheToSP(
                                    "ad_start_page_history",
                                    historyCache,
                                    true
                                )
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
                } else {
                    cacheManager.saveCacheToSP("last_start_page", ad, true)
                    cacheManager.saveCacheToSP("ad_start_page_history", historyCache, true)
                }
            }
        }
        return targetAd
    }

    private fun getExtension(url: String): String {
        var extension = ""

        val i = url.lastIndexOf('.')
        val p = url.lastIndexOf('/')

        if (i != -1 && i > p) {
            // The extension is taken only when the last '.' comes after the last '/' and at most
            // 4 characters follow it. For example, "a.mp4" gives i=1 and 1+2+4=7>5, so it returns
            // "mp4" without the dot.
            if ((i + 2 + MAX_EXTENSION_LENGTH) > url.length) {
                extension = url.substring(i + 1, url.length)
            }
        }

        return extension
    }

    companion object {
        private const val AD_FILE_FOLDER_NAME = "ad_pic"
        /**
         * With a limit of 4, "a.jpeg" gives 1 + 2 + 4 = 7 > 6 and returns "jpeg". "a.mpeg4" gives
         * 7, which is not greater than its length of 7, so it returns an empty string.
         */
        private const val MAX_EXTENSION_LENGTH = 4
    }
}
