/*
 * Base activity that ties each screen's lifecycle to event logging, optional EventBus
 * registration, the app-state monitor, status bar styling and an optional StateView that is driven
 * by PageState. setContentView does the wiring. It inflates the layout, binds ButterKnife, then
 * injects and configures the StateView in the container the subclass names. After that,
 * onPageStateChange switches which page the StateView shows. onCreate and onDestroy work in pairs:
 * both update ActivityTaskManager, and both tell AppStateMonitor to stop or restore the previous
 * page when a translucent page asks for it. Subclasses customise the behaviour by overriding the
 * open properties and hooks, which must be settled before setContentView runs.
 */
package com.valvaza.news.mvvm.common.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import butterknife.ButterKnife
import butterknife.Unbinder
import app.viewmodel.BaseViewModel
import com.belrelor.arch.ui.AbstractActivity
import com.github.nukc.stateview.StateView
import com.jaeger.statusbar.StatusBarUtil
import com.valvaza.news.mctbase.AppContextUtils
import com.valvaza.news.mctbase.AppStateMonitor
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper
import com.valvaza.news.mctnotic.utils.BadgeUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FontInitializer
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager
import com.valvaza.news.mvvm.common.manager.SwipeBackManager
import com.valvaza.news.mvvm.common.manager.findSwipeWrapper
import com.valvaza.news.mvvm.common.manager.isSlide
import com.valvaza.newspro.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.greenrobot.eventbus.EventBus
import app.state.PageState

/**
 * BaseActivity
 * 可以扩展方法，继承Activity有对应需求重写默认方法即可
 */
abstract class AbstractValvazaActivity<VM : BaseViewModel>
: AbstractActivity<VM>(), SwipeBackManager.SwipeBackFilterChecker {
    
    //<editor-fold desc="Logic - 状态view相关">
    /**
     * stateViewContainer resId
     * 子类可重写设置，如不需使用该控制，可不设置， 默认为 -1
     */
    @IdRes
    protected open var stateViewContainerResId: Int = -1
    
    /**
     * Stays null unless stateViewContainerResId is positive when setContentView runs; while it is
     * null, onPageStateChange does nothing.
     */
    protected var stateView: StateView? = null
    
    /**
     * Assigned only in setContentView(layoutResId), and onDestroy calls unbind without an
     * initialization check, so subclasses must set their layout through that overload.
     */
    private lateinit var unbinder: Unbinder
    /**
     * 空白占位图:
     * ll_empty_view_header显示/隐藏
     */
    protected var isEmptyViewHeaderVisible: Boolean = false
    
    /**
     * 空白占位图:
     * textView 文字资源
     */
    @IdRes
    protected var emptyViewTextDescResId: Int = -1
    
    /**
     * 空白占位图:
     * iv_empty_view_header_back 图片资源
     */
    @IdRes
    protected var emptyViewIconResId: Int = -1
    
    /**
     * initStateView
     */
    private fun initStateView() {
        // The default -1 and any other non-positive id skip the whole setup. The id is read inside
        // setContentView, so an override must already return its value by then.
        if (stateViewContainerResId > 0) {
            
            val stateViewContainer = findViewById<View>(stateViewContainerResId)
            // Attaches a StateView to the container that was found in the just-inflated layout.
            stateView = StateView.inject(stateViewContainer)
            
            stateView?.let {
                // Runs right after injection, because setStateViewResource reads the stateView
                // field that was just assigned, and the layouts must be chosen before any show
                // call inflates a page.
                setStateViewResource()
                
                // The listener receives the id of the page being inflated. Only ids 0 (empty page
                // views) and 1 (retry page views) are handled, so any other page, such as loading,
                // is left exactly as its layout defines it.
                it.setOnInflateListener { id, view ->
                    view?.let {
                        when (id) {
                            // 空白页
                            0 -> {
                                val tvTitle: TextView? = view.findViewById(R.id.textView)
                                // takeIf drops the default -1, so the title keeps its layout text
                                // unless a subclass sets a positive resource.
                                emptyViewTextDescResId.takeIf { res -> res > 0 }?.let {
                                    tvTitle?.setText(it)
                                }
                                view.findViewById<TextView>(R.id.tv_empty_guide_desc)?.let { tvGuideDesc ->
                                    if (setEmptyViewTextGuideDesc(tvGuideDesc)) {
                                        tvGuideDesc.visibility = View.VISIBLE
                                    } else {
                                        tvGuideDesc.visibility = View.GONE
                                    }
                                }
                                view.findViewById<TextView>(R.id.tv_click_no_data)?.let {
                                    onEmptyStateNoDataClickSetUp(it)
                                }
                                // isVisible from core-ktx, so false gives GONE rather than
                                // INVISIBLE.
                                view.findViewById<View>(R.id.ll_empty_view_header)?.isVisible = isEmptyViewHeaderVisible
                                view.findViewById<ImageView>(R.id.iv_empty_view_header_back)?.let {
                                    // The icon is replaced only when a positive resource is set,
                                    // but the click listener is attached in every case.
                                    if (emptyViewIconResId > 0) {
                                        it.setImageResource(emptyViewIconResId)
                                    }
                                    it.setOnClickListener {
                                        onEmptyHeaderBackClick()
                                    }
                                }
                            }
                            // 重试页
                            1 -> {
                                // The retry page's back button reuses onEmptyHeaderBackClick, so
                                // it also finishes the activity.
                                view.findViewById<View>(R.id.ll_error_view_header)?.isVisible = isErrorViewHeaderVisible
                                view.findViewById<View>(R.id.iv_error_view_header_back)?.setOnClickListener {
                                    onEmptyHeaderBackClick()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 加载出错，所处页面显示错误提示及占位图
     * 点击重试是否显示左上角返回按钮：默认不显示
     */
    protected var isErrorViewHeaderVisible: Boolean = false
    /**
     * 空白占位图点击事件处理
     * 默认点击返回，关闭界面
     */
    protected fun onEmptyHeaderBackClick() {
        // Declared protected but not open, so subclasses cannot override it; every back button on
        // the empty and retry pages calls finish().
        finish()
    }
    /**
     * isBlackLoadingViewStyle picks the loading layout here, so it must hold its final value
     * before setContentView triggers this call.
     */
    open fun setStateViewResource() {
        stateView?.run {
            setLoadingResource(
                if (isBlackLoadingViewStyle) R.layout.view_loading_black else R.layout.view_loading
            )
            setEmptyResource(R.layout.layout_news_empty)
            setRetryResource(R.layout.layout_no_net_retry)
        }
    }
    /**
     * 空白页引导文字是否显示，默认隐藏
     * 需重写该方法
     * @return true显示，false隐藏
     */
    open fun setEmptyViewTextGuideDesc(tvEmptyGuideDesc: TextView): Boolean {
        return false
    }
    /**
     * 空白页 tv_click_no_data 设置。
     * 需重写该方法
     */
    protected open fun onEmptyStateNoDataClickSetUp(textView: TextView) {}
    
    //</editor-fold>
    
    //<editor-fold desc="属性">
    /**
     * EventBus注册flag
     * 是否注册了EventBus：默认不注册
     */
    protected open var registerEventBus = false
    /**
     * changeStatusBarTextColor
     * 根据isBlack切换状态栏字体颜色
     */
    protected open fun changeStatusBarTextColor(isBlack: Boolean) {
        if (isBlack) {
            StatusBarColorHelper.setBlackTextMode(this)
        } else {
            StatusBarColorHelper.setWhiteTextMode(this)
        }
    }
    
    /**
     * 是否为黑色状态字体：默认为true
     */
    protected open fun isBlackStatusBarTextColor() = true
    /**
     * 是否正在侧滑返回
     */
    fun isSliding(): Boolean {
        // Returns false when no swipe wrapper is found or when reading it throws a
        // NullPointerException, which is caught and ignored.
        var isSlide = false
        try {
            findSwipeWrapper(this)?.let {
                isSlide = it.isSlide
            }
        } catch (e: NullPointerException) {
        }
        return isSlide
    }
    /**
     * 沉浸式，调用前置activity进入stop状态：默认沉浸式不调用前置activity进入stop状态
     */
    protected open fun isTranslucentThemeCallPrePageToStop() = false
    //</editor-fold>
    
    //<editor-fold desc="LOgic - 整个加载页面状态方法">
    /** 页面状态 */
    override fun onPageStateChange(pageState: PageState?) {
        // A null pageState or a value that matches no branch leaves the current page on screen.
        if (stateView != null) {
            if (pageState == PageState.Loading) {
                stateView?.showLoading()
            } else if (pageState == PageState.Content) {
                stateView?.showContent()
            } else if (pageState == PageState.Error) {
                stateView?.showRetry()
            } else if (pageState == PageState.Empty) {
                stateView?.showEmpty()
            }
        }
    }
    //</editor-fold>
    
    /**
     * 是否需要SwipeBack：默认可以SwipeBack
     */
    override fun isSupportSwipeBack() = true
    
    override fun onBackPressed() {
        // Logged before super, so the event is recorded even though super may finish the activity.
        EventLogger.logInfo(ActionEvent.onBackPressed(this.javaClass.simpleName, System.currentTimeMillis()))
        super.onBackPressed()
    }
    
    /**
     * 初始化：需要在setContentView之前处理的操作
     */
    protected fun initBeforeSetContentView() {
    
    }
    /**
     * 初始化第三方
     */
    private fun initSDK() {
    }
    
    /**
     * AppStateMonitor在onStart和onStop中调用，监听Activity和App的状态变化
     */
    override fun onStart() {
        super.onStart()
        if (registerEventBus) {
            // The isRegistered check keeps repeated onStart calls from registering twice, which
            // EventBus rejects with an exception. Registration lasts until onDestroy, so events
            // still arrive while the activity is stopped.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        AppStateMonitor.getInstance().onActivityStart(this)
    }
    override fun onStop() {
        // Called before super.onStop, as the mirror of onActivityStart, which is called after
        // super.onStart.
        AppStateMonitor.getInstance().onActivityStop(this)
        super.onStop()
    }
    
    override fun onDestroy() {
        if (registerEventBus) {
            EventBus.getDefault().unregister(this)
        }
        unbinder.unbind()
        // Pairs with notifyPrePageStop in onCreate, so the override must return the same value for
        // the whole life of the activity.
        if (isTranslucentThemeCallPrePageToStop()) {
            AppStateMonitor.getInstance().notifyPrePageRestore()
        }
        // Pairs with addActivity in onCreate.
        ActivityTaskManager.removeActivity(this)
        EventLogger.logInfo(ActionEvent.screenOut(this.javaClass.simpleName, System.currentTimeMillis()))
        super.onDestroy()
    }
    
    //<editor-fold desc="Logic - 生命周期启动自动调用">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTaskManager.addActivity(this)
        if (isTranslucentThemeCallPrePageToStop()) {
            AppStateMonitor.getInstance().notifyPrePageStop()
        }
        // Installs an empty VM policy with no detections. It is process-wide and replaces any
        // earlier policy each time a subclass instance is created.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        EventLogger.logInfo(ActionEvent.screenIn(this.javaClass.simpleName, System.currentTimeMillis()))
        // The text colour is applied once at creation, through the overridable
        // changeStatusBarTextColor.
        if (isBlackStatusBarTextColor()) {
            changeStatusBarTextColor(true)
        } else {
            changeStatusBarTextColor(false)
        }
    }
    
    /**
     * True only between onResume and onPause.
     */
    protected var isResume = false
    override fun onResume() {
        super.onResume()
        isResume = true
        // Language status bar style, font theme and badge count are reapplied on every resume, not
        // only at creation.
        LanguageUtils.updateStatusBarStyle()
        FontInitializer.applyActivityTheme(this)
        BadgeUtils.resetBadgeCount(this)
        EventLogger.logInfo(ActionEvent.screenResume(this.javaClass.simpleName, System.currentTimeMillis()))
    }
    override fun onPause() {
        super.onPause()
        isResume = false
        EventLogger.logInfo(ActionEvent.screenPause(this.javaClass.simpleName, System.currentTimeMillis()))
    }
    //</editor-fold>
    
    //<editor-fold desc="Logic - setContentView相关">
    protected open var isBlackLoadingViewStyle = false
    
    override fun setContentView(layoutResId: Int) {
        // Order matters: the pre-inflation hook runs first, binding needs the inflated views, and
        // StateView setup must follow binding so findViewById can locate the container.
        initBeforeSetContentView()
        super.setContentView(layoutResId)
        unbinder = ButterKnife.bind(this)
        initStateView()
        initSDK()
    }
    
    /**
     * 设置沉浸式
     */
    protected fun setStatusTranslucent() {
        // Passes an alpha of 0 and no view to offset, which gives a fully transparent status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }
    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    protected fun setStatusBarColor(@ColorInt color: Int) {
        StatusBarUtil.setColor(this, color, 0)
    }
    /**
     * 设置侧滑返回时的状态栏颜色
     */
    protected fun setSwipeBackStatusBarColor(@ColorInt color: Int) {
        StatusBarUtil.setColorForSwipeBack(this, color, 0)
    }
    //</editor-fold>
    
    //<editor-fold desc="Logic - ErrorReceiver">
    override fun showMessage(msg: String) {
        AppUtils.showShortToast(msg)
    }
    override fun showMessage(messageResId: Int) {
        AppUtils.showToastResource(messageResId)
    }
    //</editor-fold>
    
    override fun attachBaseContext(newBase: Context) {
        // Both branches call AppContextUtils.wrapContext. From KITKAT on, the wrapped context goes
        // to ViewPump; below that, the result is discarded and the raw base is wrapped instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val context: ContextWrapper = AppContextUtils.wrapContext(newBase)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
        } else {
            AppContextUtils.wrapContext(newBase)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        }
    }
}
