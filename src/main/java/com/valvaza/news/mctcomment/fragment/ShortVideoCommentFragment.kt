package com.valvaza.news.mctcomment.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoCommentDialogFragment
import app.event.EventBusWrapper

class ShortVideoCommentFragment(
  val newsId: Long,
  val height: Int
) : ShortVideoCommentDialogFragment() {
  constructor() : this(0, 0)

  /**
   * Returns the height stored in the arguments bundle, or the one given to the constructor.
   */
  override fun getPeekHeight(): Int {
    return arguments?.getInt("peekHeight", height) ?: height
  }

  override fun initData() {
    super.initData()
    commentFragment?.let {
      // Tapping a comment opens it in a popup in this dialog's child fragment manager. The popup
      // reuses newsId, news type 3 and this dialog's height.
      it.setItemClickCallback { bean, isOnDestroy ->
        val noComment = bean.review_count == 0
        // The current user's own comment shows the latest avatar and nickname.
        if (bean.member_id == UserUtils.getMemberId()) {
          bean.head_img = UserUtils.getHeadImg()
          bean.nick_name = UserUtils.getNickName()
        }
        // isNoComment is true only when review_count is exactly 0.
        CommentPopFragment.newInstance(
          bean,
          arguments?.getLong("newsId", newsId) ?: newsId,
          3,
          noComment,
          true,
          getPeekHeight()
        )
          .show(childFragmentManager)
      }
    }
    // Close this dialog when the comment list close event is posted.
    EventBusWrapper.channel("click_short_video_comment_list_close", false).typed<Boolean>().observe(this, Observer<Boolean> {
      dismiss()
    })
  }

  override fun onStart() {
    super.onStart()
    // Keep the content behind the popup undimmed.
    if (dialog != null && dialog!!.window != null) {
      dialog!!.window!!.setDimAmount(0f)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * newsType is fixed to 3, the same type the comment popups opened from this list use.
     * isToComment is false and isPop is true.
     */
    fun newInstance(newsId: Long, peekHeight: Int): ShortVideoCommentFragment {
      val args = Bundle()
      val dialog = ShortVideoCommentFragment(newsId, peekHeight)
      args.putLong("newsId", newsId)
      args.putBoolean("isToComment", false)
      args.putBoolean("isPop", true)
      args.putInt("newsType", 3)
      args.putInt("peekHeight", peekHeight)
      dialog.arguments = args
      return dialog
    }
  }
}
