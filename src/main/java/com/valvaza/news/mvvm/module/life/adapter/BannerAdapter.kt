package com.valvaza.news.mvvm.module.life.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.newspro.R

/**
 * The banner pager of the life pages: one picture a banner (the placeholder for the default banner), endless when
 * there are several, with a dot a banner that marks the current one. A tap on a picture goes to onBannerClick;
 * onBannerIdle is told when the pager is shown and whenever the user's swipe has settled.
 */
class BannerAdapter(private val banners: List<LifeBannerEntity>, private val listener: BannerClickListener?) : PagerAdapter() {

    interface BannerClickListener {
        fun onBannerClick(entity: LifeBannerEntity)
        fun onBannerIdle()
    }

    /** Called with the banner of each page the pager moves to. */
    var onPageShown: ((LifeBannerEntity) -> Unit)? = null

    fun bannerAt(position: Int): LifeBannerEntity = banners[position % banners.size]

    override fun getCount(): Int = if (banners.size > 1) banners.size * LOOPS else banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val banner = bannerAt(position)
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        if (banner.imageUrl.isNullOrEmpty() || banner.imageUrl == LifeBannerEntity.DEFAULT) {
            image.setImageResource(R.drawable.bg_life_banner_default)
        } else {
            ImageLoader.loadImage(container.context, banner.imageUrl, image, R.drawable.bg_life_banner_default)
        }
        image.setOnClickListener { listener?.onBannerClick(banner) }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** Puts the banners into the pager, the first one in the middle of the loop, with their dots. */
    fun setup(viewPager: ViewPager, dots: LinearLayout) {
        viewPager.adapter = this
        dots.removeAllViews()
        if (banners.size > 1) {
            val size = AppUtils.dp2px(6)
            for (i in banners.indices) {
                val dot = View(dots.context)
                dot.setBackgroundResource(R.drawable.bg_life_banner_dot)
                dots.addView(dot, LinearLayout.LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 })
            }
        }
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var dragged = false

            override fun onPageSelected(position: Int) {
                markDot(dots, position)
                onPageShown?.invoke(bannerAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragged = true
                } else if (state == ViewPager.SCROLL_STATE_IDLE && dragged) {
                    dragged = false
                    listener?.onBannerIdle()
                }
            }
        })
        val start = if (banners.size > 1) banners.size * (LOOPS / 2) else 0
        viewPager.setCurrentItem(start, false)
        markDot(dots, start)
    }

    /** setup, then the pager counts as settled on its first banner. */
    fun show(viewPager: ViewPager, dots: LinearLayout) {
        setup(viewPager, dots)
        listener?.onBannerIdle()
    }

    private fun markDot(dots: LinearLayout, position: Int) {
        if (banners.isEmpty()) return
        val current = position % banners.size
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).isSelected = i == current
        }
    }

    companion object {
        private const val LOOPS = 1000
    }
}
