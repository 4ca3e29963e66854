/*
 * Binds history short videos into fixed-size grid cells and adds an edit mode with a checkbox on
 * each item. The selection lives in selectedPositions together with selectMode, which convert
 * reads to decide each box's state. selectAll, selectNone and toggleSelection change both and then
 * rebind everything. The id getters and deleteSelected read the same positions, so they must be
 * called before setEditMode replaces the list. updateShortVideos and the payload overload of
 * onBindViewHolder refresh the counters without a full rebind.
 */
package com.valvaza.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctmine.widget.SmoothCheckBox
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

open class HistoryShortVideoAdapter(videoList: List<HistoryShortVideo>) : BaseQuickAdapter<HistoryShortVideo,
        BaseViewHolder>(R.layout.item_short_video_history_favorite_list, videoList) {

    private val ratio = 1.333//宽高比
    /**
     * Two columns share the screen width minus a fixed dp allowance; for example, on a 1080 px
     * screen where dp2px(44) returns 132, each cell is (1080 - 132) / 2 = 474 px wide.
     */
    private val itemWidth=(AppUtils.getScreenWidth() - AppUtils.dp2px(44))/2
    /**
     * Height follows width by the ratio, so a width of 474 gives 631.8, which truncates to 631.
     */
    private val itemHeight=(itemWidth*ratio).toInt()
    /**
     * Holds data indices in the order they were selected; duplicates are avoided because
     * toggleSelection checks contains first and selectAll clears the list before filling it.
     */
    private var selectedPositions = ArrayList<Int>()
    private var selectMode = 0//0为按选中位置， 1为全选， 2为全不选
    private var editMode = false

    fun selectNone() {
        selectMode = 2
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    /**
     * Resizes every cell before binding, since recycled views keep earlier params. With editMode
     * on, checkbox clicks go to the adapter's child click listener; with it off, the box is hidden
     * and its checked state is left as it was.
     */
    override fun convert(helper: BaseViewHolder, video: HistoryShortVideo?) {
        val itemView = helper.itemView
        itemView.layoutParams.width = itemWidth
        itemView.layoutParams.height = itemHeight
        if (video != null) {
            helper.setText(R.id.tv_video_title, video.title)
            helper.setText(R.id.tv_play_count, VideoUtils.formatCount(video.playCount, null))
            helper.setText(R.id.tv_like_count, VideoUtils.formatCount(video.praiseCount, null))
            if (video.thumbs?.isNotEmpty()==true) {
                val thumbUrl = video.thumbs.last()
                ImageLoader.loadImage(itemView.context, thumbUrl, helper.getView<ImageView>(R.id.iv_video))
            }
        }
        val box = helper.getView<View>(R.id.checkBox) as SmoothCheckBox
        if (editMode) {
            helper.addOnClickListener(R.id.checkBox)
            box.visibility = View.VISIBLE
            box.setChecked(false)
            when (selectMode) {
                // Mode 0 checks the box only if this holder's adapter position was recorded by
                // toggleSelection or selectAll.
                0 -> box.setChecked(selectedPositions.contains(helper.adapterPosition))
                1 -> box.setChecked(true)
                2 -> box.setChecked(false)
            }
        } else {
            box.visibility = View.GONE
        }
    }

    /**
     * Records every index so that getItemIds and deleteSelected act on all items, while mode 1
     * makes every box draw checked.
     */
    fun selectAll() {
        selectMode = 1
        selectedPositions.clear()
        for (i in mData.indices) {
            selectedPositions.add(i)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the new checked state. Switching to mode 0 after selectAll keeps the full list, so
     * unticking one item leaves the others ticked. Here remove takes out the value, not the
     * element at that index.
     */
    fun toggleSelection(position: Int): Boolean {
        selectMode = 0
        return if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
            notifyDataSetChanged()
            false
        } else {
            selectedPositions.add(position)
            notifyDataSetChanged()
            true
        }
    }

    fun deleteSelected() {
        try {
            // 从大到小删除，避免下标偏移
            for (position in selectedPositions.sortedDescending()) {
                // With selections [1, 3], index 3 is removed first and index 1 second; in
                // ascending order the old item 3 would have shifted to index 2.
                mData.removeAt(position)
            }
        } catch (e: Exception) {
            // An out-of-range index stops the loop partway, but the selection is still cleared and
            // the list redrawn below.
            e.printStackTrace()
        }
        selectedPositions.clear()

        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Assigns a fresh list instead of clearing the old one, so a list returned earlier by
        // getSelectedPositions keeps its contents; selectMode is left unchanged.
        selectedPositions = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, so any change the caller makes alters the adapter's selection.
     */
    fun getSelectedPositions(): ArrayList<Int> {
        return selectedPositions
    }

    fun getSelectedCount(): Int {
        return selectedPositions.size
    }

    /**
     * Returns one id per selected index, in selection order; FavoriteShortVideoAdapter overrides
     * this to read collectId instead.
     */
    open fun getItemIds(): LongArray {
        val ls = LongArray(selectedPositions.size)
        for (i in selectedPositions.indices) {
            ls[i] = mData[selectedPositions[i]].hisId
        }
        return ls
    }

    open fun getNewsIds(): LongArray {
        val ls = LongArray(selectedPositions.size)
        for (i in selectedPositions.indices) {
            ls[i] = mData[selectedPositions[i]].newsId
        }
        return ls
    }

    /**
     * Skips positions at or past the end and ids of zero or below; for example, positions [0, 5]
     * over three items with newsId 7 at index 0 give "7". With no matches the result is an empty
     * string.
     */
    fun joinNewsIds(positionList: List<Int>): String? {
        val ls = ArrayList<Long>()
        for (position in positionList) {
            if (position < data.size) {
                val newsId = data[position].newsId
                if (newsId > 0) {
                    ls.add(newsId)
                }
            }
        }
        return TextUtils.join(",", ls)
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * 用于刷新点赞数和播放数
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // A non-empty payload, as sent by updateShortVideos, rewrites only the two counters and
        // leaves the cell size, thumbnail and checkbox untouched.
        if (!payloads.isEmpty()) {
            val video = getItem(position)
            if (video != null) {
                holder.setText(R.id.tv_play_count,
                        VideoUtils.formatCount(video.playCount, null))
                holder.setText(R.id.tv_like_count,
                        VideoUtils.formatCount(video.praiseCount, null))
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    fun updateShortVideos(shortVideos: List<ShortVideo>) {
        for (shortVideo in shortVideos) {
            // Matches on newsId and takes the first hit; incoming videos that are not in the list
            // are ignored.
            val video = data.find { it.newsId==shortVideo.newsId }
            if (video != null) {
                // The index is looked up again on each pass, so a removal earlier in the loop does
                // not leave it stale.
                val index = data.indexOf(video)
                video.praiseCount = shortVideo.praiseCount
                video.isPraise = shortVideo.isPraise
                video.playCount = shortVideo.playCount
                video.reviewCount = shortVideo.reviewCount
                video.isFavorite = shortVideo.isFavorite
                // A video flagged for removal is taken out of the list instead of being refreshed.
                if (shortVideo.isNeedRemove) {
                    remove(index)
                } else {
                    // The non-empty payload routes this rebind to the counter-only branch of
                    // onBindViewHolder.
                    notifyItemChanged(index, "refresh$index")
                }
            }
        }
    }
}
