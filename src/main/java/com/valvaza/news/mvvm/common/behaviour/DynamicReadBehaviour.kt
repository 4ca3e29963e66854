package com.valvaza.news.mvvm.common.behaviour

import android.content.Context
import com.valvaza.news.mctbase.behaviour.BaseBehaviour

/**
 * One action on a dynamic (post) of a feed ("dynamic_read"): which dynamic, from which list batch,
 * channel and source, what was done (an ACTION_ code) and its value (e.g. the play duration).
 */
class DynamicReadBehaviour : BaseBehaviour() {

    var article_no: Long = 0
    var batch_no: String = ""
    var chanel_no: Int = -1
    var action: Int = 0
    var source: Int = 0
    var actionValue: Any? = null

    override fun getServiceName() = "dynamic_read"

    companion object {
        @JvmStatic val ACTION_CLICKINTO = 1
        @JvmStatic val ACTION_CLICKFULLTEXT = 2
        @JvmStatic val ACTION_CLICKIMAGE = 3
        @JvmStatic val ACTION_PLAY = 4
        @JvmStatic val ACTION_PRAISE = 5
        @JvmStatic val ACTION_CANCELPRAISE = 6
        @JvmStatic val ACTION_COLLECT = 7
        @JvmStatic val ACTION_CANCELCOLLECT = 8
        @JvmStatic val ACTION_TRYSHARE = 9
        @JvmStatic val ACTION_REVIEW = 10
        @JvmStatic val ACTION_FOLLOW = 11
        @JvmStatic val ACTION_CANCELFOLLOW = 12

        /** Source of a dynamic pinned to the top of its list. */
        const val SOURCE_TOP = 98

        /** The dynamic opened last, kept for the screens it opens (comment, detail) to report on. */
        @JvmStatic var lastArticleNo: Long = 0
        @JvmStatic var lastChannel: Int = -1
        @JvmStatic var lastSouce: Int = 0

        @JvmStatic
        @JvmOverloads
        fun postDynamicReadBehaviour(context: Context?, articleNo: Long, batchNo: String?, channel: Int,
                                     action: Int, source: Int, actionValue: Any? = null) {
            val behaviour = DynamicReadBehaviour()
            behaviour.article_no = articleNo
            behaviour.batch_no = batchNo ?: ""
            behaviour.chanel_no = channel
            behaviour.action = action
            behaviour.source = source
            behaviour.actionValue = actionValue ?: ""
            behaviour.postBehaviour(context)
        }

        /** The channel that a topic list of this type stands for in the log: its type. */
        @JvmStatic
        fun getChannelFromTopicType(topicType: Int): Int = topicType

        /** The source of an item of the topic page: SOURCE_TOP when pinned, else the page's own code. */
        @JvmStatic
        fun getSourceFromTopicPage(fromPage: Int, isTop: Int): Int = if (isTop == 1) SOURCE_TOP else fromPage

        /** Following (1) or following each other (3) after the click is a follow, else an unfollow. */
        @JvmStatic
        fun getFollowActionFromRelationship(relationship: Int): Int =
            if (relationship == 1 || relationship == 3) ACTION_FOLLOW else ACTION_CANCELFOLLOW
    }
}
