/*
 * Loads banners and entrance cards from LifeRepository and publishes them as Resource values whose
 * extra is a ResourceStatus. Each fetch call subscribes again but returns the same LiveData, so
 * repeated calls add requests while observers keep one stream. Banners are published only after
 * every entry has its image: cached entries count at once, others are downloaded first and then
 * the cache is updated. A non-empty entrance list is published twice, first as loaded and again
 * after tip counts are merged. HttpResult gets this ViewModel as its DisposableRegistry.
 */
package com.valvaza.news.mvvm.module.life

import android.os.Bundle
import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.LifeRepository
import io.reactivex.disposables.Disposable
import app.core.rx.DisposableRegistry
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel

class LifeHomeViewModel(private val lifeRepository: LifeRepository) : BaseViewModel() {

    private val bannerLiveData = MutableLiveData<Resource<List<LifeBannerEntity>, ResourceStatus>>()
    private val entranceLiveData = MutableLiveData<Resource<List<EntranceCard>, ResourceStatus>>()

    fun fetchBanners(): LiveData<Resource<List<LifeBannerEntity>, ResourceStatus>> {
        // The callback is inner, so it writes to bannerLiveData and uses lifeRepository directly.
        lifeRepository.banner().subscribe(BannerListCallback(this))
        return bannerLiveData
    }

    fun fetchEntrances(): LiveData<Resource<List<EntranceCard>, ResourceStatus>> {
        lifeRepository.entranceIconCache()
            .subscribe(object : HttpResult<List<EntranceCard>>(this) {
                override fun onSuccess(value: List<EntranceCard>) {
                    super.onSuccess(value)
                    // An empty list is reported as FAILED, so the fragment shows retry instead of
                    // an empty page.
                    if (value.isEmpty()) {
                        entranceLiveData.value = Resource.extraOnly(ResourceStatus.FAILED)
                    } else {
                        entranceLiveData.value = Resource.success(value, ResourceStatus.FINISH)
                        // The tip-count result replaces the list just published.
                        lifeRepository.tipCount(value)
                            .subscribe(object : HttpResult<List<EntranceCard>>(this@LifeHomeViewModel) {
                                override fun onSuccess(value: List<EntranceCard>) {
                                    super.onSuccess(value)
                                    entranceLiveData.value = Resource.success(value, ResourceStatus.FINISH)
                                }

                                // A failed tip-count request leaves the first published list in
                                // place.
                                override fun onError(apiException: ApiException) {
                                }
                            })
                    }
                }

                override fun onError(apiException: ApiException) {
                    // FAILED makes the fragment show its retry view.
                    entranceLiveData.value = Resource.extraOnly(ResourceStatus.FAILED)
                }
            })
        return entranceLiveData
    }

    fun fetchEntranceList() {
        lifeRepository.entranceList().subscribe(object : HttpResult<List<EntranceCard>>(this) {
            override fun onSuccess(value: List<EntranceCard>) {
                super.onSuccess(value)
            }

            override fun onError(apiException: ApiException) {
            }
        })
    }

    override fun restoreState(bundle: Bundle?) {
    }

    inner class BannerListCallback(disposables: DisposableRegistry)
        : HttpResult<List<LifeBannerEntity>>(disposables) {
        override fun onSuccess(value: List<LifeBannerEntity>) {
            super.onSuccess(value)
            // An empty banner list publishes nothing, unlike onError, so observers keep whatever
            // they show.
            if (value.isNotEmpty()) {
                val size = value.size
                // Counts banners that are ready, shared by cached entries and finished downloads
                var counter = 0
                // Cached and downloaded entries increment the same counter, and whichever reaches
                // size last publishes. With 3 banners, 1 cached and 2 downloaded, the cached one
                // sets counter to 1 and the later of the two downloads reaches 3. If every entry
                // is cached, the list is published without updateBannerCache being called.
                for (entity in value) {
                    if (entity.isCache) {
                        counter++
                        if (counter == size) {
                            bannerLiveData.value = Resource.success(value, ResourceStatus.FINISH)
                        }
                    } else {
                        // The variable is declared before assignment so the consumer can dispose
                        // its own download; the ?. skips disposal if the consumer runs before the
                        // assignment returns.
                        var disposable: Disposable? = null
                        disposable = lifeRepository.downLoadImage(
                            entity.imageUrl, "banner${entity.id}",
                            Consumer<String> { url ->
                                entity.imageUrl = url
                                if (++counter == size) {
                                    lifeRepository.updateBannerCache(value)
                                    bannerLiveData.value = Resource.success(value, ResourceStatus.FINISH)
                                }
                                disposable?.dispose()
                            }
                        )
                    }
                }
            }
        }

        override fun onError(apiException: ApiException) {
            // Any banner request failure publishes FAILED, which the fragment ignores and keeps
            // the placeholder.
            bannerLiveData.value = Resource.extraOnly(ResourceStatus.FAILED)
        }
    }
}
