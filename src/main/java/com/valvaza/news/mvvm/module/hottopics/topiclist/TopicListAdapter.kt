/*
 * Turns a list of TopicListEntity items into feed rows with ten layouts: dynamic post, news,
 * video, vlog and gallery, each in a plain form and a reply form that quotes an original. convert
 * picks a binder by view type. Each binder fills the author header, rank badge, clickable text,
 * praise and comment counts and its own media, then registers child views so their clicks reach
 * the base adapter's child-click listener. Update and sync methods change entries in the shared
 * data list in place, then either touch the bound views or rebind everything. playingPosition
 * records which video row has its overlays hidden.
 */
package com.valvaza.news.mvvm.module.hottopics.topiclist

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.widget.TopicExpandableTextView
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctforward.activity.ForwardActivity
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mctnews.gallery.activity.NewsGalleryActivity
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.widget.ShareDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mctvideo.widget.AutoPlayNewsVideoJZVideoPlayer
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour
import com.valvaza.news.mvvm.common.behaviour.PlayActionValue
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.mvvm.module.hottopics.entity.TopicListEntity
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.mvvm.module.news.adapter.PhotoGridAdapter
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

/**
 * As a FollowStateManager.ListStateObserver it receives observe(authorId, relationship) calls and
 * applies them to every row by that author. activity may be null. It is passed on to the
 * screen-width lookup in init, to the gallery screens and to the share dialog. mContext, data,
 * mData and headerLayoutCount come from the base adapter.
 */
class TopicListAdapter(val activity: Activity?, data: MutableList<TopicListEntity>) : BaseMultiItemQuickAdapter<TopicListEntity, BaseViewHolder>(data), FollowStateManager.ListStateObserver {
    // 排行角标
    private fun bindRankIcon(rankIcon: ImageView, pos: Int) {
        if (channelType == 1 && sourcePage == 4) {
            // A position past the end of the data hides the badge. For example, with 2 items and
            // pos 3, the check 2 < 3 is true, so the icon goes GONE and nothing else runs.
            if (data.isEmpty() || data.size < pos) {
                rankIcon.visibility = View.GONE
                return
            }
            // With a pinned first item, pos 1 shows ic_top and pos 2 to 4 show ic_rank_01 to
            // ic_rank_03, so three ranked rows follow the pinned one. pos 5 and later, and pos 0,
            // are hidden.
            if (data[0].is_top == 1) {
                when (pos) {
                    1 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_top)
                    }
                    2 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_01)
                    }
                    3 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_02)
                    }
                    4 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_03)
                    }
                    else -> {
                        rankIcon.visibility = View.GONE
                    }
                }
            }else{
                // With no pinned item, ranking starts at pos 1: positions 1, 2 and 3 show
                // ic_rank_01, ic_rank_02 and ic_rank_03, and every other position, including 0, is
                // hidden.
                when (pos) {
                    1 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_01)
                    }
                    2 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_02)
                    }
                    3 -> {
                        rankIcon.visibility = View.VISIBLE
                        rankIcon.setImageResource(R.drawable.ic_rank_03)
                    }
                    else -> {
                        rankIcon.visibility = View.GONE
                    }
                }
            }
        }else if (channelType == 2 && sourcePage == 4){
            if (data.isEmpty() || data.size < pos) {
                rankIcon.visibility = View.GONE
                return
            }
            if (data[0].is_top == 1) {
                if (pos == 1) {
                    rankIcon.visibility = View.VISIBLE
                    rankIcon.setImageResource(R.drawable.ic_top)
                } else {
                    rankIcon.visibility = View.GONE
                }
            }else{
                rankIcon.visibility = View.GONE
            }
        }
    }

    private fun bindDynamic(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        // The badge uses the raw adapter position, while setPosition on the praise view below
        // subtracts headerLayoutCount.
        bindRankIcon(rankIcon,helper.adapterPosition)

        // The avatar falls back to ic_default_user_head, and the certification mark from
        // is_certification is drawn at its small size.
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //话题内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        // userContent is the TopicTextView inside the expandable view. It is fetched before the
        // title check because the read-state coloring further down sets its color whether or not
        // the block is visible.
        val userContent = topicTextView.getTopicTextView()
        // A null or empty title hides the whole expandable block, and none of the listeners below
        // are set for this bind.
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            topicTextView.visibility = View.VISIBLE
            // Mentions are built from forwardMemberList and forwardMemberNickNameList and passed
            // together with the topics, so both can be reported through onTextClickListener.
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            // bindContent gets item.expandState, so a holder reused for this item opens expanded
            // or collapsed as before. A null topicList is replaced by an empty list.
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    // onExpand stores the state and then reports a full-text click. The report's
                    // channel comes from channelType, and its source comes from sourcePage
                    // together with the item's pin flag.
                    item.expandState = 1 // 展开
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            // An @name tap opens that user's dynamics screen with uid narrowed to Int. A topic tap
            // opens its detail list with the title wrapped in # marks (title abc gives "#abc#")
            // and posts clickIntoTopicDetail with sourcePage and this item's idValue.
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            // Plain taps on the text are forwarded to the row, so the base adapter's item-click
            // handling runs just as for a tap elsewhere on the row.
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        // Read items use the read title color for both the text and its "see more" view. Here the
        // key is item.idValue, the same value markItemRead adds to the app-wide readList.
        if (ValvazaApplication.getInstance().readList.contains(item.idValue)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))
        // Praising is allowed only when isApprove is neither CHECK_FAIL nor CHECKING. Whether the
        // current account is prohibited is passed separately via UserUtils.
        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        // setPosition gets the data index: adapter position minus header rows. For example,
        // adapter position 3 with one header gives index 2.
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)

        //配图
        val photoRecyclerView = helper.getView<RecyclerView>(R.id.rcvPhotos)
        // A null thumbnail list counts as zero pictures, which hides the grid.
        val picCount = if (item.getThumbs() == null) 0 else item.getThumbs().size
        if (picCount > 0) {
            photoRecyclerView.visibility = View.VISIBLE
            // At most three columns: 1 thumbnail gives 1 column, 2 give 2, and 3 or more give 3.
            val spanCount = if (picCount >= 3) 3 else picCount
            var height = 0
            var width = 0
            // Only a post with exactly one thumbnail passes the first image's real height and
            // width to the grid. Otherwise both stay 0.
            if (item.getThumbs() != null && item.getThumbs().size < 3 && item.getThumbs().size == 1 && !item.getImageList().isNullOrEmpty()) {
                height = item.getImageList()[0].height
                width = item.getImageList()[0].width
            }
            // A new GridLayoutManager is attached on every bind so the span count follows this
            // item's thumbnail count, since holders are reused across items.
            if (photoRecyclerView.layoutManager != null) {
                photoRecyclerView.layoutManager = null
            }
            photoRecyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
            // A new PhotoGridAdapter is built per bind from contentWidth, which init computed from
            // the screen width.
            val photoGridAdapter = PhotoGridAdapter(contentWidth, 28, picCount, height, width)
            photoRecyclerView.adapter = photoGridAdapter
            // Nested scrolling is turned off on the inner grid so it does not dispatch nested
            // scroll events to the outer list.
            photoRecyclerView.isNestedScrollingEnabled = false
            // Touches on the grid go to the row's onTouchEvent, and its result is returned, so
            // touching the photos behaves like touching the row.
            photoRecyclerView.setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
            if (item.getThumbs() != null) {
                // With more than three thumbnails, only the first three are shown and the adapter
                // gets the full count. For example, 7 thumbnails give subList(0, 3) plus
                // setPhotoCount(7).
                if (item.getThumbs().size > 3) {
                    photoGridAdapter.setShowCount(true)
                    photoGridAdapter.setPhotoCount(item.getThumbs().size)
                    photoGridAdapter.setNewData(item.getThumbs().subList(0, 3))
                } else {
                    photoGridAdapter.setNewData(item.getThumbs())
                }
            }

        } else {
            photoRecyclerView.visibility = View.GONE
        }
        // These child views send their clicks to the base adapter's child-click listener instead
        // of the row click. The follow button is added separately in convert for every view type.
        helper.addOnClickListener(R.id.civPortrait).addOnClickListener(R.id.ivComment).addOnClickListener(R.id.tvCommentCount).addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore).addOnClickListener(R.id.tvNickName).addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a reply to or forward of a dynamic post. It has the same header, text and counts as
     * bindDynamic, plus the quoted original inside rlReply with its own title, topics and photo
     * grid. Taps in the quoted area go to rlReply, which becomes a child-click target only when
     * the original is still valid.
     */
    private fun bindDynamicReply(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //话题内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        // As in bindDynamic, userContent is fetched outside the title check so the coloring below
        // always has a view.
        val userContent = topicTextView.getTopicTextView()
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            topicTextView.visibility = View.VISIBLE
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1 // 展开
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        // Read state for this layout is looked up by item.news_id.
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        // The praise and comment counts belong to the reply itself, not to the quoted original.
        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞和评论数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        helper.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        //原文
        val replyUserContent = helper.getView<TopicTextView>(R.id.ttvReplyContent)
        // The quoted original's title is hidden when empty. It is drawn in the link color with
        // originalTopicList as its clickable topics and no mentions.
        replyUserContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        replyUserContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.setText(item.originalNewsTitle, item.originalTopicList ?: ArrayList(), ArrayList())
        replyUserContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
            override fun onAtClick(atName: String, uid: Long) {
                UserDynamicActivity2.start(mContext, uid.toInt(), 0)
            }

            // A topic tap in the quoted text reports originalNewsId, because the topic belongs to
            // the original rather than to the reply.
            override fun onTopicClick(topic: Topic) {
                TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                BehaviourManager.getInstance().actionData()
                        .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                        .postBehaviour(mContext)
            }
        })
        // Taps on the quoted text are forwarded to rlReply, so they act like taps on the quoted
        // block.
        replyUserContent.setOnClickListener { helper.getView<View>(R.id.rlReply).performClick() }
        //是否已失效
        if(item.originalState == 0){
            // originalState 0 marks the original as unavailable. setGone(id, true) shows the
            // disabled notice and setGone(id, false) hides the quoted content. rlReply is not
            // registered as a child click in this branch.
            helper.setGone(R.id.tv_replay_content_disable,true)
            helper.setGone(R.id.rl_replay_content,false)
        }else {
            helper.setGone(R.id.rl_replay_content,true)
            helper.setGone(R.id.tv_replay_content_disable,false)
            helper.addOnClickListener(R.id.rlReply)
            helper.setText(R.id.tvAuthor, "@" + item.originalNewsAuthor)
            //配图
            val imgView = helper.getView<RecyclerView>(R.id.rcvReplyPhotos)
            // The quoted grid counts originalNewsThumbs, treating null as zero, and is hidden when
            // there are none.
            val picCount = if (item.originalNewsThumbs != null) item.originalNewsThumbs.size else 0
            if (picCount > 0) {
                imgView.visibility = View.VISIBLE
                val spanCount = if (picCount >= 3) 3 else picCount
                var height = 0
                var width = 0
                // As in the top-level grid, only a single quoted thumbnail passes the first
                // original image's height and width.
                if (item.originalNewsThumbs != null && item.originalNewsThumbs.size < 3 && item.originalNewsThumbs.size == 1 && !item.originalImageList.isNullOrEmpty()) {
                    height = item.originalImageList[0].height
                    width = item.originalImageList[0].width
                }
                // A new grid manager and adapter are set per bind so the quoted grid's span count
                // matches this original's thumbnails.
                if (imgView.layoutManager != null) {
                    imgView.layoutManager = null
                }
                imgView.layoutManager = GridLayoutManager(mContext, spanCount)
                // The quoted grid's width is the screen width minus 58dp, not contentWidth.
                val imgAdapter = PhotoGridAdapter(AppUtils.getScreenWidthPixels(mContext) - AppUtils.dp2px(58), 58, spanCount, height, width)
                imgView.adapter = imgAdapter
                imgView.isNestedScrollingEnabled = false
                // Touches on the quoted grid go to rlReply's onTouchEvent, so they act on the
                // quoted block rather than on the reply row.
                imgView.setOnTouchListener { _, event -> helper.getView<View>(R.id.rlReply).onTouchEvent(event) }
                // Up to three thumbnails are shown as is. With more, the first three are shown
                // with the total count, so 5 gives three tiles and setPhotoCount(5).
                if (picCount <= 3) {
                    imgAdapter.setNewData(item.originalNewsThumbs)
                } else {
                    imgAdapter.setShowCount(true)
                    imgAdapter.setPhotoCount(picCount)
                    imgAdapter.setNewData(item.originalNewsThumbs?.subList(0, 3))
                }
            } else {
                imgView.visibility = View.GONE
            }
        }
        // Compared with bindDynamic, tvAuthor (the quoted author) is also a child-click target.
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvAuthor)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a plain news item: the title, a separate topic line, the counts and a single cover
     * image from the first thumbnail. Unlike the dynamic layouts, the title is not expandable and
     * gets empty topic and @ lists.
     */
    private fun bindNews(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        // The rank badge and avatar are filled exactly as in the other binders.
        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)
        //文章标题
        val newsTitle = helper.getView<TopicTextView>(R.id.ttvContent)
        // The title is hidden when empty. Otherwise it is drawn in the link colors, and taps on it
        // outside links are forwarded to the row.
        if (item.title.isNullOrEmpty()) {
            newsTitle.visibility = View.GONE
        } else {
            newsTitle.visibility = View.VISIBLE
            newsTitle.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTitle.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTitle.setText(item.title, ArrayList(), ArrayList())
            newsTitle.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            newsTitle.setOnClickListener { helper.itemView.performClick() }
        }
        //话题
        val newsTopic = helper.getView<TopicTextView>(R.id.ttvTopics)
        // The topic line exists only when topicList has entries. Its text comes from
        // getTopicListStr and its clickable topics from topicList itself.
        if (item.topicList.isNullOrEmpty()) {
            newsTopic.visibility = View.GONE
        } else {
            newsTopic.visibility = View.VISIBLE
            newsTopic.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTopic.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTopic.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
            newsTopic.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
        }
        // Only the title is recolored for read state, keyed by news_id.
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            newsTitle.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            newsTitle.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
        }
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //封面
        val coverLayout = helper.getView<RelativeLayout>(R.id.rlCover)
        val cover = helper.getView<ImageView>(R.id.ivCover)
        val tvPhotoCount = helper.getView<TextView>(R.id.tvPhotoCount)
        // The cover block appears when there is at least one thumbnail. Its image is the first
        // thumbnail, with the news placeholder while loading.
        if (item.getThumbs() != null && item.getThumbs().size > 0) {
            coverLayout.visibility = View.VISIBLE
            if (item.getThumbs() != null) {
                ImageLoader.loadImage(mContext, item.getThumbs().get(0), cover, R.mipmap.ic_default_photo_news)
                // Tapping the cover forwards to the row click rather than opening anything itself.
                cover.setOnClickListener {
                    helper.itemView.performClick()
                }
            }
        } else {
            coverLayout.visibility = View.GONE
        }
        // The child-click targets match bindDynamic.
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a reply to a news item: the reply's own expandable text and counts, plus the quoted
     * news with its title, its topics and one cover image when the original is valid.
     */
    private fun bindNewsReply(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //用户内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        val userContent = topicTextView.getTopicTextView()
        // The user's own text follows the same expand, mention and topic handling as bindDynamic.
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            topicTextView.visibility = View.VISIBLE
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1 // 展开
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        // Read state for the reply text is keyed by news_id.
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        //用户评论原文
        val replyUserContent = helper.getView<TopicTextView>(R.id.ttvReplyContent)
        // The quoted news title gets empty topic and mention lists. Its topics are shown
        // separately in ttvReplyTopics.
        replyUserContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        replyUserContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
        replyUserContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
            override fun onAtClick(atName: String, uid: Long) {
                UserDynamicActivity2.start(mContext, uid.toInt(), 0)
            }

            override fun onTopicClick(topic: Topic) {
                TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                BehaviourManager.getInstance().actionData()
                        .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                        .postBehaviour(mContext)
            }
        })
        // Taps on the quoted title are forwarded to rlReply.
        replyUserContent.setOnClickListener { helper.getView<View>(R.id.rlReply).performClick() }
        //是否已失效
        if(item.originalState == 0){
            // An original with state 0 shows only the disabled notice, leaving the topics, author
            // and cover below unbound.
            helper.setGone(R.id.tv_replay_content_disable,true)
            helper.setGone(R.id.rl_replay_content,false)
        }else {
            // In this binder rlReply is registered before the visibility switch. The order does
            // not change the result, because both calls run in the same pass.
            helper.addOnClickListener(R.id.rlReply)
            helper.setGone(R.id.rl_replay_content,true)
            helper.setGone(R.id.tv_replay_content_disable,false)
            //原文话题
            val replyTopics = helper.getView<TopicTextView>(R.id.ttvReplyTopics)
            // The quoted topic line is built like the top-level one, but its topic taps report
            // originalNewsId.
            if (item.originalTopicList.isNullOrEmpty()) {
                replyTopics.visibility = View.GONE
            } else {
                replyTopics.visibility = View.VISIBLE
                replyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                replyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(atName: String, uid: Long) {
                        UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                        BehaviourManager.getInstance().actionData()
                                .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                                .postBehaviour(mContext)
                    }
                })
            }
            helper.setText(R.id.tvAuthor, "@" + item.originalNewsAuthor)
            //原文缩略图
            val replyCover = helper.getView<ImageView>(R.id.ivCover)
            // The quoted cover uses the first original thumbnail. Tapping it forwards to rlReply.
            if (item.originalNewsThumbs.isNullOrEmpty()) {
                replyCover.visibility = View.GONE
            } else {
                replyCover.visibility = View.VISIBLE
                ImageLoader.loadImage(mContext, item.originalNewsThumbs[0], replyCover, R.mipmap.ic_default_photo_news)
                replyCover.setOnClickListener {
                    helper.getView<RelativeLayout>(R.id.rlReply).performClick()
                }
            }
        }
        // tvAuthor is included so taps on the quoted author reach the child-click listener.
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvAuthor)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a plain video row: header, play count, title, topics, counts, duration and an autoplay
     * player. The player's callbacks are replaced on every bind and capture this holder and item.
     * Player setup is skipped while it is playing.
     */
    private fun bindVideo(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //播放量
        helper.setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1))
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //文章标题
        val title = helper.getView<TopicTextView>(R.id.ttvContent)
        //话题
        val topics = helper.getView<TopicTextView>(R.id.ttvTopics)
        if (item.title.isNullOrEmpty()) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            // The title gets the mention list but an empty topic list. Topics are shown in their
            // own line below.
            val atDataList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList);
            title.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            title.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            title.setText(item.title, ArrayList(), atDataList)
            title.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, topic.title)
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            title.setOnClickListener { helper.itemView.performClick() }
        }
        // The topic line is hidden for a null or empty topicList and otherwise built from
        // getTopicListStr.
        if (item.topicList.isNullOrEmpty()) {
            topics.visibility = View.GONE
        } else {
            topics.visibility = View.VISIBLE
            topics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            topics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            topics.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
            topics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
        }
        // Only the title is recolored for read state, keyed by news_id.
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            title.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            title.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
        }

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞和评论数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        helper.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        // duration is widened to Long before multiplying by 1000, so 125 becomes 125000 and large
        // values do not overflow Int.
        helper.getView<TextView>(R.id.tvDuration).setText(TimeUtils.formatDuration(item.duration.toLong() * 1000))

        // Taps on the player's thumbnail or container are forwarded to the row click, so the
        // player does not open its own screen.
        val player = helper.getView<AutoPlayNewsVideoJZVideoPlayer>(R.id.video_player)
        player.onClickCallBack = object : AutoPlayNewsVideoJZVideoPlayer.OnClickCallback { override fun onThumbClick() { helper.itemView.performClick() }; override fun onContainerClick() { helper.itemView.performClick() } }
        player.setOnVideoShareListener(object : NewsVideoJZVideoPlayer.ShareListener {
            override fun onShareClick(position: Int) {
                // Share looks up the entity at the holder's current adapter position minus header
                // rows, not the item captured at bind time. It therefore shares whatever row this
                // holder shows when tapped.
                val item = data.get(helper.adapterPosition - headerLayoutCount)
                share(item, position)
            }
        })
        player.setOnStateListener(object : NewsVideoJZVideoPlayer.StateListener {
            override fun onPlayStateChanged(state: Int) {
                // Every state change goes to videoPlayStateListener first. Only the states named
                // in the comment below then move the playing marker to this row.
                videoPlayStateListener?.onVideoStateChanged(player, state)
                // 3: 播放中, 1: 准备中
                if (state == 3 || state == 1) {
                    // markVideoPlaying takes the adapter position, the same value it stores as
                    // playingPosition.
                    markVideoPlaying(helper.adapterPosition)
                }
            }
        })
        player.setOnAutoPlayListener(object : NewsVideoJZVideoPlayer.AutoPlayListener {
            override fun onPlayEnded(start: Long, end: Long, playDuration: Long, videoDuration: Long) {
                // When playback ends, an ACTION_PLAY report is posted with the watched duration
                // wrapped in PlayActionValue.
                DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                        DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_PLAY,
                        DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top), PlayActionValue(playDuration))
            }
        })
        // Skipping setup while the player is playing means a
        // rebind, e.g. from notifyDataSetChanged in updatePraiseState, leaves the player's URL,
        // cover and size alone.
        if (player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            // The controls, cover and size are reset only when the player is not already playing.
            player.showPlayerControls()
            // The cover is the first thumbnail, with the news placeholder.
            ImageLoader.loadImage(mContext, item.getThumbs()?.get(0)?: "", player.thumbImageView, R.mipmap.ic_default_photo_news)
            val lp = player.layoutParams
            // The height is reassigned only when it differs from videoHeight, since setting
            // layoutParams requests a new layout.
            if (lp.height != videoHeight) {
                lp.height = videoHeight
                player.layoutParams = lp
            }
            // The source is set last, after the cover and the size are in place.
            player.setUpWithUrl(item.vedioPath, "0", 1, item.title)
        }

        // The child-click targets match the other plain layouts.
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a reply to a video. It has the reply's own expandable text and counts. When the
     * original is valid, it also has the quoted title, topics, duration and a player for the
     * original video. Player callbacks and taps route to rlReply, the quoted block.
     */
    private fun bindVideoReply(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //播放量
        helper.setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1))
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //用户内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        val userContent = topicTextView.getTopicTextView()
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            // The reply text uses the same expand and link handling as bindDynamic.
            topicTextView.visibility = View.VISIBLE
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1 // 展开
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        //用户评论原文
        val replyUserContent = helper.getView<TopicTextView>(R.id.ttvReplyContent)
        // The quoted title is shown only when present and carries no topic or mention lists.
        replyUserContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        replyUserContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
        replyUserContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
            override fun onAtClick(atName: String, uid: Long) {
                UserDynamicActivity2.start(mContext, uid.toInt(), 0)
            }

            override fun onTopicClick(topic: Topic) {
                TopicDetailListActivity.start(mContext, topic.id, topic.title)
                BehaviourManager.getInstance().actionData()
                        .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                        .postBehaviour(mContext)
            }
        })
        replyUserContent.setOnClickListener { helper.getView<View>(R.id.rlReply).performClick() }
        //是否已失效
        if(item.originalState == 0){
            helper.setGone(R.id.tv_replay_content_disable,true)
            helper.setGone(R.id.rl_replay_content,false)
        }else {
            // Everything from here down, including the player, is bound only for a valid original.
            // With state 0 the holder's player keeps whatever it was last given.
            helper.setGone(R.id.rl_replay_content,true)
            helper.setGone(R.id.tv_replay_content_disable,false)
            helper.addOnClickListener(R.id.rlReply)
            //原文话题
            val replyTopics = helper.getView<TopicTextView>(R.id.ttvReplyTopics)
            if (item.originalTopicList.isNullOrEmpty()) {
                replyTopics.visibility = View.GONE
            } else {
                replyTopics.visibility = View.VISIBLE
                replyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                replyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(atName: String, uid: Long) {
                        UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                        BehaviourManager.getInstance().actionData()
                                .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                                .postBehaviour(mContext)
                    }
                })
            }
            helper.setText(R.id.tvAuthor, "@" + item.originalNewsAuthor)
            //时长
            helper.getView<TextView>(R.id.tvDuration).setText(TimeUtils.formatDuration(item.duration.toLong() * 1000))
            // The player shows the original video, and its thumbnail and container taps act like
            // taps on rlReply.
            val player = helper.getView<AutoPlayNewsVideoJZVideoPlayer>(R.id.video_player)
            player.onClickCallBack = object : AutoPlayNewsVideoJZVideoPlayer.OnClickCallback { override fun onThumbClick() { helper.getView<View>(R.id.rlReply).performClick() }; override fun onContainerClick() { helper.getView<View>(R.id.rlReply).performClick() } }
            player.setOnVideoShareListener(object : NewsVideoJZVideoPlayer.ShareListener {
                override fun onShareClick(position: Int) {
                    // Share resolves the entity from the holder's layout position minus header
                    // rows.
                    val item = data.get(helper.layoutPosition - headerLayoutCount)
                    share(item, position)
                }
            })
            player.setOnStateListener(object : NewsVideoJZVideoPlayer.StateListener {
                override fun onPlayStateChanged(state: Int) {
                    videoPlayStateListener?.onVideoStateChanged(player, state)
                    // 3: 播放中, 1: 准备中
                    if (state == 3 || state == 1) {
                        // As in bindVideo, the playing and preparing states mark this row as the
                        // playing one.
                        markVideoPlaying(helper.adapterPosition)
                    }
                }
            })
            player.setOnAutoPlayListener(object : NewsVideoJZVideoPlayer.AutoPlayListener {
                override fun onPlayEnded(start: Long, end: Long, playDuration: Long, videoDuration: Long) {
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_PLAY,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top), PlayActionValue(playDuration))
                }
            })

            // The setup runs only when the player is not playing, so a rebind during playback
            // keeps the current stream.
            if (player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
                player.showPlayerControls()
                // The cover comes from the original's first thumbnail.
                ImageLoader.loadImage(mContext, item.getOriginalNewsThumbs()?.get(0)?:"", player.thumbImageView, R.mipmap.ic_default_photo_news)
                val lp = player.layoutParams
                if (lp.height != videoHeight) {
                    lp.height = videoHeight
                    player.layoutParams = lp
                }
                // The source is originalVideoUrl, while the title passed is the reply's own title.
                player.setUpWithUrl(item.originalVideoUrl, "0", 1, item.title)
            }
        }
        // The child-click targets include tvAuthor for the quoted author.
        helper.addOnClickListener(R.id.civPortrait).addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount).addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore).addOnClickListener(R.id.tvAuthor)
                .addOnClickListener(R.id.tvNickName).addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a plain vlog row. It is like bindVideo, but the player keeps the height from its
     * layout, the cover is center-cropped and loaded with the vlog loader and placeholder, and all
     * taps on the player go to the row.
     */
    private fun bindVlog(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)
        //播放量
        helper.setText(R.id.tv_play_count, VideoUtils.formatCount(item.play_count, 1))
        //时长
        helper.setText(R.id.tvDuration, TimeUtils.formatDuration(item.duration.toLong() * 1000));

        //文章标题
        val newsTitle = helper.getView<TopicTextView>(R.id.ttvContent)
        if (item.title.isNullOrEmpty()) {
            newsTitle.visibility = View.GONE
        } else {
            // The title gets no topics or mentions. Topics are shown separately.
            newsTitle.visibility = View.VISIBLE
            newsTitle.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTitle.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTitle.setText(item.title, ArrayList(), ArrayList())
            newsTitle.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext,topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            newsTitle.setOnClickListener { helper.itemView.performClick() }
        }
        //话题
        val newsTopics = helper.getView<TopicTextView>(R.id.ttvTopics)
        // The topic line is built from getTopicListStr and is hidden when topicList is empty or
        // null.
        if (item.topicList.isNullOrEmpty()) {
            newsTopics.visibility = View.GONE
        } else {
            newsTopics.visibility = View.VISIBLE
            newsTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            newsTopics.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
            newsTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
        }
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            newsTitle.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            newsTitle.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
        }
        // Praise is allowed only when the item is neither failed nor under review.
        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞和评论数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        helper.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))
        helper.getView<TextView>(R.id.tvDuration).setText(TimeUtils.formatDuration(item.duration.toLong() * 1000))
        //播放器
        val player = helper.getView<AutoPlayNewsVideoJZVideoPlayer>(R.id.video_player)
        // Thumbnail and container taps go to the row click.
        player.onClickCallBack = object : AutoPlayNewsVideoJZVideoPlayer.OnClickCallback { override fun onThumbClick() { helper.itemView.performClick() }; override fun onContainerClick() { helper.itemView.performClick() } }
        player.setOnVideoShareListener(object : NewsVideoJZVideoPlayer.ShareListener {
            override fun onShareClick(position: Int) {
                // Share resolves the entity from the holder's layout position minus header rows.
                val item = data.get(helper.layoutPosition - headerLayoutCount)
                share(item, position)
            }
        })
        // Each state goes to videoPlayStateListener, and the playing and preparing states also
        // update playingPosition.
        player.setOnStateListener(object : NewsVideoJZVideoPlayer.StateListener {
            override fun onPlayStateChanged(state: Int) {
                videoPlayStateListener?.onVideoStateChanged(player, state)
                // 3: 播放中, 1: 准备中
                if (state == 3 || state == 1) {
                    markVideoPlaying(helper.adapterPosition)
                }
            }
        })
        // Finished playback posts ACTION_PLAY with the watched duration.
        player.setOnAutoPlayListener(object : NewsVideoJZVideoPlayer.AutoPlayListener {
            override fun onPlayEnded(start: Long, end: Long, playDuration: Long, videoDuration: Long) {
                DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                        DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_PLAY,
                        DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top), PlayActionValue(playDuration))
            }
        })
        // Unlike bindVideo, no height is forced here, so the vlog player keeps its layout-defined
        // size.
        if (player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            player.showPlayerControls()
            val thumbView = player.thumbImageView
            // The cover is center-cropped and loaded through loadVlogImage with the vlog
            // placeholder.
            thumbView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.loadVlogImage(mContext, item.getThumbs()?.get(0)?:"", player.thumbImageView, R.mipmap.ic_default_photo_vlog)
            player.setUpWithUrl(item.vedioPath, "0", 1, item.title)
        }
        // The child-click targets match the other plain layouts.
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a reply to a vlog: the reply's own text and counts, the quoted title, and, for a valid
     * original, its topics, author and a player for originalVideoUrl. Taps inside the quoted block
     * go to rlReply.
     */
    private fun bindVlogReply(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //用户内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        val userContent = topicTextView.getTopicTextView()
        // The reply text follows the same expand and link handling as bindDynamic.
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            topicTextView.visibility = View.VISIBLE
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1 // 展开
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        // tv_play_count is made visible again on every bind, because markVideoPlaying sets it to
        // GONE on the playing row and holders are reused.
        helper.setVisible(R.id.tv_play_count, true)
        helper.setText(R.id.tv_play_count,VideoUtils.formatCount(item.play_count, 1))
        //时长
        helper.setText(R.id.tvDuration, TimeUtils.formatDuration(item.duration.toLong() * 1000));

        //用户评论原文
        val replyUserContent = helper.getView<TopicTextView>(R.id.ttvReplyContent)
        // The quoted title has no clickable topics or mentions. Topics are shown in
        // ttvReplyTopics.
        replyUserContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        replyUserContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
        replyUserContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
            override fun onAtClick(atName: String, uid: Long) {
                UserDynamicActivity2.start(mContext, uid.toInt(), 0)
            }

            override fun onTopicClick(topic: Topic) {
                TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                BehaviourManager.getInstance().actionData()
                        .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                        .postBehaviour(mContext)
            }
        })
        replyUserContent.setOnClickListener { helper.getView<View>(R.id.rlReply).performClick() }
        //是否已失效
        if(item.originalState == 0){
            helper.setGone(R.id.tv_replay_content_disable,true)
            helper.setGone(R.id.rl_replay_content,false)
        }else {
            // The quoted block is shown, and rlReply becomes a child-click target, only for a
            // valid original.
            helper.setGone(R.id.rl_replay_content,true)
            helper.setGone(R.id.tv_replay_content_disable,false)
            helper.addOnClickListener(R.id.rlReply)
            //原文话题
            val replyTopics = helper.getView<TopicTextView>(R.id.ttvReplyTopics)
            // Quoted topics come from originalTopicList, and their taps report originalNewsId.
            if (item.originalTopicList.isNullOrEmpty()) {
                replyTopics.visibility = View.GONE
            } else {
                replyTopics.visibility = View.VISIBLE
                replyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                replyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(atName: String, uid: Long) {
                        UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, topic.title)
                        BehaviourManager.getInstance().actionData()
                                .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                                .postBehaviour(mContext)
                    }
                })
            }
            helper.setText(R.id.tvAuthor, "@" + item.originalNewsAuthor)
            //时长
            helper.getView<TextView>(R.id.tvDuration).setText(TimeUtils.formatDuration(item.duration.toLong() * 1000))
            // The player belongs to the quoted original: its taps go to rlReply, and share
            // resolves the entity from the holder's layout position minus header rows.
            val player = helper.getView<AutoPlayNewsVideoJZVideoPlayer>(R.id.video_player)
            player.onClickCallBack = object : AutoPlayNewsVideoJZVideoPlayer.OnClickCallback { override fun onThumbClick() { helper.getView<View>(R.id.rlReply).performClick() }; override fun onContainerClick() { helper.getView<View>(R.id.rlReply).performClick() } }
            player.setOnVideoShareListener(object : NewsVideoJZVideoPlayer.ShareListener {
                override fun onShareClick(position: Int) {
                    val item = data.get(helper.layoutPosition - headerLayoutCount)
                    share(item, position)
                }
            })
            player.setOnStateListener(object : NewsVideoJZVideoPlayer.StateListener {
                override fun onPlayStateChanged(state: Int) {
                    videoPlayStateListener?.onVideoStateChanged(player, state)
                    // 3: 播放中, 1: 准备中
                    if (state == 3 || state == 1) {
                        markVideoPlaying(helper.adapterPosition)
                    }
                }
            })
            player.setOnAutoPlayListener(object : NewsVideoJZVideoPlayer.AutoPlayListener {
                override fun onPlayEnded(start: Long, end: Long, playDuration: Long, videoDuration: Long) {
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_PLAY,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top), PlayActionValue(playDuration))
                }
            })
            // The original's cover, center crop and source are set only when the player is not
            // playing.
            if (player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
                player.showPlayerControls()
                val thumbView = player.thumbImageView
                thumbView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.loadVlogImage(mContext, item.getOriginalNewsThumbs()?.get(0)?:"", player.thumbImageView, R.mipmap.ic_default_photo_vlog)
                // The source is originalVideoUrl, and the reply's title is passed along.
                player.setUpWithUrl(item.originalVideoUrl, "0", 1, item.title)
            }
        }
        helper.addOnClickListener(R.id.civPortrait).addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount).addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore).addOnClickListener(R.id.tvAuthor)
                .addOnClickListener(R.id.tvNickName).addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a plain gallery row: title, topic line, counts and a cover with an image count. A
     * cover tap opens the gallery screen directly instead of going through the row click.
     */
    private fun bindGallery(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)

        //文章标题
        val title = helper.getView<TopicTextView>(R.id.ttvContent)
        if (item.title.isNullOrEmpty()) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            title.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            // The title gets empty topic and mention lists, and taps on its plain text reach the
            // row.
            title.setText(item.title, ArrayList(), ArrayList())
            title.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            title.setOnClickListener { helper.itemView.performClick() }
        }
        //话题
        val topics = helper.getView<TopicTextView>(R.id.ttvTopics)
        // The topic line is hidden when topicList is null or empty.
        if (item.topicList.isNullOrEmpty()) {
            topics.visibility = View.GONE
        } else {
            topics.visibility = View.VISIBLE
            topics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
            topics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
            topics.setText(item.getTopicListStr(item.topicList), item.topicList, ArrayList())
            topics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
        }
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            title.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            title.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
        }
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //封面
        val coverLayout = helper.getView<RelativeLayout>(R.id.rlCover)
        val cover = helper.getView<ImageView>(R.id.ivCover)
        val maskLayout = helper.getView<View>(R.id.v_bottom_mask)
        val tvPhotoCount = helper.getView<TextView>(R.id.tvPhotoCount)
        // The cover, bottom mask and count label appear only when gallery_image_count is positive.
        // The cover itself is loaded only when getThumbs() is not null.
        if (item.gallery_image_count > 0) {
            tvPhotoCount.visibility = View.VISIBLE
            maskLayout.visibility = View.VISIBLE
            coverLayout.visibility = View.VISIBLE
            item.getThumbs()?.let {
                ImageLoader.loadImage(mContext, it.get(0), cover, R.mipmap.ic_default_photo_news)
                cover.setOnClickListener {
                    // A cover tap opens NewsGalleryActivity for news_id with the source derived
                    // from sourcePage and the pin flag, then posts an ACTION_CLICKINTO report for
                    // the same id.
                    NewsGalleryActivity.launch(activity, item.news_id, DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKINTO,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                }
            }
            // The label is the count followed by the img_unit string. For example, 12 gives "12"
            // plus the unit text.
            tvPhotoCount.setText(item.gallery_image_count.toString() + AppUtils.getString(R.string.img_unit))
        } else {
            coverLayout.visibility = View.GONE
            tvPhotoCount.visibility = View.GONE
            maskLayout.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.civPortrait)
                .addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount)
                .addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore)
                .addOnClickListener(R.id.tvNickName)
                .addOnClickListener(R.id.lvPraise)
    }

    /**
     * Binds a reply to a gallery: the reply's own text and counts, the quoted title, and, for a
     * valid original, its topics, author and a cover showing how many images the original gallery
     * has.
     */
    private fun bindGalleryReply(helper: BaseViewHolder, item: TopicListEntity) {
        //头像
        val rankIcon = helper.getView<ImageView>(R.id.ivRanking)

        bindRankIcon(rankIcon,helper.adapterPosition)
        val civPortrait = helper.getView<AvatarView>(R.id.civPortrait)
        civPortrait.setHeaderPic(item.authorHeadImgStr, R.drawable.ic_default_user_head)
        civPortrait.setHeaderAhthPic(item.is_certification)
        civPortrait.setAuthSmallSize()
        //昵称
        helper.setText(R.id.tvNickName, item.authorName)
        //发表时间
        helper.setText(R.id.tvTime, item.timeStr + "    " + item.accountCertificationDesc)
        //用户内容
        val topicTextView = helper.getView<TopicExpandableTextView>(R.id.tv_topic_text)
        val userContent = topicTextView.getTopicTextView()
        if (item.title.isNullOrEmpty()) {
            topicTextView.visibility = View.GONE
        } else {
            topicTextView.visibility = View.VISIBLE
            val atNameList = item.getAtNameList(item.forwardMemberList, item.forwardMemberNickNameList)
            topicTextView.bindContent(item.expandState, item.title, item.topicList ?: ArrayList(), atNameList)
            topicTextView.setOnExpandListener(object : TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    // Here the full-text report is posted before expandState is stored. Both run
                    // within the same callback.
                    DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.news_id, "",
                            DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKFULLTEXT,
                            DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                    item.expandState = 1 // 展开
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0 // 收起
                }
            })
            userContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(atName: String, uid: Long) {
                    UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    BehaviourManager.getInstance().actionData()
                            .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.idValue.toString()),topic.id.toString())
                            .postBehaviour(mContext)
                }
            })
            userContent.setOnClickListener { helper.itemView.performClick() }
        }
        if (ValvazaApplication.getInstance().readList.contains(item.news_id)) {
            userContent.setTextColor(AppUtils.getColor(R.color.news_item_title_read))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read))
        } else {
            userContent.setTextColor(AppUtils.getColor(R.color.cFF2a3c58))
            topicTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C))
        }

        val praiseView = helper.getView<LikeView>(R.id.lvPraise)
        praiseView.setExamine(!(item.isApprove == ChannelListBean.CHECK_FAIL || item.isApprove == ChannelListBean.CHECKING))
        praiseView.setAccountProhibited(UserUtils.isAccountProhibited())
        praiseView.setPosition(helper.adapterPosition - headerLayoutCount)
        //点赞数
        praiseView.updatePraise(item.is_praise == 1, item.praise_count)
        //评论数
        helper.setText(R.id.tvCommentCount,
                if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))

        //用户评论原文
        val replyUserContent = helper.getView<TopicTextView>(R.id.ttvReplyContent)
        // The quoted title is shown only when present and carries no topic or mention lists.
        replyUserContent.visibility = if (item.originalNewsTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        replyUserContent.atColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
        replyUserContent.setText(item.originalNewsTitle, ArrayList(), ArrayList())
        replyUserContent.onTextClickListener = (object : TopicTextView.OnTextClickListener {
            override fun onAtClick(atName: String, uid: Long) {
                UserDynamicActivity2.start(mContext, uid.toInt(), 0)
            }

            override fun onTopicClick(topic: Topic) {
                TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                BehaviourManager.getInstance().actionData()
                        .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                        .postBehaviour(mContext)
            }
        })
        replyUserContent.setOnClickListener { helper.getView<View>(R.id.rlReply).performClick() }
        //是否已失效
        if(item.originalState == 0){
            helper.setGone(R.id.tv_replay_content_disable,true)
            helper.setGone(R.id.rl_replay_content,false)
        }else {
            // A valid original makes rlReply a child-click target and shows the quoted block.
            helper.addOnClickListener(R.id.rlReply)
            helper.setGone(R.id.rl_replay_content,true)
            helper.setGone(R.id.tv_replay_content_disable,false)
            //原文话题内容
            val replyTopics = helper.getView<TopicTextView>(R.id.ttvReplyTopics)
            // Quoted topics come from originalTopicList and report originalNewsId when tapped.
            if (item.originalTopicList.isNullOrEmpty()) {
                replyTopics.visibility = View.GONE
            } else {
                replyTopics.visibility = View.VISIBLE
                replyTopics.atColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.topicColor = AppUtils.getColor(R.color.cFF1a88ee)
                replyTopics.setText(item.getTopicListStr(item.originalTopicList), item.originalTopicList, ArrayList())
                replyTopics.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                    override fun onAtClick(atName: String, uid: Long) {
                        UserDynamicActivity2.start(mContext, uid.toInt(), 0)
                    }

                    override fun onTopicClick(topic: Topic) {
                        TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                        BehaviourManager.getInstance().actionData()
                                .initData("clickIntoTopicDetail", ActionValueEntity(sourcePage, "", item.originalNewsId.toString()),topic.id.toString())
                                .postBehaviour(mContext)
                    }
                })
            }
            helper.setText(R.id.tvAuthor, "@" + item.originalNewsAuthor)
            //封面
            val coverLayout = helper.getView<RelativeLayout>(R.id.rlCover)
            val cover = helper.getView<ImageView>(R.id.ivCover)
            val maskLayout = helper.getView<View>(R.id.v_bottom_mask)
            val tvPhotoCount = helper.getView<TextView>(R.id.tvPhotoCount)
            // The image count is the size of originalNewsGalleryImageList, treating null as 0. It
            // controls the cover, mask and label together.
            val photoCount = if (item.originalNewsGalleryImageList == null) 0 else item.originalNewsGalleryImageList.size
            if (photoCount > 0) {
                tvPhotoCount.visibility = View.VISIBLE
                maskLayout.visibility = View.VISIBLE
                coverLayout.visibility = View.VISIBLE
                // The cover image is the original's first thumbnail and is set only when that list
                // is not null.
                item.getOriginalNewsThumbs()?.let {
                    ImageLoader.loadImage(mContext, it.get(0), cover, R.mipmap.ic_default_photo_news)
                    cover.setOnClickListener {
                        // A cover tap opens the original's gallery through launchAndFinish and
                        // reports ACTION_CLICKINTO against originalNewsId rather than the reply's
                        // id.
                        NewsGalleryActivity.launchAndFinish(activity, item.originalNewsId, false, DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                        DynamicReadBehaviour.postDynamicReadBehaviour(mContext, item.originalNewsId, "",
                                DynamicReadBehaviour.getChannelFromTopicType(channelType), DynamicReadBehaviour.ACTION_CLICKINTO,
                                DynamicReadBehaviour.getSourceFromTopicPage(sourcePage, item.is_top))
                    }
                }
                // The label is the original's image count followed by the img_unit string.
                tvPhotoCount.setText(photoCount.toString() + AppUtils.getString(R.string.img_unit))
            } else {
                coverLayout.visibility = View.GONE
                tvPhotoCount.visibility = View.GONE
                maskLayout.visibility = View.GONE
            }
        }
        helper.addOnClickListener(R.id.civPortrait).addOnClickListener(R.id.ivComment)
                .addOnClickListener(R.id.tvCommentCount).addOnClickListener(R.id.rlShare)
                .addOnClickListener(R.id.iBtnMore).addOnClickListener(R.id.tvAuthor)
                .addOnClickListener(R.id.tvNickName).addOnClickListener(R.id.lvPraise)
    }

    /**
     * Set once in init. It sizes the dynamic photo grids and is the base of videoHeight.
     */
    private var contentWidth: Int = 0// 内容区域宽度 px
    /**
     * Forced onto the player in bindVideo and bindVideoReply. The vlog players keep their layout
     * height.
     */
    private var videoHeight: Int = 0// 视频区域高度 px
    /**
     * Set through setOnVideoPlayStateListener. It receives every player state from every bound
     * video row.
     */
    var videoPlayStateListener: VideoStateChangeListener? = null
        private set

    /**
     * Starts at -1 (none). It holds an adapter position, changes only in markVideoPlaying and is
     * read through getPlayingPositionValue.
     */
    private var playingPosition: Int = -1// 正在播放的视频

    /**
     * Replaced on every share call, so it holds the dialog from the most recent share.
     */
    var shareDialog: ShareDialog? = null
        private set
    /**
     * Read at bind time by bindRankIcon and in every behaviour report, so a change shows up only
     * on the next bind.
     */
    var channelType: Int = 0
    /**
     * Used with channelType to pick rank badges and passed as the source in behaviour reports and
     * topic-click reports.
     */
    var sourcePage: Int = 0
    var isAutoPlay = false
    /**
     * Each view type is paired with its layout. The type reported by a TopicListEntity has to be
     * one of these for a row to inflate.
     */
    init{
        addItemType(TopicListAdapter.TYPE_DYNAMIC, R.layout.item_topic_list_dynamic)
        addItemType(TopicListAdapter.TYPE_DYNAMIC_REPLY, R.layout.item_topic_list_dynamic_reply)
        addItemType(TopicListAdapter.TYPE_VIDEO, R.layout.item_topic_list_video)
        addItemType(TopicListAdapter.TYPE_VIDEO_REPLY, R.layout.item_topic_list_video_reply)
        addItemType(TopicListAdapter.TYPE_VLOG, R.layout.item_topic_list_vlog)
        addItemType(TopicListAdapter.TYPE_VLOG_REPLY, R.layout.item_topic_list_vlog_reply)
        addItemType(TopicListAdapter.TYPE_NEWS, R.layout.item_topic_list_news)
        addItemType(TopicListAdapter.TYPE_NEWS_REPLY, R.layout.item_topic_list_news_reply)
        addItemType(TopicListAdapter.TYPE_GALLERY, R.layout.item_topic_list_gallery)
        addItemType(TopicListAdapter.TYPE_GALLERY_REPLY, R.layout.item_topic_list_gallery_reply)
        // Worked example: a 1080px screen with dp2px(28) equal to 84 gives contentWidth 996, then
        // videoHeight = 996 × 9 / 16 = 560 after integer division.
        contentWidth = AppUtils.getScreenWidthPixels(activity) - AppUtils.dp2px(28)
        videoHeight = contentWidth * 9 / 16
    }

    /**
     * Exposes playingPosition, an adapter position or -1.
     */
    public fun getPlayingPositionValue(): Int{
        return playingPosition
    }

    /**
     * Binds one row by dispatching on its view type. A type outside the ten known ones skips
     * content binding, and only the follow button below is set up.
     */
    override fun convert(helper: BaseViewHolder, item: TopicListEntity) {
        when (helper.itemViewType) {
            TopicListAdapter.TYPE_DYNAMIC -> bindDynamic(helper, item)
            TopicListAdapter.TYPE_DYNAMIC_REPLY -> bindDynamicReply(helper, item)
            TopicListAdapter.TYPE_NEWS -> bindNews(helper, item)
            TopicListAdapter.TYPE_NEWS_REPLY -> bindNewsReply(helper, item)
            TopicListAdapter.TYPE_VIDEO -> bindVideo(helper, item)
            TopicListAdapter.TYPE_VIDEO_REPLY -> bindVideoReply(helper, item)
            TopicListAdapter.TYPE_VLOG -> bindVlog(helper, item)
            TopicListAdapter.TYPE_VLOG_REPLY -> bindVlogReply(helper, item)
            TopicListAdapter.TYPE_GALLERY -> bindGallery(helper, item)
            TopicListAdapter.TYPE_GALLERY_REPLY -> bindGalleryReply(helper, item)
        }
        // Every layout's follow button becomes a child-click target and is set up with the item's
        // author id and relationship.
        helper.addOnClickListener(R.id.btn_follow_state)
        val followButton = helper.getView<FollowStateButton>(R.id.btn_follow_state)
        // The ?. calls skip layouts where getView finds no follow button.
        followButton?.setUpRelationShipInList(item.getAuthor_id(), false)
        followButton?.updateRelationShip(item.getRelationship(), false);
    }

    /**
     * Tears down the follow button's list binding when the row leaves the window.
     * onViewAttachedToWindow rebuilds it, so the two must stay paired.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val button = holder.getView<FollowStateButton>(R.id.btn_follow_state)
        button?.destroy(false)
    }

    /**
     * Restores the follow button from the current data when the row comes back on screen.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    super.onViewAttachedToWindow(holder)
        val button = holder.getView<FollowStateButton>(R.id.btn_follow_state)
        if (button != null) {
            // The data index is the adapter position minus header rows. For example, position 4
            // with one header reads data[3].
            val item = data.get(holder.getAdapterPosition() - headerLayoutCount);
            if (item != null) {
                button.setUpRelationShipInList(item.getAuthor_id(), false)
                button.updateRelationShip(item.getRelationship(), false)
            }
        }
    }

    /**
     * Builds share data from an item and triggers one share action. Original posts share their own
     * title and cover. Forwards share the forward text, the original's cover and the chain of
     * forwarding nicknames. An item with no share_link returns before any dialog or report.
     */
    fun share(item: TopicListEntity, shareType: Int) {
        val moreDialogBean: MoreDialogBean
        val newsId: Long
        // isForward 0 is an original item: title, first thumbnail and the item's own news_id go
        // into the bean.
        if (item.isForward == 0) {
            val shareUrl = item.share_link
            if (TextUtils.isEmpty(shareUrl)) {
                return
            }
            //原创
            val image = if (!item.getThumbs().isNullOrEmpty()) item.getThumbs()[0] else ""
            val content = item.summary
            moreDialogBean = MoreDialogBean(item.title, "", image, shareUrl, item.news_id, item.news_type, item.isCollect)
            moreDialogBean.authorName = item.author
            moreDialogBean.originalNewsType = item.news_type
            moreDialogBean.forwordTitle = item.originalNewsTitle
            // news_type 5 is shared under item.id, and every other type under news_id.
            newsId = if (item.news_type == 5) java.lang.Long.valueOf(item.id) else item.news_id

        } else {
            // A forward has the same share_link check, then takes its image from the original's
            // thumbnails.
            val shareUrl = item.share_link
            if (TextUtils.isEmpty(shareUrl)) {
                return
            }
            //转发
            val image = if (!item.getOriginalNewsThumbs().isNullOrEmpty()) item.originalNewsThumbs[0] else ""
            // Only the text before the first "//@" is used as the title. For example, "nice//@abc:
            // wow" gives "nice", and null content gives an empty text.
            val content = item.getContent()?.split("//@")?.get(0) ?: ""
            moreDialogBean = MoreDialogBean(content, "", image, shareUrl, item.id, item.news_type, item.isCollect)
            moreDialogBean.authorName = item.originalNewsAuthor
            moreDialogBean.forwardContent = item.content
            moreDialogBean.originalNewsType = item.originalNewsType
            moreDialogBean.commentator = item.author
            moreDialogBean.forwordTitle = item.originalNewsTitle
            // The nickname chain gets the item's author put in front unless the first nickname
            // already equals the author. For example, author A with list [B, C] gives [A, B, C],
            // while [A, C] stays as is.
            var copy = item.forwardMemberNickNameList
            val temp: MutableList<String> = mutableListOf()
            // A null or empty nickname list leaves temp empty, and the author is not added either.
            if (!copy.isNullOrEmpty()){
                if (!item.author.isNullOrEmpty()) {
                    if (copy.get(0) != item.author) {
                        temp.add(item.author)
                    }
                }
                temp.addAll(copy)
            }
            moreDialogBean.forwardMemberNickNameList = temp
            // As in the original branch, news_type 5 uses the item's own id and other types use
            // news_id.
            newsId = if (item.news_type == 5) item.getId() else item.news_id

        }
        // A new ShareDialog is created every call with the chosen newsId and the bean's share
        // request, and is stored in shareDialog.
        this.shareDialog = ShareDialog(this.activity, newsId, moreDialogBean.shareRequest, { })
        // Every share type except 6 posts an ACTION_TRYSHARE report first.
        if (shareType != 6)
            DynamicReadBehaviour.postDynamicReadBehaviour(this.mContext, item.news_id, "",
                    DynamicReadBehaviour.getChannelFromTopicType(this.channelType), DynamicReadBehaviour.ACTION_TRYSHARE,
                    DynamicReadBehaviour.getSourceFromTopicPage(this.sourcePage, item.is_top) )
        // Types 1 to 4 are passed through to triggerShareItem unchanged, 5 is passed as 9, and 6
        // opens the forward screen. Any other value builds the dialog and triggers nothing.
        when (shareType) {
            1 -> shareDialog?.triggerShareItem(1)
            2 -> shareDialog?.triggerShareItem(2)
            3 -> shareDialog?.triggerShareItem(3)
            4 -> shareDialog?.triggerShareItem(4)
            5 -> shareDialog?.triggerShareItem(9)
            // The forward screen variant depends on the bean's news type: 8 uses startAsVlog, 5
            // uses startWithDynamicNews with the forward title and content, and others use
            // startForNews.
            6 ->
                if (moreDialogBean.getNewsType() == 8)
                    ForwardActivity.startAsVlog(this.mContext, moreDialogBean.getNewsId(),
                            moreDialogBean.getImageUrl(), moreDialogBean.getTitle(),
                            moreDialogBean.getAuthorName(), moreDialogBean.getCommentator(), moreDialogBean.getForwardMemberNickNameList())
                else if (moreDialogBean.getNewsType() == 5)
                    ForwardActivity.startWithDynamicNews(this.mContext, moreDialogBean.getNewsId(),
                            moreDialogBean.getImageUrl(), moreDialogBean.getForwordTitle(),
                            moreDialogBean.getNewsType(),moreDialogBean.getAuthorName(), moreDialogBean.getForwardContent(),
                            moreDialogBean.getOriginalNewsType(), moreDialogBean.getCommentator(), moreDialogBean.getForwardMemberNickNameList())
                else
                    ForwardActivity.startForNews(this.mContext, moreDialogBean.getNewsId(), moreDialogBean.getImageUrl(),
                            moreDialogBean.getTitle(), moreDialogBean.getNewsType(),
                            moreDialogBean.getAuthorName(), moreDialogBean.getCommentator(), moreDialogBean.getForwardMemberNickNameList())
        }
    }

    /**
     * Removes the entry at data index pos and returns true when the list is now empty. With a
     * header layout, the removed row's adapter position is pos + 1. For example, with a header and
     * 5 items, pos 2 is removed, removal is notified at 3, and the 2 rows after it are refreshed
     * from 3 on.
     */
    fun removeItem(pos: Int): Boolean {
        // An empty list returns false without touching the adapter.
        if(data.isNullOrEmpty()){
            return false
        }
        if( headerLayout != null) {
            data.removeAt(pos)
            notifyItemRemoved(pos + 1)
            // A range change is notified only when rows followed the removed one, so removing the
            // last entry sends just the removal.
            if (pos < data.size)
                notifyItemRangeChanged(pos + 1, data.size - pos)
        }else{
            data.removeAt(pos)
            notifyItemRemoved(pos)
            if(pos < data.size)
                notifyItemRangeChanged(pos, data.size-pos)
        }
        // true means the last entry was just removed.
        return data.size == 0
    }

    /**
     * Sets the collect flag on every entry whose news_id or id matches, then rebinds all rows.
     */
    fun updateCollectState(newsId: Long, isCollectState : Boolean){
        val newSize = mData.size
        for(index in 0 until newSize){
            if (mData[index].news_id == newsId || mData[index].id == newsId) {
                mData[index].isCollect = isCollectState
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets praise state and count on every entry whose news_id or id matches, then rebinds all
     * rows. praiseCount is narrowed to Int.
     */
    fun updatePraiseState(newsId: Long, isPraise : Boolean, praiseCount : Long){
        val newSize = mData.size
        for(index in 0 until newSize){
            if (mData[index].news_id == newsId || mData[index].id == newsId) {
                mData[index].is_praise = if (isPraise) 1 else 0
                mData[index].praise_count = praiseCount.toInt()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * A fun interface, so a lambda can be passed to setOnVideoPlayStateListener. It receives the
     * player and the raw state value from its StateListener.
     */
    fun interface VideoStateChangeListener {
        /**
         * 播放状态改变
         */
        fun onVideoStateChanged(videoPlayer: NewsVideoJZVideoPlayer, state: Int)
    }

    /**
     * Shows the play count, bottom mask and duration on the row at an adapter position. Negative
     * positions are ignored, and rows whose view is not found are skipped by the ?. calls.
     */
    fun showVideoOverlays(position: Int) {
        if (position < 0) {
            return
        }
        getViewByPosition(position, R.id.tv_play_count)?.visibility = View.VISIBLE
        getViewByPosition(position, R.id.v_bottom_mask)?.visibility = View.VISIBLE
        getViewByPosition(position, R.id.tvDuration)?.visibility = View.VISIBLE
    }

    /**
     * Moves the "playing" marker to an adapter position: the previous row gets its overlays back,
     * then the new row's play count, mask and duration are set to GONE. For example, if playing
     * moves from 3 to 5, row 3 is restored and row 5 is cleared.
     */
    fun markVideoPlaying(position: Int) {
        if (position < 0) {
            return
        }
        val lastPosition = playingPosition
        // Overlays are restored only for a different earlier row, so a repeat call for the same
        // position just hides them again.
        if (lastPosition > -1 && lastPosition != position) {
            showVideoOverlays(lastPosition)
        }
        playingPosition = position
        getViewByPosition(position, R.id.tv_play_count)?.visibility = View.GONE
        getViewByPosition(position, R.id.v_bottom_mask)?.visibility = View.GONE
        getViewByPosition(position, R.id.tvDuration)?.visibility = View.GONE
    }

    /**
     * Copies the relationship and the changing flag from the given item into every entry by the
     * same author, and refreshes the follow buttons of those rows that currently have a view.
     */
    fun updateRelationship(item : TopicListEntity){
        if(data.isNullOrEmpty()){
            return
        }
        val size = data.size
        for(index in 0 until size){
            if(item.getAuthor_id() == data[index].getAuthor_id()){
                data[index].relationship = item.relationship
                data[index].isRelationShipChanging = item.isRelationShipChanging
                // Rows are looked up at data index plus header rows. Rows with no view return null
                // and pick up the stored relationship when their follow button is set up again in
                // convert or onViewAttachedToWindow.
                val followButton = getViewByPosition(index + headerLayoutCount, R.id.btn_follow_state)
                if (followButton != null) {
                    val button = followButton as FollowStateButton
                    button.setUpRelationShipInList(item.getAuthor_id(), false)
                    button.updateRelationShip(item.getRelationship(), false);
                }
            }
        }
    }

    /**
     * Copies praise, play, review and collect stats from each ShortVideo onto the matching entry
     * by news id, then updates that row's praise view if it is bound. Counts that do not change
     * the praise view show up only on the next bind.
     */
    fun syncVideoStats(videos: List<ShortVideo>?) {
        if (data.isNullOrEmpty()){
            return
        }
        videos?.forEach{
            // find returns the first entry with that news id, so duplicates later in the list are
            // not updated.
            val localNews = data.find { v-> v.getNews_id() == it.newsId }
            if (localNews != null) {
                val index = data.indexOf(localNews)
                data[index].praise_count = it.praiseCount
                data[index].is_praise = if (it.isPraise) 1 else 0
                // playCount and reviewCount are narrowed to Int.
                data[index].setPlay_count(it.playCount.toInt())
                data[index].setReview_count(it.reviewCount.toInt())
                data[index].isCollect = it.isFavorite
                val praiseView = getViewByPosition(index + headerLayoutCount, R.id.lvPraise)
                if (praiseView != null) {
                    val value = praiseView as LikeView
                    value.updatePraise(it.isPraise, it.praiseCount)
                }
            }
        }
    }

    /**
     * Returns the first entry whose news_id matches, or null.
     */
    fun findByNewsId(newsId : Long) : TopicListEntity?{
        val video = data.find { it.news_id == newsId }
        return video
    }

    /**
     * Updates collect flags without notifying the adapter, so bound rows show the change only on
     * their next bind. A uuid of 0 matches nothing.
     */
    fun setCollectStateSilently(isCollect: Boolean, uuid: Long){
        val size = mData.size
        for (i in 0 until size) {
            if (uuid != 0L && (mData[i].id == uuid || mData[i].news_id == uuid)) {
                mData[i].isCollect = isCollect
            }
        }
    }

    /**
     * Replaces the listener that every bound video player forwards state changes to. Passing null
     * stops the forwarding.
     */
    fun setOnVideoPlayStateListener(l: VideoStateChangeListener?) {
        this.videoPlayStateListener = l
    }

    /**
     * Called as a FollowStateManager list observer. It stores the relationship on every entry by
     * authorId and refreshes the follow buttons of rows that have a view.
     */
    override fun observe(authorId: Long, relationship: Int) {
        if (data.isNullOrEmpty()){
            return
        }
        val size = data.size
        var followButton : View? = null
        var followStateBtn : FollowStateButton? = null
        for(index in 0 until size){
            if(authorId == data[index].getAuthor_id()){
                data[index].relationship = relationship
                followButton = getViewByPosition(index + headerLayoutCount, R.id.btn_follow_state)
                if (followButton != null) {
                    followStateBtn = followButton as FollowStateButton
                    followStateBtn.setUpRelationShipInList(authorId, false);
                    followStateBtn.updateRelationShip(relationship, false);
                }
            }
        }
    }

    /**
     * Adds the entry's idValue to the app-wide readList and rebinds every row so read colors
     * refresh. position indexes mData directly, with no header offset.
     */
    fun markItemRead(position: Int){
        ValvazaApplication.getInstance().readList.add(mData[position].idValue)
        notifyDataSetChanged()
    }

    /**
     * Joins the news ids at the given data indexes into a comma-separated string. Indexes not
     * below data.size and ids that are null or not positive are skipped. For example, positions
     * [0, 1, 9] over 5 entries with news ids 11 and 0 at 0 and 1 give "11".
     */
    fun joinNewsIds(positions: List<Int>): String? {
        val ids : MutableList<Long> = ArrayList<Long>()
        positions.forEach{
            val entity = if (it < data.size) data[it] else null
            val id = entity?.news_id
            if (id != null && id > 0){
                ids.add(id)
            }
        }
        val result = TextUtils.join(",", ids)
        return result
    }

    /**
     * View-type ids passed to addItemType in init and matched in convert. Each entity's item type
     * must equal one of them for its row to bind.
     */
    companion object {
        const val TYPE_DYNAMIC = 0x1001
        const val TYPE_DYNAMIC_REPLY = 0x1002
        const val TYPE_NEWS = 0x1003
        const val TYPE_NEWS_REPLY = 0x1004
        const val TYPE_VIDEO = 0x1005
        const val TYPE_VIDEO_REPLY = 0x1006
        const val TYPE_VLOG = 0x1007
        const val TYPE_VLOG_REPLY = 0x1008
        const val TYPE_GALLERY = 0x1010
        const val TYPE_GALLERY_REPLY = 0x1011
    }
}
