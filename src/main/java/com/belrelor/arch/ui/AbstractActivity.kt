/*
 * A base activity that ties a page's view model to the screen. onCreate sets the layout and
 * restores view-model state from the intent extras. It then calls initView, subscribes to the
 * page-state, toast and message-resource streams, and finally calls initData and
 * initEventSubscribe. Subclasses supply the view model, the layout and these hooks. Messages
 * appear as toasts unless showMessage is overridden.
 */
package com.belrelor.arch.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.state.PageState
import app.event.EventBusWrapper
import app.event.EventObserver
import app.utils.showToast

/**
 * @Description: Activity基类
 */
abstract class AbstractActivity<VM : app.viewmodel.BaseViewModel> : AppCompatActivity(), app.state.PageStateListener {
    /**
     * 获得当前页面的柄
     */
    protected abstract val viewModel: VM

    /**
     * 获得当前页面布局Id
     */
    protected abstract val layoutRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If layoutRes is zero or negative, the whole setup is skipped: no view, no state restore,
        // no observers and no data load.
        if (layoutRes > 0) {
            setContentView(layoutRes)
            //保存现场状态
            viewModel.restoreState(intent?.extras)
            //初始化View
            initView()

            viewModel.pageState.observe(this, object : EventObserver<PageState>() {
                override fun onEventChanged(t: PageState?) {
                    this@AbstractActivity.onPageStateChange(t)
                }
            })
            viewModel.toastMessage.observe(this, object : EventObserver<String>() {
                override fun onEventChanged(t: String?) {
                    t?.let { showMessage(it) }
                }
            })
            viewModel.messageRes.observe(this, object : EventObserver<Int>() {
                override fun onEventChanged(t: Int?) {
                    t?.let { showMessage(it) }
                }
            })

            //初始化数据
            initData()
            initEventSubscribe(EventBusWrapper.AnalyticsTracker)
        }

    }

    override fun onDestroy() {

        super.onDestroy()
    }

    /**
     * 初始化View初始化页面布局
     */
    protected abstract fun initView()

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

    /**
     * 弹出Message
     */
    protected open fun showMessage(messageRes: Int) {
        // Resource ids of zero or below are ignored, so nothing is shown for them.
        if (messageRes > 0) {
            showToast(resources.getString(messageRes))
        }
    }


}
