package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.valvaza.news.mvvm.common.data.model.Topic

/**
 * An input field that holds topics as "#title " tokens: the topics it knows are highlighted, and
 * typing "#" or "@" asks the listener to pick a topic or a user.
 */
class TopicEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnEditTextUtilJumpListener {
        fun notifyAt()
        fun notifyTopic()
    }

    private val topics: MutableList<Topic> = mutableListOf()
    private var topicColor: Int = 0xFF1A88EE.toInt()
    private var jumpListener: OnEditTextUtilJumpListener? = null

    /** The most characters the text may hold; 0 for no limit. */
    var maxInputLength: Int = 0
        set(value) {
            field = value
            filters = if (value > 0) arrayOf<InputFilter>(InputFilter.LengthFilter(value)) else arrayOf()
        }

    /** The known topics whose token is still in the text, in the order they were added. */
    val realTopicList: List<Topic>
        get() = topics.filter { text?.contains(token(it)) == true }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // One typed character (not a paste) of "#" or "@" opens the matching picker.
                if (s != null && count == 1 && before == 0 && start < s.length) {
                    when (s[start]) {
                        '#' -> jumpListener?.notifyTopic()
                        '@' -> jumpListener?.notifyAt()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let { highlight(it) }
            }
        })
    }

    private fun token(topic: Topic) = "#${topic.title} "

    private fun highlight(editable: Editable) {
        editable.getSpans(0, editable.length, ForegroundColorSpan::class.java).forEach { editable.removeSpan(it) }
        val content = editable.toString()
        for (topic in topics) {
            val t = token(topic)
            var from = content.indexOf(t)
            while (from >= 0) {
                editable.setSpan(ForegroundColorSpan(topicColor), from, from + t.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                from = content.indexOf(t, from + t.length)
            }
        }
    }

    fun setEditTextAtUtilJumpListener(listener: OnEditTextUtilJumpListener?) {
        jumpListener = listener
    }

    fun setRichEditColorTopic(colorRes: Int) {
        topicColor = ContextCompat.getColor(context, colorRes)
        text?.let { highlight(it) }
    }

    fun setRichEditTopicList(list: List<Topic>?) {
        topics.clear()
        list?.let { topics.addAll(it) }
        text?.let { highlight(it) }
    }

    /** Puts the text in place (of a restored draft) with its topics highlighted. */
    fun resolveInsertText(content: String?, atList: MutableList<String>, topicList: List<Topic>?) {
        topicList?.forEach { if (!isHasTopic(it)) topics.add(it) }
        setText(content ?: "")
        setSelection(text?.length ?: 0)
    }

    /** True when the topic's token would not fit in the text any more. */
    fun isCanAddTopic(topic: Topic): Boolean =
        maxInputLength > 0 && (text?.length ?: 0) + token(topic).length > maxInputLength

    fun isHasTopic(topic: Topic): Boolean = topics.any { it.id == topic.id || it.title == topic.title }

    /** Inserts the topic's token at the cursor. */
    fun resolveTopicResult(topic: Topic) {
        insertTopic(topic, token(topic))
    }

    /** The user typed "#" and then picked the topic: the rest of its token follows that "#". */
    fun resolveTopicResultByEnter(topic: Topic) {
        val at = selectionStart
        val typedHash = at > 0 && text?.get(at - 1) == '#'
        insertTopic(topic, if (typedHash) token(topic).substring(1) else token(topic))
    }

    private fun insertTopic(topic: Topic, insert: String) {
        if (!isHasTopic(topic)) topics.add(topic)
        val editable = text ?: return
        val at = selectionStart.coerceIn(0, editable.length)
        editable.insert(at, insert)
        setSelection((at + insert.length).coerceAtMost(editable.length))
    }
}
