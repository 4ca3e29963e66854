/*
 * Opens a screen showing one TopicListFragment for a single topic. start puts the topic's id and
 * title into the intent, and onCreate reads them back: the title goes into the header and the id
 * into the fragment's arguments.
 */
package com.valvaza.news.mvvm.module.hottopics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.newspro.R

/**
 * The posts of one topic: its title ("#topic#") over a topic list (the latest posts, type 2) that keeps the posts
 * carrying the topic.
 */
class TopicDetailListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail_list)
        // A missing or null title shows as an empty header.
        findViewById<TextView>(R.id.tv_topic_detail_title).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<android.view.View>(R.id.iv_topic_detail_back).setOnClickListener { finish() }
        // Only on a fresh start, since after recreation the fragment manager restores the fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            val fragment = TopicListFragment()
            fragment.arguments = Bundle().apply {
                putInt("topic_list_type", 2)
                putInt("topic_page_type", PAGE_TOPIC_DETAIL)
                // An intent without the id gives 0, which TopicListViewModel's topicId takes as
                // keeping every post rather than one topic's.
                putLong("topic_id", intent.getLongExtra(EXTRA_TOPIC_ID, 0))
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_topic_detail_content, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_TOPIC_ID = "topic_id"
        private const val EXTRA_TITLE = "topic_title"
        /** The topic_page_type (and report source) of this screen's list. */
        const val PAGE_TOPIC_DETAIL = 5

        fun start(context: Context?, topicId: Long, title: String?) {
            context ?: return
            val intent = Intent(context, TopicDetailListActivity::class.java)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_TITLE, title)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a null
            // context returns before anything is built.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
