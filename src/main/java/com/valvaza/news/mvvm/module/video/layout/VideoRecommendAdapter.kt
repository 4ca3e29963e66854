/*
 * Binds a list of recommended videos, with an optional ad row, to player rows that play one at a
 * time and report to a PlayActionListener. convert builds each row and wires the player callbacks,
 * while a payload bind in onBindViewHolder refreshes only counts, praise and follow state.
 * Starting a player records activePosition and playPosition, which later drive the foreground
 * mask, the play dialog and praise updates. Follow state arrives through observe and
 * updateRelationship, and follow buttons are destroyed on detach and set up again on attach. The
 * share, more and play dialogs are each held in one field shared by all rows.
 */
package com.valvaza.news.mvvm.module.video.layout

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.socks.library.KLog
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctmine.widget.VideoDetailAuthHeaderView
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.bean.ShareRequestBean
import com.valvaza.news.mctshare.widget.MoreDialog
import com.valvaza.news.mctshare.widget.ShareDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ClipboardUtils
import com.valvaza.news.mctutils.CustomToast
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mctvideo.entity.RelatedVideoADBean
import com.valvaza.news.mctvideo.entity.VideoDetail
import com.valvaza.news.mctvideo.entity.VideoNews
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer
import com.valvaza.news.mctvideo.widget.VideoPlayVideoDialog
import com.valvaza.news.mvvm.common.behaviour.RecommendVideoReadBehaviour
import com.valvaza.news.mvvm.common.helper.ad.ADHelper
import com.valvaza.news.mvvm.common.helper.ad.ADItem
import com.valvaza.news.mvvm.common.helper.ad.OnADLoadListener
import com.valvaza.news.mvvm.common.manager.ADManager
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R
import common.lib.arch.view.ViewUtils

class VideoRecommendAdapter(val context: Context) :
    BaseMultiItemQuickAdapter<VideoDetail.RelatedVideoListBean, BaseViewHolder>(emptyList()),
    FollowStateManager.ListStateObserver {

    /**
     * Created on the first share click from either a row's player or the play dialog, then reused
     * with a new request and news id. dismissDialogs closes it.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Replaced on every showMoreDialog call, but the play dialog's menus create it only once and
     * then refresh it with updateBean.
     */
    private var moreDialog: MoreDialog? = null

    /**
     * Adapter position of the last row whose player asked to start, or -1 until then. The play
     * dialog reads and updates the item at this position.
     */
    private var playPosition = -1
    /**
     * Adapter position of the row marked as playing. convert hides the foreground mask on this row
     * and shows it on every other row, and only onStartRequested changes it.
     */
    var activePosition = -1
        private set
    /**
     * Parsed with toInt when a read behaviour is posted, so it has to hold a decimal integer.
     */
    var channelNo = "1"

    /**
     * Source reported for the row at absolute position 0. Every other row reports 20.
     */
    var source = 7

    /**
     * Receives play start, progress, praise and favorite changes. Each call is skipped while this
     * is null.
     */
    var playListener: PlayActionListener? = null

    /**
     * Read once at construction. convert sizes every player from this width.
     */
    private val screenWidth: Int = AppUtils.getScreenWidthPixels(context)


    /**
     * One dialog for the whole adapter. Any row's more button opens it for the item at
     * playPosition.
     */
    private val videoPlayDialog = VideoPlayVideoDialog(context)

    /**
     * Null when ADManager provides no helper. In that case no ad view type is registered and every
     * ad call is skipped.
     */
    private var adHelper: ADHelper? = null

    init {
        // Ad size comes from the application's screen width at a 16:9 ratio. For example, 1080 px
        // wide gives 9 × 1080 / 16 = 607.5, stored as 607 px.
        val adWidthPixels = AppUtils.getScreenWidthPixels(ValvazaApplication.getInstance())
        // 广告固定的尺寸
        val adHeight = 9f * adWidthPixels.toFloat() / 16f
        // The ad layout is registered as type 99 only when this returns a helper, so ad rows can
        // exist only in that case.
        adHelper = ADManager.getVideoRecommendADHelper(adWidthPixels, adHeight.toInt())
        // 普通视频类型
        addItemType(2, R.layout.item_video_recommend)
        // 广告类型
        if (adHelper != null) addItemType(99, adHelper!!.getLayoutRes())
        AppUtils.dp2px(14)

    }

    /**
     * 绑定广告视图
     *
     * @param helper
     * @param item
     */
    private fun bindAd(helper: BaseViewHolder, item: RelatedVideoADBean) {
        // The ad row is always stretched to full width first. It is then shown, bound and styled
        // dark, or hidden when adEnable rejects the item.
        adHelper?.apply {
            adFullWidth(helper)
            if (adEnable(item)) {
                helper.setItemViewVisibility(true)
                bindView(helper, item)
                darkStyle(helper)
            } else {
                helper.setItemViewVisibility(false)
            }
        }
    }

    /**
     * Guards loadAd so the ad request runs at most once per adapter instance, even if the header
     * is passed in again.
     */
    private var adLoadStarted = false

    fun loadAd(headerView: View) {
        if (!adLoadStarted) {
            adLoadStarted = true
            adHelper?.apply {

                // A loaded ad is inserted at data index 1, directly after the first video.
                // hasRemoved always answers false.
                loadAD(headerView, RelatedVideoADBean(), object : OnADLoadListener {
                    override fun hasRemoved(item: ADItem): Boolean {
                        return false
                    }

                    override fun notify(item: ADItem) {
                        this@VideoRecommendAdapter.addData(1, item as RelatedVideoADBean)
                    }
                })
            }
        }

    }


    /**
     * On video rows, a payload bind refreshes only counts, praise and follow state, and hides the
     * foreground mask. A full bind, and any ad row, goes through super and on to convert.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() || holder.itemViewType != 2) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val relatedNewsBean = getItem(position)
            if(relatedNewsBean == null) return
            // A partial rebind always clears the mask, even on a row that is not activePosition,
            // unlike convert.
            holder.getView<View>(R.id.view_foreground_view).visibility = View.GONE


            holder.setText(R.id.tv_play_count, VideoUtils.formatCount(relatedNewsBean.play_count, 0))

            // The raw count is kept in the tag so onStartRequested can increment it without
            // parsing the formatted text.
            holder.getView<TextView>(R.id.tv_play_count).tag = relatedNewsBean.play_count

            // A review count of zero or below shows the comment label instead of a number.
            if (relatedNewsBean.review_count > 0) {
                holder.setText(R.id.tvCommentCount, VideoUtils.formatCount(relatedNewsBean.review_count, 0))
            } else {
                holder.setText(R.id.tvCommentCount, R.string.comment)
            }

            // 点赞
            holder.getView<LikeView>(R.id.lvPraise).apply {
                accountProhibited = UserUtils.isAccountProhibited()
                // The like view's position excludes header rows, so it matches an index into data.
                this.position = holder.adapterPosition - headerLayoutCount
                setPraiseState(relatedNewsBean.isIs_praise, relatedNewsBean.praise_count)
                holder.addOnClickListener(R.id.lvPraise)
            }

            // 关注
            val fsbVideoRecommend = holder.getView<FollowStateButton>(R.id.fsb_video_recommend)
            fsbVideoRecommend.darkMode()
            fsbVideoRecommend.setUpRelationShipInList(relatedNewsBean.member_id, true)
            fsbVideoRecommend.updateRelationShip(relatedNewsBean.relationship, false)
            // The button stays unclickable while the item is marked as changing its relationship.
            fsbVideoRecommend.isClickable = !relatedNewsBean.isRelationShipChanging

        }
    }

    /**
     * Destroys the follow button's subscription when the row leaves the window, and
     * onViewAttachedToWindow sets it up again. When getView finds no button, the cast inside apply
     * is skipped.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.getView<View>(R.id.fsb_video_recommend)?.apply {
            // 取消订阅
            (this as FollowStateButton).destroy(false)
        }
        // 广告条目释放操作
        if (holder.itemViewType == 99) {
            // Ad rows also hand the holder to the helper so the ad view is released.
            adHelper?.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * A recycled ad row gets the same helper call as a detached one.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemViewType == 99) {
            holder.adapterPosition
            adHelper?.onViewDetachedFromWindow(holder)
        }
    }


    /**
     * 先填充第一条数据
     */
    fun updateFirstItem(videoDetail: VideoDetail) {
        // Copies detail fields into the last item in data, while the views below are looked up at
        // position 0. These are the same row when the list holds one item, as replaceWithVideo
        // leaves it. data.last() throws on an empty list.
        val videoNews = data.last()
        videoNews.video_url = videoDetail.video_url
        videoNews.video_urls = videoDetail.video_urls
        videoNews.video_size = videoDetail.video_size
        videoNews.thumbs = videoDetail.thumbs
        videoNews.review_count = videoDetail.review_count
        videoNews.praise_count = videoDetail.praise_count
        videoNews.play_count = videoDetail.play_count
        videoNews.member_id = videoDetail.member_id.toLong()
        videoNews.relationship = videoDetail.relationship
        videoNews.share_link = videoDetail.share_link
        videoNews.is_certification = videoDetail.is_certification
        videoNews.setIs_favorite(videoDetail.isIs_favorite)
        videoNews.isIs_praise = videoDetail.isIs_praise
        videoNews.setIs_tread(videoDetail.isIs_tread)
        videoNews.relation_subjects = videoDetail.relation_subjects


        (getViewByPosition(0, R.id.fsb_video_recommend) as? FollowStateButton)?.apply {
            this.darkMode()
            setUpRelationShipInList(videoDetail.member_id.toLong(), true)
            updateRelationShip(videoDetail.relationship, false)
        }
        (getViewByPosition(0, R.id.tvCommentCount) as? TextView)?.apply {
            this.text = if (videoDetail.getReview_count() > 0) VideoUtils.formatCount(videoDetail.getReview_count(), 1) else AppUtils.getString(R.string.comment)
        }

        (getViewByPosition(0, R.id.tv_play_count) as? TextView)?.apply {
            // Stored here as a String, while convert stores an Int. onStartRequested reads either
            // form through toString().toInt().
            this.tag = videoDetail.getPlay_count().toString()
            this.text = VideoUtils.formatCount(videoDetail.getPlay_count(), 2)
        }
        (getViewByPosition(0, R.id.lvPraise) as? LikeView)?.apply {
            this.accountProhibited = UserUtils.isAccountProhibited()
            this.position = 0
            this.setPraiseState(videoDetail.isIs_praise, videoDetail.getPraise_count())
        }

        (getViewByPosition(0, R.id.video_player) as? NewsVideoJZVideoPlayer)?.apply {
            // Only a player with no url yet is set up. An empty video_url shows the error layout
            // and the return exits updateFirstItem itself, so the topic row below is not updated.
            // Otherwise the url list is preferred over the single url, and playback starts at
            // once.
            if (currentUrl == null) {
                // 没有播放地址，直接显示错误提示
                if (TextUtils.isEmpty(videoDetail.getVideo_url())) {
                    this.showErrorLayout()
                    return
                } else {
                    if (videoDetail.getVideo_urls().isNotEmpty()) {
                        this.setUpWithUrlList(videoDetail.getVideo_urls(), 0, "")
                    } else {
                        this.setUpWithUrl(videoDetail.getVideo_url(), videoDetail.getVideo_size(), 0, "")
                    }
                    // 强制播放
                    this.startVideo()
                }
            }
        }


        // 更新相关话题
        getViewByPosition(0, R.id.v_bg_topic_news)?.let { topicView ->
            if (videoDetail.firstRelationSubjects != null) {
                // This path only ever makes the topic row visible. It never hides it when the
                // detail has no subject.
                ViewUtils.setVisible(topicView, true)
                topicView.findViewById<ImageView>(R.id.iv_ic_news_topic)
                topicView.findViewById<TextView>(R.id.tv_news_topic_text).text = videoDetail.firstRelationSubjects.subjectTitle
            }
        }
    }


    /**
     * 更新点赞状态
     *
     * @param newPraised
     * @param position
     */
    fun updatePraiseState(newPraised: Boolean, position: Int) {
        // Returns without change when the position has no item. The count moves by exactly one: 12
        // becomes 13 on praise and 11 on unpraise. The view is toggled rather than set, so it
        // stays in step only if it matched the item before.
        val item = getItem(position) ?: return
        // 1. 更新点赞数量
        item.isIs_praise = newPraised
        if (newPraised) {
            item.praise_count = item.praise_count + 1
        } else {
            item.praise_count = item.praise_count - 1
        }
        (getViewByPosition(position, R.id.lvPraise) as? LikeView)?.apply {
            // 2. 更新点赞视图
            this.togglePraise()
        }
    }

    /**
     * 移除视频并更新列表
     */
    fun removeItemAt(position: Int): Boolean {
        (data[position] as? ADItem)?.apply {
            // Ad items release their resources before they are removed from the list.
            this.destroy()
        }
        // Throws for an out-of-range position. The whole list is redrawn afterwards, and a true
        // result means the list is now empty.
        mData.removeAt(position)
        notifyDataSetChanged()
        return mData.size == 0
    }

    /**
     * 显示视频更多信息弹窗
     */
    fun showMoreDialog(position: Int) {
        // Nothing opens when the item has no share link, or when mContext is not an Activity,
        // because moreDialog is then null.
        val relatedNewsBean = getItem(position) ?: return
        val shareLink = relatedNewsBean.share_link
        if (!TextUtils.isEmpty(shareLink)) {
            // Missing or empty thumbs give an empty image path.
            val imagePath = if (relatedNewsBean.thumbs != null && relatedNewsBean.thumbs.isNotEmpty()) relatedNewsBean.thumbs[0] else ""
            val moreDialogBean = MoreDialogBean(relatedNewsBean.title, "", imagePath, shareLink, relatedNewsBean.news_id, 3, relatedNewsBean.isIs_favorite)
            moreDialogBean.setAuthorName(relatedNewsBean.author)
            moreDialogBean.originalNewsType = 3
            moreDialogBean.forwordTitle = relatedNewsBean.title
            // A new MoreDialog is built on every call and replaces the one in the field.
            moreDialog = if (mContext is Activity) MoreDialog((mContext as Activity), moreDialogBean, relatedNewsBean.news_id) else null
            moreDialog?.setOptionsVisible(true, true, true)
            moreDialog?.showDialog()
            moreDialog?.setRemoveEnabled(true)
            val videoPlayDialogButtonClick = object : MoreDialog.OnMoreDialogButtonClickListener {
                // Delete removes whatever row is at the position captured when this dialog opened.
                // The item is not looked up again.
                override fun onDeleteClick() {
                    // 移除视频或广告
                    this@VideoRecommendAdapter.removeItemAt(position)
                }

                override fun onFavoriteClick(isFavorite: Boolean) {}
                override fun onCancelClick() {}
            }
            moreDialog?.setOnMoreDialogButtonClickListener(videoPlayDialogButtonClick)
        }
    }

    /**
     * 更新列表项中关注状态
     *
     * @param relatedVideoListBean 带有最新关注状态的视频对象
     */
    fun updateRelationship(relatedVideoListBean: VideoDetail.RelatedVideoListBean) {
        // Every row by the same author is updated, because member_id can repeat across rows. For a
        // row off screen, getViewByPosition yields no view, so only its data changes and the next
        // bind shows it.
        var i = 0
        val length = data.size
        while (i < length) {
            if (relatedVideoListBean.member_id == data[i].member_id) {
                // 更新当前视频关注正在改变中的状态
                data[i].isRelationShipChanging = relatedVideoListBean.isRelationShipChanging
                // 告知对应视图真实的关注状态
                data[i].relationship = relatedVideoListBean.relationship
                getViewByPosition(i, R.id.fsb_video_recommend)?.apply {
                    this as FollowStateButton
                    setUpRelationShipInList(relatedVideoListBean.member_id, false)
                    updateRelationShip(relatedVideoListBean.relationship, false)
                }
            }
            ++i
        }
    }

    fun updateFavorite(favorite: Boolean, newsId: Long) {
        var i = 0
        val length = mData.size
        while (i < length) {
            // A newsId of 0 never matches, so it changes no row. Every matching row is set, and
            // the list is fully redrawn in either case.
            if (newsId != 0L && mData[i].news_id == newsId) {
                mData[i].setIs_favorite(favorite)
            }
            ++i
        }
        notifyDataSetChanged()
    }

    /**
     * 发布/取消关注后回调关注状态
     *
     * @param memberId 作者标识id
     */
    override fun observe(memberId: Long, relationShip: Int) {
        // Unlike updateRelationship, this leaves isRelationShipChanging untouched. It copies the
        // new relationship into each row with this memberId and refreshes the buttons on screen.
        val list = data
        if(list != null && list.isNotEmpty()){
            for (i in data.indices) {
                if (memberId == data[i].member_id) {
                    data[i].relationship = relationShip
                    var button = getViewByPosition(i, R.id.fsb_video_recommend)
                    if (null != button) {
                        button = button as FollowStateButton
                        button.setUpRelationShipInList(memberId, false)
                        button.updateRelationShip(relationShip, false)
                    }
                }
            }
        }

    }


    /**
     * Ad rows go to bindAd. Video rows return early on a null item, then get click ids, player
     * setup, counts and follow state. Callbacks created here capture this bind's item, while
     * positions are read from the holder at the moment they fire.
     */
    override fun convert(helper: BaseViewHolder, item: VideoDetail.RelatedVideoListBean?) {


        if (helper.itemViewType == 99) {
            bindAd(helper, (item as RelatedVideoADBean))
        } else {
            item ?: return
            helper.addOnClickListener(R.id.view_foreground_view)


            // 作者头像
            (helper.getView<View>(R.id.auth_author) as VideoDetailAuthHeaderView).apply {
                setHeaderPic(item.head_img_url)
                setHeaderAhthPic(item.is_certification)
                helper.addOnClickListener(R.id.auth_author)
            }
            helper.setText(R.id.tv_author, item.author)
            helper.addOnClickListener(R.id.tv_author)


            helper.addOnClickListener(R.id.ib_close)

            helper.setText(R.id.tv_video_title, item.title)
            helper.getView<View>(R.id.tv_video_title) as TextView
            helper.addOnClickListener(R.id.ib_close)
            helper.addOnClickListener(R.id.rlShare)
            helper.addOnClickListener(R.id.fsb_video_recommend)

            val videoPlayer = helper.getView<NewsVideoJZVideoPlayer>(R.id.video_player)
            videoPlayer.setShowShareView(false)    //是否显示分享按钮
            //设置宽高
            val params = videoPlayer.layoutParams
            // Integer 16:9 height from the screen width: 1080 px gives 9 × 1080 / 16 = 607 px.
            params.height = 9 * screenWidth / 16
            videoPlayer.layoutParams = params

            // Clicks that the player offers for interception are forwarded to the row's item view.
            videoPlayer.setOnViewViewClickListener(HolderViewClickListener(helper))
            videoPlayer.setOnAutoPlayListener(object : NewsVideoJZVideoPlayer.AutoPlayListener {
                override fun onPlayEnded(enterTime: Long, leaveTime: Long, startPos: Long, durationMs: Long) {
                    // 上报阅读行为
                    val readBehaviour = RecommendVideoReadBehaviour()
                    // An empty batch number is replaced through setLastBatchNoToBatch_no instead
                    // of being sent.
                    if (TextUtils.isEmpty(item.batch_no)) {
                        readBehaviour.setLastBatchNoToBatch_no()
                    } else {
                        readBehaviour.setBatch_no(item.batch_no)
                    }
                    readBehaviour.setArticle_no(item.news_id)
                    readBehaviour.setReview_count(item.review_count)

                    // The percent watched is leaveTime over durationMs, truncated and capped at
                    // 100. Leaving at 45000 of 60000 gives 75, and any leaveTime past the duration
                    // gives 100.
                    var readedPercent = 100.0f * leaveTime / durationMs
                    readedPercent = readedPercent.toInt().toFloat()
                    if (readedPercent > 100) {
                        readBehaviour.readed_percent = 100
                    } else {
                        readBehaviour.readed_percent = readedPercent.toInt()
                    }

                    readBehaviour.takeEntryTimeAndLeaveTime(leaveTime - enterTime)
                    // Only the row at absolute position 0 reports the configured source.
                    if (helper.absoluteAdapterPosition == 0) {
                        readBehaviour.setSource(source)
                    } else {
                        readBehaviour.setSource(20)
                    }

                    readBehaviour.setChanel_no(channelNo.toInt())
                    readBehaviour.setIs_praise(item.isIs_praise)
                    readBehaviour.setIs_try_share(item.isIs_try_share)
                    readBehaviour.postBehaviour(context)
                }
            })

            //视频封面图
            when {
                item.thumbs != null && item.thumbs.isNotEmpty() -> when {
                    // The full image loads on Wi-Fi, or when the "not_wifi_image_mode" preference
                    // (default 3) is anything but 1. Otherwise only a cached copy is used. Missing
                    // thumbs load an empty path, which shows the placeholder.
                    NetworkUtils.isWifiConnected(mContext) || SpUtils.getInt(mContext, "not_wifi_image_mode", 3) != 1 -> ImageLoader.load(mContext, item.thumbs[0], videoPlayer.thumbImageView, R.mipmap.ic_default_photo_news)
                    else -> ImageLoader.loadFromCache(mContext, item.thumbs[0], videoPlayer.thumbImageView, R.mipmap.ic_default_photo_news)
                }
                else -> ImageLoader.load(mContext, "", videoPlayer.thumbImageView, R.mipmap.ic_default_photo_news)
            }

            //设置播放url
            when {
                // A url list is preferred over a single url. With neither, the player is reset to
                // its preparing state.
                item.video_urls != null && item.video_urls.isNotEmpty() -> videoPlayer.setUpWithUrlList(item.video_urls, 1, item.title)
                !TextUtils.isEmpty(item.video_url) -> videoPlayer.setUpWithUrl(item.video_url, item.video_size, 1, item.title)
                else -> videoPlayer.resetToPreparing()
            }

            // 更新相关话题
            helper.setGone(R.id.v_bg_topic_news, false)
            // The topic row is hidden first and shown again only when the item has a first
            // subject, so a reused holder does not keep an old topic.
            item.firstRelationSubjects?.apply {
                helper.setGone(R.id.v_bg_topic_news, true)
                val pic = helper.getView<ImageView>(R.id.iv_ic_news_topic)
                val title = helper.getView<TextView>(R.id.tv_news_topic_text)
                title.text = item.firstRelationSubjects.subjectTitle
            }
            helper.addOnClickListener(R.id.v_bg_topic_news)


            videoPlayer.setOnStateChangeListener(object : NewsVideoJZVideoPlayer.StateChangeListener {
                override fun onStartRequested() {

                    // --------------------
                    // 终止上一个播放列表视频的蒙板
                    // --------------------
                    JZVideoPlayer.releaseAllVideos()
                    // 蒙板索引非当前条目，取消展示当前视频操作蒙板
                    try {
                        // notifyItemChanged only schedules a rebind, which runs after
                        // activePosition has moved to this row below. As a result, convert puts
                        // the mask back on the old row.
                        if (helper.adapterPosition != activePosition && activePosition >= 0) {
                            notifyItemChanged(activePosition)
                        }
                    } catch (e: Exception) {
                        KLog.e(e)
                    }

                    // --------------------
                    // 往AdapterViewHolder内填充视频控件必要的数据
                    // --------------------
                    activePosition = helper.adapterPosition

                    helper.setVisible(R.id.tv_duration, false)
                    helper.setVisible(R.id.tv_play_count, false)
                    helper.setVisible(R.id.v_bottom_mask, false)

                    val tvPlayCount = helper.getView<TextView>(R.id.tv_play_count)
                    // The tag may hold an Int from convert, or a String from this callback or from
                    // updateFirstItem, and toString().toInt() reads both. For example, tag 41
                    // becomes 42 in the item, the tag and the text.
                    var playCount = tvPlayCount.tag.toString().toInt()
                    if (playCount >= 0) {
                        item.play_count = ++playCount
                        tvPlayCount.tag = playCount.toString() + ""
                        tvPlayCount.text = VideoUtils.formatCount(
                            item.play_count,
                            2
                        )
                    }
                    // Stores the started row for the play dialog, which acts on playPosition
                    // rather than on the clicked row.
                    playPosition = helper.adapterPosition

                    playListener?.onPlayStarted(helper.adapterPosition)
                }

                // When fullscreen playback completes, open dialogs are closed before leaving
                // fullscreen.
                override fun onFullscreenCompleted() {
                    // 关闭弹窗
                    dismissDialogs()
                    // 返回
                    JZVideoPlayer.backPress()

                }

                override fun onBufferingEnd() {
                    if (firstBuffering) {
                        firstBuffering = false
                    }
                }

                private var firstBuffering = true


                // Progress is forwarded with the holder's current position.
                override fun onAutoCompleteChanged(autoCompleteTime: Int) {
                    playListener?.onPlayProgress(helper.adapterPosition, autoCompleteTime)
                }

                fun onPlayPaused() {
                }

                override fun onErrorState(errorCode: Int) {

                }
            })


            // Play-state changes from this player are received and ignored.
            videoPlayer.setOnStateListener(EmptyStateListener)

            // 自定义样式的分享视频对话框
            // 自定义分享视频对话框的回调
            videoPlayer.setOnVideoShareListener(object : NewsVideoJZVideoPlayer.ShareListener {
                override fun onShareClick(clickTagIndex: Int) {
                    val imagePath = if (item.thumbs != null && item.thumbs.isNotEmpty()) item.thumbs[0] else null
                    val shareRequestBean = ShareRequestBean(item.title, item.summary, imagePath, item.share_link)
                    // The cast throws when the adapter was built with a context that is not an
                    // Activity.
                    val activity = mContext as Activity
                    // One ShareDialog is created on first use and reused with a new request and news
                    // id afterwards. The click always marks this row's item as having tried a share.
                    if (shareDialog == null) {
                        shareDialog = ShareDialog(activity, item.news_id, shareRequestBean, object : ShareDialog.ShareShowCallback {
                            override fun onShow() {
                            }
                        })
                    } else {
                        shareDialog?.setShareRequest(shareRequestBean)
                        shareDialog?.setNewsId(item.news_id)
                    }
                    item.isIs_try_share = true
                    // Tags 1 to 4 pass straight through to triggerShareItem, tag 5 is passed as 9,
                    // and any other tag triggers nothing.
                    when (clickTagIndex) {
                        1 -> shareDialog?.triggerShareItem(1)
                        2 -> shareDialog?.triggerShareItem(2)
                        3 -> shareDialog?.triggerShareItem(3)
                        4 -> shareDialog?.triggerShareItem(4)
                        5 -> shareDialog?.triggerShareItem(9)
                        else -> {
                        }
                        }

                    }
            })
            // 更多按钮弹出VideoPlayVideoDialog对话框
            videoPlayer.setOnVideoPlayMoreClickListener(object : NewsVideoJZVideoPlayer.MoreClickListener {
                // Opens the play dialog for the item at playPosition, which is not necessarily the
                // row whose button was pressed. Returns when the dialog is already showing or no
                // item exists there, for example while playPosition is still -1.
                override fun onMoreClick() {
                    if (!videoPlayDialog.isShowing) {
                        val e = getItem(playPosition) ?: return

                        videoPlayDialog.setStates(e.isIs_praise, e.getPraise_count(), e.isIs_favorite)
                        videoPlayDialog.setButtonsVisible(false, true, true, true)

                        // 耦合分享视频对象，适配执行分享功能
                        val imagePath = if (e.thumbs?.isNotEmpty() == true) e.thumbs[0] else null
                        // Built once each time the dialog opens, and reused by onShareItemClick
                        // below.
                        val shareRequestBean = ShareRequestBean(e.title, e.summary, imagePath, e.share_link)
                        videoPlayDialog.setOnButtonClickListener(object : VideoPlayVideoDialog.OnShareDialogButtonClickListener {
                            // A disliked item cannot be praised. Otherwise the listener hears the
                            // new state first, the item's count moves by one, and the LikeView at
                            // playPosition is redrawn if it is on screen.
                            override fun onPraiseClick(view: TextView, hasPraised: Boolean) {
                                // 处理点赞
                                if (e.isIs_tread) {
                                    AppUtils.showToastResource(R.string.already_dislike)
                                } else {
                                    playListener?.onPraiseChanged(playPosition, !hasPraised)
                                    e.isIs_praise = !hasPraised

                                    if (hasPraised) {
                                        e.praise_count = e.praise_count - 1
                                    } else {
                                        e.praise_count = e.praise_count + 1
                                    }
                                    (this@VideoRecommendAdapter.getViewByPosition(playPosition, R.id.lvPraise) as? LikeView)?.apply {
                                        this.accountProhibited = UserUtils.isAccountProhibited()
                                        this.position = playPosition
                                        this.setPraiseState(e.isIs_praise, e.getPraise_count())

                                    }
                                }
                            }

                            override fun onDislikeClick(view: TextView) {

                            }

                            // Only the listener and the item change here; no row view is redrawn.
                            override fun onFavoriteClick(view: TextView, hasFavorite: Boolean) {
                                playListener?.onFavoriteChanged(playPosition, !hasFavorite)
                                e.setIs_favorite(!hasFavorite)
                            }

                            override fun onMoreMenuClick(view: TextView) {
                                val imagePath = if (e.thumbs != null && e.thumbs.isNotEmpty()) e.thumbs[0] else null
                                val moreDialogBean = MoreDialogBean(e.title, "", imagePath, e.share_link, e.news_id, 3, e.isIs_favorite)
                                moreDialogBean.setAuthorName(e.author)
                                moreDialogBean.originalNewsType = 3
                                moreDialogBean.forwordTitle = e.title
                                // The feedback menu repeats this exactly: moreDialog is created
                                // once and then refreshed with updateBean on every later opening.
                                if (moreDialog == null) {
                                    moreDialog = MoreDialog((mContext as Activity), moreDialogBean, e.news_id)
                                }
                                moreDialog?.updateBean(moreDialogBean)
                                moreDialog?.showDialog()
                            }

                            override fun onFeedbackMenuClick(view: TextView) {
                                val imagePath = if (e.thumbs != null && e.thumbs.isNotEmpty()) e.thumbs[0] else null
                                val moreDialogBean = MoreDialogBean(e.title, "", imagePath, e.share_link, e.news_id, 3, e.isIs_favorite)
                                moreDialogBean.setAuthorName(e.author)
                                moreDialogBean.originalNewsType = 3
                                moreDialogBean.forwordTitle = e.title
                                if (moreDialog == null) {
                                    moreDialog = MoreDialog((mContext as Activity), moreDialogBean, e.news_id)
                                }
                                moreDialog?.updateBean(moreDialogBean)
                                moreDialog?.showDialog()
                            }

                            override fun onCopyLinkClick(view: TextView) {
                                // Looks the item up again at playPosition instead of using e, and
                                // requires that an item exists there.
                                val playingItem = getItem(playPosition)

                                ClipboardUtils.copyText(mContext, ShareRequestBean.getShareLink(playingItem!!.share_link))
                                CustomToast.showSuccessToast(mContext, R.string.copy_link_success)
                            }

                            override fun onShareItemClick(view: TextView, clickTagIndex: Int) {
                                //新加的分享对话框
                                val activity = mContext as Activity
                                // Uses the same adapter-wide shareDialog as the rows' share
                                // buttons, and passes clickTagIndex through unchanged.
                                if (shareDialog == null) {
                                    shareDialog = ShareDialog(activity, e.news_id, shareRequestBean, object : ShareDialog.ShareShowCallback {
                                        override fun onShow() {

                                        }
                                    })
                                } else {
                                    shareDialog!!.setShareRequest(shareRequestBean)
                                    shareDialog!!.setNewsId(e.news_id)
                                }
                                e.isIs_try_share = true
                                shareDialog!!.triggerShareItem(clickTagIndex)
                            }
                        })
                    }
                }
            })


            // The overlays hidden by onStartRequested are restored on every full bind.
            helper.getView<View>(R.id.tv_duration).visibility = View.VISIBLE
            helper.getView<View>(R.id.tv_play_count).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_bottom_mask).visibility = View.VISIBLE

            // duration is multiplied by 1000 before formatting, so 95 becomes 95000.
            helper.setText(R.id.tv_duration, TimeUtils.formatDuration(item.duration * 1000L))

            helper.setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 0))

            // Stored as an Int here. onStartRequested reads it back through toString().
            helper.getView<TextView>(R.id.tv_play_count).tag = item.play_count

            when {
                item.review_count > 0 -> helper.setText(R.id.tvCommentCount, VideoUtils.formatCount(item.review_count, 1))
                else -> helper.setText(R.id.tvCommentCount, R.string.comment)
            }

            helper.addOnClickListener(R.id.rlComment)

            // 点赞
            helper.getView<LikeView>(R.id.lvPraise).apply {
                accountProhibited = UserUtils.isAccountProhibited()
                this.position = helper.adapterPosition - headerLayoutCount
                setPraiseState(item.isIs_praise, item.praise_count)
                helper.addOnClickListener(R.id.lvPraise)
            }

            // 关注
            helper.getView<FollowStateButton>(R.id.fsb_video_recommend).apply {
                darkMode()
                setUpRelationShipInList(item.member_id, true)
                updateRelationShip(item.relationship, false)
                isClickable = !item.isRelationShipChanging
            }

            // 恢复活动条目 提示用户正在观看视频
            if (helper.adapterPosition == activePosition) {
                helper.setVisible(R.id.view_foreground_view, false)
            } else {
                helper.setVisible(R.id.view_foreground_view, true)
            }

        }
    }


    /**
     * Closes whichever of the three dialogs are showing. Fullscreen completion calls this before
     * backPress.
     */
    fun dismissDialogs() {
        shareDialog?.apply {
            if (this.isShowing) {
                this.dismiss()
            }
        }
        moreDialog?.apply {
            if (this.isShowing) {
                this.dismiss()
            }
        }
        if (videoPlayDialog.isShowing) {
            videoPlayDialog.dismiss()
        }
    }

    /**
     * 上报客户行为需要的一组新闻编号
     */
    fun joinNewsIds(positionList: List<Int>): String? {
        val newsIds = ArrayList<Long>()
        for (index in positionList) {
            // Positions at or past the data size are skipped, and ids of 0 or less are left out.
            // For example, positions [0, 1, 2, 5] over four items with ids 101, 0, 103 and 104
            // give "101,103".
            if (index.toInt() < data.size) {
                val newsId = getData()[index].getNews_id()
                if (newsId > 0) {
                    newsIds.add(newsId)
                }
            }
        }
        return TextUtils.join(",", newsIds)
    }

    /**
     * 找出有话题信息的位置索引
     *
     * @return 带话题信息新闻位置
     */
    fun findTopicPositions(positionList: List<Int>): List<Int> {
        val ids = ArrayList<Int>()
        for (index in positionList) {
            // Applies the same bounds rule as joinNewsIds. It keeps, in input order, each position
            // whose item has a first subject.
            if (index.toInt() < data.size) {
                val item = getItem(index)
                if (item?.firstRelationSubjects != null) {
                    ids.add(index)
                }
            }
        }
        return ids
    }

    /**
     * 使用视频数据替换新闻数据，使用视频首位专用详情对象填充
     */
    fun replaceWithVideo(newsId: Long, headUrl: String, author: String, title: String, thumbs: ArrayList<String>?, videoUrl: String?, videoSize: String, videoUrls: ArrayList<VideoNews.VideoUrlListBean>?, duration: Int, memberId: Long, relationship: Int, isCertification: Int) {
        // The whole list is replaced by this one item, so any loaded ad and other videos are
        // dropped. A null thumbs becomes a list holding one empty string, so thumbs[0] stays
        // readable.
        val item = VideoDetail.RelatedVideoListBean()
        item.news_id = newsId
        item.head_img_url = headUrl
        item.author = author
        item.title = title
        item.thumbs = thumbs ?: arrayListOf("")
        item.video_url = videoUrl
        item.video_size = videoSize
        item.video_urls = videoUrls
        item.duration = duration
        item.member_id = memberId
        item.relationship = relationship
        item.is_certification = isCertification
        setNewData(mutableListOf(item))
    }

    /**
     * 还原正在活动的条目
     */
    fun resetActiveItem() {
        // 对当前活动的播放器做复位
        if (activePosition >= 0) {
            // Shows the controls and overlays of the active row again and hides its mask, while
            // activePosition itself is kept. Views that are off screen are skipped.
            getViewByPosition(activePosition, R.id.video_player)?.apply {
                (this as NewsVideoJZVideoPlayer).showPlayerControls()
            }
            getViewByPosition(activePosition, R.id.tv_duration)?.visibility = View.VISIBLE
            getViewByPosition(activePosition, R.id.tv_play_count)?.visibility = View.VISIBLE
            getViewByPosition(activePosition, R.id.v_bottom_mask)?.visibility = View.VISIBLE
            getViewByPosition(activePosition, R.id.view_foreground_view)?.visibility = View.GONE
        }

    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition

        // Re-subscribes the follow button destroyed on detach, using the data at the holder's
        // current position.
        holder.getView<View>(R.id.fsb_video_recommend)?.apply {
            val item = data[position]
            if (item != null) {
                (this as FollowStateButton).run {
                    setUpRelationShipInList(item.getMember_id(), false)
                    updateRelationShip(item.getRelationship(), false)
                }
            }
        }

        // 广告重定义
        if (holder.itemViewType == 99) {
            // Ad rows are attached to the helper again with their item, then given dark style and
            // full width.
            val item = data[position]
            adHelper?.onViewAttachedToWindow(holder, item as RelatedVideoADBean)
            adHelper?.darkStyle(holder)
            adHelper?.adFullWidth(holder)
        }


    }

    /**
     * 视频推荐列表的播放操作回调
     */
    interface PlayActionListener {

        /**
         * 视频播放开始[NewsVideoJZVideoPlayer.StateChangeListener]
         */
        fun onPlayStarted(position: Int)

        /**
         * 视频播放进度[NewsVideoJZVideoPlayer.StateChangeListener]
         */
        fun onPlayProgress(position: Int, autoCompleteTime: Int)

        /**
         * 点赞按钮被更新
         */
        fun onPraiseChanged(position: Int, isIs_praise: Boolean)

        /**
         * 点击VideoPlayVideoDialog的收藏按钮
         */
        fun onFavoriteChanged(position: Int, isIs_favorite: Boolean)

    }


}
