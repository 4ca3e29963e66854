/*
 * Shows short videos as fixed-size two-column cards and keeps their counters, praise, favorite and
 * follow state in step with changes made elsewhere. Item size is computed once from the screen
 * width, and convert fills each card's title, counts, first thumbnail and close button. The update
 * methods edit the ShortVideo objects held by the adapter in place, then redraw either the whole
 * list or single items. updateVideos sends a payload so that onBindViewHolder refreshes only the
 * two count labels. A child-attach listener added in bindToRecyclerView records the highest
 * attached position, and setNewData resets that record for each new list.
 */
package com.valvaza.news.mvvm.module.shortvideo.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.newspro.R
import com.valvaza.news.video.format.VideoUtils
import app.arch.core.ext.applyTextStyle


/**
 * Description: 短视频 Adapter
 *
 */
open class ShortVideoAdapter2(
    videoList: List<ShortVideo>,
    private val showClose: Boolean = true
) :
    BaseQuickAdapter<ShortVideo, BaseViewHolder>(R.layout.item_short_video_list, videoList), FollowStateManager.ListStateObserver {
    private val ratio = 1.333
    /**
     * Two cards share the screen width minus 44dp of gutters; for example a 1080px screen at
     * density 3 gives (1080 - 132) / 2 = 474px.
     */
    private val itemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(44)) / 2
    /**
     * Height is width times 1.333, truncated, so a card 474px wide is 631px tall.
     */
    private val itemHeight = (itemWidth * ratio).toInt()

    /**
     * These track attached positions since the last setNewData; both start at 0 and are reset
     * there.
     */
    private var firstPosition: Int = 0
    private var lastPosition: Int = 0

    init {
        emptyList<Any>().toMutableList()
    }

    fun isShowClose(): Boolean = showClose

    /**
     * Calls super first so the adapter is bound before the listener that reads
     * recyclerView.layoutManager is added.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        super.bindToRecyclerView(recyclerView)
        if (recyclerView != null) {
            val onChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener =
                object : RecyclerView.OnChildAttachStateChangeListener {
                    // 子项附加到窗口时更新 firstPosition / lastPosition
                    override fun onChildViewAttachedToWindow(view: View) {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager != null) {
                            // lastPosition only grows: attaching positions 3, 7, then 5 leaves it
                            // at 7.
                            val position = layoutManager.getPosition(view)
                            firstPosition = firstPosition.coerceAtMost(position)
                            lastPosition = position.coerceAtLeast(lastPosition)
                        }
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {
                    }
                }
            recyclerView.addOnChildAttachStateChangeListener(onChildAttachStateChangeListener)
        }
    }

    /**
     * Builds a comma-separated list of newsIds for the given adapter positions, so positions [0,
     * 2] holding ids 12 and 34 give "12,34".
     */
    fun joinNewsIds(positionList: List<Int>): String? {
        val newsIdList = ArrayList<Long>()
        for (position in positionList) {
            // Positions at or past the end of data are skipped, and items whose newsId is not
            // positive are left out.
            if (position < data.size) {
                val video = getData()[position] as ShortVideo
                val newsId = video.newsId
                if (newsId > 0) {
                    newsIdList.add(newsId)
                }
            }
        }
        return TextUtils.join(",", newsIdList)
    }

    /**
     * Size is set on every bind, including for a null item, so recycled views keep the computed
     * card size.
     */
    protected override fun convert(helper: BaseViewHolder, video: ShortVideo?) {
        helper.itemView.layoutParams.width = itemWidth
        helper.itemView.layoutParams.height = itemHeight
        if (video != null) {
            helper.setText(R.id.tv_video_title, video.title)
            helper.setText(
                R.id.tv_play_count,
                VideoUtils.formatCount(video.playCount, null)
            )
            helper.setText(
                R.id.tv_like_count,
                VideoUtils.formatCount(video.praiseCount, null)
            )
            // Only the first thumbnail is loaded; with no thumbnails the image view is not
            // touched.
            if (!video.thumbs.isNullOrEmpty()) {
                val imageUrl = video.thumbs.first()
                ImageLoader.loadImage(
                    helper.itemView.context,
                    imageUrl,
                    helper.getView<View>(R.id.iv_video) as ImageView
                )
            }
        }
        // Registers the close icon for the adapter's child-click callback; the icon is shown only
        // when showClose is true.
        helper.addOnClickListener(R.id.iv_close)
        helper.setVisible(R.id.iv_close, showClose)
        val videoTitle = helper.getView<TextView>(R.id.tv_video_title)
        videoTitle.applyTextStyle()
    }

    /**
     * Add 1 for review count. newsId
     */
    open fun addReviewCount(newsId: Long) {
        // Every item with a matching newsId is incremented, then the whole list is redrawn.
        for (i in mData.indices) {
            if (mData[i].newsId == newsId) {
                mData[i].reviewCount = mData[i].reviewCount + 1
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Set praise state: isPraise praiseCount. newsId
     */
    open fun updatePraise(
        newsId: Long,
        isPraise: Boolean,
        praiseCount: Long
    ) {
        // praiseCount is narrowed to Int to fit the model field; all matching items change and the
        // full list is redrawn.
        for (i in mData.indices) {
            if (mData[i].newsId == newsId) {
                mData[i].isPraise = isPraise
                mData[i].praiseCount = praiseCount.toInt()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Set favorite.
     */
    fun updateFavorite(isFavorite: Boolean, newsId: Long) {
        var i = 0
        val len = mData.size
        while (i < len) {
            // A newsId of 0 matches nothing; only the model objects are changed here, and no
            // notify call follows.
            if (newsId != 0L) {
                if (mData[i].newsId == newsId) {
                    mData[i].isFavorite = isFavorite
                }
            }
            i++
        }
    }

    /**
     * 同步点赞、播放、评论、收藏状态
     */
    fun updateVideos(newList: List<ShortVideo>, showRemove: Boolean = true) {
        // For each incoming item, the first held item with the same newsId takes its praise, play,
        // review and favorite values; incoming items without a match are ignored.
        for (i in newList.indices) {
            val newItem = newList[i]
            val matchItem = this.data.firstOrNull { item: ShortVideo ->
                item.newsId == newItem.newsId
            }
            if (matchItem != null) {
                // The index is looked up afresh for each incoming item, so removals made earlier
                // in this loop are already reflected in it.
                val matchIndex = this.data.indexOf(matchItem)
                matchItem.praiseCount = newItem.praiseCount
                matchItem.isPraise = newItem.isPraise
                matchItem.playCount = newItem.playCount
                matchItem.reviewCount = newItem.reviewCount
                matchItem.isFavorite = newItem.isFavorite
                // When removal is allowed and the incoming item asks for it, the row is removed
                // instead of refreshed.
                if (showRemove && newItem.isNeedRemove) {
                    this.remove(matchIndex)
                } else {
                    // A non-empty payload routes the rebind to the partial path in
                    // onBindViewHolder, which rewrites only the play and like counts.
                    notifyItemChanged(matchIndex, "refresh$matchIndex")
                }
            }
        }
    }

    override fun subscribeStateListObserver() {
        super<FollowStateManager.ListStateObserver>.subscribeStateListObserver()
    }

    /**
     * Resets the attach tracking before the new list is shown, so positions recorded for the old
     * list are dropped.
     */
    override fun setNewData(data: MutableList<ShortVideo>?) {
        firstPosition = 0
        lastPosition = 0
        super.setNewData(data)
    }

    /**
     * Handles a follow-state change by setting relationship on the first video whose author
     * matches, then stops; nothing is redrawn.
     */
    override fun observe(memberId: Long, relationship: Int) {
        for (video in data) {
            if (video.memberId.toLong() == memberId) {
                video.relationship = relationship
                break
            }
        }
    }

    override fun unsubscribeListObserver() {
        super<FollowStateManager.ListStateObserver>.unsubscribeListObserver()
    }

    /**
     * With payloads, only the play and like counts are rewritten from the current item; with none,
     * the full convert path runs through super.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (position < 0) return
        if (payloads.isNotEmpty()) {
            val video = getItem(position) as ShortVideo?
            if (video != null) {
                holder.setText(
                    R.id.tv_play_count,
                    VideoUtils.formatCount(video.playCount, null)
                )
                holder.setText(
                    R.id.tv_like_count,
                    VideoUtils.formatCount(video.praiseCount, null)
                )
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
