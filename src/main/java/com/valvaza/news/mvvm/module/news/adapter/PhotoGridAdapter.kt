/*
 * Shows image URLs in a grid with one of three layouts. setLayoutSize computes a single
 * LayoutParams that every cell shares. convert applies it, clears the margins on the leading
 * cells, loads the image, and in three-column mode can cover the third cell with the total photo
 * count. setShowMore and setShowCount write the same flag, and setTotalCount and setPhotoCount
 * write the same count. Sizes must be set through setLayoutSize or the secondary constructor
 * before binding, because the no-arg constructor leaves the params null.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.newspro.R

class PhotoGridAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_photo) {

  private var itemWidth = 0
  /**
   * One instance shared by all cells, so every cell in a mode has the same size.
   */
  private var itemLayoutParams: RelativeLayout.LayoutParams? = null
  private var displayMode = 1
  private var photoCount = 0
  private var showCount = false

  /** Whether the third cell covers the rest of the photos with their count. */
  fun setShowMore(showMore: Boolean) {
    showCount = showMore
  }

  /** The number of photos in all, shown on the covering cell. */
  fun setTotalCount(totalCount: Int) {
    photoCount = totalCount
  }

  /**
   * padding is in dp and is converted before subtraction. Example for three columns: if the screen
   * is 1080 px, padding converts to 30 px and 2 dp to 6 px, each cell is (1080 - 30 - 6) / 3 = 348
   * px square.
   */
  fun setLayoutSize(columnWidth: Int, padding: Int, mode: Int, imgHeight: Int, imgWidth: Int) {
    this.displayMode = mode
    val itemWidth: Int
    val itemHeight: Int

    // 1：单图按原图比例，2：两列，其余：三列
    when(mode) {
      1 -> {
        itemWidth = AppUtils.getScreenWidth() - AppUtils.dp2px(padding)
        this.itemWidth = itemWidth
        // A wide image keeps its ratio. A tall or square one, or one with a dimension of 0, gets a
        // square of itemWidth.
        itemHeight = if (imgWidth != 0 && imgHeight != 0) {
          // Multiplies before dividing to keep integer precision: an 800x400 image at itemWidth
          // 1000 gives 400 * 1000 / 800 = 500.
          if (imgWidth > imgHeight) {
            (imgHeight * itemWidth / imgWidth)
          } else {
            itemWidth
          }
        } else {
          this.itemWidth
        }
      }
      2 -> {
        // One 1 dp gap separates the two columns.
        itemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(padding) - AppUtils.dp2px(1)) / 2
        itemHeight = itemWidth
      }
      else -> {
        itemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(padding) - AppUtils.dp2px(2)) / 3
        itemHeight = itemWidth
      }
    }

    itemLayoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)

  }

  override fun convert(helper: BaseViewHolder?, item: String?) {
    // Off Wi-Fi the default mode 3 is stored only while no mode has been chosen yet.
    if (!NetworkUtils.isWifi(mContext) && SpUtils.getInt(mContext, "not_wifi_image_mode", 0) == 0) {
      SpUtils.putInt(mContext, "not_wifi_image_mode", 3)
    }

    var ivPic: ImageView? = null
    if (helper != null) {
      ivPic = helper.getView<ImageView>(R.id.iv_pic)
    }
    if (displayMode == 1) {
      helper?.itemView?.layoutParams = itemLayoutParams
      ImageLoader.loadImage(mContext, item, ivPic, R.mipmap.ic_default_photo_dynamic)
    } else {
      helper?.itemView?.layoutParams = itemLayoutParams
      // In two-column mode only the first cell loses its margins.
      if (displayMode == 2 && helper != null && helper.adapterPosition == 0) {
        val params = ivPic?.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        ivPic.layoutParams = params
      } else if (displayMode >= 3) {
        val params = ivPic?.layoutParams as RelativeLayout.LayoutParams
        // In three-column mode positions 0 and 1 get zero margins, while later cells keep their
        // existing margins.
        if (helper != null && helper.adapterPosition < 2) {
          params.setMargins(0, 0, 0, 0)
        }
        ivPic.layoutParams = params
      }

      ImageLoader.loadImage(mContext, item, ivPic,  R.mipmap.ic_default_photo_dynamic)
    }

    if (helper != null) {
      val ivMask: ImageView = helper.getView(R.id.ivMask)
      val tvPhotoCount: TextView = helper.getView(R.id.tvPhotoCount)

      // 覆盖计数
      if (showCount && displayMode >= 3 && helper.adapterPosition == 2) {
        ivMask.visibility = View.VISIBLE
        tvPhotoCount.visibility = View.VISIBLE
        tvPhotoCount.text = photoCount.toString()+AppUtils.getString(R.string.img_unit)
      } else {
        ivMask.visibility = View.GONE
        tvPhotoCount.visibility = View.GONE
      }
    }

  }

  fun setShowCount(showCount: Boolean) {
    this.showCount = showCount
  }

  fun setPhotoCount(photoCount: Int) {
    this.photoCount = photoCount
  }

  /**
   * Fixes the mode and the cell size at construction.
   */
  constructor(columnWidth: Int, padding: Int, mode: Int, imgHeight: Int, imgWidth: Int) : this() {
    displayMode = mode
    setLayoutSize(columnWidth, padding, mode, imgHeight, imgWidth)
  }

}
