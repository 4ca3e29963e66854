/*
 * Shows a bottom dialog of actions on one news comment: follow the commenter, report, reply, copy
 * or delete. newInstance stores the news type, comment id, commenter id and list position in the
 * arguments, which onViewCreated reads before onActivityCreated uses the commenter id, and keeps
 * the CommentActionListener in a plain field. The menu first shows TYPE_MENU entries; choosing the
 * report entry loads reasons into the same list as TYPE_LIST, and tapping a reason sends the
 * report. Follow, report and reason results arrive through NewsMoreMenuViewModel live data; reply,
 * copy and delete only dismiss and hand the position back to the listener.
 */
package com.valvaza.news.mvvm.module.news

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nukc.stateview.StateView
import com.valvaza.news.mctutils.CustomToast
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.module.news.adapter.NewsMoreMenuAdapter
import com.valvaza.news.mvvm.module.news.viewmodel.NewsMoreMenuViewModel
import com.valvaza.newspro.R
import app.state.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsMoreMenuDialogFragment : AppCompatDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(newsType: Int, commentId: Long, commentMemberId: Int, newsPosition: Int, listener: CommentActionListener?) : NewsMoreMenuDialogFragment {
            val args: Bundle = Bundle()
            args.apply {
                putInt("newsType", newsType)
                putInt("newsPosition", newsPosition)
                putInt("commentMemberId", commentMemberId)
                putLong("commentId", commentId)
            }
            val dialog: NewsMoreMenuDialogFragment = NewsMoreMenuDialogFragment()
            dialog.arguments = args
            dialog.actionListener = listener
            return dialog
        }

    }

    val viewModel by viewModel<NewsMoreMenuViewModel>()

    /**
     * These four hold -1 until onViewCreated reads the arguments, and keep -1 for any key that is
     * missing.
     */
    var newsType: Int = -1
        private set

    var newsPosition = -1
        private set

    var commentMemberId = -1
        private set

    var commentId = -1L
        private set

    lateinit var rvNewsMoreMenu: RecyclerView

    lateinit var moreMenuAdapter: NewsMoreMenuAdapter

    lateinit var tvMenuTitle: TextView

    private var stateView: StateView? = null

    var actionListener: CommentActionListener? = null

    /**
     * The commenter's relationship as last reported by the view model; 0 until a result arrives,
     * and passed back when the follow entry is tapped.
     */
    var followState = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so commentMemberId already holds the argument; no relationship
        // is loaded for the viewer's own comment, for example viewer 42 on a comment by member 42.
        if (arguments != null) {
            if (commentMemberId != UserUtils.userId()) {
                viewModel.loadRelationship(commentMemberId.toLong())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_list_more_dialog, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Places the dialog window at the bottom, full width and wrapping its content, with a
        // transparent background and the screen behind dimmed to 0.7.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)

            setBackgroundDrawableResource(R.color.transparent)
            setDimAmount(0.7f)

            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes.x = 0
            attributes.y = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            newsType = it.getInt("newsType", -1)
            commentMemberId = it.getInt("commentMemberId", -1)
            newsPosition = it.getInt("newsPosition", -1)
            commentId  = it.getLong("commentId", -1)

        }
        // Without a container view stateView stays null, and the ?. calls on it below skip the
        // loading, empty and retry states.
        view.findViewById<View?>(R.id.container)?.apply {
            stateView = StateView.inject(this)?.apply {
                setLoadingResource(R.layout.view_loading)
                setEmptyResource(R.layout.layout_news_empty)
                setRetryResource(R.layout.layout_no_net_retry)
            }
        }

        view.findViewById<ImageButton>(R.id.btn_back).apply {
            setOnClickListener {
                // Dismissing with state loss allowed closes the dialog even after the host state
                // was saved.
                dismissAllowingStateLoss()
            }
        }
        tvMenuTitle = view.findViewById(R.id.tv_menu_title)
        rvNewsMoreMenu = view.findViewById(R.id.rv_news_more_menu)
        rvNewsMoreMenu.layoutManager = LinearLayoutManager(activity)
        moreMenuAdapter = NewsMoreMenuAdapter()
        rvNewsMoreMenu.adapter = moreMenuAdapter
        // Pin-to-top and hot options are offered only on others' comments and delete only on the
        // viewer's own; the same three flags are passed again when the reasons list replaces the
        // menu.
        moreMenuAdapter.showCommentMenu(NewsMoreMenuAdapter.TYPE_MENU, newsType, isSetSendAs2Top = commentMemberId != UserUtils.userId(),
            isSetHotAComment = commentMemberId != UserUtils.userId(), canDelete = commentMemberId == UserUtils.userId())
        viewModel.followResult.observe(viewLifecycleOwner, Observer { result ->
            result.extra?.run {
                when (this) {
                    // FINISH only records the state and updates the follow entry; the dialog stays
                    // open.
                    ResourceStatus.FINISH -> {
                        result.data?.run {
                            followState = this
                            moreMenuAdapter.updateFollowStatus(followState)
                        }
                    }
                    // REFRESH_FINISH also broadcasts the state, tells the listener, shows a toast
                    // and closes the dialog: states 1 or 3 toast follow success, 0 or 2 unfollow
                    // success, and any other value closes without a toast.
                    ResourceStatus.REFRESH_FINISH -> {
                        result.data?.run {
                            this.apply {
                                this@NewsMoreMenuDialogFragment.followState = this
                                moreMenuAdapter.updateFollowStatus(followState)

                                FollowStateManager.notify(commentMemberId.toLong(), followState)

                                actionListener?.onFollowChanged(newsPosition, this)

                                activity?.run {
                                    when (this@NewsMoreMenuDialogFragment.followState) {
                                        1, 3 -> {
                                            CustomToast.showSuccessToast(this, R.string.follow_success)
                                        }
                                        0, 2 -> {
                                            CustomToast.showSuccessToast(this, R.string.unfollow_success)
                                        }
                                    }
                                }
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                    else -> {}
                }
            }
        })

        viewModel.reportNewsResult.observe(viewLifecycleOwner, Observer { result ->
            result.extra?.run {
                when (this) {
                    ResourceStatus.FINISH -> {
                        //成功
                        activity?.run {
                            CustomToast.showSuccessToast(this, R.string.report_success)
                            dismissAllowingStateLoss()
                            actionListener?.onReportSuccess(newsPosition)
                        }
                    }
                    else -> {}
                }
            }
        })

        viewModel.reasonsMenu.observe(viewLifecycleOwner, Observer { it ->
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    it.data?.run {
                        // An empty reason list shows the empty view, whose tap loads the reasons
                        // again.
                        if (this.isEmpty()) {
                            stateView?.showEmpty()?.setOnClickListener {
                                viewModel.loadCommentReportReasons(newsType)
                            }
                        } else {
                            // The reasons replace the menu entries in the same adapter, and the
                            // content view is shown again over the loading view.
                            moreMenuAdapter.showCommentMenu(NewsMoreMenuAdapter.TYPE_LIST, newsType, this.toMutableList(),
                                    isSetSendAs2Top = commentMemberId != UserUtils.userId(),
                                    isSetHotAComment = commentMemberId != UserUtils.userId(),
                                    canDelete = commentMemberId == UserUtils.userId())
                            stateView?.showContent()
                        }
                    }
                }
                else -> {
                    // Every status other than FINISH, whatever it is, shows the retry view, whose
                    // tap reloads the reasons.
                    stateView?.showRetry()?.setOnClickListener {
                        viewModel.loadCommentReportReasons(newsType)
                    }
                }
            }
        })

        moreMenuAdapter.setOnItemClickListener { adapter, view, position ->
            moreMenuAdapter.getItem(position)?.run {
                when (iconType) {
                    1 -> { //关注
                        // Passes the current followState along with the commenter id; the outcome
                        // comes back through the followResult observer above.
                        viewModel.follow(commentMemberId.toLong(), followState)

                    }
                    4 -> { //举报新闻
                        // Switches the dialog from the menu to the reasons list: the title
                        // changes, the reasons are requested and the loading view shows until
                        // reasonsMenu answers.
                        tvMenuTitle.setText(R.string.option_root_tip_off)
                        viewModel.loadCommentReportReasons(newsType)
                        stateView?.showLoading()
                    }
                    6 -> { //举报

                        // Reports the comment id with the tapped reason's reportId and text;
                        // success comes back through reportNewsResult.
                        viewModel.reportNews(commentId, newsType, reportId, text)
                    }
                    8 -> { //回复评论
                        // Reply, copy and delete close the dialog first and then hand the list
                        // position to the listener, which does the work.
                        dismissAllowingStateLoss()
                        actionListener?.onReplyClick(newsPosition)
                    }
                    9 -> { //复制评论
                        dismissAllowingStateLoss()
                        actionListener?.copyComment(newsPosition)

                    }
                    10 -> { //删除评论
                        dismissAllowingStateLoss()
                        actionListener?.onDeleteClick(newsPosition)
                    }
                }
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        try {
            // Showing after the state is saved would throw, so the call is skipped then, and an
            // IllegalStateException from show is swallowed; the tag is the FragmentManager's class
            // simple name.
            if (!fragmentManager.isStateSaved) {
                show(fragmentManager, fragmentManager.javaClass.simpleName)
            }
        } catch (e: java.lang.IllegalStateException) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     *资讯评论监听
     */
    interface CommentActionListener {
        /**
         * 举报成功
         */
        fun onReportSuccess(position: Int)
        /**
         * 回复操作
         */
        fun onReplyClick(position: Int)
        /**
         * 复制资讯评论
         */
        fun copyComment(position: Int)
        /**
         * 删除资讯评论
         */
        fun onDeleteClick(position: Int)
        /**
         * 修改关注按钮状态
         */
        fun onFollowChanged(position: Int, followState: Int)
    }
}
