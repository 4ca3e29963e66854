/*
 * Binds FollowRelation rows into a list showing an avatar, a bold nickname, a second text line and
 * a follow-state button, and keeps that button in step with relationship changes. A full bind runs
 * convert, while any bind carrying a payload goes through onBindViewHolder and refreshes only the
 * button. updateRelationship and observe write the new relationship into the stored item and then
 * notify with a payload to take that cheaper path. The three setters only store values that
 * convert reads, so they take effect from the next full bind.
 */
package com.valvaza.news.mvvm.module.relationship.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.TextViewUtils
import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.search.util.SearchTextUtils
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

/**
 * When showFans is true, rows show keyword-highlighted nicknames with fan counts; when false, rows
 * show plain nicknames with introductions.
 */
class FollowRelationAdapter(relationships: List<FollowRelation>?, private val showFans: Boolean) : BaseQuickAdapter<FollowRelation, BaseViewHolder>(R.layout.item_relationship_list, relationships), FollowStateManager.ListStateObserver {
    private var keyword: String? = null
    private var currentMemberId: Long = -1
    private var parentClickable = false
    protected override fun convert(helper: BaseViewHolder, item: FollowRelation?) {
        // Child click listeners are registered before the null check, so even a row with a null
        // item reports taps on the button and the avatar.
        helper.addOnClickListener(R.id.btn_follow_state)
        helper.addOnClickListener(R.id.avatar_view)
        if (parentClickable) {
            helper.addOnClickListener(R.id.parent)
        }
        if (item == null) {
            return
        }
        TextViewUtils.setBold(helper.getView<TextView>(R.id.tv_nickname), true)
        if (showFans) {
            // Matches are highlighted in search_tips_keyword_red only when the keyword is
            // non-empty.
            if (keyword == null || keyword!!.length == 0) {
                helper.setText(R.id.tv_nickname, item.nickName)
            } else {
                helper.setText(R.id.tv_nickname, SearchTextUtils.highlightMatches(ContextCompat.getColor(mContext, R.color.search_tips_keyword_red), item.nickName, keyword))
            }
            // The second line is the formatted fan count followed by the fans string resource.
            helper.setText(R.id.tv_introduction, VideoUtils.formatCount(item.fans, null) + mContext.getString(R.string.fans))
        } else {
            helper.setText(R.id.tv_nickname, item.nickName)
            if (item.memberIntroduction == null || item.memberIntroduction!!.length == 0) {
                helper.setText(R.id.tv_introduction, R.string.user_no_introduction)
            } else {
                helper.setText(R.id.tv_introduction, item.memberIntroduction)
            }
        }
        val headView = helper.getView<View>(R.id.avatar_view) as AvatarView
        headView.setHeaderPic(item.headImg)
        headView.setHeaderAhthPic(item.isCertification)
        headView.setAuthSmallSize()
        // A row whose memberId equals currentMemberId gets no follow button. Every other row
        // rebuilds its button from the item, and the button stays unclickable while isChanging is
        // true, so it takes no taps while a change is pending.
        if (currentMemberId == item.memberId) {
            helper.setVisible(R.id.btn_follow_state, false)
        } else {
            helper.setVisible(R.id.btn_follow_state, true)
            val followBtn = helper.getView<FollowStateButton>(R.id.btn_follow_state)
            followBtn.setUpRelationShipInList(item.memberId, false)
            followBtn.updateRelationShip(item.relationship, false)
            followBtn.setClickable(!item.isChanging)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val followBtn = holder.getView<FollowStateButton>(R.id.btn_follow_state)
        // The button is torn down when its row leaves the window and is set up again only when the
        // row is bound, either through convert or through the payload path.
        followBtn?.destroy(false)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setCurrentMemberId(currentMemberId: Long) {
        this.currentMemberId = currentMemberId
    }

    fun setParentClickable(parentClickable: Boolean) {
        this.parentClickable = parentClickable
    }

    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int, payloads: MutableList<Any>) {
        // Any non-empty payload, whatever its value, skips convert and refreshes only the follow
        // button from the current item. Text, avatar and button visibility keep whatever they
        // were.
        if (!payloads.isEmpty()) {
            val relationship = getItem(positions)
            if (relationship != null) {
                val followBtn = holder.getView<FollowStateButton>(R.id.btn_follow_state)
                followBtn.setUpRelationShipInList(relationship.memberId, false)
                followBtn.updateRelationShip(relationship.relationship, false)
                followBtn.setClickable(!relationship.isChanging)
            }
        } else {
            super.onBindViewHolder(holder, positions, payloads)
        }
    }

    /**
     * Scans for the first item with the same memberId, copies only its relationship field and
     * notifies with a payload. If no item matches, nothing changes.
     */
    fun updateRelationship(toBeUpdate: FollowRelation) {
        var index = -1
        for (followRelation in this.getData()) {
            index++
            if (followRelation.memberId == toBeUpdate.memberId) {
                followRelation.relationship = toBeUpdate.relationship
                notifyItemChanged(index, "refresh state")
                break
            }
        }
    }

    /**
     * Has the same effect as updateRelationship, but takes a member id and a relationship value.
     * The position is resolved with indexOf on the matched element before writing and notifying.
     */
    override fun observe(memberId: Long, relationship: Int) {
        var matchedRelation: FollowRelation? = null
        for (followRelation in this.getData()) {
            if (followRelation.memberId == memberId) {
                matchedRelation = followRelation
                break
            }
        }
        if (matchedRelation != null) {
            val index = this.getData().indexOf(matchedRelation)
            this.getData().get(index).relationship = relationship
            notifyItemChanged(index, "refresh state")
        }
    }

    override fun subscribeStateListObserver() {
        super<FollowStateManager.ListStateObserver>.subscribeStateListObserver()
    }

    override fun unsubscribeListObserver() {
        super<FollowStateManager.ListStateObserver>.unsubscribeListObserver()
    }

}
