/*
 * Describes an activity-icon page action with fixed action 1 and position "ActivityIcon"; post
 * sets the target and sends it through the base class under "page_action".
 */
package com.valvaza.news.mvvm.common.behaviour

import android.content.Context
import com.valvaza.news.mctbase.behaviour.BaseBehaviour

class ActivityIconActionBehaviour : BaseBehaviour() {

    var action = 1
    var position = "ActivityIcon"
    var target: String? = null

    override fun getServiceName() = "page_action"

    companion object {
        /**
         * Creates a new instance for each call, so the target never carries over from an earlier
         * post.
         */
        fun post(context: Context, target: String?) {
            val behaviour = ActivityIconActionBehaviour()
            behaviour.target = target
            behaviour.postBehaviour(context)
        }

    }

}
