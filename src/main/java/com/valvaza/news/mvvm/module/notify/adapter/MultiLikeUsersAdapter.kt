/*
 * Binds a row of liker avatars and caps long lists at four avatars followed by an appended
 * placeholder member. setNewData swaps any list of more than five for that shortened copy. convert
 * shows the more view instead of an avatar for any item whose mediaStatus is -3.
 */
package com.valvaza.news.mvvm.module.notify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.common.data.model.ActionMember
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.newspro.R

class MultiLikeUsersAdapter(data: MutableList<ActionMember>?)
    : BaseQuickAdapter<ActionMember, BaseViewHolder>(
    R.layout.item_list_multi_like_users, data
) {

    override fun convert(helper: BaseViewHolder, item: ActionMember) {
        item.let { u ->
            val viewMore = helper.getView<View>(R.id.iv_more)
            // Only items that are not the more marker get an avatar click listener and an image.
            val isMore = u.mediaStatus == -3
            viewMore.visibility = if (isMore) View.VISIBLE else View.GONE
            val avatarView = helper.getView<AvatarView>(R.id.iv_user_avatar)
            avatarView.visibility = if (isMore) View.GONE else View.VISIBLE
            if (!isMore) {
                helper.addOnClickListener(R.id.iv_user_avatar)
                avatarView.setHeaderPic(u.headImg)
                avatarView.setHeaderAhthPic(u.isCertification)
                avatarView.setAuthSmallSize()
            }
        }
    }

    override fun setNewData(data: MutableList<ActionMember>?) {
        // Example: 8 members become members 0 to 3 plus the placeholder, 5 rows in all, while a
        // list of exactly 5 is shown unchanged. subList is copied with toMutableList before the
        // add.
        if (data != null && data.isNotEmpty() && data.size > 5) {
            val newList = data.subList(0, 4).toMutableList()
            newList.add(ActionMember(null, -1, 0, -3, null, null))
            super.setNewData(newList)
        } else {
            super.setNewData(data)
        }
    }

}
