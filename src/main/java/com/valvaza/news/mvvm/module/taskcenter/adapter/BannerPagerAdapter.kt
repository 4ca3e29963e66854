/*
 * Supplies a ViewPager with image pages for a list of banner entities, showing an empty or
 * single-item list as it is and any longer list as a practically endless carousel. Each page is an
 * ImageView built on demand, with its image loaded behind a placeholder. Virtual positions are
 * folded back into the list with a modulo. Clicks go to an optional listener set through
 * setOnBannerListener, and only its click callback is invoked here.
 */
package com.valvaza.news.mvvm.module.taskcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.request.RequestOptions
import com.valvaza.news.mctbase.widget.OnSingleClickListener
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.newspro.R

class BannerPagerAdapter(private val beans: List<LifeBannerEntity>) : PagerAdapter() {
    /**
     * True banner count, since getCount reports Int.MAX_VALUE once there are two or more banners.
     */
    val realCount: Int
        get() = beans.size

    fun getItem(position: Int): LifeBannerEntity {
        return beans[position]
    }

    private var bannerListener: OnBannerListener? = null

    override fun getCount(): Int {
        // With 3 banners the pager sees Int.MAX_VALUE pages, so it can scroll far in either
        // direction without reaching an end.
        return if (beans.size <= 1) beans.size else Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its page object.
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Maps a virtual position onto a real banner; for example, position 7 with 3 banners shows
        // index 1.
        val pos = position % beans.size
        val iv = ImageView(container.context)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        val loadOptions = RequestOptions().placeholder(R.drawable.task_ad_default_bg)
        ImageLoader.loadImage(container.context, beans[pos].imageUrl, iv, loadOptions)
        iv.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (bannerListener != null) {
                    // The listener is read at click time, so one set after the page was built
                    // still receives the click.
                    bannerListener!!.onBannerClick(beans[pos])
                }
            }
        })
        container.addView(iv)
        return iv
    }

    fun setOnBannerListener(listener: OnBannerListener?) {
        this.bannerListener = listener
    }

    interface OnBannerListener {
        fun onBannerClick(bean: LifeBannerEntity?)

        fun onBannerSwitched(bean: LifeBannerEntity?)

        fun onBannerExposed(bean: LifeBannerEntity?)
    }
}
