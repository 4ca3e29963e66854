/*
 * Lists the device's videos so the user can pick one to publish. start asks for storage permission
 * when the caller can show a prompt, then launches this activity with the video-or-vlog flag and
 * an optional topic. onCreate reads those extras, starts a background load keyed by TASK_ID and
 * fills the RecyclerView when the list arrives. Tapping a row opens the info edit screen for a
 * result, and a RESULT_OK answer finishes this activity; the loader task is destroyed along with
 * it.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.lib.base.permission.PermissionRequester
import com.valvaza.news.mvvm.common.data.model.LocalVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.taskload.BackTaskLoader
import com.valvaza.news.mvvm.common.taskload.LoadLocalVideosTask
import com.valvaza.newspro.R
import io.reactivex.disposables.Disposable

/**
 * The first step of publishing a video or a vlog: the device's videos (LoadLocalVideosTask), newest
 * first; a tap opens PublishVideoInfoEditActivity with the chosen one, and a published video closes
 * this list too.
 */
class PublishVideoListActivity : AppCompatActivity() {

    /**
     * True for a video, false for a vlog; it is read from the intent and passed unchanged to the
     * edit screen.
     */
    private var videoOrShortVideo = true
    private var topic: Topic? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_video_list)
        videoOrShortVideo = intent.getBooleanExtra("video_or_short_video", true)
        topic = intent.getParcelableExtra("topic_json")
        val list = findViewById<RecyclerView>(R.id.rv_local_video)
        list.layoutManager = LinearLayoutManager(this)
        // The task gets the inverted flag. start, observe and destroy all use the same TASK_ID, so
        // the three must stay in step.
        BackTaskLoader.start(LoadLocalVideosTask(this, !videoOrShortVideo), TASK_ID)
        // An empty result shows the empty hint and still sets an adapter, which then has no rows.
        BackTaskLoader.observe(TASK_ID, this, Observer<List<LocalVideo>> { videos ->
            findViewById<View>(R.id.tv_no_local_video).visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
            list.adapter = VideoAdapter(videos)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        BackTaskLoader.destroy(TASK_ID)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK answer to the publish request closes the list; a cancelled edit comes back to
        // it.
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) finish()
    }

    private inner class VideoAdapter(val videos: List<LocalVideo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun getItemCount() = videos.size

        /**
         * Rows use the platform simple_list_item_1 layout, whose root is the TextView cast below.
         * The name falls back to title when displayName is null.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = videos[position]
            // duration is in milliseconds: 125000 gives 125 seconds, shown as 2:05. Minutes are
            // not folded into hours.
            val seconds = video.duration / 1000
            (holder.itemView as TextView).text = "${video.displayName ?: video.title}  ${seconds / 60}:${"%02d".format(seconds % 60)}"
            holder.itemView.setOnClickListener {
                PublishVideoInfoEditActivity.start(this@PublishVideoListActivity, video, videoOrShortVideo, topic, REQUEST_PUBLISH)
            }
        }
    }

    companion object {
        /**
         * TASK_ID keys the background loader; REQUEST_PUBLISH is matched in onActivityResult.
         */
        private const val TASK_ID = 0x7a1
        private const val REQUEST_PUBLISH = 0x7a2

        /**
         * Asks for storage access (the list reads the device's videos), then opens the list; true
         * publishes a video, false a vlog. The answer's Disposable is for the caller to clear; null
         * when the caller can't ask for permissions and the list opens at once.
         */
        @JvmStatic
        fun start(context: Context, videoOrShortVideo: Boolean, topic: Topic?): Disposable? {
            val open = {
                context.startActivity(Intent(context, PublishVideoListActivity::class.java)
                    .putExtra("video_or_short_video", videoOrShortVideo)
                    .putExtra("topic_json", topic))
            }
            // Without a FragmentActivity no permission prompt can be shown, so the list opens at
            // once and there is nothing to dispose.
            if (context !is FragmentActivity) {
                open()
                return null
            }
            // When the emitted value is false, nothing opens and the user stays where they were.
            return PermissionRequester(context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted -> if (granted) open() }
        }
    }
}
