/*
 * Binds a list of ShortVideo items to full-size RecyclerView rows and moves one shared
 * RecycleVideoView between those rows, so at most one row holds the player at a time. Callers
 * build the player with initVideoView and then call playVideo for a position. playVideo records
 * playingPosition, inserts the player into that row's container and starts it. When a row leaves
 * the window, onViewDetachedFromWindow takes the player out, saves its progress and posts the
 * readBehaviour record, unless keepVideoOnDetach is set. Like, review-count and follow changes
 * mutate the items in place and refresh the affected views through payload binds or direct view
 * lookups, while exposedPositions collects the rows that rendered video or were interacted with.
 */
package com.valvaza.news.mvvm.module.shortvideo.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.common.base.Joiner
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.TextViewUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mvvm.common.behaviour.ShortVideoReadBehaviour
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.DarkSpecialTopicView
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.common.widget.VlogLikeView
import com.valvaza.news.mvvm.common.widget.component.NoTokenGlideUrl
import com.valvaza.news.mvvm.common.widget.vlogplayer.RecycleVideoView
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R
import common.lib.arch.view.ViewUtils
import java.lang.ref.WeakReference

/**
 * 短视频列表适配器
 */
class ShortVideoAdapter(videoList: List<ShortVideo>) : BaseQuickAdapter<ShortVideo, BaseViewHolder>(R.layout.item_short_video_fit_navigationbar, videoList), FollowStateManager.ListStateObserver {
    /**
     * The single player shared by every row; it stays null until initVideoView runs, and
     * playVideo, updatePlayState and release do nothing while it is null.
     */
    private var videoView: RecycleVideoView? = null
    private var playStateListener: PlayStateListener? = null
    /**
     * Stored here and only handed to the player inside initVideoView, so setOnVideoPlayListener
     * must be called before initVideoView for the player to receive it.
     */
    private var videoPlayListener: RecycleVideoView.OnVideoPlayListener? = null
    /**
     * Together with videoHeight, set on the first size-change callback and reused for every later
     * video; zero means not yet measured.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * When true, detaching a row skips posting and resetting readBehaviour, so the same record
     * keeps accumulating across rows.
     */
    private var keepVideoOnDetach = false
    private var fullScreen = false
    private var shortVideoListener: ShortVideoListener? = null
    /**
     * Holds adapter data indices, not items. addExposedPosition keeps them free of duplicates, and
     * setNewData is the only method that clears them.
     */
    private val exposedPositions = mutableListOf<Int>()
    
    /** 短视频埋点 */
    val readBehaviour = ShortVideoReadBehaviour(DeviceSession.appVersion)
    /**
     * The value last passed to setSource, or -1 before that. It is kept apart from readBehaviour
     * because the detach logic resets readBehaviour and then rebuilds its source from this field.
     */
    private var source = -1
    /**
     * Row the player was last attached to by an autoplay call to playVideo; NO_POSITION (-1) until
     * then. onInfo uses it to find the item to count, and detach uses it to choose the next
     * source.
     */
    private var playingPosition = RecyclerView.NO_POSITION
    /**
     * A weak reference to the application context, passed to the player and used for every
     * postBehaviour call; posting is skipped once it has been cleared.
     */
    private val contextRef = WeakReference<Context>(ValvazaApplication.getInstance())


    //region 关联到activity或fragment
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Each time a row comes back on screen it is reset to its cover state and its tap
        // listeners are rebound, because the shared player may have been moved to another row
        // while this one was off screen.
        bindVideoState(false, holder)
    }

    //从recycleView上解绑(滚动)时，提交浏览行为,拆除播放视频
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)

        val videoContainer = holder.getView<FrameLayout>(R.id.fl_short_video)

        // A non-empty container is treated as holding the shared player; only then is timing
        // closed and the player taken out. The elvis binds tighter than the comparison, so a
        // missing container counts as 0 children.
        if (videoContainer?.childCount ?: 0 > 0) {
            //保存播放行为数据
            if (videoView?.isPlaying == true) {
                readBehaviour.takeLeaveTime()
                playStateListener?.onStop()
            }
            // detachVideoAt fires playStateListener.onStop on its own as well, so a listener can
            // receive onStop twice for one detach when the video was playing.
            detachVideoAt(holder.absoluteAdapterPosition)
        }

        //清除双击点赞
        holder.getView<VlogLikeView>(R.id.double_love_view)?.apply {
            clean()
            setOnTapListener(null)
        }

        //清除缓冲条 加载圈
        holder.getView<View>(R.id.iv_play_short_video)?.isVisible = false
        holder.getView<ImageView>(R.id.iv_pre_loading)?.isVisible = true

        //未设置保留视频时
        if (!keepVideoOnDetach){
            //提交行为
            contextRef.get()?.let { readBehaviour.postBehaviour(it) }
            //恢复默认值
            readBehaviour.reset()
            //恢复默认值后的source
            when (playingPosition) {
                0 -> {
                    if (source > 0){
                        // no need to do anything
                    }
                    //恢复source
                    readBehaviour.source = source
                }
                in 1..Int.MAX_VALUE -> {
                    // The values listed here and the final else both yield 22; only 9 maps
                    // differently.
                    if (source == 13 || source == 11 || source == 12 || source == 10|| source == 14 || source == 7) {
                        readBehaviour.source = 22
                    }else if (source == 9){
                        readBehaviour.source = 21
                    } else {
                        readBehaviour.source = 22
                    }
                }
            }
        }

        //销毁关注按钮
        holder.getView<FollowStateButton>(R.id.fsb)?.destroy(false)

    }

    /**
     * Builds the single shared player with a full-size layout and looping playback. It must run
     * before playVideo. Listeners set later through setOnVideoPlayListener do not reach a player
     * built earlier.
     */
    fun initVideoView(context: Context){
        videoView = RecycleVideoView(context)
        videoView?.apply {
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            //循环播放
            isLooping = true
            onVideoPlayListener = videoPlayListener
            setPlayerEventListener(object : AbsPlayer.PlayerEventListener{
                override fun onPrepared() {}

                override fun onError() {}

                override fun onSeekCompleted() {}

                override fun onCompletion() {}

                override fun onVideoSizeChanged(width: Int, height: Int) {}

                // Maps player info codes to listener callbacks: first rendered frame, buffering
                // start and buffering end.
                override fun onInfo(what: Int, extra: Int) {
                    when (what) {
                        MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            // A play is counted only once the first frame renders, not when
                            // playback is requested, so a video that never decodes adds neither
                            // playCount, an exposure nor an entry time.
                            if (data.size > playingPosition) {
                                // 正常播放后再触发视频开始播放记录和埋点
                                startProgress()
                                addExposedPosition(playingPosition)
                                val item = data[playingPosition]
                                if (item != null) {
                                    // 记录播放次数
                                    item.playCount = item.playCount + 1
                                    shortVideoListener?.onVideoPlayed(item)
                                    // 记录浏览数据
                                    readBehaviour.takeEntryTime()
                                    playStateListener?.onVideoStarted(item)
                                }
                            }
                        }

                        MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                            // Buffering is reported as a pause, and BUFFERING_END as a new start
                            // with the current item, so listeners see pause/start pairs during
                            // stalls.
                            playStateListener?.onPause()
                        }

                        MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                            // getOrNull returns null when playingPosition is out of range, such as
                            // NO_POSITION or after the list shrank, so no start is reported then.
                            data.getOrNull(playingPosition)?.let {
                                playStateListener?.onVideoStarted(it)
                            }
                        }
                    }
                }
            })

            videoSizeChangedListener = object : AbsPlayer.OnVideoSizeChangeSizeListener{
                override fun onSizeChange(width: Int, height: Int) {
                    // The target size is fixed once per adapter: the RecyclerView's size if
                    // attached, otherwise the video's own size. The scale type is then picked from
                    // the video's ratio. For example, 720x1280 gives 0.5625, which is below 0.6
                    // and selects 5; 1280x720 gives 1.78 and selects 0.
                    if (videoWidth == 0) {
                        val h = recyclerView?.height ?: height
                        val w = recyclerView?.width ?: width
                        videoWidth = w
                        videoHeight = h
                    }
                    layoutParams.width = videoWidth
                    layoutParams.height = videoHeight
                    // 竖长视频用缩放类型 5，其余用 0
                    if (width.toFloat() / height < 0.6f) {
                        setCurrentScreenScaleType(5)
                    } else {
                        setCurrentScreenScaleType(0)
                    }
                }
            }
        }

    }

    /**
     * Releases the shared player with argument true; stopVideo and onDetachedFromRecyclerView both
     * route here.
     */
    fun release() {
        videoView?.release(true)
    }

    //endregion

    //region 私有方法
    /**
     *  重置条目的播放界面并绑定单双击监听
     */
    private fun bindVideoState(visible: Boolean, holder: BaseViewHolder) {
        // A null item leaves the row untouched. The visible argument does not affect what is
        // reset.
        val shortVideo = getItem(holder.absoluteAdapterPosition)

        if (shortVideo != null) {
            //重置界面为初始状态
            holder.getView<ProgressBar>(R.id.play_progress)?.apply {
                visibility = View.GONE
                progress = 0
            }
            holder.getView<ImageView>(R.id.iv_pre_loading)?.apply {
                visibility = View.VISIBLE
                // Only the first thumbnail URL is loaded. A null list or a null or empty first URL
                // makes loadCover return early, and the ImageView keeps whatever image it already
                // had.
                shortVideo.thumbs?.let { loadCover(it.firstOrNull(), this) }
            }
            // The callbacks read absoluteAdapterPosition when the tap happens, not at bind time,
            // so they report the row's current position after inserts or moves.
            holder.getView<VlogLikeView>(R.id.double_love_view).setOnTapListener(object : VlogLikeView.OnTapListener{
                override fun onMultiTap() {
                    shortVideoListener?.onItemTap(holder.itemView, holder.absoluteAdapterPosition, true)
                }

                override fun onSingleTap() {
                    shortVideoListener?.onItemTap(holder.itemView, holder.absoluteAdapterPosition, false)
                }
            })

            //原创标
            holder.setVisible(R.id.tv_origin_state, shortVideo.isOriginal)
        }
    }

    /**
     * Loads the cover as an ARGB_8888 bitmap and sets the scale type from its width/height ratio
     * before displaying it, using the same 0.6 cut as the player. For example, 720x1280 gives
     * 0.5625 and CENTER_CROP; 1280x720 gives 1.78 and FIT_CENTER.
     */
    private fun loadCover(url: String?, view: ImageView) {
        if (!url.isNullOrEmpty()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(NoTokenGlideUrl(url))
                    .apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .into(object : BitmapImageViewTarget(view){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val ratio = resource.width / resource.height.toFloat()
                            (this.view as ImageView).scaleType = if (ratio < 0.6f) {
                                ImageView.ScaleType.CENTER_CROP
                            } else {
                                ImageView.ScaleType.FIT_CENTER
                            }
                            super.onResourceReady(resource, transition)
                        }
                    })
        }
    }

    /** 提交浏览行为 */
    fun submitReadBehaviour() {
        // Closes the current span with a leave time and posts it without resetting readBehaviour,
        // so fields such as source and article_no carry over to the next post.
        readBehaviour.takeLeaveTime()
        contextRef.get()?.let { readBehaviour.postBehaviour(it) }
    }

    /** 视频与列表脱离关联 */
    private fun detachVideoAt(position: Int) {
        // Removes the player from the row's container only if that row's view can still be found,
        // but resets the player in every case.
        val container = getViewByPosition(position, R.id.fl_short_video)
        if (container != null) {
            val frameLayout = container as FrameLayout
            frameLayout.removeView(videoView)
        }
        videoView?.reset()

        // 标记轮播视频播放进度
        if (position in data.indices) {
            // Progress is saved under the item's video URL only for an in-range position; a
            // detaching row can report NO_POSITION, which skips the save.
            videoView?.saveVideoPathProgress(data[position].videoUrl)
        }

        //通知停止播放
        playStateListener?.onStop()

    }

    /** 将视频适配于列表 */
    private fun attachVideoView(position: Int) {
        // Moves the single player into the target row. It is first removed from its current
        // parent, because a View can have only one parent and addView would throw otherwise. Index
        // 0 places it beneath the row's other children, so the cover and buttons draw above the
        // video.
        if (position < 0 || position >= data.size) return
        val container = getViewByPosition(position, R.id.fl_short_video) ?: return

        videoView?.parent?.let { (it as FrameLayout).removeView(videoView) }
        (container as FrameLayout).addView(videoView, 0)
        videoView?.setUrl(data[position].videoUrl,null)
    }

    //endregion

    //region 公开方法
    fun setChannelNo(channelNo: Int) {
        readBehaviour.chanel_no = channelNo
    }

    fun setKeepVideoOnDetach(keep: Boolean) {
        keepVideoOnDetach = keep
    }

    fun setFullScreen(fullScreen: Boolean){
        this.fullScreen = fullScreen
    }
    /**
     * Sets the source on the current record and keeps a copy that the detach logic uses to rebuild
     * readBehaviour.source after each reset.
     */
    fun setSource(source: Int) {
        readBehaviour.source = source
        this.source = source
    }

    /**
     * Shares the adapter lock with setNewData and addData. The URL is set before the isPlaying
     * check, so it is updated even when the method returns there.
     */
    @Synchronized
    fun playVideo(position: Int, isAutoPlay: Boolean) {
        if (position < 0) return
        if (data.isEmpty() || position >= data.size) return

        val player = videoView ?: return
        //设置播放URL
        player.setUrl(data[position].videoUrl, null)

        // 视频正在播放中，直接 return
        if (player.isPlaying) return

        val playProgress = getViewByPosition(position, R.id.play_progress) as ProgressBar?
        val ivPreLoading = getViewByPosition(position, R.id.iv_pre_loading) as ImageView?
        val progressBar = getViewByPosition(position, R.id.pb_loading)
        // The row must currently be laid out: getViewByPosition returns null for off-screen rows,
        // and then nothing is started.
        val ivPlayShortVideo = getViewByPosition(position, R.id.iv_play_short_video) ?: return

        // Autoplay runs only while the row's play button is hidden; a button left visible by
        // updatePlayState blocks it. Only this branch moves the player and updates
        // playingPosition.
        if (isAutoPlay) {
            // 播放按钮显示时不自动播放
            if (!ivPlayShortVideo.isVisible) {
                playProgress?.apply {
                    visibility = View.GONE
                    progress = 0
                }
                val item = getItem(position)
                if (item != null) {
                    readBehaviour.batch_no = item.batchNo
                    readBehaviour.article_no = item.newsId
                    readBehaviour.review_count = item.reviewCount
                    // For example, a duration of 15 becomes 15000L.
                    readBehaviour.videoDuration = item.duration * 1000L
                }
                // 记录正在播放的视频位置
                playingPosition = position
                //适配视频于列表
                attachVideoView(position)
                //不在开始播放视频，等缓冲好自动播放
                player.startPlay(contextRef, playProgress, progressBar, ivPreLoading, true)
                // 隐藏播放按钮
                ivPlayShortVideo.isVisible = false
            }
        } else {
            //不在开始播放视频，等用户点击自动播放
            player.startPlay(contextRef, playProgress, progressBar, ivPreLoading, false)
            // Without autoplay, the player is neither moved nor is playingPosition changed, so it
            // starts in whichever row already holds it. onVideoStarted fires immediately here,
            // whereas autoplay waits for the first rendered frame in onInfo.
            playStateListener?.onVideoStarted(data[position])
            // 隐藏播放按钮
            ivPlayShortVideo.isVisible = false
        }
    }

    fun stopVideo() = release()

    /** 暂停视频列表轮播 */
    fun updatePlayState(position: Int, isRelease: Boolean) {
        if (position < 0) return
        if (data.isEmpty()) return
        val videoView = videoView ?: return
        if (isRelease) {
            videoView.release(false)
            playStateListener?.onStop()
        } else {
            if (videoView.isPlaying) {
                videoView.pause()
                playStateListener?.onPause()
                readBehaviour.takeLeaveTime()
            }
        }
        // 未释放且播放状态为 4 时显示播放按钮
        getViewByPosition(position, R.id.iv_play_short_video)?.apply {
            // The button shows only when not releasing and the player's state is 4; a release
            // always hides it.
            val show = videoView.currentPlayState == 4 && !isRelease
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**刷新单个关注按钮状态 */
    fun updateFollowState(item: ShortVideo) {
        // Every row with the same memberId is updated, since one author can own several videos.
        // The data is always changed; views change only for laid-out rows, and the others pick up
        // the new values in convert on their next bind.
        if (data.isEmpty()) return
        for (index in data.indices) {
            if (item.memberId == data[index].memberId) {
                data[index].isRelationShipChanging = item.isRelationShipChanging
                data[index].relationship = item.relationship
                (getViewByPosition(index, R.id.fsb) as FollowStateButton?)?.apply {
                    setUpRelationShipInList(item.memberId.toLong(), false)
                    updateRelationShip(item.relationship, false)
                }
            }
        }
    }

    /** 更新视频列表统计信息 */
    fun updateVideoStats(shortVideos: List<ShortVideo>) {
        // For each incoming item, the first row with the same newsId gets five fields copied. The
        // notify carries a non-empty payload, so onBindViewHolder takes its partial path and does
        // not reset the row's cover or progress bar.
        if (data.isEmpty()) return

        for (item in shortVideos) {
            val shortVideo = data.firstOrNull { it.newsId == item.newsId }
            if (shortVideo != null) {
                val position = data.indexOf(shortVideo)
                shortVideo.let {
                    it.praiseCount = item.praiseCount
                    it.isPraise = item.isPraise
                    it.playCount = item.playCount
                    it.reviewCount = item.reviewCount
                    it.isFavorite = item.isFavorite
                }
                notifyItemChanged(position, "refresh$position")
            }
        }
    }

    /** 更新评论数量 */
    fun updateReviewCount(position: Int, isAdd: Boolean) {
        // Adjusts the count by one, marks the row exposed and triggers a partial rebind through
        // the payload.
        if (position < 0) return
        if (data.isEmpty()) return

        val shortVideo = getItem(position)
        if (shortVideo != null) {
            if (isAdd) {
                shortVideo.reviewCount = shortVideo.reviewCount + 1
            } else {
                shortVideo.reviewCount = shortVideo.reviewCount - 1
            }
            addExposedPosition(position)
            notifyItemChanged(position, "item_refresh")
        }
    }

    /**
     * Same flow as updateReviewCount, but sets an absolute count.
     */
    fun setReviewCount(position: Int, count: Int) {
        if (position < 0) return
        if (data.isEmpty()) return

        getItem(position)?.apply {
            reviewCount = count
            addExposedPosition(position)
            notifyItemChanged(position, "item_refresh")
        }
    }

    /** 切换点赞状态 */
    fun togglePraise(position: Int): ShortVideo? {
        // Flips the like state and adjusts the count, keeping it at 0 or above on unlike. For
        // example, isPraise true with praiseCount 0 flips to false and stays 0. Views are updated
        // directly without a notify. Returns the changed item, or null for a negative or unknown
        // position.
        if (position < 0) return null
        val item = getItem(position)
        if (item != null) {
            item.isPraise = !item.isPraise
            if (item.isPraise) {
                item.praiseCount = item.praiseCount + 1
            } else {
                item.praiseCount = if (item.praiseCount > 0) {
                    item.praiseCount - 1
                } else {
                    0
                }
            }

            // Holds only the latest toggle, whichever row it came from.
            readBehaviour.is_praise = item.isPraise
            addExposedPosition(position)
            val ivLike = getViewByPosition(position, R.id.iv_like_count) as ImageView?
            val tvLike = getViewByPosition(position, R.id.tv_like_count) as TextView?
            tvLike?.let {
                getItem(position)?.let {
                    if (it.isPraise) {
                        ivLike?.setImageResource(R.mipmap.icon_short_video_like_on)
                        tvLike.setTextColor(ContextCompat.getColor(tvLike.context, R.color.cFA4646))
                    } else {
                        ivLike?.setImageResource(R.mipmap.icon_short_video_like_off)
                        tvLike.setTextColor(ContextCompat.getColor(tvLike.context, R.color.white))
                    }
                    tvLike.text = VideoUtils.formatCount(it.praiseCount, null)
                }
            }
        }
        return item
    }
    //endregion

    //region adapter覆写方法
    @Synchronized
    override fun setNewData(data: MutableList<ShortVideo>?) {
        // Stored positions index the old list and would map to unrelated items in the new one, so
        // they are dropped before the data is swapped.
        exposedPositions.clear()
        super.setNewData(data)
    }

    @Synchronized
    override fun addData(data: ShortVideo) {
        // Synchronized so appends cannot interleave with playVideo reading data.
        super.addData(data)
    }

    /**
     * Full bind. The child ids are registered so their clicks reach the adapter's child-click
     * listener, and touch areas are widened on every bind. When the item is null, the method stops
     * after this view-only setup.
     */
    override fun convert(helper: BaseViewHolder, item: ShortVideo?) {
        helper.addOnClickListener(R.id.iv_comment)
        helper.addOnClickListener(R.id.tv_comment)
        helper.addOnClickListener(R.id.cl_comment)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.addOnClickListener(R.id.tv_author_name)
        helper.addOnClickListener(R.id.iv_like_count)
        helper.addOnClickListener(R.id.iv_comment_count)
        helper.addOnClickListener(R.id.iv_share)
        helper.addOnClickListener(R.id.cl_play_controller)
        helper.addOnClickListener(R.id.fsb)
        helper.addOnClickListener(R.id.double_love_view)


        val tvAuthor = helper.getView<TextView>(R.id.tv_author_name)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.tv_comment), 60)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_comment), 60)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_avatar), 30)
        ViewUtils.expandTouchArea(tvAuthor, 30)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_like_count), 30)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_comment_count), 30)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_share), 30)
        ViewUtils.expandTouchArea(helper.getView<View>(R.id.iv_share), 30)
        TextViewUtils.setBold(tvAuthor, true)

        item ?: return
        helper.getView<DarkSpecialTopicView>(R.id.dsptv)?.apply {
            pageNewsId = item.newsId
            special2DetailEntrance = 9
            // Requires the RecyclerView's context to be an Activity; any other context type makes
            // this cast throw.
            setTopicDisplay(recyclerView.context as Activity, item.relationSubjects?.filterNotNull())
        }

        // The avatar is updated only when a URL exists; otherwise a recycled row keeps the
        // previous author's picture.
        if (!item.headImgUrl.isNullOrEmpty()) {
            helper.getView<AvatarView>(R.id.iv_avatar)?.apply {
                setHeaderPic(item.headImgUrl)
                setHeaderAhthPic(item.isCertification)
                setAuthSmallSize()
            }
        }
        helper.setText(R.id.tv_author_name, "@" + item.author)

        helper.getView<TextView>(R.id.tv_short_video_desc)?.apply {
            if (item.title.isNullOrEmpty()) {
                visibility = View.GONE
                helper.setText(R.id.tv_short_video_desc, "")
            } else {
                helper.setText(R.id.tv_short_video_desc, item.title)
                visibility = View.VISIBLE
            }
        }

        val ivLike = helper.getView<ImageView>(R.id.iv_like_count)
        val tvLike = helper.getView<TextView>(R.id.tv_like_count)
        if (item.isPraise) {
            ivLike?.setImageResource(R.mipmap.icon_short_video_like_on)
            tvLike?.setTextColor(ContextCompat.getColor(tvLike.context, R.color.cFA4646))
        } else {
            ivLike?.setImageResource(R.mipmap.icon_short_video_like_off)
            tvLike?.setTextColor(ContextCompat.getColor(tvLike.context, R.color.white))
        }
        helper.setText(R.id.tv_comment_count, VideoUtils.formatCount(item.reviewCount, null))
        helper.setText(R.id.tv_like_count, VideoUtils.formatCount(item.praiseCount, null))


        // The same reset also runs on attach. Calling it here covers rows that are fully rebound
        // while already attached.
        bindVideoState(true, helper)

        helper.getView<FollowStateButton>(R.id.fsb)?.apply {
            setUpRelationShipInList(item.memberId.toLong(), true)
            updateRelationShip(item.relationship, false)
            // Clicks stay disabled while a follow change for this author is in progress.
            isClickable = !item.isRelationShipChanging
        }

        helper.getView<TopicTextView>(R.id.tv_topic)?.apply {
            val topicList = item.topicList
            if (topicList.isNullOrEmpty()) {
                visibility = View.GONE
                setText("")
                onTextClickListener = null
            } else {
                visibility = View.VISIBLE
                topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                // Each topic becomes #title#, joined by single spaces; for example, titles A and B
                // give "#A# #B#". Null entries are removed from the list passed next to the text.
                val topicText = Joiner.on(" ").join(topicList.map { "#${it?.title}#" })
                setText(topicText, item.topicList.filterNotNull(), emptyList())
                onTextClickListener = object : TopicTextView.OnTextClickListener{
                    override fun onTopicClick(topic: Topic) {
                        // Opens the topic page and posts a separate click behaviour. It then posts
                        // the current read record and restarts entry_datetime from now, without
                        // resetting the other fields.
                        TopicDetailListActivity.start(context,topic.id,"#"+topic.title+"#")
                        BehaviourManager.getInstance().newBehaviour()
                            .initData("clickIntoTopicDetail",
                                ActionValueEntity(7, "", item.newsId.toString()),
                                topic.id.toString())
                            .postBehaviour(context)
                        submitReadBehaviour()
                        readBehaviour.entry_datetime = TimeUtils.getCurrentTime()
                    }

                    override fun onAtClick(name: String, id: Long) {
                        //not need.
                    }

                }
            }
        }
    }

    fun setTopicListener(onTextClickListener: TopicTextView.OnTextClickListener?) {

    }

    /** 有payload时只刷新点赞、评论和关注状态 */
    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int, payloads: MutableList<Any>) {
        // Any non-empty payload takes this path whatever its content: only the like icon, like
        // colour, counts and follow button are refreshed, so the progress bar and cover are not
        // reset as a full convert would do.
        if (payloads.isNotEmpty()) {
            val ivLike = holder.getView<ImageView>(R.id.iv_like_count)
            getItem(positions)?.let { it ->
                val tvLike = holder.getView<TextView>(R.id.tv_like_count)
                if (it.isPraise) {
                    ivLike?.setImageResource(R.mipmap.icon_short_video_like_on)
                    tvLike.setTextColor(ContextCompat.getColor(tvLike.context, R.color.cFA4646))
                } else {
                    ivLike?.setImageResource(R.mipmap.icon_short_video_like_off)
                    tvLike.setTextColor(ContextCompat.getColor(tvLike.context, R.color.white))
                }
                holder.setText(R.id.tv_comment_count, VideoUtils.formatCount(it.reviewCount,null))
                holder.setText(R.id.tv_like_count, VideoUtils.formatCount(it.praiseCount,null))

                holder.getView<FollowStateButton>(R.id.fsb)?.apply {
                    setUpRelationShipInList(it.memberId.toLong(), true)
                    updateRelationShip(it.relationship, false)
                    isClickable = !it.isRelationShipChanging
                }
            }
        } else {
            super.onBindViewHolder(holder, positions, payloads)
        }

    }

    override fun onFailedToRecycleView(holder: BaseViewHolder): Boolean {
        return super.onFailedToRecycleView(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Releases the shared player once the adapter leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        stopVideo()
    }
    //endregion

    //region 关注状态监听

    override fun subscribeStateListObserver() {
        super<FollowStateManager.ListStateObserver>.subscribeStateListObserver()
    }

    override fun unsubscribeListObserver() {
        super<FollowStateManager.ListStateObserver>.unsubscribeListObserver()
    }

    /**
     * Works like updateFollowState, but only changes relationship and leaves
     * isRelationShipChanging as it is; memberIds are compared as Long.
     */
    override fun observe(memberId: Long, relationship: Int) {
        if (data.isEmpty()) return
        for (index in data.indices) {
            if (memberId == data[index].memberId.toLong()) {
                data[index].relationship = relationship
                (getViewByPosition(index, R.id.fsb) as FollowStateButton?)?.apply {
                    setUpRelationShipInList(memberId, false)
                    updateRelationShip(relationship, false)
                }
            }
        }
    }
    //endregion

    //region set/get
    fun setOnVideoPlayListener(videoPlayListener: RecycleVideoView.OnVideoPlayListener?) {
        this.videoPlayListener = videoPlayListener
    }

    fun setOnPlayStateListener(playStateListener: PlayStateListener?) {
        this.playStateListener = playStateListener
    }

    fun getPlayStateListener(): PlayStateListener? = playStateListener

    fun setOnShortVideoListener(shortVideoListener: ShortVideoListener?){
        this.shortVideoListener = shortVideoListener
    }

    fun getShortVideoListener(): ShortVideoListener? = shortVideoListener

    fun getVideoView(): RecycleVideoView? = videoView

    fun isFullScreen(): Boolean = fullScreen

    // 曝光视频集合
    fun getExposedVideos(): MutableList<ShortVideo> = exposedPositions.mapNotNull { getItem(it) }.toMutableList()

    /**
     * A linear scan keeps positions unique and in order of first exposure.
     */
    fun addExposedPosition(position: Int) {
        if (!exposedPositions.contains(position)) {
            exposedPositions.add(position)
        }
    }

    // endregion

    interface ShortVideoListener {
        /** 单双击事件 */
        fun onItemTap(view: View, position: Int, isDouble: Boolean)
        /** 正在播放时回调 */
        fun onVideoPlayed(item: ShortVideo)
    }

    /**
     * onVideoStarted fires on the first rendered frame, when buffering ends, and on a start
     * without autoplay. onPause fires when buffering starts or updatePlayState pauses the player.
     * onStop fires on detach and on a release through updatePlayState.
     */
    interface PlayStateListener {
        fun onVideoStarted(item: ShortVideo)
        fun onPause()
        fun onStop()
    }
}
