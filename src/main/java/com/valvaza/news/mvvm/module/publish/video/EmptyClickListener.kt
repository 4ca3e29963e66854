package com.valvaza.news.mvvm.module.publish.video

import android.view.View

/**
 * 空的 clickListener,消费 view 的点击事件,防止透传
 */
object EmptyClickListener : View.OnClickListener {
    /**
     * Setting it makes a view clickable, so taps are consumed; the body stays empty.
     */
    override fun onClick(v: View?) {

    }
}
