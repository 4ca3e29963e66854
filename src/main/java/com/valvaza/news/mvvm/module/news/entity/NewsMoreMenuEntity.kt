/*
 * Models one entry of the quick-action menus for news items and comments, and builds those menus.
 * The companion's builders each return a new list whose entries carry a drawable id, resolved text
 * and description, and an iconType that getItemType maps to a main or sub menu item type. Reason
 * entries in the sub menus hold their code in dislikeReason or reportId. The two refresh functions
 * take a list made by a builder and rewrite its follow or collect entry in place. They only have
 * an effect once that list exists and contains the matching entry.
 */
package com.valvaza.news.mvvm.module.news.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valvaza.news.mctutils.UIUtils
import com.valvaza.newspro.R

/**
 * As a data class with var properties, equality and hashCode cover every constructor field,
 * including the ones the refresh functions change, so an entry's hash differs after a refresh.
 */
data class NewsMoreMenuEntity(
    var iconId: Int,
    var text: String,
    var desc: String,
    val iconType: Int,
    var isCollect: Boolean = false,
    var dislikeReason: Int = 0,
    var reportId: Int = 0,
    var reportClickType: Int = 0
) : MultiItemEntity {

    /**
     * iconType values 1 to 4 and 8 to 10 belong to main menus and 5 to 7 to sub menus, which is
     * the same split getItemType applies.
     */
    companion object {
        /** 主菜单 */
        const val MENU_TYPE_MAIN = 1

        /** 子菜单 */
        const val MENU_TYPE_SUB = 2

        /**主菜单图标类型-加关注 */
        const val ICON_TYPE_FOLLOW = 1

        /**主菜单图标类型-收藏 */
        const val ICON_TYPE_COLLECT = 2

        /**主菜单图标类型-减少此类内容 */
        const val ICON_TYPE_NO_INTEREST = 3

        /**主菜单图标类型-举报  */
        const val ICON_TYPE_REPORT = 4

        /**子菜单图标类型-新闻不感兴趣原因  */
        const val ICON_TYPE_NEWS_NO_INTEREST_REASON = 5

        /**子菜单图标类型-举报原因  */
        const val ICON_TYPE_REPORT_REASON = 6

        /**子菜单图标类型-广告不感兴趣原因  */
        const val ICON_TYPE_AD_NO_INTEREST_REASON = 7

        /**主菜单图标类型-回复   */
        const val ICON_TYPE_REPLY = 8

        /**主菜单图标类型-复制   */
        const val ICON_TYPE_COPY = 9

        /**主菜单图标类型-删除评论   */
        const val ICON_TYPE_DELETE = 10

        /** 刷新关注状态 */
        fun refreshMenuFollowStatus(menuList: MutableList<NewsMoreMenuEntity>?, followStatus: Int) {
            // A null list is ignored; otherwise only the first entry whose iconType is
            // ICON_TYPE_FOLLOW is rewritten, and a list built without a follow entry stays
            // unchanged. Nothing is returned and nothing signals the change, so the caller decides
            // when to redraw.
            menuList?.let {
                // This it shadows the list and is each candidate entry; in the following let, it
                // is the matched entry.
                it.firstOrNull {
                    it.iconType == ICON_TYPE_FOLLOW
                }?.let {
                    // Status 0 or 2 shows the follow action and 1 or 3 the cancel action; any
                    // other value leaves the entry as it was.
                    when (followStatus) {
                        0, 2 -> {
                            it.iconId = R.drawable.ic_menu_follow
                            it.text = UIUtils.getString(R.string.follow)
                            it.desc = UIUtils.getString(R.string.add_follow_list)
                        }
                        1, 3 -> {
                            // Example: status 1 picks ic_menu_following and status 3 picks
                            // ic_menu_mutual_follow, while both use the same cancel texts.
                            it.iconId =
                                if (followStatus == 1) R.drawable.ic_menu_following else R.drawable.ic_menu_mutual_follow
                            it.text = UIUtils.getString(R.string.cancel_follow)
                            it.desc = UIUtils.getString(R.string.remove_follow_list)
                        }
                    }
                }
            }
        }

        /** 刷新收藏状态 */
        fun refreshMenuCollectStatus(menuList: MutableList<NewsMoreMenuEntity>?, collectStatus: Boolean) {
            // Uses the same lookup as the follow refresh, so a null list or a list with no collect
            // entry is left unchanged. isCollect is set together with the icon and texts, so later
            // reads of the entry match what is shown.
            menuList?.let {
                it.firstOrNull {
                    it.iconType == ICON_TYPE_COLLECT
                }?.let {
                    if (collectStatus) {
                        it.iconId = R.drawable.ic_menu_collection_active
                        it.text = UIUtils.getString(R.string.option_root_cancel_collect)
                        it.desc = UIUtils.getString(R.string.option_root_cancel_collect_sub)
                        it.isCollect = true
                    } else {
                        // The uncollected text comes from R.string.collect, while initNewsMoreMenu
                        // builds the entry with R.string.collect_save, so a refreshed entry can
                        // read differently from a freshly built one.
                        it.iconId = R.drawable.ic_menu_collection
                        it.text = UIUtils.getString(R.string.collect)
                        it.desc = UIUtils.getString(R.string.option_root_collect_sub)
                        it.isCollect = false
                    }
                }
            }
        }

        /** 构建新闻快速操作菜单 */
        fun initNewsMoreMenu(
            isSupportFollow: Boolean = true,
            isSupportNoInterest: Boolean = true,
            isSupportReport: Boolean = true
        ): List<NewsMoreMenuEntity> {
            // Entries are appended in display order: follow, collect, no-interest, report. Collect
            // is always added, so all flags false gives a one-entry list and the defaults give
            // four.
            return mutableListOf<NewsMoreMenuEntity>().apply {
                // With isSupportFollow false the list has no follow entry, so
                // refreshMenuFollowStatus on it changes nothing.
                if (isSupportFollow) {
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_menu_follow,
                            UIUtils.getString(R.string.follow),
                            UIUtils.getString(R.string.add_follow_list),
                            ICON_TYPE_FOLLOW
                        )
                    )
                }

                // This entry is built with isCollect false; call refreshMenuCollectStatus
                // afterwards to show an item that is already collected.
                add(
                    NewsMoreMenuEntity(
                        R.drawable.ic_menu_collection,
                        UIUtils.getString(R.string.collect_save),
                        UIUtils.getString(R.string.option_root_collect_sub),
                        ICON_TYPE_COLLECT,
                        false
                    )
                )

                if (isSupportNoInterest) {
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_option_close,
                            UIUtils.getString(R.string.option_root_uninterested),
                            UIUtils.getString(R.string.option_root_uninterested_sub),
                            ICON_TYPE_NO_INTEREST
                        )
                    )
                }
                if (isSupportReport) {
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_option_tips,
                            UIUtils.getString(R.string.option_root_tip_off),
                            UIUtils.getString(R.string.option_root_tip_off_sub),
                            ICON_TYPE_REPORT
                        )
                    )
                }
            }
        }

        /** 新闻不感兴趣原因 */
        fun initNewsNoInterestReasonMenu(): List<NewsMoreMenuEntity> {
            // Each reason entry has iconId -1 and an empty description. Its code sits in
            // dislikeReason (1, 2 and 3 here), while reportId and reportClickType stay 0.
            return mutableListOf<NewsMoreMenuEntity>().apply {
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.do_not_wanna_see),
                        "",
                        ICON_TYPE_NEWS_NO_INTEREST_REASON,
                        false,
                        1,
                        0,
                        0
                    )
                )
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.same_content),
                        "",
                        ICON_TYPE_NEWS_NO_INTEREST_REASON,
                        false,
                        2,
                        0,
                        0
                    )
                )
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.bad_content),
                        "",
                        ICON_TYPE_NEWS_NO_INTEREST_REASON,
                        false,
                        3,
                        0,
                        0
                    )
                )
            }
        }

        /** 举报原因 */
        fun initReportReasonMenu(): List<NewsMoreMenuEntity> {
            // Arguments are positional, so after isCollect the 0 fills dislikeReason and the next
            // value fills reportId, and reportClickType takes its default of 0.
            return mutableListOf<NewsMoreMenuEntity>().apply {
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.reason_vulgar),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        1
                    )
                )
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.reason_fake_title),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        2
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.reason_fake_content),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        3
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.reason_same_content),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        4
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.reason_garbage_content),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        5
                    )
                )

                // This last reason uses reportId 100 instead of continuing the sequence 1 to 5.
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.report_tort),
                        "",
                        ICON_TYPE_REPORT_REASON,
                        false,
                        0,
                        100
                    )
                )
            }
        }

        /** 广告不感兴趣原因 */
        fun initAdNoInterestReasonMenu(): List<NewsMoreMenuEntity> {
            // Ad reasons use the same dislikeReason field as news reasons but with codes 4 to 7,
            // so the two code sets do not overlap. Their separate iconType also tells them apart.
            return mutableListOf<NewsMoreMenuEntity>().apply {
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.dislike_reason_4),
                        "",
                        ICON_TYPE_AD_NO_INTEREST_REASON,
                        false,
                        4,
                        0,
                        0
                    )
                )
                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.dislike_reason_5),
                        "",
                        ICON_TYPE_AD_NO_INTEREST_REASON,
                        false,
                        5,
                        0,
                        0
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.dislike_reason_6),
                        "",
                        ICON_TYPE_AD_NO_INTEREST_REASON,
                        false,
                        6,
                        0,
                        0
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        -1,
                        UIUtils.getString(R.string.dislike_reason_7),
                        "",
                        ICON_TYPE_AD_NO_INTEREST_REASON,
                        false,
                        7,
                        0,
                        0
                    )
                )
            }
        }

        /**
         * 构建评论快速操作菜单
         */
        fun initCommentMoreMenu(
            isSupportFollow: Boolean = true,
            isSupportReport: Boolean = true,
            isSupportDeleteComment: Boolean = true,
        ): List<NewsMoreMenuEntity> {
            // Reply and copy are always added first. Follow, report and delete follow in that
            // order when enabled, which gives five entries with the defaults and two with all
            // flags false.
            return mutableListOf<NewsMoreMenuEntity>().apply {
                add(
                    NewsMoreMenuEntity(
                        R.drawable.ic_comment_reply,
                        UIUtils.getString(R.string.comment_text),
                        UIUtils.getString(R.string.comment_to_reply),
                        ICON_TYPE_REPLY
                    )
                )

                add(
                    NewsMoreMenuEntity(
                        R.drawable.ic_comment_copy,
                        UIUtils.getString(R.string.copy),
                        UIUtils.getString(R.string.comment_to_copy),
                        ICON_TYPE_COPY
                    )
                )

                if (isSupportFollow) {
                    // This is the same follow entry as in the news menu, so
                    // refreshMenuFollowStatus works on comment menus too.
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_menu_follow,
                            UIUtils.getString(R.string.follow),
                            UIUtils.getString(R.string.add_follow_list),
                            ICON_TYPE_FOLLOW
                        )
                    )
                }

                if (isSupportReport) {
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_option_tips,
                            UIUtils.getString(R.string.option_root_tip_off),
                            UIUtils.getString(R.string.option_root_tip_off_sub),
                            ICON_TYPE_REPORT
                        )
                    )
                }

                // Delete is the last entry when enabled; with isSupportDeleteComment false the
                // menu ends at report, or at follow if report is off too.
                if (isSupportDeleteComment) {
                    add(
                        NewsMoreMenuEntity(
                            R.drawable.ic_comment_del,
                            UIUtils.getString(R.string.delete),
                            UIUtils.getString(R.string.comment_to_delete),
                            ICON_TYPE_DELETE
                        )
                    )
                }
            }
        }
    }

    /**
     * Read by the multi-item adapter to choose the item type of each row. Every iconType not
     * listed here, including 5, 6, 7 and any unknown value, falls to MENU_TYPE_SUB.
     */
    override fun getItemType(): Int = when (iconType) {
        //1 加关注   2 收藏   3 减少此类内容   4 举报   8 回复   9 复制   10 删除评论 --> 主菜单
        ICON_TYPE_FOLLOW, ICON_TYPE_COLLECT, ICON_TYPE_NO_INTEREST, ICON_TYPE_REPORT,
        ICON_TYPE_REPLY, ICON_TYPE_COPY, ICON_TYPE_DELETE
        -> {
            MENU_TYPE_MAIN
        }
        //5 新闻不感兴趣原因   6 举报原因   7 广告不感兴趣原因  -->  子菜单
        else -> {
            MENU_TYPE_SUB
        }
    }
}
