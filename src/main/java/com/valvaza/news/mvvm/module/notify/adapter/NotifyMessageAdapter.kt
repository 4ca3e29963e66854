package com.valvaza.news.mvvm.module.notify.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mvvm.common.data.model.CommonMessageRsp
import com.valvaza.news.mvvm.common.data.model.Message
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.FollowStateButton
import com.valvaza.newspro.R
import org.json.JSONObject

/**
 * The message list. Every row shows who acted, what and when; a like row also shows the avatars
 * of all who liked, a follow row (msg_type 12) the follow button. Follow changes made on other
 * screens reach the rows through FollowStateManager while the screen is subscribed.
 */
class NotifyMessageAdapter(data: List<Message>) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_list_notify_message, ArrayList(data)),
    FollowStateManager.ListStateObserver {

    override fun convert(helper: BaseViewHolder, item: Message) {
        val header = helper.getView<AvatarView>(R.id.view_auth_header)
        header.setHeaderPic(item.action_head_img)
        header.setHeaderAhthPic(item.is_certification)
        helper.addOnClickListener(R.id.view_auth_header)
        helper.setText(R.id.tv_user_name, item.action_nick_name)
        helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.msg_time))
        helper.setText(R.id.tv_content, contentText(item))
        val newsTitle = helper.getView<TextView>(R.id.tv_news_title)
        newsTitle.text = item.news_title
        newsTitle.visibility = if (TextUtils.isEmpty(item.news_title)) View.GONE else View.VISIBLE

        val isFollow = item.msg_type == 12
        helper.setGone(R.id.iv_follow, isFollow)
        val followButton = helper.getView<FollowStateButton>(R.id.btn_follow_state)
        followButton.visibility = if (isFollow) View.VISIBLE else View.GONE
        if (isFollow) {
            followButton.updateRelationShip(item.relationship, false)
            followButton.isEnabled = !item.changing
            helper.addOnClickListener(R.id.iv_follow)
            helper.addOnClickListener(R.id.btn_follow_state)
        }

        val likeUsers = helper.getView<RecyclerView>(R.id.rv_like_users)
        val members = item.action_members
        if (item.msg_type == 2 && members != null && members.size > 1) {
            likeUsers.visibility = View.VISIBLE
            if (likeUsers.layoutManager == null) {
                likeUsers.layoutManager = LinearLayoutManager(likeUsers.context, RecyclerView.HORIZONTAL, false)
            }
            // The avatars' clicks go to this list's child click listener, with the avatars'
            // adapter and position.
            val usersAdapter = MultiLikeUsersAdapter(null)
            usersAdapter.setNewData(members.toMutableList())
            usersAdapter.setOnItemChildClickListener(onItemChildClickListener)
            likeUsers.adapter = usersAdapter
        } else {
            likeUsers.visibility = View.GONE
        }
    }

    /** A system notice about the system (source_type 12) carries json; its title is shown. */
    private fun contentText(item: Message): String? {
        if (item.msg_type == 10 && item.source_type == 12) {
            try {
                return JSONObject(item.msg_content ?: "").optString("title")
            } catch (e: Exception) {
            }
        }
        return item.msg_content
    }

    /** Puts the newest system-message entry (msg_type 1) of this answer in place of the shown one. */
    fun updateSystemMessage(rsp: CommonMessageRsp?) {
        val entry = rsp?.message_list?.firstOrNull { it.msg_type == 1 } ?: return
        val index = data.indexOfFirst { it.msg_type == 1 }
        if (index >= 0) {
            setData(index, entry)
        }
    }

    /** Shows the message's follow state, and the change in flight, on every row of its member. */
    fun updateRelationship(message: Message) {
        data.forEachIndexed { index, row ->
            if (row.member_id == message.member_id) {
                row.relationship = message.relationship
                row.changing = message.changing
                notifyItemChanged(index + headerLayoutCount)
            }
        }
    }

    override fun observe(memberId: Long, relationship: Int) {
        data.forEachIndexed { index, row ->
            if (row.member_id == memberId && row.relationship != relationship) {
                row.relationship = relationship
                notifyItemChanged(index + headerLayoutCount)
            }
        }
    }
}
