/*
 * Shows a news item's comments in a bottom sheet that opens to two thirds of the usable screen
 * height. A child NewsCommentFragment holds the list, and the bottom bar opens
 * CommentPopEmojiActivity for writing; when asked at creation, that screen is also launched at
 * once. Callers build the sheet through create, which stores newsId, newsType and isToComment in
 * the arguments that initData reads back. The host, either the activity or the parent fragment,
 * must implement OnCommentEditingListener: onAttach binds it, initData reports onCommentShown and
 * onDismiss reports onCommentHidden.
 */
package com.valvaza.news.mvvm.module.news

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.event.EventBusWrapper
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment
import com.valvaza.news.mctcomment.widget.CommentDetailBottomBarLayout
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ScreenUtils
import com.valvaza.news.mvvm.common.ui.FullScreenBottomSheetFragment
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_short_video_comment_main.*

internal class CommentBottomSheetFragment: FullScreenBottomSheetFragment() {

    companion object {

        /**
         * Fills the Bundle after assigning it to the fragment, which works because the fragment
         * keeps that same Bundle object, so all three keys are there when initData reads them.
         */
        fun create(newsId: Long, newsType: Int, isToComment: Boolean) : CommentBottomSheetFragment {
            val args: Bundle = Bundle()
            val fragment = CommentBottomSheetFragment()
            fragment.arguments = args
            args.putLong("newsId", newsId)
            args.putBoolean("isToComment", isToComment)
            args.putInt("newsType", newsType)
            return fragment
        }

    }

    // Set only through setAllCommentsMode and handed on as the child list's all-comments mode and
    // as the last argument of each emoji screen launch; it is separate from the isToComment
    // argument, which initData reads into a local of the same name.
    private var toComment: Boolean = false

    // Bound in onAttach only when the activity or parent fragment implements the interface;
    // otherwise its first use in initData or onDismiss throws
    // UninitializedPropertyAccessException.
    private lateinit var commentListener: OnCommentEditingListener

    private var peekHeight = 0

    fun setAllCommentsMode(allCommentsMode: Boolean) {
        toComment = allCommentsMode
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_short_video_comment_main
    }

    override fun initView(view: View?) {
    }

    // Computed once and cached; for example a 2400 px screen with a 100 px status bar gives (2400
    // - 100) * 2 / 3 = 1533 px, the integer division dropping the fraction.
    override fun getPeekHeight(): Int {
        if (peekHeight == 0) {
            val screenHeight = ScreenUtils.screenHeight(activity)
            val statusBarHeight = AppUtils.getStatusBarHeight(activity)
            peekHeight = screenHeight - statusBarHeight
            peekHeight = peekHeight * 2 / 3
        }
        return peekHeight
    }

    override fun initData() {
        // Only the comment and emoji actions stay on the bar; the like, share and voice callbacks
        // below do nothing.
        comment_bar.setLikeViewVisible(false)
        comment_bar.setShareViewVisible(false)
        comment_bar.setVoiceVisible(false)

        arguments?.let {
            val newsId = it.getLong("newsId")

            // This local shadows the field: the argument decides whether the emoji screen opens at
            // once, while the field is what is passed on as the mode.
            val toComment = it.getBoolean("isToComment", false)
            val newsType = it.getInt("newsType", -1)
            // Reported only when arguments are present, so a sheet built without create never
            // calls onCommentShown, though onDismiss still calls onCommentHidden.
            commentListener.onCommentShown()

            val commentFragmentTransaction = childFragmentManager.beginTransaction()
            val newsCommentFragment = NewsCommentFragment.newInstanceToComment(newsId, newsType, toComment).apply {
                setAllCommentsMode(this@CommentBottomSheetFragment.toComment)
            }
            commentFragmentTransaction.replace(R.id.fl_container, newsCommentFragment)
            // commitAllowingStateLoss lets the transaction run even after the host state was
            // saved, at the cost of it not being restored.
            commentFragmentTransaction.addToBackStack(newsCommentFragment.tag).commitAllowingStateLoss()

            if (toComment) {
                CommentPopEmojiActivity.launchForNewsOuterChain(activity, newsId, newsType, this.toComment)
            }

            comment_bar.setOnCommentBarClickListener(object : CommentDetailBottomBarLayout.OnCommentBarClickListener {
                override fun onLikeClick(view: View?, wantSelected: Boolean) {

                }

                override fun onShareClick(view: View?) {

                }

                override fun onFaceClick(view: View?) {
                    CommentPopEmojiActivity.launchForNewsOuterChain(activity, newsId, newsType, this@CommentBottomSheetFragment.toComment)
                }

                override fun onCommentClick(view: View?) {
                    CommentPopEmojiActivity.launchForNewsOuterChain(activity, newsId, newsType, this@CommentBottomSheetFragment.toComment)
                }

                override fun onVoiceClick(view: View?) {
                }
            })
        }
        // Close this sheet when the comment list's close arrow is tapped.
        EventBusWrapper.channel("click_news_comment_list_close", false).typed<Boolean>().observe(this, Observer<Boolean> {
            dismiss()
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (context) {
            is OnCommentEditingListener -> {
                commentListener = context
            }
            else -> {
                if (parentFragment is OnCommentEditingListener) {
                    commentListener = parentFragment as OnCommentEditingListener
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        commentListener.onCommentHidden()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnCommentEditingListener {
        fun onCommentShown()

        fun onCommentHidden()
    }
}
