/*
 * A base fragment with the same contract as the activity base, spread over fragment callbacks.
 * onAttach restores view-model state from the fragment arguments. onCreateView inflates layoutRes,
 * and onViewCreated hands the view to initView. onActivityCreated then subscribes to the
 * page-state and toast streams before calling initData and initEventSubscribe. Unlike the
 * activity, it does not observe messageRes.
 */
package com.belrelor.arch.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.state.PageState
import app.event.EventBusWrapper
import app.event.EventObserver
import app.utils.showToast

abstract class AbstractFragment<VM : app.viewmodel.BaseViewModel> : Fragment(), app.state.PageStateListener {
    /**
     * 获得当前页面的柄
     */
    protected abstract val viewModel: VM
    /**
     * 获得当前页面布局Id
     */
    protected abstract val layoutRes: Int

    /** The activity the fragment is attached to, or null when it is detached. */
    val lifecycleActivity: FragmentActivity? get() = activity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they follow the fragment's view
        // lifecycle rather than the fragment's own.
        viewModel.pageState.observe(viewLifecycleOwner, object : EventObserver<PageState>() {
            override fun onEventChanged(t: PageState?) {
                this@AbstractFragment.onPageStateChange(t)
            }
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, object : EventObserver<String>() {
            override fun onEventChanged(t: String?) {
                t?.let {  showMessage(it) }
            }
        })
        //初始化数据
        initData()
        // Every subclass receives the same AnalyticsTracker event bus for its subscriptions.
        initEventSubscribe(EventBusWrapper.AnalyticsTracker)
    }

    /**
     * viewModel is read here, before any view exists, so a subclass must be able to supply it as
     * soon as the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //保存现场状态
        viewModel.restoreState(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        return if (layoutRes > 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            inflater.inflate(layoutRes, container, false)
        } else null
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //初始化View
        initView(view)
    }

    /**
     * The base returns false, and subclasses override it to report that they handled the back
     * press.
     */
    open fun onBackPressedHandle():Boolean{
        return false
    }

    /**
     * 初始化View初始化页面布局
     */
    protected abstract fun initView(view: View)

    /**
     * 初始化页面业务数据
     */
    protected abstract fun initData()

    /**
     * 订阅消息事件
     */
    protected abstract fun initEventSubscribe(eventBus: EventBusWrapper)

    /**
     * 弹出Message
     */
    protected open fun showMessage(msg: String) {
        showToast(msg)
    }

    companion object {

        private val TAG = this::class.java.simpleName
    }

}
