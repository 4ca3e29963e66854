/*
 * Binds image entities to list cells. Each image view is given a width and a height scaled to the
 * entity's aspect ratio, then its standard image is loaded with a placeholder. The mask and count
 * views are always hidden. Only the secondary constructor sets the screen and column widths; with
 * the no-arg constructor both stay 0.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.newspro.R

class FirstPhotoAdapter() : BaseQuickAdapter<ChannelListBean3_5.ImageEntity, BaseViewHolder>(R.layout.item_list_first_photo) {

  private var screenWidth: Int = 0
  private var columnWidth: Int = 0

  /**
   * Uses screenWidth when imgWidth is 0 or less. The height follows the item's ratio: imgWidth 300
   * with a 600x400 item gives ratio 0.5 and height 200. A null item, or one with a zero dimension,
   * gets a square.
   */
  fun createLayoutParams(imgWidth: Int, item: ChannelListBean3_5.ImageEntity?) : RelativeLayout.LayoutParams {
    var itemWidth = imgWidth
    if (imgWidth <= 0) {
      itemWidth = screenWidth
    }

    var height = itemWidth
    if (item != null && item.getHeight() != 0 && item.getWidth() != 0) {
      val ratio = itemWidth * 1f / item.getWidth()
      height = (item.getHeight() * ratio).toInt()
    }

    return RelativeLayout.LayoutParams(itemWidth, height)
  }

  override fun convert(helper: BaseViewHolder?, item: ChannelListBean3_5.ImageEntity?) {
    // Off Wi-Fi, mode 3 is written only while no value is stored, so a mode already chosen is
    // never overwritten.
    if (!NetworkUtils.isWifi(mContext) && SpUtils.getInt(mContext, "not_wifi_image_mode", 0) == 0) {
      SpUtils.putInt(mContext, "not_wifi_image_mode", 3)
    }

    var ivPic: ImageView? = null
    if (helper != null) {
      ivPic = helper.getView<ImageView>(R.id.iv_pic)
    }
    // Sizes the image view itself, not the cell, so the cell wraps the computed size.
    ivPic?.layoutParams = createLayoutParams(columnWidth, item)
    ImageLoader.loadImage(mContext, item?.getStandardImage(), ivPic, R.mipmap.ic_default_photo_dynamic)

    if (helper != null) {
      val ivMask: ImageView = helper.getView(R.id.ivMask)
      val tvPhotoCount: TextView = helper.getView(R.id.tvPhotoCount)
      // Hidden on every bind, since a recycled cell may come from a layout state where they were
      // shown.
      ivMask.visibility = View.GONE
      tvPhotoCount.visibility = View.GONE
    }

  }

  /**
   * Reads the screen width once, at construction, so later rotation or resizing does not change
   * the fallback width.
   */
  constructor(columnWidth: Int) : this() {
    this.screenWidth = AppUtils.getScreenWidth()
    this.columnWidth = columnWidth
  }

}
