/*
 * Multi-type adapter for a "more" menu that swaps its contents between a top-level menu and a
 * sub-menu or list. When it leaves the top menu it keeps the current rows in savedData, so that
 * switching back shows the same rows again. The mode field records which view is on screen.
 * Collect and follow updates then either change the visible rows and redraw, or change only the
 * saved rows while they are off screen. Views are inflated from each entity's item type: TYPE_MENU
 * gets the full row, and every other type takes the sub-menu branch in convert.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.module.news.entity.NewsMoreMenuEntity
import com.valvaza.newspro.R

class NewsMoreMenuAdapter : BaseMultiItemQuickAdapter<NewsMoreMenuEntity, BaseViewHolder>(emptyList()) {

    /**
     * Starts at 0, which matches no constant, so updates before any show call go to savedData.
     */
    private var mode = 0
    /**
     * Null until the adapter first leaves the top menu, and never cleared afterwards.
     */
    private var savedData: MutableList<NewsMoreMenuEntity>? = null

    init {
        addItemType(TYPE_MENU, R.layout.item_news_more_menu)
        addItemType(TYPE_SUB_MENU, R.layout.item_news_more_sub_menu)
    }

    override fun convert(helper: BaseViewHolder?, item: NewsMoreMenuEntity?) {
        if (helper == null || item == null) {
            return
        }
        // Any view type other than TYPE_MENU binds only the sub-menu text.
        when (helper.itemViewType) {
            TYPE_MENU -> {
                if (item.iconId > 0) {
                    helper.getView<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_menu_icon).setImageResource(item.iconId)
                } else {
                    helper.getView<ImageView>(R.id.iv_menu_icon).visibility = View.GONE
                }

                helper.getView<TextView>(R.id.tv_menu_text).text = item.text

                if (item.desc.isNotEmpty()) {
                    helper.getView<TextView>(R.id.tv_menu_text_desc).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_menu_text_desc).text = item.desc
                } else {
                    helper.getView<TextView>(R.id.tv_menu_text_desc).visibility = View.GONE
                }

                // iv_menu_more is shown only for iconType 3 or 4.
                if (item.iconType == 3 || item.iconType == 4) {
                    helper.getView<ImageView>(R.id.iv_menu_more).visibility = View.VISIBLE
                } else {
                    helper.getView<ImageView>(R.id.iv_menu_more).visibility = View.GONE
                }
            }
            else -> {
                helper.getView<TextView>(R.id.tv_sub_menu_text).text = item.text
            }
        }
    }

    /**
     * 刷新收藏状态
     */
    fun updateCollectStatus(isCollect: Boolean) {
        // The top menu is on screen only in TYPE_MENU mode, so only there is a redraw needed.
        // Otherwise the saved rows are updated silently and appear once the menu is restored.
        if (mode == TYPE_MENU) {
            NewsMoreMenuEntity.refreshMenuCollectStatus(data, isCollect)
            notifyDataSetChanged()
        } else {
            // 这里是更新savedData的收藏状态
            NewsMoreMenuEntity.refreshMenuCollectStatus(savedData, isCollect)
        }
    }

    /**
     * 刷新关注状态
     */
    fun updateFollowStatus(followStatus: Int) {
        if (mode == TYPE_MENU) {
            NewsMoreMenuEntity.refreshMenuFollowStatus(data, followStatus)
            notifyDataSetChanged()
        } else {
            NewsMoreMenuEntity.refreshMenuFollowStatus(savedData, followStatus)
        }
    }

    /**
     * 显示评论item的更多按钮项
     */
    fun showCommentMenu(type: Int, mode: Int, subMenuData: MutableList<NewsMoreMenuEntity>? = null, isSetSendAs2Top: Boolean = true, isSetHotAComment: Boolean = true, canDelete: Boolean = true) {
        // TYPE_SUB_MENU is not handled here, and such a call changes nothing. Once savedData is
        // set, later TYPE_MENU calls reuse it and ignore the three flag arguments.
        if (type == TYPE_MENU) {
            if (savedData != null) {
                setNewData(savedData)
            } else {
                setNewData(NewsMoreMenuEntity.initCommentMoreMenu(isSetSendAs2Top, isSetHotAComment, canDelete))
            }
            this.mode = TYPE_MENU
        } else if (type == TYPE_LIST) {
            // Call this from the top menu: savedData takes whatever rows are shown at that moment.
            // With a null subMenuData the rows stay the same but the mode becomes TYPE_LIST.
            this.savedData = data
            if (subMenuData != null) {
                setNewData(subMenuData)
            }
            this.mode = TYPE_LIST
        }
    }

    /**
     * 显示新闻更多菜单内容
     * @param type [TYPE_MENU] [TYPE_SUB_MENU] [TYPE_LIST]
     */
    fun showNewsMenu(type: Int, adType: Int, subMenuData: MutableList<NewsMoreMenuEntity>? = null, followable: Boolean = true, isSelf: Boolean = true, isNoPermission: Boolean = true) {
        // Same restore rule as showCommentMenu: a saved menu wins over a fresh one built from the
        // flags.
        if (type == TYPE_MENU) {
            if (savedData != null) {
                setNewData(savedData)
            } else {
                setNewData(NewsMoreMenuEntity.initNewsMoreMenu(followable, isSelf, isNoPermission))
            }
            this.mode = TYPE_MENU
        } else if (type == TYPE_SUB_MENU) {// 不感兴趣子菜单
            this.savedData = data
            // adType 6 or 1000 picks the ad reason list; every other value gets the news reason
            // list.
            if (adType == 6 || adType == 1000) {
                setNewData(NewsMoreMenuEntity.initAdNoInterestReasonMenu())
            } else {
                setNewData(NewsMoreMenuEntity.initNewsNoInterestReasonMenu())
            }
            this.mode = TYPE_SUB_MENU
        } else if (type == TYPE_LIST) {
            this.savedData = data
            if (subMenuData != null) {
                setNewData(subMenuData)
            }
            this.mode = TYPE_LIST
        }
    }

    /**
     * TYPE_MENU and TYPE_SUB_MENU serve both as view types and as mode values; TYPE_LIST is used
     * only as a mode.
     */
    companion object {
        val TYPE_MENU        = 1
        val TYPE_SUB_MENU    = 2
        val TYPE_LIST        = 3
    }
}
