/*
 * Opens a screen that hosts one TopicListFragment under a fixed title, with a back button that
 * finishes it; start is the entry point from any context.
 */
package com.valvaza.news.mvvm.module.hottopics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.newspro.R

/** The hot-topic ranking: the hot topic list (type 1) with its rank marks (page 4), on its own screen. */
class HotTopicRankActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail_list)
        findViewById<TextView>(R.id.tv_topic_detail_title).setText(R.string.topic_hot_topics)
        findViewById<android.view.View>(R.id.iv_topic_detail_back).setOnClickListener { finish() }
        // Only on a fresh start: after recreation the fragment manager brings the fragment back
        // with its arguments, and replacing it again would build a new list.
        if (savedInstanceState == null) {
            val fragment = TopicListFragment()
            // No topic_id is put into these arguments, unlike in TopicDetailListActivity.
            fragment.arguments = Bundle().apply {
                putInt("topic_list_type", 1)
                putInt("topic_page_type", 4)
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_topic_detail_content, fragment).commit()
        }
    }

    companion object {
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, HotTopicRankActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; a
            // null context starts nothing.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
