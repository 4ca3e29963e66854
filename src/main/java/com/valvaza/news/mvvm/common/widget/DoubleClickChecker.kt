/*
 * Tells single clicks from double clicks. It counts calls to onClick within 200 ms, then calls
 * oneClick or doubleClick on the callback.
 */
package com.valvaza.news.mvvm.common.widget

import android.os.Handler
import android.view.View

/**
 * 双击判断
 */
class DoubleClickChecker  //创建实例时，传入实现的双击回调
(val myClickCallBack: DoubleClickCallBack) {
    private val handler = Handler()

    //回调接口
    interface DoubleClickCallBack {
        fun oneClick(v: View, position: Int)
        fun doubleClick(v: View, position: Int)
    }

    private var clickCount = 0

    fun onClick(v: View, position: Int) {
        clickCount++
        //延迟
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (clickCount == 1) {
                    //单击事件
                    myClickCallBack.oneClick(v, position)
                } else if (clickCount >= 2) {
                    //双击事件
                    myClickCallBack.doubleClick(v, position)
                }
                handler.removeCallbacksAndMessages(null)
                clickCount = 0
            }
        }, 200)
    }
}
