/*
 * Binds each followed user's short video into an item_follow_vlog row, and narrows the row's
 * nickname so it ends before whichever of the approval label and delete button is showing. convert
 * passes every non-null item to bindVideo. Inside bindVideo, alignNickName runs only after the
 * label's and button's visibility is decided. A bind that carries payloads refreshes only the like
 * view and the comment count, not the whole row. Taps on the title, comment icon and comment count
 * are forwarded to the row's own click. Praise, comment, share and delete are registered as child
 * clicks with the base adapter.
 */
package com.valvaza.news.mvvm.module.shortvideo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

/*
* 关注Vlog adapter
* */
class FollowVlogAdapter(videoList: List<ShortVideo>, showCloseButton: Boolean = true) : ShortVideoAdapter2(videoList, showCloseButton) {

    init {
        // Replaces the layout resource that the base adapter inflates for each row.
        mLayoutResId = R.layout.item_follow_vlog
    }

    private fun bindVideo(helper: BaseViewHolder, video: ShortVideo) {
        helper.getView<AvatarView>(R.id.civPortrait).apply {
            setHeaderPic(video.headImgUrl, R.drawable.icon_head)
            setAuthSmallSize()
            setHeaderAhthPic(video.isCertification)
        }

        // duration is multiplied by 1000 before formatting; e.g. 75 becomes 75000.
        helper.setText(R.id.tvDuration, TimeUtils.formatDuration(video.duration * 1000L))
            .setVisible(R.id.tvDuration, true)

        // The raw play count is stored in the view's tag next to the formatted text, so the
        // unformatted number can still be read from the view.
        helper.setText(
            R.id.tv_play_count,
            VideoUtils.formatCount(video.playCount, 0)
        )
            .getView<TextView>(R.id.tv_play_count).tag = video.playCount
        helper.setVisible(R.id.tv_play_count, true)

        helper.setText(R.id.tvNickName, video.author)
        helper.setText(R.id.tvTime, TimeUtils.millsFormat(video.releaseTime))
        helper.getView<TopicTextView>(R.id.ttvContent).apply {

            // A null or empty title hides the view so it takes no space. Otherwise the title is
            // set with empty topic and mention lists.
            if (video.title.isNullOrEmpty()) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                atColor = AppUtils.getColor(R.color.cFF1a88ee)
                topicColor = AppUtils.getColor(R.color.cFF1a88ee)

                setText(video.title, arrayListOf<Topic>(), arrayListOf<AtUserModel>())
                // A mention opens that user's dynamic page with the Long id narrowed by toInt. A
                // topic opens its detail list titled #title#.
                onTextClickListener = object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, id: Long) {
                        UserDynamicActivity2.start(mContext, id.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")
                    }

                }

                // Tapping the title text acts like tapping the whole row.
                setOnClickListener {
                    helper.itemView.performClick()
                }
            }
        }

        helper.getView<TopicTextView>(R.id.ttvTopics).apply {
            val topics = video.topicList
            if (topics.isNullOrEmpty()) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE

                atColor = AppUtils.getColor(R.color.cFF1a88ee)
                topicColor = AppUtils.getColor(R.color.cFF1a88ee)

                // Null entries are dropped from topicList both for the display string and for the
                // list handed to the view, so both are built from the same topics.
                setText(
                    video.getTopicListStr(video.topicList?.filterNotNull()?.toMutableList()),
                    video.topicList.filterNotNull(),
                    arrayListOf<AtUserModel>()
                )
                onTextClickListener = object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(name: String, id: Long) {
                        UserDynamicActivity2.start(mContext, id.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#${topic.title}#")//#话题标题#
                    }

                }
            }
        }

        helper.getView<LikeView>(R.id.lvPraise).apply {
            // examine is true unless the video is under review or was rejected. A null approval
            // state also counts as true.
            val isExamine = video.getIsApprove() != ChannelListBean.CHECK_FAIL && video.getIsApprove() != ChannelListBean.CHECKING
            setExamine(isExamine)
            setAccountProhibited(UserUtils.isAccountProhibited())
            // Header views are subtracted so the position indexes the data list; e.g. adapter
            // position 3 with one header gives 2.
            setPosition(helper.adapterPosition - headerLayoutCount)
            setPraiseState(video.isPraise, video.praiseCount)
        }

        // A positive review count shows the formatted number. Zero or below shows the generic
        // comment label.
        helper.setText(
            R.id.tvCommentCount,
            if (video.reviewCount > 0) VideoUtils.formatCount(
                video.reviewCount, null
            ) else AppUtils.getString(R.string.comment)
        )

        helper.getView<RelativeLayout>(R.id.rlCover).apply {
            val ivCover = helper.getView<ImageView>(R.id.ivCover).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // Only the first thumb is loaded. With null or empty thumbs, the whole cover container
            // is hidden.
            if (video.thumbs != null && (video.thumbs?.size!! > 0)) {
                visibility = View.VISIBLE

                video.thumbs?.let {
                    ImageLoader.loadImage(mContext, it[0], ivCover, R.mipmap.ic_default_photo_vlog)
                }

            } else {
                visibility = View.GONE
            }
        }

        helper.setVisible(R.id.ibtn_delete, isShowClose())
        // The label is hidden at the start of every bind, so a recycled row never keeps another
        // item's status. It shows only while the close button is enabled, unselected for a video
        // under review and selected for a rejected one.
        helper.getView<TextView>(R.id.tv_approve_status).apply {
            visibility = View.GONE

            if (isShowClose()) {
                if (video.getIsApprove() != null && video.getIsApprove() == ChannelListBean.CHECKING) {
                    visibility = View.VISIBLE
                    setText(R.string.news_checking)
                    isSelected = false
                }

                if (video.getIsApprove() != null && video.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                    visibility = View.VISIBLE
                    setText(R.string.news_checking_fail)
                    isSelected = true
                }
            }

        }
        // Must run after the approval label and delete button visibilities are set above, because
        // alignNickName reads them.
        alignNickName(helper)
        helper.getView<View>(R.id.ivComment).setOnClickListener {
            helper.itemView.performClick()
        }

        helper.getView<View>(R.id.tvCommentCount).setOnClickListener {
            helper.itemView.performClick()
        }

        helper.apply {
            addOnClickListener(R.id.rlPraise)
            addOnClickListener(R.id.rlComment)
            addOnClickListener(R.id.rlShare)
            addOnClickListener(R.id.ivShare)
            addOnClickListener(R.id.ibtn_delete)

        }

    }

    /**
     * Anchors the nickname left of the approval label if it is visible, else left of the delete
     * button if that is visible. If neither is visible, it passes null as the anchor.
     */
    private fun alignNickName(holder: BaseViewHolder) {
        if (holder.getView<View>(R.id.tvNickName) != null) {
            if (holder.getView<View>(R.id.tv_approve_status) != null && holder.getView<View>(
                    R.id.tv_approve_status
                ).visibility == View.VISIBLE
            ) {
                AppUtils.setLeftOf(holder.getView<View>(R.id.tvNickName), holder.getView<View>(R.id.tv_approve_status))
            } else if (holder.getView<View>(R.id.ibtn_delete) != null && holder.getView<View>(R.id.ibtn_delete).visibility == View.VISIBLE) {
                AppUtils.setLeftOf(holder.getView<View>(R.id.tvNickName), holder.getView<View>(R.id.ibtn_delete))
            } else {
                AppUtils.setLeftOf(holder.getView<View>(R.id.tvNickName), null)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, video: ShortVideo?) {
        // A null item returns without binding, so the recycled row keeps whatever it showed
        // before.
        if (video == null) return
        bindVideo(helper, video)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        //payloads不为空时局部刷新
        if (payloads.isNotEmpty()) {
            // Header views are subtracted to turn the adapter position into a data index.
            val video = getItem(position - headerLayoutCount)
            video?.let {
                // Repeats bindVideo's like and comment-count logic so that a payload update
                // touches only these two views. A change made in one place and not the other makes
                // full and partial binds disagree.
                holder.getView<LikeView>(R.id.lvPraise).apply {
                    val isExamine = video.getIsApprove() != ChannelListBean.CHECK_FAIL && video.getIsApprove() != ChannelListBean.CHECKING
                    setExamine(isExamine)
                    setAccountProhibited(UserUtils.isAccountProhibited())
                    setPosition(holder.adapterPosition - headerLayoutCount)
                    setPraiseState(video.isPraise, video.praiseCount)
                }

                holder.setText(
                    R.id.tvCommentCount,
                    if (video.reviewCount > 0) VideoUtils.formatCount(
                        video.reviewCount, null
                    ) else  AppUtils.getString(R.string.comment)
                )
            }

        } else {
            // Without payloads, binding falls through to the base adapter for a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }


}
