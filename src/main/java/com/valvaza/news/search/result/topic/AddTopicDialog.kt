/*
 * Hot topics are fetched once per view in initData and kept in hotTopics. Every keyword change
 * re-filters that local copy without a new request. Both the confirm button and row taps funnel
 * into pick, which a subclass overrides to report to a different host interface. The fetch
 * subscription is held in a CompositeDisposable that is cleared in onDestroyView.
 */
package com.valvaza.news.search.result.topic

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.EventBusWrapper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.data.repository.TopicsRepository
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.get

/**
 * Picks a topic for a post: the hot topics, narrowed by the typed keyword, or the keyword itself as
 * a new topic. The pick goes to the host activity, a [TopicAddListener], unless it says the topic
 * is already in the post.
 */
open class AddTopicDialog : FullScreenDialogFragment() {

    interface TopicAddListener {
        /** @param forDraft true when the user typed "#" in the text to open this dialog */
        fun onTopicSelected(topic: Topic, forDraft: Boolean)

        fun isTopicRepeated(topic: Topic): Boolean
    }

    companion object {
        const val KEY_BY_ENTER = "by_enter"
        /**
         * How many hot topics initData asks the repository for. The dialog shows no more than
         * this, however the keyword filters them.
         */
        private const val HOT_TOPIC_COUNT = 20

        fun getDialog(byEnter: Boolean): AddTopicDialog =
            AddTopicDialog().apply { arguments = bundleOf(KEY_BY_ENTER to byEnter) }
    }

    override val layoutRes: Int = R.layout.dialog_add_topic

    private val disposables = CompositeDisposable()
    private val hotTopics = mutableListOf<Topic>()
    /**
     * Rows show the title with a leading "#" added. The stored title itself has none.
     */
    private val adapter = object : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_add_topic) {
        override fun convert(helper: BaseViewHolder, item: Topic) {
            helper.setText(R.id.tv_add_topic_title, "#${item.title}")
        }
    }
    private lateinit var etKeyword: EditText

    override fun initView(view: View) {
        etKeyword = view.findViewById(R.id.et_add_topic_keyword)
        val rv = view.findViewById<RecyclerView>(R.id.rv_add_topic)
        rv.layoutManager = LinearLayoutManager(view.context)
        rv.adapter = adapter
        // getItem may give null for a stale position, so the tap is then ignored.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { pick(it) } }
        etKeyword.doAfterTextChanged { showTopics() }
        view.findViewById<TextView>(R.id.tv_add_topic_confirm).setOnClickListener {
            // Spaces are trimmed first, then any leading or trailing '#' characters, so "#news#"
            // confirms as "news", but "# news" keeps its inner space. An exact title match among
            // the hot topics reuses that topic. Otherwise a new Topic with id 0 is made.
            val keyword = etKeyword.text.toString().trim().trim('#')
            if (keyword.isNotEmpty()) pick(hotTopics.firstOrNull { it.title == keyword } ?: Topic(0, keyword))
        }
        view.findViewById<View>(R.id.tv_add_topic_cancel).setOnClickListener { dismiss() }
    }

    override fun initData() {
        // Errors are swallowed, which leaves the list empty. Topics that arrive after the user has
        // started typing are filtered with the current keyword.
        disposables.add(get<TopicsRepository>().hotTopics(HOT_TOPIC_COUNT).subscribe({ topics ->
            hotTopics.clear()
            hotTopics.addAll(topics)
            showTopics()
        }, { }))
    }

    private fun showTopics() {
        val keyword = etKeyword.text.toString().trim().trim('#')
        // Uses the same trimming as confirm and a case-insensitive contains. An empty keyword
        // shows every hot topic.
        adapter.setNewData(hotTopics.filter { keyword.isEmpty() || it.title.contains(keyword, true) })
    }

    /** Whether the user typed "#" in the text to open this dialog. */
    protected val byEnter: Boolean
        get() = arguments?.getBoolean(KEY_BY_ENTER) ?: false

    protected open fun pick(topic: Topic) {
        // Without a TopicAddListener host the dialog just closes. A repeated topic keeps it open
        // and sends nothing.
        val host = activity as? TopicAddListener ?: return dismiss()
        if (!host.isTopicRepeated(topic)) {
            host.onTopicSelected(topic, byEnter)
            dismiss()
        }
    }

    override fun initEventSubscribe(eventSource: EventBusWrapper) {
    }

    override fun onDestroyView() {
        // clear, unlike dispose, lets the same CompositeDisposable accept a new subscription if
        // the view is created again.
        disposables.clear()
        super.onDestroyView()
    }
}
