/*
 * Base for dialogs that fill the screen. The style is set in onCreate and the subclass layout is
 * inflated in onCreateView. The abstract hooks then run in lifecycle order: initView from
 * onViewCreated, then initData and initEventSubscribe from onActivityCreated. Dismissal notifies
 * an optional listener, and show checks the FragmentManager before showing.
 */
package com.valvaza.news.mvvm.common.ui

import androidx.fragment.app.FragmentActivity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.event.EventBusWrapper

import com.valvaza.newspro.R

abstract class FullScreenDialogFragment : DialogFragment() {

    /** The activity the dialog is attached to, or null when it is detached. */
    val lifecycleActivity: FragmentActivity? get() = activity
    var onDialogListener: OnDialogListener? = null

    interface OnDialogListener {
        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is built later in the lifecycle, or the full-screen
        // theme is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        this.initEventSubscribe(EventBusWrapper.AnalyticsTracker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // A layoutRes of zero or less returns no view, so onViewCreated is not called and initView
        // never runs.
        return if (layoutRes > 0)
            inflater.inflate(layoutRes, container, false)
        else null
    }

    protected abstract val layoutRes: Int
    protected abstract fun initView(view: View)
    protected abstract fun initEventSubscribe(eventSource: EventBusWrapper)
    protected abstract fun initData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener hears of the dismissal before the base class finishes it.
        onDialogListener?.onDismiss()
        super.onDismiss(dialog)
    }

    fun show(fragmentManager: FragmentManager?) {
        try {
            // A null manager or already-saved state skips showing silently, and an
            // IllegalStateException is swallowed; the tag is the runtime class's simple name.
            if (null != fragmentManager && !fragmentManager.isStateSaved) {
                show(fragmentManager, javaClass.simpleName)
            }
        } catch (e: IllegalStateException) {    }
    }
}
