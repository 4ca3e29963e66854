/*
 * Base fragment that logs screen lifecycle events, optionally registers with EventBus, binds
 * ButterKnife to its root view and drives an optional StateView from PageState. The StateView is
 * created only when bindStateViewContainer returns a container during onCreateView. Unlike the
 * base activity, only the empty page's inflation is customised here, through the title resource,
 * the guide-text hook and the image hook, and the loading layout is fixed. Binding and EventBus
 * registration are both released in onDestroy.
 */
package com.valvaza.news.mvvm.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import butterknife.ButterKnife
import butterknife.Unbinder
import app.viewmodel.BaseViewModel
import com.belrelor.arch.ui.AbstractFragment
import com.github.nukc.stateview.StateView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FontInitializer
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import com.valvaza.newspro.R
import org.greenrobot.eventbus.EventBus
import app.state.PageState

abstract class AbstractValvazaFragment<VM : BaseViewModel>
    : AbstractFragment<VM>() {
    /**
     * 是否注册EventBus,true 注册EventBus
     */
    protected open var registerEventBus: Boolean = false
    
    /**
     * Null unless bindStateViewContainer returned a container. In that case onPageStateChange has
     * no effect.
     */
    protected var stateView: StateView? = null

    /** Whether the page applies the activity's font theme when it resumes. */
    protected open val isAttachTheme: Boolean = true
    
    /**
     * Set only when the superclass's onCreateView returns a root view, so onDestroy checks whether
     * it was initialized before unbinding.
     */
    private lateinit var unbinder: Unbinder
    
    /**
     * A positive string resource replaces the empty page title; the default -1 keeps the layout's
     * text.
     */
    @IdRes
    var emptyViewTextDescResId = -1
    
    
    /**
     * The return value decides whether the guide text is VISIBLE or GONE, and an override may also
     * set its text.
     */
    open fun setEmptyViewTextGuideDesc(tvEmptyGuideDesc: TextView): Boolean {
        return false
    }
    
    /**
     * Called once the empty page is inflated and contains iv_empty_image; the default keeps the
     * layout's image.
     */
    open fun setEmptyImage(ivEmptyImage: ImageView) {
    }
    
    private fun initStateView(view: View) {
        // Returns early with stateView left null when no container is supplied.
        val stateViewContainer = bindStateViewContainer(view) ?: return
        stateView = StateView.inject(stateViewContainer)
        stateView?.let { sv ->
            setStateViewResource()
            
            sv.setOnInflateListener(object : StateView.OnInflateListener {
                override fun onInflate(id: Int, view: View?) {
                    view?.let {
                        // Only id 0 is handled; the retry page and other pages appear exactly as
                        // their layouts define them.
                        when (id) {
                            // 空白页
                            0 -> {
                                val tvTitle: TextView? = view.findViewById(R.id.textView)
                                emptyViewTextDescResId.takeIf { it > 0 }?.let {
                                    tvTitle?.setText(it)
                                }
                                view.findViewById<TextView>(R.id.tv_empty_guide_desc)?.let {
                                    if (!setEmptyViewTextGuideDesc(it)) {
                                        it.visibility = View.GONE
                                    } else {
                                        it.visibility = View.VISIBLE
                                    }
                                }
                                view.findViewById<ImageView>(R.id.iv_empty_image)?.let {
                                    setEmptyImage(it)
                                }
                            }
                        }
                    }
                }
            })
        }
    }
    
    
    /** Sets the state view's loading, empty and retry layouts; pages with other layouts override it. */
    open fun setStateViewResource() {
        stateView?.run {
            // Always the standard loading layout; the fragment has no black loading style.
            setLoadingResource(R.layout.view_loading)
            setEmptyResource(R.layout.layout_news_empty)
            setRetryResource(R.layout.layout_no_net_retry)
        }
    }
    
    /**
     * bindStateViewContainer
     * 用于设置绑定StateView
     *
     * @return StateView 的容器 View，默认 null 不使用 StateView
     */
    protected open fun bindStateViewContainer(rootView: View): View? {
        return null
    }
    
    override fun onStart() {
        super.onStart()
        if (registerEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {//加一层判断，防止多次注册eventbus
                EventBus.getDefault().register(this)
            }
        }
    }
    
    /**
     * Logs the back press, then lets the superclass's result decide whether the press was
     * consumed.
     */
    override fun onBackPressedHandle(): Boolean {
        EventLogger.logInfo(ActionEvent.onBackPressed(this.javaClass.simpleName, System.currentTimeMillis()))
        return super.onBackPressedHandle()
    }
    
    //<editor-fold desc="Logic - 生命周期启动自动调用">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventLogger.logInfo(
            ActionEvent.screenIn(
                this.javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            // Binding and StateView setup happen only when the superclass returns a root view.
            // onDestroy unbinds only when this branch has run.
            unbinder = ButterKnife.bind(this, it)
            initStateView(it)
        }
        return rootView
    }
    
    override fun onResume() {
        super.onResume()
        LanguageUtils.updateStatusBarStyle()
        // Skipped when isAttachTheme is false or when lifecycleActivity is null.
        if (isAttachTheme) lifecycleActivity?.let {
            FontInitializer.applyActivityTheme(it)
        }
        EventLogger.logInfo(
            ActionEvent.screenResume(
                this.javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
    }
    
    override fun onPause() {
        super.onPause()
        EventLogger.logInfo(
            ActionEvent.screenPause(
                this.javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
    }
    
    //</editor-fold>
    
    override fun onDestroyView() {
        // Only delegates; the ButterKnife unbinding for this fragment happens in onDestroy.
        super.onDestroyView()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // The check is needed because binding is skipped when onCreateView produced no root view.
        if (::unbinder.isInitialized) unbinder.unbind()
        if (registerEventBus) {
            // Registration made in onStart lasts until here, so events still arrive while the
            // fragment is stopped or its view is destroyed.
            EventBus.getDefault().unregister(this)
        }
        EventLogger.logInfo(
            ActionEvent.screenOut(
                this.javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
    }
    
    //<editor-fold desc="Logic - ErrorReceiver">
    override fun showMessage(msg: String) {
        AppUtils.showShortToast(msg)
    }
    //</editor-fold>
    
    override fun onPageStateChange(pageState: PageState?) {
        // A null pageState or an unmatched value leaves the current page on screen.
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
}
