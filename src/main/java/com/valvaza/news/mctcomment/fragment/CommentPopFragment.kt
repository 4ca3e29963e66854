package com.valvaza.news.mctcomment.fragment

import android.os.Bundle
import com.valvaza.news.mctcomment.activity.CommentDetailFragment
import com.valvaza.news.mctcomment.entity.Comment

class CommentPopFragment(private val peekHeight: Int) : CommentDetailFragment() {
  constructor() : this(0)

  /**
   * Returns the height stored in the arguments bundle, or the one given to the constructor.
   */
  override fun getPeekHeight(): Int {
    return arguments?.getInt("peekHeight", peekHeight) ?: peekHeight
  }

  override fun onStart() {
    super.onStart()
    // Keep the content behind the popup undimmed.
    if (mDialog != null && mDialog!!.window != null) {
      mDialog!!.window!!.setDimAmount(0f)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Stores the values under "comment", "newsId", "newsType", "isNoComment", "isPop" and "peekHeight". bean may
     * be null and is stored as given.
     */
    fun newInstance(
      bean: Comment.ReviewListBean?,
      newsId: Long,
      newsType: Int,
      isNoComment: Boolean,
      isPop: Boolean,
      peekHeight: Int,
    ): CommentPopFragment {
      val fragment = CommentPopFragment(peekHeight)
      val args = Bundle()
      args.putSerializable("comment", bean)
      args.putLong("newsId", newsId)
      args.putInt("newsType", newsType)
      args.putBoolean("isNoComment", isNoComment)
      args.putBoolean("isPop", isPop)
      args.putInt("peekHeight", peekHeight)
      fragment.arguments = args
      return fragment
    }
  }
}
