/*
 * Tracks open activities as a stack of weak references, oldest at the bottom and newest on top, so
 * it never keeps a destroyed screen alive. addActivity pushes entries and removeActivity takes
 * them out. The clean methods pop from the top and finish each activity until a target is met or
 * the stack is empty, while hasPage and prePageActivity only read the stack. Entries whose
 * activity was collected stay until a clean method pops them.
 */
package com.valvaza.news.mvvm.common.manager

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference
import java.util.Stack
import kotlin.reflect.KClass

/**
 * Activity Task管理器
 */
object ActivityTaskManager {
    /**
     * 寄存所有未销毁的Activity
     */
    private val activityTask = Stack<WeakReference<Activity>>()

    /**
     * 添加
     *
     * @param activity Activity
     */
    fun addActivity(activity: Activity) {
        activityTask.push(WeakReference(activity))
    }

    /**
     * 退出应用程序（目前为空实现）
     *
     * @param context
     */
    fun exitApp(context: Context) {
    }

    /**
     * 删除
     *
     * @param activity Activity
     */
    fun removeActivity(activity: Activity) {
        // Scans from the top so the most recent match is removed. Cleared entries are skipped, not
        // pruned, and an activity that is not found leaves the stack untouched.
        for (i in activityTask.indices.reversed()) {
            val fromStack = activityTask[i].get()
            if (fromStack != null) {
                if (activity == fromStack) {
                    activityTask.remove(activityTask[i])
                    return
                }
            }
        }
    }

    /**
     * 获取上一个[Activity]页面实例
     */
    fun prePageActivity(): Activity? {
        if (activityTask.isNotEmpty()) {
            // The top is at size - 1, so size - 2 is the page below it; with one entry the top
            // page itself is returned. The result is null if that entry was collected.
            val index = if (activityTask.size == 1) 0 else activityTask.size - 2
            val activityReference = activityTask[index]
            val activity = activityReference?.get()
            return activity
        }
        return null
    }

    /**
     * 判断页面是否存在
     *
     * @param T 目标页面Class
     *
     * @return true：存在；其他：不存在
     */
    fun <T : Activity> hasPage(pageClass: KClass<T>): Boolean {
        val deList = ArrayList<WeakReference<Activity>>()
        for (activityWeakReference in activityTask) {
            // Compares simple class names, so a collected entry, whose name is null, never
            // matches.
            if (activityWeakReference.get()?.javaClass?.simpleName.equals(pageClass.java.simpleName)) {
                deList.add(activityWeakReference)
            }
        }
        val size = deList.size
        return size != 0
    }

    /**
     * 按照指定类名，依次关闭栈顶的Activity，直到目标Activity
     *
     * @param tagClass 目标Activity的类
     */
    fun <T : Activity> cleanActivityForTag(tagClass: KClass<T>) {
        // The target stays on the stack unfinished; if no live entry matches, every activity is
        // popped and finished.
        var finish = false
        while (!finish && activityTask.isNotEmpty()) {
            val last = activityTask.last()
            val lastActivity = last.get()
            if (lastActivity != null) {
                if (lastActivity.javaClass.simpleName == tagClass.java.simpleName) {
                    finish = true
                } else {
                    activityTask.pop()
                    lastActivity.finish()
                }
            } else {
                // 已被回收的引用直接出栈
                activityTask.pop()
            }
        }
    }

    /**
     * 依次关闭栈顶的Activity，直到指定的Activity
     *
     * @param activity 目标Activity
     */
    fun cleanActivityForTag(activity: Activity) {
        var finish = false
        while (!finish && activityTask.isNotEmpty()) {
            val last = activityTask.last()
            val lastActivity = last.get()
            if (lastActivity != null) {
                // Matches by equality with the given instance rather than by class.
                if (activity == lastActivity) {
                    finish = true
                } else {
                    activityTask.pop()
                    lastActivity.finish()
                }
            } else {
                // 已被回收的引用直接出栈
                activityTask.pop()
            }
        }
    }

    /**
     * 删除并finish所有的Activity
     */
    fun cleanTask() {
        while (activityTask.isNotEmpty()) {
            // Pops even when get() is null, so the stack always ends empty.
            activityTask.pop().get()?.finish()
        }
    }

    /**
     * 判断页面是否存在
     *
     * @param T 目标页面Class
     *
     * @return true：存在；其他：不存在
     */
    fun <T : Activity> hasPage(pageClass: Class<T>): Boolean {
        val deList = ArrayList<WeakReference<Activity>>()
        for (activityWeakReference in activityTask) {
            if (activityWeakReference.get()?.javaClass?.simpleName.equals(pageClass.simpleName)) {
                deList.add(activityWeakReference)
            }
        }
        val size = deList.size
        return size != 0
    }
}
