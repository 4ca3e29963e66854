/*
 * Renders a RecyclerView feed of posts. Types 4096 and 4097 bind as a photo-grid post, 4098 binds
 * as a post with full text and a single-column photo list, and type 99 is an ad row, registered
 * only when an ad helper is available. setNewData and addData insert an ad entity into each
 * incoming list. convert first resets the shared views and then sends each row to its binder by
 * itemType. Follow-button state is kept in step with the data through the attach and detach hooks,
 * observe and updateRelationship. The position-based helpers read from the data list without
 * header offsets.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.widget.TopicExpandableTextView
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctmine.widget.AuthHeaderView
import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.helper.ad.ADHelper
import com.valvaza.news.mvvm.common.helper.ad.ADItem
import com.valvaza.news.mvvm.common.helper.ad.OnADLoadListener
import com.valvaza.news.mvvm.common.manager.ADManager
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListADEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListEntity
import com.valvaza.newspro.R

/**
 *    desc   :动态列表
 */

class RecommendDynamicListAdapter(
    list: List<RecommendDynamicListEntity>,
    categoryId: Long
) :
    BaseMultiItemQuickAdapter<RecommendDynamicListEntity, BaseViewHolder>(list),
    FollowStateManager.ListStateObserver {
    /**
     * Adapter position whose review count is raised by one on its next bind, after which it
     * resets; -1 means no position is pending.
     */
    private var pendingCommentPosition = -1
    /**
     * Stays null when ADManager returns no helper; then type 99 is never registered and no ad
     * entity is inserted into the data.
     */
    private var adHelper: ADHelper? = null

    init {
        val imgMap = LinkedHashMap<Int, String?>()
        // The ad slot is the screen width minus 28dp, with a 16:9 height. For example, a 1080px
        // screen at 3x density gives 1080 - 84 = 996px wide and 996 * 9 / 16 = 560px high after
        // integer division.
        val maxAdWidth = AppUtils.getScreenWidthPixels(ValvazaApplication.getInstance()) - AppUtils.dp2px(28)
        val maxAdHeight = maxAdWidth * 9 / 16
        adHelper = ADManager.getDynamicRecommendADHelper(maxAdWidth, maxAdHeight)
        // All three post types inflate the same layout; convert chooses the binder from the type
        // code.
        addItemType(4096, R.layout.item_follow_dynamic)
        addItemType(4097, R.layout.item_follow_dynamic)
        addItemType(4098, R.layout.item_follow_dynamic)
        if (adHelper != null) {
            // A null layout resource from the helper falls back to 0.
            addItemType(99, adHelper?.getLayoutRes() ?: 0)
        }
    }


    /**
     * If the ad entity is already loaded, the row is shown and bound. Otherwise the row is hidden
     * and a load is started, and the listener reports back once the load finishes.
     */
    private fun bindAdItem(helper: BaseViewHolder, adItem: RecommendDynamicListADEntity) {
        if (adHelper!!.adEnable(adItem)) {
            helper.setItemViewVisibility(true)
            adHelper!!.bindView(helper, adItem)
        } else {
            helper.setItemViewVisibility(false)
            adHelper!!.loadAD(helper.itemView, adItem, object : OnADLoadListener {
                // Lets the helper drop a finished load when the entity is no longer in the list,
                // for example after setNewData replaced it.
                override fun hasRemoved(adItem: ADItem): Boolean {
                    return data == null || data.isEmpty() || data.indexOf(adItem as RecommendDynamicListADEntity) < 0
                }

                override fun notify(adItem: ADItem) {
                    val updateIndex = data.indexOf(adItem as RecommendDynamicListADEntity)
                    // indexOf gives a data index, so the header count is added to get the adapter
                    // position to refresh.
                    notifyItemChanged(updateIndex + headerLayoutCount)
                }
            })
        }
    }

    /**
     * Binds the grid-style post: author header, foldable text, praise, comment count, follow
     * button, a photo grid of at most three cells and the related topic strip.
     */
    private fun bindThumbItem(
        helper: BaseViewHolder,
        item: RecommendDynamicListEntity
    ) {
        // Applies the pending comment once, so a later rebind of the same row does not raise the
        // count again.
        if (pendingCommentPosition == helper.adapterPosition) {
            item.review_count = item.review_count + 1
            pendingCommentPosition = -1
        }
        val auth: AuthHeaderView = helper.getView<AvatarView>(R.id.civPortrait)
        auth.setHeaderPic(item.head_img_url, R.drawable.icon_head)
        auth.setHeaderAhthPic(item.is_certification)
        auth.setAuthSmallSize()

        helper.setText(R.id.tvNickName, item.nick_name)
        helper.setText(R.id.tvTime, TimeUtils.formatTime(item.release_timestamp) + "    " + item.account_certification_desc)
        val expandableTextView: TopicExpandableTextView = helper.getView(R.id.tv_topic_text)
        val topicTextView = expandableTextView.getTopicTextView()
        if (item.content.isNullOrEmpty()) {
            expandableTextView.visibility = View.GONE
        } else {
            expandableTextView.visibility = View.VISIBLE
            // adapterPosition counts header views, so this branch applies only to the very first
            // adapter row. That row gets a 10000-line limit, which in effect never folds, while
            // every other row folds at 3 lines.
            if (helper.adapterPosition == 0) {
                //是否强制显示全部
                expandableTextView.setDefaultMaxLines(10000)
                expandableTextView.bindContent(
                    item.expandState, item.content, item.topicList
                        ?: ArrayList(), ArrayList()
                )
            } else {
                expandableTextView.setDefaultMaxLines(3)
                expandableTextView.bindContent(
                    item.expandState, item.content,
                    item.topicList ?: ArrayList(), ArrayList()
                )
            }

            // The fold state is stored on the entity, so bindContent restores it when a recycled
            // holder shows this item again.
            expandableTextView.setOnExpandListener(object :
                TopicExpandableTextView.OnExpandListener {
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0
                }
            })
            topicTextView.onTextClickListener = (object : TopicTextView.OnTextClickListener {
                override fun onAtClick(name: String, id: Long) {
                    // The member id is narrowed to Int, so ids beyond Int range wrap.
                    UserDynamicActivity2.start(mContext, id.toInt(), 0)

                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id, "#" + topic.title + "#")
                    // Records a clickIntoTopicDetail behaviour that carries the post id and the
                    // topic id.
                    BehaviourManager.getInstance().newBehaviour().initData(
                        "clickIntoTopicDetail",
                        ActionValueEntity(
                            6,
                            "",
                            item.id.toString()
                        ),
                        topic.id.toString()
                    ).postBehaviour(mContext)
                }
            })
        }
        // A plain tap on the text is forwarded to the row, so the row's own click handling runs
        // instead of being swallowed by the text view.
        topicTextView.setOnClickListener { helper.itemView.performClick() }

        val lvPraise: LikeView = helper.getView(R.id.lvPraise)
        // LikeView is given the data index, which is the adapter position minus the header views.
        lvPraise.position = helper.adapterPosition - headerLayoutCount
        lvPraise.setPraiseState(item.is_praise, item.praise_count)

        // Shows the number when it is above zero; otherwise the localized comment label is shown.
        helper.setText(
            R.id.tvCommentCount,
            if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(
                R.string.comment
            )
        )

        //关注
        val followStateButton: FollowStateButton = helper.getView(R.id.btn_follow_state)
        followStateButton.visibility = View.VISIBLE
        followStateButton.setUpRelationShipInList(item.member_id, true)
        followStateButton.updateRelationShip(
            item.relationship,
            false
        )
        // Clickability is taken directly from item.isChanging.
        followStateButton.isClickable = item.isChanging

        //照片
        val rcvPhotos: RecyclerView = helper.getView(R.id.rcvPhotos)
        // Null thumbs count as zero photos, which hides the grid.
        val photoCount = item.thumbs?.size ?: 0
        val isShowPhoto = photoCount > 0
        if (isShowPhoto) {
            rcvPhotos.visibility = View.VISIBLE
            var thumbWidth = 0
            var thumbHeight = 0
            var spanCount: Int
            // The span equals the photo count for one or two photos and is capped at three columns
            // otherwise. Only the single-photo case passes real dimensions, taken from the first
            // imageList entry; otherwise both stay 0.
            if (photoCount < 3) {
                spanCount = photoCount
                //单张图片
                if (item.thumbs?.size == 1) {
                    if (!item.imageList.isNullOrEmpty()) {
                        thumbHeight = item.imageList!![0].height
                        thumbWidth = item.imageList!![0].width
                    }
                }
            } else {
                spanCount = 3

            }
            // A new GridLayoutManager is set on every bind, so a recycled grid takes this item's
            // span count.
            if (rcvPhotos.layoutManager != null) {
                rcvPhotos.layoutManager = null
            }
            rcvPhotos.layoutManager = GridLayoutManager(mContext, spanCount)
            val adapter = PhotoGridAdapter(
                measureWidth(rcvPhotos),
                28,
                photoCount,
                thumbHeight,
                thumbWidth
            )
            rcvPhotos.adapter = adapter
            rcvPhotos.isNestedScrollingEnabled = false
            // Touches on the grid are passed to the row view, so taps on photos still reach the
            // row's handling.
            rcvPhotos.setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
            val thumbs = item.thumbs
            if (thumbs != null) {
                // For more than three thumbs only the first three are shown, and the adapter gets
                // the total for its count overlay. For example, five thumbs show three cells
                // marked with 5.
                if (thumbs.size > 3) {
                    adapter.setShowCount(true)
                    adapter.setPhotoCount(thumbs.size)
                    adapter.setNewData(thumbs.subList(0, 3))
                } else {
                    adapter.setNewData(thumbs)
                }
            }
        } else {
            rcvPhotos.visibility = View.GONE
        }

        // BaseViewHolder.setGone shows the view when passed true and hides it when passed false.
        // The strip is hidden here and shown only when there is a first related subject.
        helper.setGone(R.id.v_bg_topic_news,false)

        if (item.relation_subjects?.firstOrNull() != null) {
            helper.setGone(R.id.v_bg_topic_news,true)
            val ivTopic: ImageView = helper.getView(R.id.iv_ic_news_topic)
            val tvTitle: TextView = helper.getView(R.id.tv_news_topic_text)
            tvTitle.text = item.relation_subjects?.firstOrNull()?.subjectTitle
        }
        // Registers these child ids, so taps on them reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.v_bg_topic_news)
        helper.addOnClickListener(R.id.civPortrait)
        helper.addOnClickListener(R.id.ivComment)
        helper.addOnClickListener(R.id.tvCommentCount)
        helper.addOnClickListener(R.id.rlShare)
        helper.addOnClickListener(R.id.btn_follow_state)
        helper.addOnClickListener(R.id.lvPraise)
    }


    /**
     * Binds type 4098. The text is never folded, and the photos go into a one-column
     * FirstPhotoAdapter whose taps open the gallery.
     */
    private fun bindDetailItem(
        helper: BaseViewHolder,
        item: RecommendDynamicListEntity
    ) {
        if(pendingCommentPosition == helper.adapterPosition) {
            item.review_count = item.review_count + 1
            pendingCommentPosition = -1
        }
        val auth:AuthHeaderView = helper.getView<AvatarView>(R.id.civPortrait)
        auth.setHeaderPic(item.head_img_url, R.drawable.icon_head)
        auth.setHeaderAhthPic(item.is_certification)
        auth.setAuthSmallSize()

        helper.setText(R.id.tvNickName, item.nick_name)
        helper.setText(R.id.tvTime, TimeUtils.formatTime(item.release_timestamp) + "    " + item.account_certification_desc)

        val expandableTextView:TopicExpandableTextView = helper.getView(R.id.tv_topic_text)
        val topicTextView = expandableTextView.getTopicTextView()
        if (item.content.isNullOrEmpty()) {
            expandableTextView.visibility = View.GONE
        } else {
            expandableTextView.visibility = View.VISIBLE
            expandableTextView.setDefaultMaxLines(10000)
            expandableTextView.bindContent(item.expandState, item.content, item.topicList ?: ArrayList(), ArrayList())
            expandableTextView.setOnExpandListener(object :TopicExpandableTextView.OnExpandListener{
                override fun onExpand(view: TopicExpandableTextView?) {
                    item.expandState = 1
                }

                override fun onCollapse(view: TopicExpandableTextView?) {
                    item.expandState = 0
                }
            })
            topicTextView.onTextClickListener = (object :TopicTextView.OnTextClickListener{
                override fun onAtClick(name: String, id: Long) {
                    UserDynamicActivity2.start(mContext, id.toInt(), 0)
                }

                override fun onTopicClick(topic: Topic) {
                    TopicDetailListActivity.start(mContext, topic.id,"#" + topic.title+"#")
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", ActionValueEntity(6, "", item.id.toString()), topic.id.toString()).postBehaviour(mContext)
                }
            })
        }
        topicTextView.setOnClickListener { helper.itemView.performClick() }
        val lvPraise:LikeView = helper.getView(R.id.lvPraise)
        lvPraise.position = helper.adapterPosition - headerLayoutCount
        lvPraise.setPraiseState(item.is_praise, item.praise_count)

        helper.setText(R.id.tvCommentCount, if (item.review_count > 0) item.review_count.toString() else AppUtils.getString(R.string.comment))
        //关注
        val followStateButton:FollowStateButton = helper.getView(R.id.btn_follow_state)
        followStateButton.visibility = View.VISIBLE
        followStateButton.setUpRelationShipInList(item.member_id, true)
        followStateButton.updateRelationShip(item.relationship, false)
        followStateButton.isClickable = item.isChanging

        //照片
        val rcvPhotos:RecyclerView = helper.getView(R.id.rcvPhotos)
        val isShowPhoto = (item.thumbs?.size ?: 0) > 0
        if (isShowPhoto) {
            rcvPhotos.run {
                visibility = View.VISIBLE
                if (layoutManager != null) rcvPhotos.layoutManager = null
                rcvPhotos.layoutManager = GridLayoutManager(mContext, 1)
                val adapter = FirstPhotoAdapter( measureWidth(rcvPhotos))
                rcvPhotos.adapter = adapter
                isNestedScrollingEnabled = false
                setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
                // The list is filled from imageList, while the click listener below indexes thumbs
                // by the same position.
                adapter.setNewData(item.imageList)
                adapter.setOnItemClickListener(DynamicImageClickListener(adapter, this@RecommendDynamicListAdapter, helper, item))
            }
        } else {
            rcvPhotos.visibility = View.GONE
        }
        helper.setGone(R.id.v_bg_topic_news,false)

        if (item.relation_subjects?.firstOrNull()!=null) {
            helper.setGone(R.id.v_bg_topic_news,true)
            val ivTopic: ImageView = helper.getView(R.id.iv_ic_news_topic)
            val tvTitle: TextView = helper.getView(R.id.tv_news_topic_text)
            tvTitle.text = item.relation_subjects?.firstOrNull()?.subjectTitle
        }
        helper.addOnClickListener(R.id.v_bg_topic_news)
        helper.addOnClickListener(R.id.civPortrait)
        helper.addOnClickListener(R.id.ivComment)
        helper.addOnClickListener(R.id.tvCommentCount)
        helper.addOnClickListener(R.id.rlShare)
        helper.addOnClickListener(R.id.btn_follow_state)
        helper.addOnClickListener(R.id.lvPraise)
    }

    /**
     * Measures the view with UNSPECIFIED specs in both directions and returns the width it asks
     * for when unconstrained; a null view gives 0.
     */
    private fun measureWidth(v: RecyclerView?): Int {
        if (v == null) return 0
        v.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return v.measuredWidth
    }

    /**
     * Adds one ad entity per appended batch. It goes at index 1 of the batch when the batch has
     * two or more items, or after the single item otherwise; for example, [a, b, c] becomes [a,
     * ad, b, c] and [a] becomes [a, ad]. An empty batch gets no ad.
     */
    override fun addData(newData: Collection<RecommendDynamicListEntity>) {
        val datas = newData.toMutableList()
        if (adHelper != null && !newData.isEmpty()) {
            if (newData.size > 1) {
                datas.add(1, RecommendDynamicListADEntity.instance())
            } else {
                datas.add(RecommendDynamicListADEntity.instance())
            }
        }
        super.addData(datas)
    }

    /**
     * Sets the collect flag on every entity with a matching id, then redraws all rows. A newsId of
     * 0 matches nothing.
     */
    fun updateCollectState(isCollect: Boolean, newsId: Long) {
        for (i in 0 until mData.size) {
            if (newsId!=0L && (mData[i].id == newsId || mData[i].id == newsId.toLong())) {
                mData[i].is_collect = isCollect
            }
        }
        notifyDataSetChanged()
    }


    /**
     * Hides the topic strip and shows the delete button, where the layout has them, before
     * type-specific binding. This stops a recycled holder from keeping state from another item;
     * type codes not handled below bind nothing further.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendDynamicListEntity) {
        if (helper.getView<View>(R.id.v_bg_topic_news) != null) {
            val v=helper.getView<View>(R.id.v_bg_topic_news)
            v.visibility = View.GONE
        }
        val btnDelete: ImageButton? = helper.getView(R.id.ibtn_delete)
        if (null!=btnDelete) {
            btnDelete.visibility = View.VISIBLE
            helper.addOnClickListener(R.id.ibtn_delete)
        }

        when (item.itemType) {
            4096, 4097 -> bindThumbItem(helper, item)
            4098 -> bindDetailItem(helper, item)
            99 -> bindAdItem(helper, item as RecommendDynamicListADEntity)

        }
    }

    /**
     * Destroys the ad entities of the outgoing list before it is replaced.
     */
    override fun setNewData(data: MutableList<RecommendDynamicListEntity>?) {
        for (item in this.data) {
            if (item is RecommendDynamicListADEntity) {
                item.destroy()
            }
        }
        // The caller's list is changed in place. add(1, …) also works on a one-element list,
        // because index 1 equals its size, so the ad is appended.
        if (data != null && !data.isEmpty() && adHelper != null) {
            data.add(1, RecommendDynamicListADEntity.instance())
        }
        super.setNewData(data)
    }

    /**
     * Joins the batchNo of each position with commas. Positions at or beyond the data size are
     * skipped, and no usable positions give an empty string.
     */
    fun getBatchNos(positionList: List<Int>): String? {
        val indexs: MutableList<Any?> = ArrayList()
        for (position in positionList) {
            if (position < data.size) {
                indexs.add(data[position].batchNo)
            }
        }
        return TextUtils.join(",", indexs)
    }

    /**
     * Same position filtering as getBatchNos, and only ids greater than zero are included.
     */
    fun getNewsIds(positionList: List<Int>): String {
        val indexs: MutableList<Any> = ArrayList()
        for (position in positionList) {
            if (position < data.size) {
                val newsId = data[position].id
                if (newsId > 0) {
                    indexs.add(newsId)
                }
            }
        }
        return TextUtils.join(",", indexs)
    }

    /**
     * Keeps the positions whose item has at least one related subject, preserving the input order.
     */
    fun filterTopicPositions(positionList: List<Int>): List<Int> {
        val result: MutableList<Int> = ArrayList()
        for (position in positionList) {
            if (position < data.size) {
                val item = getItem(position)
                if (item?.relation_subjects?.firstOrNull() != null) {
                    result.add(position)
                }
            }
        }
        return result
    }

    /**
     * Releases the follow button of a row leaving the screen; ad rows are also handed to the
     * helper so it can react to the detach.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val followStateButton: FollowStateButton? = holder.getView(R.id.btn_follow_state)
        followStateButton?.destroy(false)
        if (holder.itemViewType == 99) {
            adHelper?.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Turns the adapter position into a data index, then binds the follow button again from the
     * entity, because detach destroyed it.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = (holder.adapterPosition - headerLayoutCount)

        val followStateButton: FollowStateButton? = holder.getView(R.id.btn_follow_state)
        if (followStateButton != null) {
            val entity = data[position]
            if (entity != null) {
                followStateButton.setUpRelationShipInList(entity.member_id, false)
                followStateButton.updateRelationShip(entity.relationship, false)
            }
        }

        // Ad rows pass their entity to the helper, which relies on type 99 rows holding a
        // RecommendDynamicListADEntity.
        if (holder.itemViewType == 99) {
            val entity = data[position]
            adHelper?.onViewAttachedToWindow(holder, entity as RecommendDynamicListADEntity)
        }
    }

    /**
     * Destroys an ad entity before removing it. The index must be within mData, and the result is
     * true when the list has just become empty.
     */
    fun removeItemAt(index: Int): Boolean {
        if (mData.size > index && mData[index] is RecommendDynamicListADEntity) {
            val entity = mData[index] as RecommendDynamicListADEntity
            entity.destroy()
        }
        mData.removeAt(index)
        notifyItemRemoved(index)
        notifyDataSetChanged()
        return mData.size == 0
    }


    //关注状态发生变化回调
    override fun observe(memberId: Long, relationship: Int) {
        // Updates every post by the member, because one member can author several rows.
        // getViewByPosition returns null for rows not on screen, and those rows pick up the new
        // relationship from the entity when they are bound.
        if (!data.isNullOrEmpty()) {
            for (i in 0 until data.size) {
                if (data[i].member_id == memberId) {
                    data[i].relationship = relationship
                    val view = getViewByPosition(i, R.id.btn_follow_state)
                    if (view != null) {
                        val followStateButton = view as FollowStateButton
                        followStateButton.setUpRelationShipInList(memberId, false)
                        followStateButton.updateRelationShip(relationship, false)
                    }
                }
            }
        }
    }

    /**
     * Opens the gallery at the tapped thumb with all thumbs of the post, then posts a click-image
     * read behaviour for the post. The tapped position is used as an index into entity.thumbs.
     */
    class DynamicImageClickListener(private val photoAdapter: FirstPhotoAdapter, private val owner: RecommendDynamicListAdapter, vh: BaseViewHolder, private val entity: RecommendDynamicListEntity) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (photoAdapter.getItem(position) != null && entity.thumbs != null) {
                NewsDetailGalleryActivity.startAtImage(owner.mContext, entity.thumbs!![position],
                        entity.thumbs!!.toTypedArray())
                DynamicReadBehaviour.postDynamicReadBehaviour(owner.mContext, entity.id, "", -1, DynamicReadBehaviour.ACTION_CLICKIMAGE,
                    7)
            }

        }
    }

    /**
     * 更新点赞
     * @param newsId
     * @param isPraise
     * @param count
     */
    fun updatePraise(newsId: Long, isPraise: Boolean, count: Long) {
        // Updates every entity with the id and redraws all rows; count is narrowed to Int.
        for (i in 0 until mData.size) {
            if (mData[i].id == newsId) {
                mData[i].is_praise = (isPraise)
                mData[i].praise_count = (count.toInt())
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Copies relationship and isChanging to every post by the same member, and updates any
     * on-screen follow button straight away.
     */
    fun updateRelationship(item: RecommendDynamicListEntity) {
        for (i in 0 until data.size) {
            if (data[i].member_id == item.member_id) {
                data[i].relationship = item.relationship
                data[i].isChanging = item.isChanging
                val view = getViewByPosition(i, R.id.btn_follow_state)
                if (view != null) {
                    val followStateButton = view as FollowStateButton
                    followStateButton.setUpRelationShipInList(item.member_id, false)
                    followStateButton.updateRelationShip(item.relationship, false)
                }
            }
        }

    }

}
