package com.valvaza.news.mvvm.common.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.ActivitySlidingBackConsumer
import com.billy.android.swipe.f as SmartSwipe

/**
 * Swipe-back for every activity: once an activity has its content, its window content is wrapped in a
 * SmartSwipeWrapper with a consumer for a swipe from the left edge that finishes it, unless the activity opts out
 * through [SwipeBackFilterChecker.isSupportSwipeBack].
 */
object SwipeBackManager {

    interface SwipeBackFilterChecker {
        fun isSupportSwipeBack(): Boolean
    }

    fun setUp(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (activity !is SwipeBackFilterChecker || activity.isSupportSwipeBack()) wrap(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun wrap(activity: Activity) {
        if (findSwipeWrapper(activity) != null) return
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val content = decor.getChildAt(0) ?: return
        val wrapper = SmartSwipeWrapper(activity)
        wrapper.addConsumer(ActivitySlidingBackConsumer(activity).apply { enableDirection(SwipeConsumer.DIRECTION_LEFT, true) })
        decor.removeView(content)
        wrapper.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        decor.addView(wrapper, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

/** The swipe wrapper around the activity's content, or null if it has none. */
fun findSwipeWrapper(activity: Activity): SmartSwipeWrapper? = SmartSwipe.g(activity)

/** Whether one of the wrapper's consumers is being dragged. */
val SmartSwipeWrapper.isSlide: Boolean
    get() = allConsumers.any { it.K() }
