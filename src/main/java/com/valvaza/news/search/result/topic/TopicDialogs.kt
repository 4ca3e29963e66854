package com.valvaza.news.search.result.topic

import androidx.core.os.bundleOf
import com.valvaza.news.mvvm.common.data.model.Topic

/** The topic picker as the video publish screen uses it: picks go to a [TopicAddListener]. */
object TopicDialogs {

    interface TopicAddListener {
        /** @param prepose true when the user typed "#" to open the picker */
        fun addTopic(topic: Topic, prepose: Boolean)

        /** True (after telling the user) when the topic is already chosen. */
        fun addTopicIfAbsent(topic: Topic): Boolean
    }

    class AddTopicDialog : com.valvaza.news.search.result.topic.AddTopicDialog() {

        companion object {
            fun newInstance(byEnter: Boolean): AddTopicDialog =
                AddTopicDialog().apply { arguments = bundleOf(KEY_BY_ENTER to byEnter) }
        }

        override fun pick(topic: Topic) {
            val host = activity as? TopicDialogs.TopicAddListener ?: return dismiss()
            if (!host.addTopicIfAbsent(topic)) {
                host.addTopic(topic, byEnter)
                dismiss()
            }
        }
    }
}
