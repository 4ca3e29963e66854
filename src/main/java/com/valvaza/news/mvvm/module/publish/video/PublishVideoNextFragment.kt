package com.valvaza.news.mvvm.module.publish.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.valvaza.newspro.R

/**
 * The last step of publishing a video for users who must declare whether it is their original
 * work; publishing goes to the host, a [NextStepListener].
 */
class PublishVideoNextFragment : Fragment() {

    interface NextStepListener {
        fun publishVideo(original: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_publish_video_next, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val original = view.findViewById<CheckBox>(R.id.cb_original)
        // The fragment covers the screen: taps must not reach the form below.
        view.setOnClickListener { }
        view.findViewById<View>(R.id.tv_next_publish).setOnClickListener {
            (activity as? NextStepListener)?.publishVideo(original.isChecked)
        }
    }
}
