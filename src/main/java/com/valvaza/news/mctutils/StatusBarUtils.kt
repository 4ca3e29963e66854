package com.valvaza.news.mctutils

import android.app.Activity
import android.content.Context
import android.view.View
import com.valvaza.news.mctnews.detail.model.WelcomeBean

/**
 * The status bar's height, padding that keeps content below it on screens drawn behind it, and
 * the font colour that the start-up answer chose.
 */
object StatusBarUtils {

    /** The status-bar font colour of the current language. */
    @JvmStatic
    val sysFontColor: WelcomeBean.EnumSysFontColor?
        get() = StatusBarStyle.current

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Adds the status bar's height to the view's top padding. */
    @JvmStatic
    fun setStatusBarPadding(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity),
                view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setupStatusBarPadding(activity: Activity?, view: View?) = setStatusBarPadding(activity, view)

    @JvmStatic
    fun adaptView(context: Context?, view: View?) {
        if (context == null || view == null) return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context),
                view.paddingRight, view.paddingBottom)
    }
}
