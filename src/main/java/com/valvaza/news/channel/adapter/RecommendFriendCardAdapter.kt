/*
 * Shows a list of recommended users as cards and keeps each card's follow button in step with
 * relationship changes. convert builds the whole card: name, introduction, certification badge,
 * portrait and follow button. Changes from updateItemState, and from observe as a
 * FollowStateManager.ListStateObserver, write to the item in data and then call notifyItemChanged
 * with a payload. The payload path in onBindViewHolder then refreshes only the follow button, and
 * detaching a holder releases the button's resources.
 */
package com.valvaza.news.channel.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.news.mvvm.module.news.entity.RecommendFriendListEntity
import com.valvaza.newspro.R

class RecommendFriendCardAdapter(private val mContext: Context)
    : BaseQuickAdapter<RecommendFriendListEntity, BaseViewHolder>(R.layout.item_friend_card),
    FollowStateManager.ListStateObserver {

    /**
     * Full bind. An empty or null memberIntroduction falls back to the no_introduce string, and
     * the portrait and follow button report taps through the adapter's child-click listener.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendFriendListEntity) {
        val tvNickName = helper.getView<TextView>(R.id.tvNickName)
        val tvDesc = helper.getView<TextView>(R.id.tvDesc)
        tvNickName?.text = item.nickName
        tvDesc?.text = if (item.memberIntroduction.isNullOrEmpty())
            AppUtils.getString(R.string.no_introduce)
        else
            item.memberIntroduction
        // Values 0 and 1 hide the badge. Any other value shows one: 3, 4, 5 and 6 each map to
        // their own drawable, and anything else, such as 2 or 7, gets ic_certification_v.
        if (item.isCertification == 0 || item.isCertification == 1) {
            helper.setVisible(R.id.iv_auth, false)
        } else {
            helper.setVisible(R.id.iv_auth, true)
            val image = when (item.isCertification) {
                3 -> R.drawable.ic_company_auth
                4 -> R.drawable.ic_official_auth
                6 -> R.drawable.ic_business_auth
                5 -> R.drawable.ic_estate_auth
                else -> R.drawable.ic_certification_v
            }
            helper.setImageResource(R.id.iv_auth, image)
        }
        ImageLoader.loadImage(AppUtils.getContext(), item.headImg, helper.getView<ImageView>(R.id.civPortraitFriend), R.drawable.ic_default_user_head)
        helper.getView<FollowStateButton>(R.id.btn_follow_state).apply {

            // The full bind passes true here, while the payload rebind passes false.
            setUpRelationShipInList(item.memberId, true)
            updateRelationShip(item.relationship, false)

            // The button takes no taps while this item's relationship change is still in progress.
            isClickable = !item.isRelationShipChanging

        }
        helper.addOnClickListener(R.id.civPortraitFriend)
        helper.addOnClickListener(R.id.btn_follow_state)
    }


    /**
     * Any non-empty payload, such as the "refresh state" string sent by updateItemState and
     * observe, rebinds only the follow button and leaves the rest of the card as it was. An empty
     * payload list falls through to the full convert.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            getItem(position)?.let { item ->
                holder.getView<FollowStateButton>(R.id.btn_follow_state).run {
                    setUpRelationShipInList(item.memberId, false)
                    updateRelationShip(item.relationship, false)

                    isClickable = !item.isRelationShipChanging
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     *  Holder 回收处理 - FollowState 资源销毁
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Releases the follow button each time its holder leaves the window, whether or not it is
        // later reused.
        holder.getView<FollowStateButton>(R.id.btn_follow_state)?.destroy(false)
    }


    /**
     *  更新某个item - 关注状态
     */
    fun updateItemState(entity: RecommendFriendListEntity) {
        /* 更新某个 Item */
        data.find { it.memberId == entity.memberId }?.let {
            // Only the first item with a matching memberId is updated. If no item matches, nothing
            // changes and no refresh is sent.
            val position = data.indexOf(it)
             data[position].relationship = it.relationship
            data[position].isRelationShipChanging = entity.isRelationShipChanging
            // This relationship is the value the row keeps.
            data[position].relationship = entity.relationship
            notifyItemChanged(position, "refresh state")
        }
    }


    /**
     * Callback for a relationship change on one member. It writes the new value into the first
     * matching item and triggers a payload refresh; a memberId that is not in the list is ignored.
     */
    override fun observe(memberId: Long, relationship: Int) {

        data.find { it.memberId == memberId }?.let {
            val position = data.indexOf(it)
            data[position].relationship = relationship
            notifyItemChanged(position, "refresh state")
        }

    }

}
