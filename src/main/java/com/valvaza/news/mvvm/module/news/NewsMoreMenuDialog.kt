/*
 * Shows a bottom dialog of actions for one news item: follow or unfollow the author, toggle
 * favourite, mark as not interested with a reason, or report with a reason. createInstance packs
 * the item data into the arguments Bundle, and onViewCreated unpacks it into the private-set
 * fields before onActivityCreated asks the view model for the current favourite and follow state.
 * Adapter clicks call the view model. Its LiveData results are observed here to update the
 * adapter, show a toast, tell the OnMenuActionListener with the stored newsPosition, and dismiss.
 * A report made on the separate tort screen returns as a ReportTortSuccessEvent over EventBus,
 * which is registered in onResume and unregistered in onDestroy.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nukc.stateview.StateView
import com.valvaza.news.mctutils.CustomToast
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.module.news.adapter.NewsMoreMenuAdapter
import com.valvaza.news.mvvm.module.news.viewmodel.NewsMoreMenuViewModel
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.common.event.ReportTortSuccessEvent
import com.valvaza.news.view.dialog.DynamicReportDialog
import com.valvaza.newspro.R
import app.state.ResourceStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 新闻推荐列表更多按钮统一弹窗
 */
class NewsMoreMenuDialog : AppCompatDialogFragment() {

    /**
     * These factories are the intended way to build the dialog, because the fields below are
     * filled only from the arguments Bundle.
     */
    companion object {

        /**
         * 获取实例
         * @param newsType 资讯类型
         * @param newsId 资讯ID
         * @param newsMemberId 资讯作者ID
         * @param newsPosition 资讯位置
         * @param listener 更多菜单点击事件回调
         * @param isShowFollow 是否显示关注区域
         * @param isShowDislike 是否显示不感兴趣
         * @param isShowReport 是否显示举报
         */
        fun createInstance(
            newsType: Int, newsId: Long, newsMemberId: Long, newsPosition: Int,
            listener: OnMenuActionListener? = null,
            isShowFollow: Boolean = true,
            isShowDislike: Boolean = true,
            isShowReport: Boolean = true
        ): NewsMoreMenuDialog {
            // The keys here must match those read in onViewCreated. Only the Bundle survives when
            // the FragmentManager re-creates the fragment, so a re-created dialog has a null
            // listener and callbacks are skipped.
            val bundle = Bundle()
            bundle.putInt("newsType", newsType)
            bundle.putLong("newsId", newsId)
            bundle.putLong("newsMemberId", newsMemberId)
            bundle.putBoolean("isShowFollow", isShowFollow)
            bundle.putInt("newsPosition", newsPosition)
            bundle.putBoolean("isShowDislike", isShowDislike)
            bundle.putBoolean("isShowReport", isShowReport)
            val newsMoreMenuDialog = NewsMoreMenuDialog()
            newsMoreMenuDialog.arguments = bundle
            newsMoreMenuDialog.listener = listener
            return newsMoreMenuDialog
        }

        /**
         * 创建实例
         * @param newsType 资讯类型
         * @param newsId 资讯ID
         * @param newsMemberId 资讯作者ID
         * @param newsPosition 资讯位置
         * @param listener 更多菜单点击事件回调
         */
        @JvmStatic
        fun newInstance(newsType: Int, newsId: Long, newsMemberId: Long, newsPosition: Int, listener: OnMenuActionListener?): NewsMoreMenuDialog {
            // Uses the default of true for isShowFollow, isShowDislike and isShowReport.
            // @JvmStatic lets Java callers reach it as a static method.
            return NewsMoreMenuDialog.createInstance(newsType, newsId, newsMemberId, newsPosition, listener)
        }

    }

    /**
     * 显示
     */
    fun show(fragmentManager: FragmentManager) {
        // Showing is skipped once the manager has saved its state, and any IllegalStateException
        // is swallowed, so a call can return without showing anything. The tag is the manager's
        // class name, so it is the same for every dialog shown through this method.
        try {
            if (!fragmentManager.isStateSaved) {
                this.show(fragmentManager, fragmentManager.javaClass.simpleName)
            }
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * 更多发布菜单点击回调
     * More published news click callback
     */
    interface OnMenuActionListener {
        /**
         * 关注状态改变
         * @param newsPosition 新闻位置
         * @param followStatus 关注状态
         */
        fun onFollowChanged(newsPosition: Int, followStatus: Int)

        /**
         * 收藏状态改变
         * @param newsPosition 新闻位置
         * @param isFavorite 是否收藏
         */
        fun onFavoriteChanged(newsPosition: Int, isFavorite: Boolean)

        /**
         * 不感兴趣
         * @param newsPosition 新闻位置
         */
        fun onDislike(newsPosition: Int)

        /**
         * 举报成功
         * @param newsPosition 新闻位置
         */
        fun onReportSuccess(newsPosition: Int)
    }

    /**
     * ViewModel instance
     */
    val viewModel: NewsMoreMenuViewModel by viewModel()

    /**
     * 回调监听
     */
    var listener: OnMenuActionListener? = null

    /**
     * 正在操作状态View
     */
    private var stateView: StateView? = null

    /**
     * RecyclerView
     */
    lateinit var mRvNewsMoreMenu: RecyclerView

    /**
     * 标题
     */
    lateinit var mTvMenuTitle: TextView

    /**
     * 资讯Id
     */
    var newsId: Long = -1
        /**
         * The -1 defaults stay in place until onViewCreated reads the arguments; the setters are
         * private so only that step can change them.
         */
        private set

    /**
     * 资讯类型
     */
    var newsType = -1
        private set

    /**
     * 作者Id
     */
    var newsMemberId: Long = -1
        private set

    /**
     * 添加关注
     */
    var showFollow = true
        /**
         * The three show flags are passed to every showNewsMenu call, so the top menu, the submenu
         * and the reason list all honour the same visibility choices.
         */
        private set

    /**
     * 资讯在集合中的位置
     */
    var newsPosition = -1
        private set

    /**
     * 不感兴趣
     */
    var showDislike = true
        private set

    /**
     * 举报
     */
    var showReport = true
        private set

    /**
     * 关注状态
     */
    var followStatus = 0

    /**
     * 菜单栏
     */
    lateinit var moreMenuAdapter: NewsMoreMenuAdapter

    /**
     * The layout must contain container, btn_back, tv_menu_title and rv_news_more_menu, which are
     * looked up in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_list_more_dialog, container, false)
    }

    /**
     * Runs after onViewCreated, so newsId, newsType, newsMemberId and showFollow already hold the
     * argument values. The favourite check always runs when arguments exist; the relationship is
     * loaded only if the follow area is shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            viewModel.checkCollect(newsId, newsType)
            if (showFollow) {
                //加载关注状态
                viewModel.loadRelationship(newsMemberId)
            }
        }
    }

    /**
     * The window is styled in onStart because the dialog's window exists by then: pinned to the
     * bottom, full width, content height, transparent background and a 0.7 dim behind it.
     */
    override fun onStart() {
        super.onStart()
        //设置布局样式
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.color.transparent)
            setDimAmount(0.7f)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Zero x and y offsets keep the sheet flush against the bottom edge chosen by the
            // gravity.
            val attributes = attributes
            attributes.x = 0
            attributes.y = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //参数
        arguments?.apply {
            // Each default matches the field's own default, so a missing key leaves the field
            // unchanged in effect.
            newsId = getLong("newsId", -1)
            newsType = getInt("newsType", -1)
            newsMemberId = getLong("newsMemberId", -1)
            showFollow = getBoolean("isShowFollow", true)
            newsPosition = getInt("newsPosition", -1)
            showDislike = getBoolean("isShowDislike", true)
            showReport = getBoolean("isShowReport", true)
        }
        //正在操作
        stateView = view.findViewById<View>(R.id.container)?.run { StateView.inject(this) }
        stateView?.apply {
            setLoadingResource(R.layout.view_loading)
            setEmptyResource(R.layout.layout_news_empty)
            setRetryResource(R.layout.layout_no_net_retry)
        }
        //返回
        view.findViewById<ImageButton>(R.id.btn_back).setOnClickListener { dismissAllowingStateLoss() }
        mTvMenuTitle = view.findViewById(R.id.tv_menu_title)
        //RecyclerView
        mRvNewsMoreMenu = view.findViewById(R.id.rv_news_more_menu)
        mRvNewsMoreMenu.layoutManager = LinearLayoutManager(activity)
        //新闻更多菜单
        moreMenuAdapter = NewsMoreMenuAdapter()
        // The first showNewsMenu call passes showDislike as isSelf and showReport as
        // isNoPermission, and the same positional mapping is used for the submenu.
        mRvNewsMoreMenu.adapter = moreMenuAdapter
        //显示菜单
        moreMenuAdapter.showNewsMenu(NewsMoreMenuAdapter.TYPE_MENU, newsType, followable = showFollow, isSelf = showDislike, isNoPermission = showReport)
        //收藏
        viewModel.collectResult.observe(viewLifecycleOwner){
            // FINISH carries the initial state from checkCollect and only updates the icon.
            // REFRESH_FINISH follows a toggle and also toasts, calls the listener and closes the
            // dialog.
            when (it.extra) {
                //加载完成
                ResourceStatus.FINISH -> {
                    it.data?.let { booleanValue -> moreMenuAdapter.updateCollectStatus(booleanValue) }
                }
                //操作完成
                ResourceStatus.REFRESH_FINISH -> {
                    it.data?.let { booleanValue ->
                        moreMenuAdapter.updateCollectStatus(booleanValue)
                        // The favourite toast needs activity, but onFavoriteChanged and
                        // the dismiss run even when it is null.
                        activity?.let { context ->
                            if (booleanValue) {
                                CustomToast.showSuccessToast(context, R.string.add_favorite_success)
                            } else {
                                CustomToast.showSuccessToast(context, R.string.cancel_favorite_success)
                            }
                        }
                        listener?.onFavoriteChanged(newsPosition, booleanValue)
                        dismissAllowingStateLoss()
                    }

                }
                else -> {}
            }
        }
        //关注
        viewModel.followResult.observe(viewLifecycleOwner){
            when (it.extra) {
                //加载完成
                ResourceStatus.FINISH -> {
                    // The stored followStatus is what the follow click sends back to
                    // viewModel.follow, so the next toggle starts from the latest known state.
                    it.data?.let { intValue ->
                        followStatus = intValue
                        moreMenuAdapter.updateFollowStatus(intValue)
                    }
                }
                //刷新完成
                ResourceStatus.REFRESH_FINISH -> {
                    // FollowStateManager is notified before the listener, so other observers of
                    // this author see the change as well as the caller.
                    it.data?.let { intValue ->
                        followStatus = intValue
                        moreMenuAdapter.updateFollowStatus(followStatus)
                        //通知关注状态改变
                        FollowStateManager.notify(newsMemberId, followStatus)
                        listener?.onFollowChanged(newsPosition, intValue)
                        activity?.let { context ->
                            when (followStatus) {
                                // Values 1 and 3 give the follow toast and 0 and 2 the unfollow
                                // toast. Any other value gives no toast but still dismisses.
                                1, 3 -> {
                                    CustomToast.showSuccessToast(context, R.string.follow_success)
                                }
                                0, 2 -> {
                                    CustomToast.showSuccessToast(context, R.string.unfollow_success)
                                }
                            }
                        }
                        dismissAllowingStateLoss()
                    }
                }
                else -> {}
            }
        }
        //不感兴趣操作结果
        viewModel.dislikeResult.observe(viewLifecycleOwner){
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // Both the dismiss and onDislike run only while activity is non-null.
                    // Without it, the dialog stays open and the listener is not told.
                    activity?.let { context ->
                        CustomToast.showSuccessToast(context, R.string.dislike_success)
                        dismissAllowingStateLoss()
                        listener?.onDislike(newsPosition)
                    }
                }
                else -> {}
            }
        }
        //举报操作结果
        viewModel.reportResult.observe(viewLifecycleOwner){
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // Same guard as the dislike result: with no activity, nothing is
                    // dismissed and onReportSuccess is not called.
                    activity?.let { context ->
                        CustomToast.showSuccessToast(context, R.string.report_success)
                        dismissAllowingStateLoss()
                        listener?.onReportSuccess(newsPosition)
                    }
                }
                else -> {}
            }
        }
        //举报原因
        viewModel.commentReasons.observe(viewLifecycleOwner){
            // Any status other than FINISH falls through to the retry view at the bottom. For
            // example, an error result shows retry, and tapping it reloads the reasons for the
            // same newsType.
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // An empty list shows the empty view, and tapping it reloads. A non-empty list
                    // replaces the menu with TYPE_LIST rows built from a mutable copy.
                    it.data?.let { value ->
                        if (value.isEmpty()) {
                            //没有数据
                            stateView?.showEmpty()?.setOnClickListener {
                                //加载举报原因
                                viewModel.loadReportReasons(newsType)
                            }
                        } else {
                            //显示列表
                            moreMenuAdapter.showNewsMenu(NewsMoreMenuAdapter.TYPE_LIST, newsType, value.toMutableList(), showFollow, showDislike, showReport)
                            //显示内容
                            stateView?.showContent()
                        }
                    }
                    // Returning here keeps a FINISH result, even one with null data, from reaching
                    // the retry view below.
                    return@observe
                }
                else -> {}
            }
            //发生错误
            stateView?.showRetry()?.setOnClickListener {
                //加载举报原因
                viewModel.loadReportReasons(newsType)
            }
        }
        //菜单点击
        moreMenuAdapter.setOnItemClickListener { _, _, position ->
            val item = moreMenuAdapter.getItem(position)
            // iconType picks the action. Types 3 and 4 change the menu and title in place instead
            // of closing, types 5 and 7 both send a dislike with the item's reason, and types 1, 2
            // and 6 act on the item directly.
            item?.let {
                when(it.iconType) {
                    //关注与取消关注
                    1 -> {
                        //关注与取消关注
                        viewModel.follow(newsMemberId, followStatus)
                    }
                    //收藏
                    2 -> {
                        //收藏
                        viewModel.toggleCollect(newsId, newsType, it.isCollect, newsMemberId)
                    }
                    //不感兴趣
                    3 -> {
                        //显示子菜单
                        moreMenuAdapter.showNewsMenu(NewsMoreMenuAdapter.TYPE_SUB_MENU, newsType, followable = showFollow, isSelf = showDislike, isNoPermission = showReport)
                        // The title is changed after the submenu is shown, and nothing here sets
                        // it back.
                        mTvMenuTitle.setText(R.string.option_root_uninterested)
                    }
                    //举报
                    4 -> {
                        //显示举报原因
                        mTvMenuTitle.setText(R.string.option_root_tip_off)
                        //加载举报原因
                        viewModel.loadReportReasons(newsType)
                        //显示加载状态
                        stateView?.showLoading()
                    }
                    //不感兴趣原因
                    5 -> {
                        //不感兴趣
                        viewModel.dislikeNews(newsId, newsType, it.dislikeReason.toString())
                    }
                    //举报原因
                    6 -> {
                        // When reportClickType is 1, the report is finished on a separate tort
                        // screen and the dialog stays open. Its success arrives through
                        // onReportTortSuccessEvent, not through reportResult.
                        if (it.reportClickType == 1) {
                            //跳转到举报界面
                            activity?.let { context ->
                                LifeNavigator.openTort(context, newsId.toString() , DynamicReportDialog.toReportNewsType(newsType).toString(), it.reportId.toString())
                            }
                        } else {
                            //举报
                            viewModel.reportContent(newsId, newsType, it.reportId, it.text)
                        }
                    }
                    //不感兴趣原因
                    7 -> {
                        //不感兴趣
                        viewModel.dislikeNews(newsId, newsType, it.dislikeReason.toString())
                    }
                }
            }
        }
    }

    /**
     * Unregistering happens only here, so the subscription stays active while the dialog is paused
     * in the background.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消注册EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * The isRegistered check is needed because onResume can run many times, and EventBus rejects
     * registering the same subscriber twice.
     */
    override fun onResume() {
        super.onResume()
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 举报成功
     * @param reportTortSuccessEvent 举报成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportTortSuccessEvent(reportTortSuccessEvent: ReportTortSuccessEvent) {
        // The dismiss and the listener call run in the same order as the reportResult path, but
        // with no toast and no activity check.
        dismissAllowingStateLoss()
        listener?.onReportSuccess(newsPosition)
    }
}
