/*
 * Binds a follow feed that mixes many row kinds into a RecyclerView on top of
 * BaseMultiItemQuickAdapter. init ties each item-type number to a layout, and convert sends each
 * bound row, by view type, to a binder that fills header, text, counts, covers, quoted originals
 * and photo grids from a FollowChannelListEntity. Values the user changes, such as expandState,
 * praise, review and collect state, or a friend's relationship, are written onto the entities, so
 * a recycled row shows them when it is bound again. The public update methods change mData and
 * then refresh the whole list, a range, a single LikeView or a payload bind.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.widget.TopicExpandableTextView
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctmine.widget.AuthHeaderView
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.channel.adapter.RecommendFriendCardAdapter
import com.valvaza.news.channel.adapter.VlogListAdapter
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.mvvm.module.news.entity.FollowChannelListEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendFriendListEntity
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rows live in the inherited mData, and setNewData and addData below swap in new mutable copies
 * before the base class works on them. As a FollowStateManager.ListStateObserver, it receives
 * relationship changes through observe and passes them on to the friend-card adapter it captured
 * while binding.
 */
class FollowListAdapter(list: List<FollowChannelListEntity>) :
    BaseMultiItemQuickAdapter<FollowChannelListEntity, BaseViewHolder>(emptyList()), FollowStateManager.ListStateObserver {

    /**
     * Holds the RecommendFriendCardAdapter from the most recent recommend-friend bind, so observe
     * can forward relationship changes to it. It stays null until such a row is bound, and
     * unsubscribeListObserver clears it.
     */
    private var listStateObserver: FollowStateManager.ListStateObserver? = null
    /**
     * The same inner adapter as listStateObserver, kept under its concrete type so that
     * getRecommendFriendAt can read its data and updateRecommendFriend can call updateItemState on
     * it.
     */
    private var recommendFriendAdapter: RecommendFriendCardAdapter? = null

    /**
     * A constant true. The list-style binders pass it to setVisible for ivDelete, so in those
     * layouts the delete button is made visible on every bind.
     */
    private val canDelete = true

    /**
     * An index handed from locateItem to the next bind, where -1 means none. Binders that check it
     * compare it with the holder's adapterPosition; on a match they add one to review_count and
     * reset it to -1, so the increment happens once and not on later rebinds. Example: locateItem
     * marks index 4, whose review_count is 9. After notifyDataSetChanged that row shows 10, and
     * later binds leave it at 10.
     */
    private var pendingReviewPosition = -1

    /**
     * Both values are set once in init from the screen width. The dynamic binders pass itemWidth
     * to their photo grids, and the video and ad binders size their covers with coverHeight.
     */
    private var itemWidth = 0
    private var coverHeight = 0

    /**
     * Registers one layout for each item-type number. These are the same numbers convert switches
     * on, so a type with a layout here but no branch there gets only the delete-button step when
     * bound.
     */
    init {
        LinkedHashMap<Any, Any>()

        addItemType(4097, R.layout.item_follow_dynamic_home)
        addItemType(4098, R.layout.item_follow_dynamic_reply)
        addItemType(4099, R.layout.item_follow_news)
        addItemType(4100, R.layout.item_follow_news_reply)
        addItemType(4112, R.layout.item_follow_gallery)
        addItemType(4113, R.layout.item_follow_gallery_reply)
        addItemType(4101, R.layout.item_follow_video)
        addItemType(4102, R.layout.item_follow_video_reply)
        addItemType(4103, R.layout.item_follow_vlog)
        addItemType(4104, R.layout.item_follow_vlog_reply)
        addItemType(4105, R.layout.item_follow_recommend)
        addItemType(2, R.layout.item_follow_list_text_only)
        addItemType(1, R.layout.item_follow_list_text_image)
        addItemType(9, R.layout.item_follow_list_text_multi_image)
        addItemType(5, R.layout.item_follow_list_gallery)
        addItemType(4, R.layout.item_follow_list_video_big_image)
        addItemType(8, R.layout.item_follow_list_ad)
        addItemType(10, R.layout.item_vlog_list)
        addItemType(11, R.layout.item_news_list_topic)
        addItemType(12, R.layout.item_follow_list_draw)
        addItemType(7, R.layout.item_recommend_dynamic)
        addItemType(6, R.layout.item_nykx_follow_list_novel)
        addItemType(99, R.layout.item_nykx_news_list_refresh_point)

        // Screen width minus 28dp. Example: a 1080 px screen at 3x density gives 1080 − 84 = 996.
        itemWidth = AppUtils.getScreenWidth() - AppUtils.dp2px(28)
        // Nine sixteenths of itemWidth, using integer division. Example: 996 × 9 / 16 = 8964 / 16
        // = 560 once the .25 is dropped, so forced covers keep a 16:9 box.
        coverHeight = itemWidth * 9 / 16
    }

    /**
     * The entry point the base adapter calls for each full bind. A null entity or holder ends it
     * before any view is touched. Binds that carry payloads are handled in onBindViewHolder and do
     * not reach this method.
     */
    override fun convert(holder: BaseViewHolder?, itemData: FollowChannelListEntity?) {
        val item = itemData ?: return
        if (holder == null) return

        // Layouts that contain ibtn_delete have it made visible and registered as a child click on
        // each bind. getView gives null for layouts without that id, and ?.run then skips the
        // block.
        holder.getView<ImageButton>(R.id.ibtn_delete)?.run {
            visibility = View.VISIBLE
            holder.addOnClickListener(R.id.ibtn_delete)
        }
        // The view type comes from the entity's item type, matched against the addItemType table
        // in init. Type 99 has a layout but no branch here, so its rows get nothing beyond the
        // step above.
        when (holder.itemViewType) {
            4101 -> convertVideo(holder, item) // 小视频
            4102 -> convertVideoReply(holder, item)
            4112 -> convertGallery(holder, item) // 图集
            4113 -> convertGalleryReply(holder, item) // 图集转发
            4103 -> convertVlog(holder, item)
            4104 -> convertVlogReply(holder, item) // VLOG转发

            4097 -> convertDynamicHome(holder, item)
            4098 -> convertDynamicReply(holder, item) //动态转发
            4099 -> convertNewsItem(holder, item)
            4100 -> convertNewsReply(holder, item)
            4105 -> convertRecommendFriends(holder, item)
            8 -> convertAd(holder, item) // 广告
            5 -> convertGalleryList(holder, item)
            4 -> convertVideoBig(holder, item) // 视频横图
            12 -> convertDraw(holder, item)
            6 -> convertNovel(holder, item) // 小说
            2 -> convertTextOnly(holder, item) // 纯文字
            1 -> convertTextImage(holder, item) // 文字+图片
            9 -> convertMultiImage(holder, item) // 三宫格
            10 -> convertVlogList(holder, item)
            11 -> convertTopicNews(holder, item)
            7 -> convertRecommendDynamic(holder, item) //推荐动态
        }
    }

    fun convertDraw(holder: BaseViewHolder?, item: FollowChannelListEntity) { }

    /**
     * Binds a topic-news card: a fixed special avatar, the first thumbnail as cover, and the
     * title. ivClose is registered for child clicks but is removed for pinned items (is_top == 1);
     * for those rows updateDividerVisibility decides the divider below instead.
     */
    fun convertTopicNews(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            getView<AvatarView>(R.id.civPortrait).setHeaderPicOnlyByResId(R.drawable.ic_special_header)
            addOnClickListener(R.id.ivClose)
            // Loads only the first thumbnail. takeIf turns a null or empty thumbs into a skipped
            // load, so no index is read from an empty list.
            getView<ImageView>(R.id.ivCover)?.takeIf { !item.thumbs.isNullOrEmpty() }?.let { ImageLoader.loadImage(mContext, item.thumbs!![0], it, R.mipmap.ic_default_photo_news) }
            getView<TextView>(R.id.tvTitle)?.run { text = item.title }

            val ivClose = getView<ImageView>(R.id.ivClose)
            if (item.is_top == 1) {
                ivClose.visibility = View.GONE
                // adapterPosition is passed so that updateDividerVisibility can check whether the
                // next entry in data is also pinned.
                updateDividerVisibility(adapterPosition, getView<View>(R.id.viewLine))
            } else {
                ivClose.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Binds a horizontal strip of cards from card_data under the card_label title. Each bind that
     * has cards creates a new LinearLayoutManager and a new VlogListAdapter.
     */
    fun convertVlogList(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {

            addOnClickListener(R.id.ivDelete)
            setText(R.id.tvTopTitle, item.card_label)
            val rcvList = getView<RecyclerView>(R.id.rcvList)
            val recentlyChannels = item.card_data

            // Null or empty card_data ends the bind here, after the label and the ivDelete click
            // have been set.
            if (recentlyChannels.isNullOrEmpty()) {
                return
            }

            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rcvList.layoutManager = layoutManager
            val adapter: BaseQuickAdapter<ChannelListBean3_5.CardData, BaseViewHolder> = VlogListAdapter(mContext)
            adapter.setNewData(recentlyChannels)
            // Taps on strip items go to ShortVideoClickListener, which is constructed with the
            // card list, this adapter, the outer holder and the entity.
            adapter.onItemClickListener = ShortVideoClickListener(recentlyChannels, this@FollowListAdapter, holder, item)
            rcvList.adapter = adapter
        }
    }

    /**
     * Binds a gallery entry in list style. It then rebuilds layout params so the same layout can
     * show either a pinned form (compact, no cover) or a normal form (user header, cover and photo
     * count).
     */
    fun convertGalleryList(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            val headView = getView<CircleImageView>(R.id.civPortrait)
            ImageLoader.loadAvatar(mContext, item.head_img_url, headView, R.drawable.ic_default_user_head) //头像
            // Each chained setText returns the holder. The time uses release_timestamp and falls
            // back to formatting release_time only when the timestamp is 0. The photo count is
            // gallery_image_count followed by the img_unit string.
            setText(R.id.tv_title, item.title) //标题
                    .addOnClickListener(R.id.ivDelete)
                    .setText(R.id.tvAuthor, item.author)  // 作者
                    .setText(R.id.tvAuthorTop, item.author)  // 作者
                    .setText(R.id.tv_time, if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) //时间
                    .setText(R.id.tvPhotoCount, item.gallery_image_count.toString() + AppUtils.getString(R.string.img_unit)) // 图集图片数量

            val tvReadCount = getView<TextView>(R.id.tvReadCount)
            // The read count goes through VideoUtils.formatCount with 1 as the second argument, as
            // the other counts in this adapter do.
            tvReadCount.text = VideoUtils.formatCount(item.click_count, 1)

            holder.setVisible(R.id.ivDelete, canDelete)

            val ivTop = holder.getView<ImageView>(R.id.ivTop) // 置顶标识

            val rlCover = holder.getView<RelativeLayout>(R.id.rlCover) // 新闻图片
            val rlUserInfo = holder.getView<RelativeLayout>(R.id.rlUserInfo) // 用户信息
            val tvAuthor = holder.getView<TextView>(R.id.tvAuthor)
            val tvPhotoCount = holder.getView<TextView>(R.id.tvPhotoCount) // 图集数量

            val tvTitle = holder.getView<TextView>(R.id.tv_title) // 新闻标题
            val llInfo = holder.getView<LinearLayout>(R.id.llInfo) // 新闻信息
            // Kotlin picks the RelativeLayout.LayoutParams(ViewGroup.LayoutParams) constructor
            // here because layoutParams is typed as ViewGroup.LayoutParams, and that constructor
            // copies only width and height. Margins and rules therefore start empty on each bind,
            // and each branch below sets the ones it needs. As a result, a BELOW rule added in a
            // normal bind is not carried into a later pinned bind of the same recycled view.
            val infoParams = RelativeLayout.LayoutParams(llInfo.layoutParams)
            val llBottomInfo = holder.getView<RelativeLayout>(R.id.rlBottomInfo) // 底部信息
            val titleParams = RelativeLayout.LayoutParams(tvTitle.layoutParams)
            val bottomParams = RelativeLayout.LayoutParams(llBottomInfo.layoutParams)

            // Pinned form: the pin icon and the inline author are shown, and the cover, user
            // header and photo count are removed. llInfo wraps its content, and the bottom info
            // sits 8dp below the title.
            if (item.is_top == 1) { // 置顶
                ivTop.visibility = View.VISIBLE
                tvAuthor.visibility = View.VISIBLE
                rlCover.visibility = View.GONE
                rlUserInfo.visibility = View.GONE
                tvPhotoCount.visibility = View.GONE

                infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                llInfo.layoutParams = infoParams
                titleParams.setMargins(0, 0, 0, 0)
                tvTitle.layoutParams = titleParams
                bottomParams.setMargins(0, AppUtils.dp2px(8), 0, 0)
                bottomParams.addRule(RelativeLayout.BELOW, R.id.tv_title)
                llBottomInfo.layoutParams = bottomParams
            } else {
                ivTop.visibility = View.GONE
                tvAuthor.visibility = View.GONE
                rlCover.visibility = View.VISIBLE
                rlUserInfo.visibility = View.VISIBLE
                tvPhotoCount.visibility = View.VISIBLE

                infoParams.height = AppUtils.dp2px(98)
                infoParams.addRule(RelativeLayout.BELOW, R.id.rlUserInfo)
                infoParams.setMargins(0, AppUtils.dp2px(5), 0, 0)
                llInfo.layoutParams = infoParams
                titleParams.setMargins(0, 0, AppUtils.dp2px(12), 0)
                tvTitle.layoutParams = titleParams
                bottomParams.setMargins(0, 0, AppUtils.dp2px(12), 0)
                bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                llBottomInfo.layoutParams = bottomParams
            }

            // Only the first thumbnail is loaded into ivCover, with the news placeholder while it
            // loads.
            val thumbs = item.thumbs
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImage(mContext, thumbs[0], getView<ImageView>(R.id.ivCover), R.mipmap.ic_default_photo_news)
            }

            // The title switches to the read color when this entity's item_id is in the
            // application's readList. The list-style binders test item_id, while the dynamic,
            // news-card, video, vlog and gallery-card binders test news_id.
            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }

    class ShortVideoClickListener(private val cardList: List<ChannelListBean3_5.CardData>,
                                  private val adapter: FollowListAdapter,
                                  private val holder: BaseViewHolder,
                                  private val item: FollowChannelListEntity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        }
    }

    /**
     * Binds a video entry in list style, with a wide cover, a duration badge and a summary. Pinned
     * items hide the user header and the cover block, and the cover height is forced to
     * coverHeight.
     */
    fun convertVideoBig(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            val headView = getView<CircleImageView>(R.id.civPortrait)
            ImageLoader.loadAvatar(mContext, item.head_img_url, headView, R.drawable.ic_default_user_head) //头像

            val tvDuration = getView<TextView>(R.id.tvDuration) // 视频时长
            // The badge is hidden first and shown again only for a positive duration, so a
            // recycled row cannot keep another row's badge. duration is multiplied by 1000L before
            // formatting; for example, 75 becomes 75000.
            tvDuration?.run {
                visibility = View.GONE
                if (item.duration > 0) {
                    text = TimeUtils.formatDuration(item.duration * 1000L)
                    visibility = View.VISIBLE
                }
            }

            // Uses the same time rule as the other list-style binders: a release_timestamp of 0
            // falls back to release_time.
            setText(R.id.tv_title, item.title) //标题
                    .addOnClickListener(R.id.ivDelete)
                    .setText(R.id.tvSummary, item.summary) // 视频描述
                    .setText(R.id.tvAuthor, item.author)  // 作者
                    .setText(R.id.tvAuthorTop, item.author)  // 作者
                    .setText(R.id.tv_time, if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) //时间

            val tvReadCount = getView<TextView>(R.id.tvReadCount)
            tvReadCount.text = VideoUtils.formatCount(item.click_count, 1)

            holder.setVisible(R.id.ivDelete, canDelete)

            val ivTop = holder.getView<ImageView>(R.id.ivTop) // 置顶标识

            val rlUserInfo = holder.getView<RelativeLayout>(R.id.rlUserInfo) // 用户信息
            val rlVideoCover = holder.getView<RelativeLayout>(R.id.rlVideoCover)
            val tvAuthor = holder.getView<TextView>(R.id.tvAuthor)

            // The pinned form shows the pin icon and the inline author, and removes rlUserInfo and
            // rlVideoCover. The ?. on rlVideoCover lets a layout without that id pass without
            // error.
            if (item.is_top == 1) { // 置顶
                ivTop.visibility = View.VISIBLE
                tvAuthor.visibility = View.VISIBLE

                rlUserInfo.visibility = View.GONE
                rlVideoCover?.visibility = View.GONE
            } else {
                ivTop.visibility = View.GONE
                tvAuthor.visibility = View.GONE

                rlUserInfo.visibility = View.VISIBLE
                rlVideoCover?.visibility = View.VISIBLE
            }

            // 处理图片宽高
            val coverParams = holder.getView<View>(R.id.ivCover).layoutParams as ViewGroup.LayoutParams
            // Forces the cover to coverHeight. The params are reassigned only when the height
            // differs, which avoids a layout request when the recycled view already has the right
            // height.
            if (coverParams.height != coverHeight) {
                coverParams.height = coverHeight
                holder.getView<View>(R.id.ivCover).layoutParams = coverParams
            }

            val thumbs = item.thumbs
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImage(mContext, thumbs[0], holder.getView<ImageView>(R.id.ivCover), R.mipmap.ic_default_photo_news)
            }

            // The read color is keyed on item_id, as in the other list-style binders.
            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }

        }
    }

    /**
     * Binds a text-plus-image entry in list style. It uses the same pinned/normal switch as
     * convertGalleryList, except that llInfo is fixed at 92dp instead of 98dp in the normal form.
     */
    fun convertTextImage(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            val headView = getView<CircleImageView>(R.id.civPortrait)
            ImageLoader.loadAvatar(mContext, item.head_img_url, headView, R.drawable.ic_default_user_head) //头像
            setText(R.id.tv_title, item.title) //标题
                    .addOnClickListener(R.id.ivDelete)
                    .setText(R.id.tvAuthor, item.author)  // 作者
                    .setText(R.id.tvAuthorTop, item.author)  // 作者
                    .setText(R.id.tv_time, if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) //时间

            val tvReadCount = getView<TextView>(R.id.tvReadCount)
            tvReadCount.text = VideoUtils.formatCount(item.click_count, 1)

            holder.setVisible(R.id.ivDelete, canDelete)

            val ivTop = holder.getView<ImageView>(R.id.ivTop) // 置顶标识

            val ivCover = holder.getView<ImageView>(R.id.ivCover) // 新闻图片
            val rlUserInfo = holder.getView<RelativeLayout>(R.id.rlUserInfo) // 用户信息
            val tvAuthor = holder.getView<TextView>(R.id.tvAuthor)

            val tvTitle = holder.getView<TextView>(R.id.tv_title) // 新闻标题
            val llInfo = holder.getView<LinearLayout>(R.id.llInfo) // 新闻信息
            // As in convertGalleryList, these params copy only width and height from the current
            // ones, so each branch below starts from empty margins and rules.
            val infoParams = RelativeLayout.LayoutParams(llInfo.layoutParams)
            val llBottomInfo = holder.getView<RelativeLayout>(R.id.rlBottomInfo) // 底部信息
            val titleParams = RelativeLayout.LayoutParams(tvTitle.layoutParams)
            val bottomParams = RelativeLayout.LayoutParams(llBottomInfo.layoutParams)

            // Pinned: ivCover and the user header are removed, llInfo wraps its content, and the
            // bottom info sits 8dp below the title.
            if (item.is_top == 1) { // 置顶
                ivTop.visibility = View.VISIBLE
                tvAuthor.visibility = View.VISIBLE
                ivCover.visibility = View.GONE
                rlUserInfo.visibility = View.GONE

                infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                llInfo.layoutParams = infoParams
                titleParams.setMargins(0, 0, 0, 0)
                tvTitle.layoutParams = titleParams
                bottomParams.setMargins(0, AppUtils.dp2px(8), 0, 0)
                bottomParams.addRule(RelativeLayout.BELOW, R.id.tv_title)
                llBottomInfo.layoutParams = bottomParams
            } else {
                ivTop.visibility = View.GONE
                tvAuthor.visibility = View.GONE
                ivCover.visibility = View.VISIBLE
                rlUserInfo.visibility = View.VISIBLE

                infoParams.height = AppUtils.dp2px(92)
                infoParams.addRule(RelativeLayout.BELOW, R.id.rlUserInfo)
                infoParams.setMargins(0, AppUtils.dp2px(5), 0, 0)
                llInfo.layoutParams = infoParams
                titleParams.setMargins(0, 0, AppUtils.dp2px(12), 0)
                tvTitle.layoutParams = titleParams
                bottomParams.setMargins(0, 0, AppUtils.dp2px(12), 0)
                bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                llBottomInfo.layoutParams = bottomParams
            }

            // The cover comes from the first thumbnail. Nothing is loaded when thumbs is null or
            // empty.
            val thumbs = item.thumbs
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImage(mContext, thumbs[0], holder.getView<ImageView>(R.id.ivCover), R.mipmap.ic_default_photo_news)
            }

            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }

    /**
     * Binds a vlog card: certified header, play count, duration, title with @ and topic links,
     * topic line, like and comment state, and cover. It then registers child clicks for the
     * header, comment, share and like views.
     */
    private fun convertVlog(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            // Consumes the index that locateItem stored; see pendingReviewPosition for how the
            // review count is raised once.
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            // The view fetched as AvatarView is assigned to an AuthHeaderView variable, so the
            // layout's civPortrait must be of that type. It receives the avatar URL with a default
            // image, the certification badge, and the small badge size.
            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            // The time text is the formatted time, four spaces, then accountCertificationDesc. A
            // release_timestamp of 0 falls back to release_time.
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间
            setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1)) //播放量

            // duration is multiplied by 1000L before formatDuration; for example, 42 becomes
            // 42000.
            setText(R.id.tvDuration, TimeUtils.formatDuration(item.duration * 1000L)) // 视频时长
            val vlogTitle = getView<TopicTextView>(R.id.ttvContent)
            // A null or empty title removes the text view. Otherwise its colors, text and link
            // listener are set.
            if (item.title.isNullOrEmpty()) {
                vlogTitle.visibility = View.GONE
            } else {
                vlogTitle.visibility = View.VISIBLE
                vlogTitle.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                vlogTitle.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                // The title is passed with two empty lists, so TopicTextView receives no topic or
                // @ data for it.
                vlogTitle.setText(item.title, ArrayList(), ArrayList())
                vlogTitle.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    // Tapping an @ mention opens UserDynamicActivity2 for that user. The Long id
                    // is narrowed with toInt, and 0 is passed as the third argument.
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        // Tapping a topic opens TopicDetailListActivity with the title wrapped as
                        // #title#. It then posts a clickIntoTopicDetail behaviour that carries the
                        // entity's news_id and the topic id.
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })

                // Taps on plain text are passed to the row through itemView.performClick. Without
                // this, the text view's own click handling would keep the tap from reaching the
                // row.
                vlogTitle.setOnClickListener { itemView.performClick() }
            }

            // The topic line is removed when topicList is null or empty. Otherwise it is filled
            // with getTopicListStr(topicList), uses topicList as its topic data, and gets the same
            // link handling as the title.
            getView<TopicTextView>(R.id.ttvTopics).run {
                if (item.topicList.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                    onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.news_id}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }
            }

            // The read color is keyed on news_id and applied to the title view.
            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                vlogTitle.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                vlogTitle.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
            }
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            // examine is false while isApprove equals CHECK_FAIL or CHECKING, and true for any
            // other value. LikeView receives it, together with the account-prohibited flag, before
            // the like state is set.
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            // LikeView receives the data index, not the adapter position. For example, with one
            // header, adapterPosition 5 gives 4.
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            // A positive review_count shows its number; otherwise the comment label is shown. For
            // example, 0 shows the label and 12 shows 12.
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))

            // 图片
            val rlCover = getView<RelativeLayout>(R.id.rlCover)
            val ivCover = getView<ImageView>(R.id.ivCover)
            // scaleType is set on each bind, so the cover crops to fill no matter what a previous
            // bind left on the recycled view.
            ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
            // The cover block appears only when thumbs has at least one entry. loadVlogImage then
            // loads the first one with the vlog placeholder.
            if ((item.thumbs?.size ?: 0) > 0) {
                rlCover.visibility = View.VISIBLE
                item.thumbs?.let { ImageLoader.loadVlogImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_vlog) }
            } else {
                rlCover.visibility = View.GONE
            }

            // Child clicks are registered on each bind so that the adapter's item-child-click
            // listener receives taps on these ids.
            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * Binds a reposted vlog: the reposter's text in an expandable view, the topic line, like and
     * comment state, play count and duration. It then fills a quoted block for the original, whose
     * form depends on originalState.
     */
    private fun convertVlogReply(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val topicTextView = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val tvVlogContent = topicTextView.getTopicTextView()
            // An empty title removes only the inner text view; the expandable container stays
            // visible.
            if (item.title.isNullOrEmpty()) {
                tvVlogContent.visibility = View.GONE
            } else {
                tvVlogContent.visibility = View.VISIBLE

                // 文字内容
                val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
                // bindContent starts from item.expandState, and the listener writes 1 on expand
                // and 0 on collapse back to the entity. A recycled row therefore reopens in the
                // state the user left it in.
                topicTextView.bindContent(item.expandState, item.title, ArrayList(), atNameList)
                topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                    override fun onExpand(view: TopicExpandableTextView?) {
                        item.expandState = 1
                    }

                    override fun onCollapse(view: TopicExpandableTextView?) {
                        item.expandState = 0
                    }
                })
                tvVlogContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                // Plain-text taps on the repost text are passed to the row, as in the other
                // binders.
                tvVlogContent.setOnClickListener { itemView.performClick() }

                // The see-more label also follows the read state, but uses a separate unread
                // color.
                if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                    tvVlogContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                    topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                } else {
                    tvVlogContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                    topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
                }
            }

            getView<TopicTextView>(R.id.ttvTopics).run {
                if (item.topicList.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                    onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.news_id}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                tvVlogContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                tvVlogContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))

            // The play count is made visible and refreshed here, together with the duration below
            // it.
            setVisible(R.id.tv_play_count, true)
            setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1)) //播放量
            setText(R.id.tvDuration, TimeUtils.formatDuration(item.duration * 1000L)) // 视频时长

            // 引用新闻标题（没有图片）
            val ttvReplyContent = getView<TopicTextView>(R.id.ttvReplyContent)

            // The quoted title line is removed when originalNewsTitle is null or empty, but it
            // still receives text, colors and a listener below.
            ttvReplyContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            ttvReplyContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
            ttvReplyContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    // Inside the quoted block, the behaviour records originalNewsId instead of
                    // news_id, so the event points at the quoted post.
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.originalNewsId}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            // Taps on the quoted title are passed to rlReply, which is cast to RelativeLayout.
            ttvReplyContent.setOnClickListener { (getView<View>(R.id.rlReply) as RelativeLayout).performClick() }

            // 引用新闻状态判断
            if (item.originalState == 0) {
                // originalState 0 takes this branch. With BRVAH's setGone, true shows a view and
                // false removes it, so the disabled notice appears and the quoted content is
                // removed. rlReply gets no child-click registration here.
                holder.setGone(R.id.tv_replay_content_disable, true)
                holder.setGone(R.id.rl_replay_content, false)

            } else {
                // Any other originalState shows the quoted content, registers rlReply as a child
                // click, and fills the topics, author and cover.
                holder.addOnClickListener(R.id.rlReply)
                holder.setGone(R.id.rl_replay_content, true)
                holder.setGone(R.id.tv_replay_content_disable, false)

                // 标签
                val ttvReplyTopics = getView<TopicTextView>(R.id.ttvReplyTopics)
                if (item.originalTopicList.isNullOrEmpty()) {
                    ttvReplyTopics.visibility = View.GONE
                } else {
                    ttvReplyTopics.visibility = View.VISIBLE
                    ttvReplyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                    ttvReplyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.originalNewsId}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }

                // The original author is shown with a leading @.
                setText(R.id.tvAuthor, "@${item.originalNewsAuthor}")

                // 引用图片、视频
                val ivCover = getView<ImageView>(R.id.ivCover)
                ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
                // The quoted cover uses the first entry of originalNewsThumbs, cropped with the
                // vlog placeholder, and is removed when there are no thumbnails.
                if (item.originalNewsThumbs.isNullOrEmpty()) {
                    ivCover.visibility = View.GONE
                } else {
                    ivCover.visibility = View.VISIBLE
                    item.originalNewsThumbs?.let { ImageLoader.loadVlogImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_vlog) }
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * Binds a three-image entry in list style. Pinned items hide the image row and the user
     * header, and show the pin icon and the inline author.
     */
    fun convertMultiImage(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            val headView = getView<CircleImageView>(R.id.civPortrait)
            ImageLoader.loadAvatar(mContext, item.head_img_url, headView, R.drawable.ic_default_user_head) //头像
            setText(R.id.tv_title, item.title) //标题
                    .addOnClickListener(R.id.ivDelete)
                    .setText(R.id.tvAuthor, item.author)  // 作者
                    .setText(R.id.tvAuthorTop, item.author)  // 作者
                    .setText(R.id.tv_time, if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) //时间

            val tvReadCount = getView<TextView>(R.id.tvReadCount)
            tvReadCount.text = VideoUtils.formatCount(item.click_count, 1)

            holder.setVisible(R.id.ivDelete, canDelete)

            val ivTop = holder.getView<ImageView>(R.id.ivTop) // 置顶标识

            // This is the llCover row, which holds the three image views; it is shown or removed
            // as one unit.
            val ivCover = holder.getView<LinearLayout>(R.id.llCover) // 新闻图片
            val rlUserInfo = holder.getView<RelativeLayout>(R.id.rlUserInfo) // 用户信息
            val tvAuthor = holder.getView<TextView>(R.id.tvAuthor)

            if (item.is_top == 1) { // 置顶
                ivTop.visibility = View.VISIBLE
                tvAuthor.visibility = View.VISIBLE
                ivCover.visibility = View.GONE
                rlUserInfo.visibility = View.GONE
            } else {
                ivTop.visibility = View.GONE
                tvAuthor.visibility = View.GONE
                ivCover.visibility = View.VISIBLE
                rlUserInfo.visibility = View.VISIBLE
            }

            val thumbs = item.thumbs
            // ivCoverFirst takes thumbs[0]. getOrNull skips the second and third loads when the
            // list is shorter; for example, two thumbnails load only the first two views.
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImage(mContext, thumbs[0], holder.getView<ImageView>(R.id.ivCoverFirst), R.mipmap.ic_default_photo_news)
                thumbs.getOrNull(1)?.let { ImageLoader.loadImage(mContext, it, holder.getView<ImageView>(R.id.ivCoverSecond), R.mipmap.ic_default_photo_news) }
                thumbs.getOrNull(2)?.let { ImageLoader.loadImage(mContext, it, holder.getView<ImageView>(R.id.ivCoverThird), R.mipmap.ic_default_photo_news) }
            }

            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }

    /**
     * Binds a novel entry: title, author, description, category, a formatted read count, and a
     * cover loaded without a placeholder.
     */
    fun convertNovel(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {

            // setText returns the holder, so readCountHolder is this same holder.
            val readCountHolder = setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_author, item.author)
                    .setText(R.id.tv_des, item.summary)
                    .setText(R.id.tv_category, item.category)

            val strRead = AppUtils.getString(R.string.read_count)
            // read_count is a format string, and String.format inserts the formatCount result for
            // click_count.
            val newRead = String.format(strRead, VideoUtils.formatCount(item.click_count, 1))

            readCountHolder.setText(R.id.tv_read_count, newRead)

            val thumbs = item.thumbs
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImageNoPlaceholder(mContext, thumbs[0], getView<ImageView>(R.id.iv_img))
            }

            // The read color is keyed on item_id.
            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }


    /**
     * Binds a short-video card: header, play count, time, title and topic line with links, like
     * and comment state, and a 16:9 cover with duration. It then registers the header, comment,
     * share and like child clicks.
     */
    private fun convertVideo(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1)) //播放量

            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val ttvContent = getView<TopicTextView>(R.id.ttvContent)
            if (item.title.isNullOrEmpty()) {
                ttvContent.visibility = View.GONE
            } else {
                ttvContent.visibility = View.VISIBLE
                ttvContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.setText(item.title, ArrayList(), ArrayList())
                ttvContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                ttvContent.setOnClickListener { itemView.performClick() }
            }
            getView<TopicTextView>(R.id.ttvTopics).run {
                if (item.topicList.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                    onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.news_id}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                ttvContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                ttvContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
            }

            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))

            // 视频
            val rlCover = getView<RelativeLayout>(R.id.rlCover)
            val ivCover = getView<ImageView>(R.id.ivCover)

            // 处理图片宽高
            val coverParams = getView<View>(R.id.ivCover).layoutParams as ViewGroup.LayoutParams
            // Resizes both ivCover and its rlCover container to coverHeight, but only when
            // ivCover's height differs from it.
            if (coverParams.height != coverHeight) {
                coverParams.height = coverHeight
                getView<View>(R.id.ivCover).layoutParams = coverParams
                val rlCoverParams = getView<View>(R.id.rlCover).layoutParams
                rlCoverParams.height = coverHeight
                getView<View>(R.id.rlCover).layoutParams = rlCoverParams
            }

            val tvDuration = getView<TextView>(R.id.tvDuration)
            // With thumbnails, the cover block is shown, the first thumbnail is loaded and the
            // duration text is set. With none, the block is removed and the duration text is not
            // touched.
            if ((item.thumbs?.size ?: 0) > 0) {
                rlCover.visibility = View.VISIBLE
                item.thumbs?.let { ImageLoader.loadImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_news) }
                tvDuration.text = TimeUtils.formatDuration(item.duration * 1000L) // 视频时长
            } else {
                rlCover.visibility = View.GONE
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * Binds a reposted video: the reposter's text in an expandable view, the topic line, and like
     * and comment state. It then fills the quoted original's title, topics, author, cover and
     * duration according to originalState.
     */
    private fun convertVideoReply(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1)) //播放量
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val topicTextView = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val tvVideoContent = topicTextView.getTopicTextView()

            // A null or empty title removes the whole expandable view here, whereas
            // convertVlogReply removes only the inner text view.
            if (item.title.isNullOrEmpty()) {
                topicTextView.visibility = View.GONE
            } else {
                topicTextView.visibility = View.VISIBLE

                // 文字内容
                val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
                // The expanded state round-trips through item.expandState: 1 after expanding and 0
                // after collapsing.
                topicTextView.bindContent(item.expandState, item.title, ArrayList(), atNameList)
                topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                    override fun onExpand(view: TopicExpandableTextView?) {
                        item.expandState = 1
                    }

                    override fun onCollapse(view: TopicExpandableTextView?) {
                        item.expandState = 0
                    }
                })
                tvVideoContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                tvVideoContent.setOnClickListener { itemView.performClick() }
            }

            getView<TopicTextView>(R.id.ttvTopics).run {
                if (item.topicList.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                    onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.news_id}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                tvVideoContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                tvVideoContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            // Uses the same data-index rule as the other binders: adapterPosition minus
            // headerLayoutCount.
            praisedView.setPosition(adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))

            // 引用新闻标题（没有图片）
            val ttvReplyContent = getView<TopicTextView>(R.id.ttvReplyContent)

            // The quoted title is bound with empty topic and @ lists, and its visibility follows
            // whether originalNewsTitle has text.
            ttvReplyContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            ttvReplyContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
            ttvReplyContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.originalNewsId}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            // Taps on the quoted title act as taps on rlReply.
            ttvReplyContent.setOnClickListener { (getView<View>(R.id.rlReply) as RelativeLayout).performClick() }

            // 引用新闻状态判断
            if (item.originalState == 0) {
                // originalState 0: the disabled notice is shown, the quoted content is removed,
                // and rlReply gets no child click.
                holder.setGone(R.id.tv_replay_content_disable, true)
                holder.setGone(R.id.rl_replay_content, false)

            } else {
                // Otherwise, the quoted content is shown and rlReply becomes a child click.
                holder.addOnClickListener(R.id.rlReply)
                holder.setGone(R.id.rl_replay_content, true)
                holder.setGone(R.id.tv_replay_content_disable, false)

                // 标签
                val ttvReplyTopics = getView<TopicTextView>(R.id.ttvReplyTopics)
                if (item.originalTopicList.isNullOrEmpty()) {
                    ttvReplyTopics.visibility = View.GONE
                } else {
                    ttvReplyTopics.visibility = View.VISIBLE
                    ttvReplyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                    ttvReplyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.originalNewsId}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }

                setText(R.id.tvAuthor, "@${item.originalNewsAuthor}")

                // 引用图片、视频
                val ivCover = getView<ImageView>(R.id.ivCover)
                val tvDuration = getView<TextView>(R.id.tvDuration)
                // The quoted cover uses originalNewsThumbs[0]. The duration text comes from the
                // repost entity's own duration, multiplied by 1000L, and is set only when a cover
                // is shown.
                if (item.originalNewsThumbs.isNullOrEmpty()) {
                    ivCover.visibility = View.GONE
                } else {
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.loadImage(mContext, item.originalNewsThumbs!![0], ivCover, R.mipmap.ic_default_photo_news)
                    tvDuration.text = TimeUtils.formatDuration(item.duration * 1000L) // 视频时长
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)
        }
    }

    /**
     * Binds a reposted news item. Unlike the video and vlog reposts, the reposter's text comes
     * from content rather than title.
     */
    private fun convertNewsReply(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val topicExpandable = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val topicTextView = topicExpandable.getTopicTextView()
            // A null or empty content removes the expandable view, but the read colors below are
            // still applied to its inner views.
            if (item.content.isNullOrEmpty()) {
                topicExpandable.visibility = View.GONE
            } else {
                topicExpandable.visibility = View.VISIBLE

                // 文字内容
                val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)

                topicExpandable.bindContent(item.expandState, item.content, ArrayList(), atNameList)
                topicExpandable.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                    override fun onExpand(view: TopicExpandableTextView?) {
                        item.expandState = 1
                    }

                    override fun onCollapse(view: TopicExpandableTextView?) {
                        item.expandState = 0
                    }
                })
                topicTextView.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                topicTextView.setOnClickListener { itemView.performClick() }
            }

            // The read state, keyed on news_id, colors both the text and its see-more label.
            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                topicTextView.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicExpandable.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                topicTextView.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicExpandable.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))


            // 引用新闻标题（没有图片）
            val ttvReplyContent = getView<TopicTextView>(R.id.ttvReplyContent)
            // The quoted title line is hidden when originalNewsTitle has no text; it gets empty
            // topic and @ lists.
            ttvReplyContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            ttvReplyContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
            ttvReplyContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.originalNewsId}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            ttvReplyContent.setOnClickListener { (getView<View>(R.id.rlReply) as RelativeLayout).performClick() }


            // 引用新闻状态判断
            if (item.originalState == 0) {
                // originalState 0 shows the disabled notice in place of the quoted content.
                holder.setGone(R.id.tv_replay_content_disable, true)
                holder.setGone(R.id.rl_replay_content, false)

            } else {
                // A non-zero originalState registers rlReply and fills the quoted topics, author
                // and cover.
                holder.addOnClickListener(R.id.rlReply)
                holder.setGone(R.id.rl_replay_content, true)
                holder.setGone(R.id.tv_replay_content_disable, false)

                // 标签
                val ttvReplyTopics = getView<TopicTextView>(R.id.ttvReplyTopics)
                if (item.originalTopicList.isNullOrEmpty()) {
                    ttvReplyTopics.visibility = View.GONE
                } else {
                    ttvReplyTopics.visibility = View.VISIBLE
                    ttvReplyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                    ttvReplyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.originalNewsId}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }

                setText(R.id.tvAuthor, "@${item.originalNewsAuthor}")

                // 引用图片
                val ivCover = getView<ImageView>(R.id.ivCover)
                // The quoted image is the first of originalNewsThumbs and is removed when there
                // are none.
                if (item.originalNewsThumbs.isNullOrEmpty()) {
                    ivCover.visibility = View.GONE
                } else {
                    ivCover.visibility = View.VISIBLE
                    item.originalNewsThumbs?.let { ImageLoader.loadImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_news) }
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * Binds a gallery card: header, title and topic line with links, comment and like state, and a
     * cover with a photo count and a bottom mask.
     */
    private fun convertGallery(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val ttvContent = getView<TopicTextView>(R.id.ttvContent)
            if (item.title.isNullOrEmpty()) {
                ttvContent.visibility = View.GONE
            } else {
                ttvContent.visibility = View.VISIBLE
                ttvContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.setText(item.title, ArrayList(), ArrayList())
                ttvContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                ttvContent.setOnClickListener { itemView.performClick() }
            }

            val tvTopicsView = getView<TopicTextView>(R.id.ttvTopics)
            if (item.topicList.isNullOrEmpty()) {
                tvTopicsView.visibility = View.GONE
            } else {
                tvTopicsView.visibility = View.VISIBLE
                tvTopicsView.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                tvTopicsView.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                tvTopicsView.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                tvTopicsView.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                ttvContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                ttvContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
            }

            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)

            val rlCover = holder.getView<RelativeLayout>(R.id.rlCover) // 图片
            val ivCover = holder.getView<ImageView>(R.id.ivCover) // 图片
            val bottomMask = holder.getView<View>(R.id.v_bottom_mask)
            val tvPhotoCount = holder.getView<TextView>(R.id.tvPhotoCount) //图片数量
            val galleryImageCount = item.gallery_image_count
            // The cover, photo count and mask appear only when gallery_image_count is positive and
            // thumbs is non-empty. For example, a count of 6 with one thumbnail loads that
            // thumbnail and shows 6 followed by img_unit, while a count of 6 with no thumbnails
            // removes all three.
            if (galleryImageCount > 0 && !item.thumbs.isNullOrEmpty()) {
                tvPhotoCount.visibility = View.VISIBLE
                bottomMask.visibility = View.VISIBLE
                rlCover.visibility = View.VISIBLE
                ImageLoader.loadImage(mContext, item.thumbs!![0], ivCover, R.mipmap.ic_default_photo_news)
                tvPhotoCount.text = galleryImageCount.toString() + AppUtils.getString(R.string.img_unit)
            } else {
                rlCover.visibility = View.GONE
                tvPhotoCount.visibility = View.GONE
                bottomMask.visibility = View.GONE
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)
        }
    }

    /**
     * Binds a reposted gallery: the reposter's content, like and comment state, and then the
     * quoted original. The quoted cover and photo count come from originalNewsThumbs and
     * originalNewsGalleryImageList.
     */
    private fun convertGalleryReply(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val topicExpandable = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val topicTextView = topicExpandable.getTopicTextView()
            // A null or empty content removes the expandable view; the text colors below are still
            // set.
            if (item.content.isNullOrEmpty()) {
                topicExpandable.visibility = View.GONE
            } else {
                topicExpandable.visibility = View.VISIBLE

                // 文字内容
                val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)

                topicExpandable.bindContent(item.expandState, item.content, ArrayList(), atNameList)
                topicExpandable.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                    override fun onExpand(view: TopicExpandableTextView?) {
                        item.expandState = 1
                    }

                    override fun onCollapse(view: TopicExpandableTextView?) {
                        item.expandState = 0
                    }
                })
                topicTextView.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                topicTextView.setOnClickListener { itemView.performClick() }
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                topicTextView.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicExpandable.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                topicTextView.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicExpandable.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))

            // 引用新闻标题（没有图片）
            val ttvReplyContent = getView<TopicTextView>(R.id.ttvReplyContent)
            ttvReplyContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            ttvReplyContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            ttvReplyContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
            ttvReplyContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.originalNewsId}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            ttvReplyContent.setOnClickListener { (getView<View>(R.id.rlReply) as RelativeLayout).performClick() }

            // 引用新闻状态判断
            if (item.originalState == 0) {
                // originalState 0 shows the disabled notice; the quoted gallery block is not
                // filled.
                holder.setGone(R.id.tv_replay_content_disable, true)
                holder.setGone(R.id.rl_replay_content, false)

            } else {
                holder.addOnClickListener(R.id.rlReply)
                holder.setGone(R.id.rl_replay_content, true)
                holder.setGone(R.id.tv_replay_content_disable, false)

                // 标签
                val ttvReplyTopics = getView<TopicTextView>(R.id.ttvReplyTopics)
                if (item.originalTopicList.isNullOrEmpty()) {
                    ttvReplyTopics.visibility = View.GONE
                } else {
                    ttvReplyTopics.visibility = View.VISIBLE
                    ttvReplyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                    ttvReplyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                    ttvReplyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                        override fun onAtClick(name: String, userId: Long) {
                            UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                        }

                        override fun onTopicClick(topic: Topic) {
                            TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                            BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                    ActionValueEntity(3, "", "${item.originalNewsId}"),
                                    "${topic.id}")
                                    .postBehaviour(mContext)
                        }
                    })
                }

                setText(R.id.tvAuthor, "@${item.originalNewsAuthor}")

                // 引用图集
                val rlCover = getView<RelativeLayout>(R.id.rlCover)
                val ivCover = getView<ImageView>(R.id.ivCover)
                val bottomMask = getView<View>(R.id.v_bottom_mask)
                val tvPhotoCount = getView<TextView>(R.id.tvPhotoCount)
                // The photo count is the size of originalNewsGalleryImageList and does not depend
                // on the thumbnails.
                val galleryImageCount = item.originalNewsGalleryImageList?.size ?: 0
                val thumbSize = item.originalNewsThumbs?.size ?: 0
                // The block is removed only when both lists are empty. For example, no gallery
                // list and two thumbnails show the cover with the first thumbnail and no count. A
                // gallery list of 8 with no thumbnails shows the block and 8 followed by img_unit,
                // but loads no image.
                if (galleryImageCount <= 0 && thumbSize <= 0) {
                    rlCover.visibility = View.GONE
                    tvPhotoCount.visibility = View.GONE
                    bottomMask.visibility = View.GONE
                } else {
                    bottomMask.visibility = View.VISIBLE
                    rlCover.visibility = View.VISIBLE
                    item.originalNewsThumbs?.firstOrNull()?.let { ImageLoader.loadImage(mContext, it, ivCover, R.mipmap.ic_default_photo_news) }
                    if (galleryImageCount > 0) {
                        tvPhotoCount.visibility = View.VISIBLE
                        tvPhotoCount.text = galleryImageCount.toString() + AppUtils.getString(R.string.img_unit)
                    } else {
                        tvPhotoCount.visibility = View.GONE
                    }
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)
        }
    }

    /**
     * Binds a text-only entry in list style: title, time, author, read count and delete button.
     * Pinned items show the pin icon and the inline author in place of the user header.
     */
    private fun convertTextOnly(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val headView = getView<CircleImageView>(R.id.civPortrait)
            ImageLoader.loadAvatar(mContext, item.head_img_url, headView, R.drawable.ic_default_user_head) //头像
            setText(R.id.tv_title, item.title) //标题
                    .addOnClickListener(R.id.ivDelete)
                    .setText(R.id.tv_time, if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) //时间
                    .setText(R.id.tvAuthor, item.author)  // 作者
                    .setText(R.id.tvAuthorTop, item.author)  // 作者

            val tvReadCount = getView<TextView>(R.id.tvReadCount)
            // news_read_count is a format string filled with the formatted click_count.
            val strRead = AppUtils.getString(R.string.news_read_count)
            tvReadCount.text = String.format(strRead, VideoUtils.formatCount(item.click_count, 1))

            holder.setVisible(R.id.ivDelete, canDelete)

            val ivTop = holder.getView<ImageView>(R.id.ivTop) // 置顶标识
            val rlUserInfo = holder.getView<RelativeLayout>(R.id.rlUserInfo) // 用户信息
            val tvAuthor = holder.getView<TextView>(R.id.tvAuthor)

            // Pinned rows replace the user header with the pin icon and the inline author;
            // unpinned rows do the reverse.
            if (item.is_top == 1) { // 置顶
                ivTop.visibility = View.VISIBLE
                tvAuthor.visibility = View.VISIBLE
                rlUserInfo.visibility = View.GONE
            } else {
                ivTop.visibility = View.GONE
                tvAuthor.visibility = View.GONE
                rlUserInfo.visibility = View.VISIBLE
            }

            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }

    /**
     * Binds an ad entry: certified header, title, the author in the promotion title, time, and a
     * cover forced to coverHeight. ivClose and civPortrait are registered as child clicks.
     */
    private fun convertAd(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setAuthSmallSize()
            avatarView.setHeaderAhthPic(item.is_certification)

            setText(R.id.tv_title, item.title)
                    .setText(R.id.tvPromotionTitle, item.author)
                    .addOnClickListener(R.id.ivClose)
                    .addOnClickListener(R.id.civPortrait)

            setText(R.id.tv_time, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            // The cover's params are reassigned only when their height differs from coverHeight.
            val coverParams = getView<View>(R.id.ivCover).layoutParams as ViewGroup.LayoutParams
            val height = coverParams.height
            if (height != coverHeight) {
                coverParams.height = coverHeight
                getView<View>(R.id.ivCover).layoutParams = coverParams
            }

            val thumbs = item.thumbs
            if (!thumbs.isNullOrEmpty()) {
                ImageLoader.loadImage(mContext, thumbs[0], getView<ImageView>(R.id.ivCover), R.mipmap.ic_default_photo_news)
            }

            if (ValvazaApplication.instance().readList.contains(item.item_id)) {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read))
            } else {
                holder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C))
            }
        }
    }

    /**
     * Binds a news card: header, title and topic line with links, comment and like state, and a
     * cover from the first thumbnail. It then registers the usual child clicks.
     */
    private fun convertNewsItem(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            val ttvContent = getView<TopicTextView>(R.id.ttvContent)
            if (item.title.isNullOrEmpty()) {
                ttvContent.visibility = View.GONE
            } else {
                ttvContent.visibility = View.VISIBLE
                ttvContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvContent.setText(item.title, ArrayList(), ArrayList())
                ttvContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                ttvContent.setOnClickListener { itemView.performClick() }
            }

            val tvTopicsView = getView<TopicTextView>(R.id.ttvTopics)
            if (item.topicList.isNullOrEmpty()) {
                tvTopicsView.visibility = View.GONE
            } else {
                tvTopicsView.visibility = View.VISIBLE
                tvTopicsView.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                tvTopicsView.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                tvTopicsView.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
                tvTopicsView.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                ttvContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                ttvContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
            }

            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))
            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)

            val rlCover = holder.getView<RelativeLayout>(R.id.rlCover) // 图片
            val ivCover = holder.getView<ImageView>(R.id.ivCover) // 图片
            val tvPhotoCount = holder.getView<TextView>(R.id.tvPhotoCount) //图片数量
            // The cover block is shown only when thumbs has entries, and it loads the first one
            // with the news placeholder.
            if ((item.thumbs?.size ?: 0) > 0) {
                rlCover.visibility = View.VISIBLE
                item.thumbs?.let { ImageLoader.loadImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_news) }
            } else {
                rlCover.visibility = View.GONE
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }


    /**
     * Binds a reposted dynamic: the reposter's content, like and comment state, and a quoted
     * block. The quoted title, author and photo grid are filled only when originalState is
     * non-zero.
     */
    private fun convertDynamicReply(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            // 文字内容
            val topicTextView = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val tvDynamicContent = topicTextView.getTopicTextView()
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)

            // The content is bound without the emptiness check that the other repost binders make.
            topicTextView.bindContent(item.expandState, item.content, ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0
                }
            })
            tvDynamicContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.news_id}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            tvDynamicContent.setOnClickListener { itemView.performClick() }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                tvDynamicContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                tvDynamicContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }

            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)

            // 引用新闻标题
            val ttvReplyContent = getView<TopicTextView>(R.id.ttvReplyContent)
            // The quoted title's listener is set before the state check, so both branches have it.
            // Its text and visibility are set only in the non-zero branch.
            ttvReplyContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.originalNewsId}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            ttvReplyContent.setOnClickListener { (getView<View>(R.id.rlReply) as RelativeLayout).performClick() }
            // 引用新闻状态判断
            if (item.originalState == 0) {
                // originalState 0 shows the disabled notice and removes the quoted content.
                holder.setGone(R.id.tv_replay_content_disable, true)
                holder.setGone(R.id.rl_replay_content, false)

            } else {
                // A non-zero originalState shows the quoted content and registers rlReply as a
                // child click.
                holder.addOnClickListener(R.id.rlReply)
                holder.setGone(R.id.rl_replay_content, true)
                holder.setGone(R.id.tv_replay_content_disable, false)

                ttvReplyContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                ttvReplyContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                ttvReplyContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                // The quoted title receives originalTopicList, or an empty list when that is null,
                // as its topic data.
                ttvReplyContent.setText(item.originalNewsTitle, item.originalTopicList ?: ArrayList(), ArrayList())

                setText(R.id.tvAuthor, "@${item.originalNewsAuthor}")

                // 引用图片
                val rcvPhotos = getView<RecyclerView>(R.id.rcvReplyPhotos)
                // When there are no quoted thumbnails, the photo grid is removed.
                val thumbSize = item.originalNewsThumbs?.size ?: 0
                if (thumbSize <= 0) {
                    rcvPhotos.visibility = View.GONE

                } else {
                    rcvPhotos.visibility = View.VISIBLE
                    val width: Int
                    val height: Int
                    // 根据图片数量设置列数
                    val column: Int
                    // The grid's column count follows the number of thumbnails: 1 or 2 thumbnails
                    // give that many columns, and 3 or more give 3. A single thumbnail with
                    // originalImageList takes its width and height from originalImageList[0];
                    // every other case passes 0 and 0.
                    if (thumbSize < 3) {
                        column = thumbSize
                        if (item.originalNewsThumbs?.size == 1 && !item.originalImageList.isNullOrEmpty()) {
                            height = item.originalImageList!![0].height
                            width = item.originalImageList!![0].width
                        } else {
                            width = 0
                            height = 0
                        }
                    } else {
                        column = 3
                        width = 0
                        height = 0
                    }

                    // The previous layout manager is removed and a new GridLayoutManager is set on
                    // each bind, so a recycled grid takes this row's column count.
                    if (rcvPhotos.layoutManager != null) {
                        rcvPhotos.layoutManager = null
                    }
                    rcvPhotos.layoutManager = GridLayoutManager(mContext, column)

                    // Example: a 1080 px screen at 3x density gives 1080 − 174 = 906.
                    val containerWidth = AppUtils.getScreenWidthPixels(mContext) - AppUtils.dp2px(58)

                    // A new PhotoGridAdapter is built on each bind with the container width, 58,
                    // the column count and the single-image size.
                    val adapter = PhotoGridAdapter(containerWidth, 58, column, height, width)
                    rcvPhotos.adapter = adapter
                    rcvPhotos.isNestedScrollingEnabled = false

                    // Touch events on the grid are passed to rlReply's onTouchEvent, whose return
                    // value decides whether the grid consumes them. Taps in the grid therefore act
                    // on the quoted block.
                    rcvPhotos.setOnTouchListener { _, event -> (getView<View>(R.id.rlReply) as RelativeLayout).onTouchEvent(event) }

                    // Up to three thumbnails are shown unchanged. With more, the first three are
                    // shown with show-more turned on and the full count as the total; for example,
                    // 5 thumbnails show 3 with a total of 5.
                    if (thumbSize <= 3) {
                        adapter.setNewData(item.originalNewsThumbs)
                    } else {
                        adapter.setShowMore(true)
                        adapter.setTotalCount(thumbSize)
                        adapter.setNewData(item.originalNewsThumbs?.subList(0, 3))
                    }
                }

            }

            addOnClickListener(R.id.civPortrait)    //用户头像

            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }



    /**
     * Binds a user's own dynamic: header, expandable content with topics, comment and like state,
     * and a photo grid sized from itemWidth.
     */
    private fun convertDynamicHome(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()
            setText(R.id.tvNickName, item.author) //用户昵称
            setText(R.id.tvTime, (if (item.release_timestamp != 0L) TimeUtils.formatTimestamp(item.release_timestamp) else TimeUtils.formatTime(item.release_time)) + "    " + item.accountCertificationDesc) //时间

            // 文字内容
            val topicTextView = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val content = topicTextView.getTopicTextView()

            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            // topicList, or an empty list when it is null, is passed as the content's topic data.
            // The content is bound without an emptiness check.
            topicTextView.bindContent(item.expandState, item.content, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0
                }
            })
            content.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, userId: Long) {
                    UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                            ActionValueEntity(3, "", "${item.news_id}"),
                            "${topic.id}")
                            .postBehaviour(mContext)
                }
            })
            content.setOnClickListener { itemView.performClick() }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                content.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                content.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }

            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)

            // 图片判断
            val rcvPhotos = getView<RecyclerView>(R.id.rcvPhotos)
            // When there are no thumbnails, the grid is removed.
            val thumbSize = item.thumbs?.size ?: 0
            if (thumbSize <= 0) {
                rcvPhotos.visibility = View.GONE
            } else {
                rcvPhotos.visibility = View.VISIBLE
                val width: Int
                val height: Int
                // 根据图片数量设置列数
                val column: Int
                // One or two thumbnails give that many columns, and three or more give 3. Only a
                // single thumbnail backed by imageList passes imageList[0]'s height and width;
                // every other case passes 0 and 0.
                if (thumbSize < 3) {
                    column = thumbSize
                    if (item.thumbs?.size == 1 && !item.imageList.isNullOrEmpty()) {
                        height = item.imageList!![0].height
                        width = item.imageList!![0].width //单张图片宽高
                    } else {
                        width = 0
                        height = 0
                    }
                } else {
                    column = 3
                    width = 0
                    height = 0
                }

                // A new GridLayoutManager replaces the old one, so a recycled grid uses this row's
                // column count.
                if (rcvPhotos.layoutManager != null) {
                    rcvPhotos.layoutManager = null
                }
                rcvPhotos.layoutManager = GridLayoutManager(mContext, column)

                // The grid adapter receives itemWidth, 28 and thumbSize, together with the
                // single-image size.
                val adapter = PhotoGridAdapter(itemWidth, 28, thumbSize, height, width)

                rcvPhotos.adapter = adapter
                rcvPhotos.isNestedScrollingEnabled = false

                // Touches on the grid go to the row's itemView.onTouchEvent, so taps on photos
                // behave like taps on the row.
                rcvPhotos.setOnTouchListener { _, event -> this.itemView.onTouchEvent(event) }
                // With more than three thumbnails, the first three are shown with show-more turned
                // on and the full count as the total. Three or fewer are passed in unchanged.
                if (item.thumbs != null) {
                    if (item.thumbs!!.size > 3) {
                        adapter.setShowMore(true)
                        adapter.setTotalCount(item.thumbs!!.size)
                        adapter.setNewData(item.thumbs!!.subList(0, 3))
                    } else {
                        adapter.setNewData(item.thumbs)
                    }
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * 推荐动态
     */
    fun convertRecommendDynamic(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        // Binds a recommended dynamic much like convertDynamicHome. The differences: it removes
        // the content view for null or empty content, and it formats the time from release_time
        // with formatDynamicTime instead of using the timestamp rule.
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val avatarView: AuthHeaderView = getView<AvatarView>(R.id.civPortrait)
            avatarView.setHeaderPic(item.head_img_url, R.drawable.ic_default_user_head)
            avatarView.setHeaderAhthPic(item.is_certification)
            avatarView.setAuthSmallSize()

            val content = item.content

            // 文字内容
            val topicTextView = getView<TopicExpandableTextView>(R.id.tv_topic_text)
            val tvDynamicContent = topicTextView.getTopicTextView()

            if (item.content.isNullOrEmpty()) {
                topicTextView.visibility = View.GONE
            } else {
                topicTextView.visibility = View.VISIBLE
                val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
                topicTextView.bindContent(item.expandState, item.content, item.topicList ?: ArrayList(), atNameList)
                topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                    override fun onExpand(view: TopicExpandableTextView?) {
                        item.expandState = 1
                    }

                    override fun onCollapse(view: TopicExpandableTextView?) {
                        item.expandState = 0
                    }
                })
                tvDynamicContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, userId: Long) {
                        UserDynamicActivity2.start(mContext, userId.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail",
                                ActionValueEntity(3, "", "${item.news_id}"),
                                "${topic.id}")
                                .postBehaviour(mContext)
                    }
                })
                tvDynamicContent.setOnClickListener { itemView.performClick() }
            }

            if (ValvazaApplication.instance().readList.contains(item.news_id)) {
                tvDynamicContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            } else {
                tvDynamicContent.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C))
                topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
            }

            // A null author is shown as an empty string.
            holder.setText(R.id.tvNickName, item.author ?: "")

            // The time comes from formatDynamicTime(release_time), followed by four spaces and
            // accountCertificationDesc.
            holder.setText(R.id.tvTime, TimeUtils.formatDynamicTime(item.release_time) + "    " + item.accountCertificationDesc)
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

            // 点赞
            val praisedView = getView<LikeView>(R.id.lvPraise)
            val examine = item.isApprove != ChannelListBean.CHECK_FAIL && item.isApprove != ChannelListBean.CHECKING
            praisedView.setExamine(examine)
            praisedView.setAccountProhibited(UserUtils.isAccountProhibited())
            praisedView.setPosition(holder.adapterPosition - headerLayoutCount)
            praisedView.setLikeState(item.is_praise == 1, item.praise_count)

            // 图片判断
            val rcvPhotos = getView<RecyclerView>(R.id.rcvPhotos)
            if (item.thumbs.isNullOrEmpty()) {
                rcvPhotos.visibility = View.GONE
            } else {
                rcvPhotos.visibility = View.VISIBLE
                val width: Int
                val height: Int
                // 根据图片数量设置列数
                val column: Int
                // The column count is the thumbnail count below three and 3 otherwise. Width and
                // height come from imageList[0] only for a single thumbnail with imageList; every
                // other case passes 0 and 0.
                if (item.thumbs!!.size < 3) {
                    column = item.thumbs!!.size
                    if (item.thumbs?.size == 1 && !item.imageList.isNullOrEmpty()) {
                        height = item.imageList!![0].height
                        width = item.imageList!![0].width
                    } else {
                        width = 0
                        height = 0
                    }
                } else {
                    column = 3
                    width = 0
                    height = 0
                }

                if (rcvPhotos.layoutManager != null) {
                    rcvPhotos.layoutManager = null
                }
                rcvPhotos.layoutManager = GridLayoutManager(mContext, column)

                // The grid adapter receives itemWidth, 28, the column count and the single-image
                // size.
                val adapter = PhotoGridAdapter(itemWidth, 28, column, height, width)

                rcvPhotos.adapter = adapter
                rcvPhotos.isNestedScrollingEnabled = false

                // Grid touches are passed to the row's itemView so they act as row taps.
                rcvPhotos.setOnTouchListener { _, event -> this.itemView.onTouchEvent(event) }
                // With more than three thumbnails, the first three are shown with show-more turned
                // on and the full count as the total.
                if (item.thumbs!!.size > 3) {
                    adapter.setShowMore(true)
                    adapter.setTotalCount(item.thumbs!!.size)
                    adapter.setNewData(item.thumbs!!.subList(0, 3))
                } else {
                    adapter.setNewData(item.thumbs)
                }
            }

            addOnClickListener(R.id.civPortrait)    //用户头像
            addOnClickListener(R.id.ivComment)
            addOnClickListener(R.id.tvCommentCount)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.lvPraise)

        }
    }

    /**
     * Shows the divider, then removes it when the entry after position exists and is pinned. For
     * example, with 5 entries, position 2 checks data[3], while position 4 has no next entry and
     * keeps the divider.
     */
    private fun updateDividerVisibility(position: Int, view: View) {
        view.visibility = View.VISIBLE
        position.plus(1).run {
            if (this <= data.size - 1) { // 如果下一条news为置顶，则隐藏分割线
                if (data[this].is_top == 1) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Collects the news_id values of positions below data.size whose view type is 8 and whose id
     * is positive, then joins them with commas. Example: positions [0, 3, 9] with 5 rows, where
     * only row 3 has type 8 and news_id 120, give 120. Position 9 is out of range, and row 0 has
     * another type.
     */
    fun getAdNewsIds(positionList: List<Int>): String? {
        val list = mutableListOf<String?>()
        positionList.forEach {
            if (it < data.size && getItemViewType(it) == 8) {
                val newsId = getItem(it)?.news_id
                // Ids are added as strings, and ids of 0 or less are left out.
                newsId?.takeIf { id -> id > 0 }?.let { id -> list.add("" + id.toString()) }
            }
        }
        return TextUtils.join(",", list)
    }

    /**
     * Joins the batch_no of each position below data.size with commas, in the order given. A
     * duplicate position gives a duplicate entry.
     */
    fun getBatchNos(positionList: List<Int>): String? {
        val list = mutableListOf<String?>()
        positionList.forEach {
            if (it < data.size) {
                list.add(data[it].batch_no)
            }
        }

        return TextUtils.join(",", list)
    }

    /**
     * Joins the positive news_id values of positions below data.size. Ids of zero or less are left
     * out; for example, ids 15, 0 and 22 give 15,22.
     */
    fun getNewsIds(positionList: List<Int>): String {
        val list = mutableListOf<Long>()
        positionList.forEach {
            if (it < data.size) {
                val newsId = data[it].news_id
                if (newsId > 0) {
                    list.add(newsId)
                }
            }
        }
        return TextUtils.join(",", list)
    }

    /**
     * Sets the praise state and count on every entry whose news_id or id equals id, then refreshes
     * the whole list. count is narrowed to Int with toInt.
     */
    @Suppress("ReplaceManualRangeWithIndicesCalls")
    fun updatePraiseState(id: Long, isPraise: Boolean, count: Long) {
        for (i in 0 until mData.size) {
            if ((mData[i].news_id == id || mData[i].id == id)) {
                mData[i].is_praise = if (isPraise) 1 else 0
                mData[i].praise_count = count.toInt()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Finds entries whose non-zero id or non-zero news_id equals id and stores the index in
     * pendingReviewPosition; with several matches, the last one wins. An id of 0 never matches.
     * The full refresh that follows lets the matching row's binder add one to its review_count.
     */
    fun locateItem(id: Long) {
        for (i in 0 until mData.size) {
            if (mData[i].id != 0L && mData[i].id == id) {
                pendingReviewPosition = i
                continue
            }
            if (mData[i].news_id != 0L && mData[i].news_id == id) {
                pendingReviewPosition = i
                continue
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clears both references to the inner friend-card adapter after the base unsubscribe, so
     * observe stops forwarding and the friend lookups return null.
     */
    override fun unsubscribeListObserver() {
        super.unsubscribeListObserver()
        listStateObserver = null
        recommendFriendAdapter = null
    }

    override fun observe(userId: Long, relationship: Int) {
        // Updates relationship on the friend whose memberId equals userId inside the first
        // type-4105 entity only. It then forwards the change to the inner card adapter, if one has
        // been captured.
        data.firstOrNull { it.item_type == 4105 }?.recommendFriendData?.firstOrNull { it.memberId == userId }?.run { this.relationship = relationship }
        listStateObserver?.observe(userId, relationship)
    }

    /**
     * Stores a new mutable copy of the given list, so removeItemAt and addData change this
     * adapter's list and not the caller's. A null argument is passed on as null.
     */
    override fun setNewData(data: MutableList<FollowChannelListEntity>?) {
        super.setNewData(data?.toMutableList())
    }

    override fun addData(newData: Collection<FollowChannelListEntity>) {
        // Replaces mData with a mutable copy before appending, so the base class adds into a list
        // this adapter created.
        mData?.let {
            mData = it.toMutableList()
        }
        super.addData(newData)
    }


    /**
     * Binds the recommend-friend strip, a horizontal list of friend cards from
     * recommendFriendData, and reuses the inner adapter on recycled rows.
     */
    private fun convertRecommendFriends(holder: BaseViewHolder?, item: FollowChannelListEntity) {
        holder?.run {
            if (pendingReviewPosition == adapterPosition) {
                item.review_count++
                pendingReviewPosition = -1
            }

            val friendList = item.recommendFriendData
            // When friend data is null or empty, nothing below runs and no inner adapter is
            // captured.
            if (!friendList.isNullOrEmpty()) {
                val rcvList = getView<RecyclerView>(R.id.rcvList)
                // The strip gets a new horizontal LinearLayoutManager on each bind that has friend
                // data.
                if (rcvList.layoutManager != null) {
                    rcvList.layoutManager = null
                }
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rcvList.layoutManager = layoutManager
                // The inner adapter is created only when the RecyclerView has none yet. Later
                // binds of the same view feed it new data with setNewData.
                if (rcvList.adapter == null) {
                    val adapter = RecommendFriendCardAdapter(mContext)
                    adapter.setNewData(friendList)
                    rcvList.adapter = adapter
                } else {
                    (rcvList.adapter as RecommendFriendCardAdapter).setNewData(friendList)
                }
                // The inner adapter becomes the forward target for observe and the source for
                // getRecommendFriendAt and updateRecommendFriend. Its child clicks are routed to
                // this adapter's onItemChildClickListener.
                listStateObserver = rcvList.adapter as RecommendFriendCardAdapter
                recommendFriendAdapter = rcvList.adapter as RecommendFriendCardAdapter
                (rcvList.adapter as RecommendFriendCardAdapter).setOnItemChildClickListener(onItemChildClickListener)
            }

        }
    }

    /**
     * Reads a friend from the last captured inner adapter. It returns null when no adapter has
     * been captured, and an index outside the adapter's data throws.
     */
    fun getRecommendFriendAt(position: Int): RecommendFriendListEntity? {
        return recommendFriendAdapter?.data?.get(position)
    }

    fun updateRecommendFriend(recommendFriendListEntity: RecommendFriendListEntity) {
        // Copies relationship and the relationship-changing flag onto the matching friend in the
        // first type-4105 entity, then lets the inner adapter update its item.
        data.firstOrNull { it.item_type == 4105 }?.recommendFriendData?.firstOrNull { it.memberId == recommendFriendListEntity.memberId }?.run {
            relationship = recommendFriendListEntity.relationship
            isRelationShipChanging = recommendFriendListEntity.isRelationShipChanging
        }
        recommendFriendAdapter?.updateItemState(recommendFriendListEntity)
    }

    /**
     * Removes a row, animates the removal, and rebinds the rows after it so their stored positions
     * shift down. It returns true when the list has become empty, and false when the list was
     * already empty or rows remain. Example: removing position 1 from 5 rows leaves 4 rows and
     * rebinds positions 1 to 3.
     */
    fun removeItemAt(position: Int): Boolean {
        return if (!mData.isNullOrEmpty()) {
            mData.removeAt(position)
            notifyItemRemoved(position)
            if (position < mData.size) {
                notifyItemRangeChanged(position, mData.size - position)
            }
            mData.size == 0
        } else false
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind through convert. Any payload instead triggers a
        // partial bind that refreshes only the LikeView and the comment count, using the entry at
        // position minus headerLayoutCount.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else {
            val item = mData[position - headerLayoutCount]
            val vLikeView = holder.getView<LikeView>(R.id.lvPraise)
            vLikeView?.let {
                it.setPosition(holder.adapterPosition - headerLayoutCount)
                it.setLikeState(item.is_praise == 1, item.praise_count)
            }
            holder.setText(R.id.tvCommentCount, if (item.review_count > 0) "${item.review_count}" else AppUtils.getString(R.string.comment))
        }
    }

    fun updateVideoStates(videoList: List<ShortVideo>?) {
        // Returns at once when there is no data.
        if (data.isNullOrEmpty()) return
        // For each video, the first entity with the same news_id takes the video's praise, play,
        // review and favorite values. Only the LikeView is refreshed directly; the other fields
        // appear on the next bind.
        videoList?.forEach { video ->
            data.firstOrNull { it.news_id == video.newsId }?.let { entity ->
                val position = data.indexOf(entity)
                data[position].run {
                    praise_count = video.praiseCount
                    is_praise = if (video.isPraise) 1 else 0
                    play_count = video.playCount
                    review_count = video.reviewCount
                    collect = video.isFavorite
                }
                // getViewByPosition gives null when the row has no view, and in that case only the
                // entity is changed.
                val vLike = getViewByPosition(position + headerLayoutCount, R.id.lvPraise)
                if (vLike != null) {
                    (vLike as LikeView).setLikeState(video.isPraise, video.praiseCount)
                }
            }
        }
    }

    /**
     * Sets collect on every entry whose id or news_id equals id; an id of 0 changes nothing. The
     * whole list is then refreshed.
     */
    fun updateCollectState(isCollect: Boolean, id: Long) {
        for (i in 0 until mData.size) {
            if (id != 0L && (mData[i].id == id || mData[i].news_id == id)) {
                mData[i].collect = isCollect
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Adds this row's news_id to the application's readList and refreshes the whole list, so the
     * title colors are computed again.
     */
    fun markAsRead(position: Int) {
        ValvazaApplication.instance().readList.add(mData[position].news_id)
        notifyDataSetChanged()
    }
}
