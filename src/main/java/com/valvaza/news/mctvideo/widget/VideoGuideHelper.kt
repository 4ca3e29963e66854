/*
 * Shows at most one first-run guide popup per showGuide call, checked in order: follow, then
 * comment, then special topic. Each guide is gated by its own SpUtils flag, which is set as soon
 * as the guide shows, so each guide appears once. Horizontal offsets depend on language: Khmer,
 * English, or any other. Only the most recent popup is held, and dismissGuide closes that one.
 */
package com.valvaza.news.mctvideo.widget

import android.content.Context
import android.view.View
import common.lib.arch.view.ViewUtils
import com.valvaza.news.mctbase.widget.ArrowPosition
import com.valvaza.news.mctbase.widget.GuidePopupWindow
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.newspro.R

class VideoGuideHelper(private val context: Context,
                       private val followButton: View,
                       private val commentButton: View,
                       private val specialView: View) {
    private var guidePopup: GuidePopupWindow? = null

    fun dismissGuide() {
        guidePopup?.dismiss()
    }

    fun showGuide(commentCount: Int) {

        val DP_OFFSET_COMMENT_WIDTH: Int
        val DP_OFFSET_SPECIAL_TOPIC_WIDTH: Int

        // Offsets are in dp and converted with dp2px, so an English follow guide shifts left by
        // dp2px(104).
        if (LanguageUtils.isKhmer()) {
            DP_OFFSET_SPECIAL_TOPIC_WIDTH = 22
        } else if (LanguageUtils.isEnglish()) {
            DP_OFFSET_SPECIAL_TOPIC_WIDTH = 24
        } else {
            DP_OFFSET_SPECIAL_TOPIC_WIDTH = 26
        }

        if (LanguageUtils.isKhmer()) {
            DP_OFFSET_COMMENT_WIDTH = 22
        } else if (LanguageUtils.isEnglish()) {
            DP_OFFSET_COMMENT_WIDTH = 28
        } else {
            DP_OFFSET_COMMENT_WIDTH = 26
        }

        val DP_OFFSET_FOLLOW_WIDTH: Int
        if (LanguageUtils.isKhmer())
            DP_OFFSET_FOLLOW_WIDTH = 85
        else if (LanguageUtils.isEnglish())
            DP_OFFSET_FOLLOW_WIDTH = 104
        else
            DP_OFFSET_FOLLOW_WIDTH = 52

        // The follow guide needs the follow button to be visible on screen; its negative x offset
        // moves the popup left so the right-top arrow lines up with the button.
        if (!SpUtils.getFlag(context, "keyVideoFollowGuide", false) && ViewUtils.isVisibleOnScreen(followButton)) {
            guidePopup = GuidePopupWindow(context, ArrowPosition.RIGHT_TOP, R.string.guide_follow_author)
            guidePopup?.showAsDropDown(followButton, -AppUtils.dp2px(DP_OFFSET_FOLLOW_WIDTH), 0)
            SpUtils.setFlag(context, "keyVideoFollowGuide", true)
        } else if (!SpUtils.getFlag(context, "keyVideoCommentGuide", false) && commentCount <= 0) {
            guidePopup = GuidePopupWindow(context, ArrowPosition.MIDDLE_BOTTOM, R.string.guide_comment)
            guidePopup?.showAsDropDown(commentButton, -AppUtils.dp2px(DP_OFFSET_COMMENT_WIDTH), -AppUtils.dp2px(100))
            SpUtils.setFlag(context, "keyVideoCommentGuide", true)
        } else if (!SpUtils.getFlag(context, "keyVideoSpecialGuide", false) && ViewUtils.isVisibleOnScreen(specialView)) {
            guidePopup = GuidePopupWindow(context, ArrowPosition.LEFT_BOTTOM, R.string.guide_special_title)
            guidePopup?.showAsDropDown(specialView, AppUtils.dp2px(DP_OFFSET_SPECIAL_TOPIC_WIDTH), -AppUtils.dp2px(110))
            SpUtils.setFlag(context, "keyVideoSpecialGuide", true)
        }
    }
}
