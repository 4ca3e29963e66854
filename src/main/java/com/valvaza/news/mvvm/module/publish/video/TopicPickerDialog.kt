/*
 * A full-screen dialog that edits a title held by its host activity. It reads the current text
 * from the host when the view is built and writes the trimmed text back on done; cancel only
 * closes it.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.view.View
import android.widget.EditText
import app.event.EventBusWrapper
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R

/** Edits the title of a video; the text goes back to the host, a [TopicPickerListener]. */
class TopicPickerDialog : FullScreenDialogFragment() {

    interface TopicPickerListener {
        fun getTitleText(): String?

        fun setTitleText(title: String?)

        /** The title was left empty. */
        fun onEmptyCallback()
    }

    override val layoutRes: Int = R.layout.dialog_topic_picker

    override fun initView(view: View) {
        val host = activity as? TopicPickerListener
        val input = view.findViewById<EditText>(R.id.et_topic_picker_title)
        // The field is prefilled from the host with the cursor at the end. A host that is not a
        // TopicPickerListener gives an empty field and receives nothing.
        input.setText(host?.getTitleText().orEmpty())
        input.setSelection(input.text.length)
        view.findViewById<View>(R.id.tv_topic_picker_done).setOnClickListener {
            val title = input.text.toString().trim()
            host?.setTitleText(title)
            // An empty title is still passed to setTitleText before onEmptyCallback is called.
            if (title.isEmpty()) host?.onEmptyCallback()
            dismiss()
        }
        view.findViewById<View>(R.id.tv_topic_picker_cancel).setOnClickListener { dismiss() }
    }

    override fun initData() {
    }

    override fun initEventSubscribe(eventSource: EventBusWrapper) {
    }
}
