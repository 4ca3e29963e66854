package com.valvaza.news.mvvm.module.life.banner

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.module.life.adapter.BannerAdapter

/**
 * Shows banners in a pager (BannerAdapter) and tells the listener of taps, of each banner the pager moves to
 * (onBannerSelected) and of the first banner once it is shown (onBannerShown).
 */
class LifeBannerController(private val banners: List<LifeBannerEntity>, private val listener: BannerListener) {

    interface BannerListener {
        fun onBannerClick(entity: LifeBannerEntity)
        fun onBannerSelected(entity: LifeBannerEntity)
        fun onBannerShown(entity: LifeBannerEntity)
    }

    fun bind(viewPager: ViewPager, dots: LinearLayout) {
        if (banners.isEmpty()) return
        val adapter = BannerAdapter(banners, object : BannerAdapter.BannerClickListener {
            override fun onBannerClick(entity: LifeBannerEntity) = listener.onBannerClick(entity)
            override fun onBannerIdle() {}
        })
        adapter.onPageShown = { listener.onBannerSelected(it) }
        adapter.setup(viewPager, dots)
        listener.onBannerShown(adapter.bannerAt(viewPager.currentItem))
    }
}
