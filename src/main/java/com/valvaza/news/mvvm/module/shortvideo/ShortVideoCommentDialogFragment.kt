/*
 * A bottom-sheet dialog that shows the comment list for one news item, configured entirely from
 * the arguments written by newInstance. initData reads those arguments, tells the listener to
 * reset, and puts a NewsCommentFragment into fl_container. It then wires the comment bar so that
 * comment and face clicks open CommentPopEmojiActivity, and it opens that activity straight away
 * when isToComment is set. A "refresh_comment_replay_list" bus event makes the hosted fragment
 * load a reply page, but only for the same newsId. The listener comes from the host activity or
 * parent fragment in onAttach and is told when the dialog is dismissed.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment
import com.valvaza.news.mctcomment.widget.CommentDetailBottomBarLayout
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ScreenUtils
import com.valvaza.news.mvvm.common.data.model.RefreshComment
import com.valvaza.news.mvvm.common.ui.FullScreenBottomSheetFragment
import com.valvaza.newspro.R
import core.data.bus.live.event.LiveDataBus
import kotlinx.android.synthetic.main.fragment_short_video_comment_main.*

/**
 * 短视频评论dialog
 */
open class ShortVideoCommentDialogFragment : FullScreenBottomSheetFragment() {

    //评论列表的fragment
    var commentFragment: NewsCommentFragment? = null
        // Readable from outside but assigned only in initData, so it stays null until the
        // arguments have been processed.
        private set

    //评论相关监听
    private var listener: OnCommentEditingListener? = null

    // Taken from the "isPop" argument in initData; getPeekHeight caches its first result, so the
    // value seen at that first call fixes the height.
    private var isPop = false

    // Zero means the height has not been computed yet; any later call returns the cached value.
    private var peekHeight = 0

    // With a 2340 px screen and a 60 px status bar, a pop-up gets 2280 px. Otherwise it gets 2280
    // * 2 / 3 = 1520 px, with the multiply done before the integer divide.
    override fun getPeekHeight(): Int {
        if (peekHeight == 0) {
            if (isPop) {//是点击弹出
                peekHeight =
                    ScreenUtils.getScreenHeight(lifecycleActivity) - AppUtils.getStatusBarHeight(
                        lifecycleActivity
                    )
            } else {//是跳转 占2/3高度
                peekHeight =
                    (ScreenUtils.getScreenHeight(lifecycleActivity) - AppUtils.getStatusBarHeight(
                        lifecycleActivity
                    )) * 2 / 3
            }
        }
        return peekHeight
    }

    override fun initData() {
        //底部条评论相关设置
        comment_bar.setLikeViewVisible(false)
        comment_bar.setShareViewVisible(false)
        comment_bar.setVoiceVisible(false)
        // Without arguments nothing is set up: no comment fragment, no bar listener and no bus
        // observer.
        arguments?.let { bundle ->
            val newsId = bundle.getLong("newsId")
            val isToComment = bundle.getBoolean("isToComment", false)//跳转到回复
            // -1 means no type was passed. Only 8 takes the short-video launch path; every other
            // value uses launchForNewsPop.
            val newsType = bundle.getInt("newsType", -1)
            isPop = bundle.getBoolean("isPop", false)//是否是点击评论按钮弹出  还是跳转要去回复

            // The listener is reset before the new comment fragment is created and shown.
            listener?.onCommentReset()
            commentFragment = NewsCommentFragment.newInstancePop(
                newsId,
                newsType,
                isToComment,
                isPop
            )
            // The transaction is added to the back stack, and commitAllowingStateLoss lets it go
            // through even after state has been saved, at the cost of being dropped on restore.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_container, commentFragment!!)
                .addToBackStack(commentFragment!!.tag)
                .commitAllowingStateLoss()
            // Opening the input activity at once lets a "go to reply" entry start typing without a
            // tap on the bar.
            if (isToComment) {//点击回复弹出小视频评论 系统键盘
                if (newsType == 8) {//短视频
                    CommentPopEmojiActivity.launchShortVideo(
                        lifecycleActivity,
                        newsId
                    )
                } else {
                    CommentPopEmojiActivity.launchForNewsPop(
                        lifecycleActivity,
                        newsId,
                        newsType,
                        true
                    )
                }
            }
            // Only comment and face clicks do anything; the share, voice and like views were
            // hidden above.
            comment_bar.setOnCommentBarClickListener(object :
                CommentDetailBottomBarLayout.OnCommentBarClickListener {
                override fun onShareClick(view: View?) {}
                override fun onVoiceClick(view: View?) {}
                override fun onCommentClick(view: View?) {
                    if (newsType == 8) {//短视频
                        CommentPopEmojiActivity.launchShortVideo(
                            lifecycleActivity,
                            newsId
                        )
                    } else {
                        CommentPopEmojiActivity.launchForNewsPop(
                            lifecycleActivity,
                            newsId,
                            newsType,
                            true
                        )
                    }
                }

                override fun onFaceClick(view: View?) {
                    if (newsType == 8) {//短视频
                        CommentPopEmojiActivity.launchShortVideo(
                            lifecycleActivity,
                            newsId
                        )
                    } else {
                        CommentPopEmojiActivity.launchForNewsPop(
                            lifecycleActivity,
                            newsId,
                            newsType,
                            true
                        )
                    }
                }

                override fun onLikeClick(view: View?, isLiked: Boolean) {}
            })
            // The observer is tied to viewLifecycleOwner, so events stop being delivered once this
            // dialog's view is destroyed.
            LiveDataBus.get(
                "refresh_comment_replay_list",
                false
            ).liveData().observe(
                viewLifecycleOwner,
                Observer<RefreshComment> {
                    // Events for other news items are ignored.
                    if (it.newsId == newsId)
                        commentFragment?.loadReplyPage(it.commentId)
                })
        }
    }

    // The host activity wins; the parent fragment is used only when the activity does not
    // implement the interface.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCommentEditingListener)
            listener = context
        else if (parentFragment is OnCommentEditingListener) //点击嵌套Fragment
            listener = parentFragment as OnCommentEditingListener
    }

    // The listener is notified before the base dismissal runs.
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onCommentDismiss()
        super.onDismiss(dialog)
    }

    interface OnCommentEditingListener {
        fun onCommentDismiss()
        fun onCommentReset()
    }

    // isPop defaults to false, which gives the two-thirds-height layout.
    companion object ShortVideoCommentDialogFragmentFactory {
        fun newInstance(
            newsId: Long,
            newsType: Int,
            isToComment: Boolean,
            isPop: Boolean = false
        ): ShortVideoCommentDialogFragment = ShortVideoCommentDialogFragment().apply {
            val bundle = Bundle()
            bundle.putLong("newsId", newsId)
            bundle.putBoolean("isToComment", isToComment)
            bundle.putBoolean("isPop", isPop)//是点击后 弹出来的
            bundle.putInt("newsType", newsType)
            arguments = bundle
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_short_video_comment_main
    }

    override fun initView(view: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
