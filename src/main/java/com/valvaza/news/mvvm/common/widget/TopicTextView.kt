/*
 * Turns a plain string into styled text where every case-insensitive occurrence of "#title#" for
 * each topic, and of each user name, carries a colored clickable span, and reports taps through
 * OnTextClickListener. setText builds one SpannableStringBuilder, runs the topic pass and then the
 * user pass over it, and hands it to the TextView. Both passes search the original string, and the
 * builder only gains spans, so match offsets line up with it. The constructor installs
 * ClickableSpanTouchListener, which turns each touch into a character offset and fires the span
 * found there on ACTION_UP.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvaza.news.Styleables
import com.valvaza.news.mctbase.widget.textview.ClickableSpanBase
import com.valvaza.news.mctbase.widget.textview.QMUISpanTouchFixTextView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel
import com.valvaza.newspro.R
import java.util.HashMap
import java.util.regex.Pattern

class TopicTextView : QMUISpanTouchFixTextView {
    /**
     * Each span copies the color value when setText builds it, so a change made afterwards only
     * affects later setText calls.
     */
    var topicColor = AppUtils.getColor(R.color.cFF1a88ee)
    var atColor = AppUtils.getColor(R.color.cFF1a88ee)
    var onTextClickListener: OnTextClickListener? = null
    var defaultMaxLines = Int.MAX_VALUE //代表不受限制

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.theme
                .obtainStyledAttributes(attrs, Styleables.TopicTextView, defStyleAttr, 0)
        // Index 0 is the only attribute read; when it is unset the value stays Int.MAX_VALUE.
        defaultMaxLines = typedArray.getInteger(0, Int.MAX_VALUE)
        typedArray.recycle()
        setOnTouchListener(ClickableSpanTouchListener())
    }

    /**
     * 特殊符号处理
     */
    private fun escapeExprSpecialWord(str: String): String {
        // Puts a backslash before each regex metacharacter so a name matches literally. The
        // backslash comes first in the list, so backslashes added for later symbols are not
        // doubled. Example: "a.b(c)" becomes "a\.b\(c\)". A null-free empty string comes back
        // unchanged.
        var resultStr = str
        if (!TextUtils.isEmpty(str)) {
            for (keyword in arrayOf("\\", "\$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|")) {
                if (str.contains(keyword)) {
                    resultStr = resultStr.replace(keyword, "\\$keyword")
                }
            }
        }
        return resultStr
    }

    /**
     * Attaches a span to every case-insensitive match of each user's name in originText, and a
     * click reports that user's name and id. originText must be the string the builder was created
     * from, or the offsets will not fit.
     */
    private fun rendererAtSpan(originText: String, result: SpannableStringBuilder, atList: List<AtUserModel>) {
        //用正则表达式匹配规则信息
        if (atList.isEmpty()) {
            return
        }
        for (atUserModel in atList) {
            //转义每个规则中的特殊符号
            val regString = escapeExprSpecialWord(atUserModel.userName)
            val pattern = Pattern.compile(regString, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(originText)
            // Calling find(i) resets the matcher and searches from i, and i then moves to the end
            // of each match. For the name "Ann" in "Ann and ann", spans cover 0..3 and 8..11.
            var i = 0
            while (i < originText.length) {
                if (matcher.find(i)) {
                    val start = matcher.start()
                    val end = matcher.end()
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onTextClickListener?.onAtClick(atUserModel.userName, atUserModel.userId)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = atColor
                            ds.isUnderlineText = false
                        }
                    }
                    // The span keeps the atColor value current at this moment and the user of this
                    // loop iteration.
                    val colorSpan: ClickableSpanBase = object : ClickableSpanBase(
                        atColor, atColor,
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.transparent)
                    ) {
                        override fun onSpanClick(widget: View?) {
                            onTextClickListener?.onAtClick(atUserModel.userName, atUserModel.userId)
                        }
                    }
                    // With exclusive bounds, text inserted later at either edge of the match is
                    // not covered by the span.
                    result.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    i = end
                    continue
                }
                // No further match exists, so i jumps to the builder's length, which equals
                // originText's length, and the loop for this name ends.
                i = result.length
            }
        }
    }

    /**
     * 渲染话题文本链接样式
     * @param originText
     * @param result
     * @param topicList
     */
    private fun rendererTopicSpan(originText: String, result: SpannableStringBuilder, topicList: List<Topic>) {
        //用正则表达式匹配规则信息
        var i: Int
        // Keyed by topic id, so topics sharing an id yield a single pattern, and the title put
        // last for that id wins.
        val topicTitles = HashMap<Long, String>()
        //缓存每个话题
        if (topicList.isEmpty()) {
            return
        }
        topicList.forEach {
            // The title is wrapped in # on both sides, so only "#title#" text matches, never a
            // bare title.
            topicTitles[it.id] = "#${it.title}#"
        }
        for (value in topicTitles.values) {
            var pattern: Pattern? = null
            //转义每个规则中的特殊符号
            val regString = escapeExprSpecialWord(value)
            pattern = Pattern.compile(regString, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(originText)
            i = 0
            while (i < originText.length) {
                if (matcher.find(i)) {
                    val start = matcher.start()
                    val end = matcher.end()
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Finds the first topic in list order whose wrapped title exactly
                            // equals this pattern's text, which is case-sensitive even though the
                            // match itself was not.
                            topicList.find {
                                "#${it.title}#" == value
                            }?.let {
                                onTextClickListener?.onTopicClick(it)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = topicColor
                            ds.isUnderlineText = false
                        }
                    }
                    val colorSpan: ClickableSpanBase = object : ClickableSpanBase(
                        topicColor, topicColor,
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.transparent)
                    ) {
                        override fun onSpanClick(widget: View?) {
                            topicList.find {
                                "#${it.title}#" == value
                            }?.let {
                                onTextClickListener?.onTopicClick(it)
                            }
                        }
                    }
                    result.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    i = end
                    continue
                }
                // The builder has the same length as originText, so this ends the search for this
                // title.
                i = result.length
            }
        }
    }

    /**
     * Takes the plain path when text is null or empty or both lists are empty. That path adds no
     * spans and leaves highlightColor unchanged. Otherwise topic spans go on before user spans.
     */
    fun setText(text: String?, topicList: List<Topic>, atList: List<AtUserModel>) {
        if (TextUtils.isEmpty(text) || (topicList.isEmpty() && atList.isEmpty())) {
            this.setText(text)
        } else {
            text?.let { it ->
                val spanStr = SpannableStringBuilder(text)
                rendererTopicSpan(it, spanStr, topicList)
                rendererAtSpan(it, spanStr, atList)
                this.setText(spanStr)
            }
            //去掉点击时的高亮背景
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        //空实现，禁止滚动
    }

    /**
     * Maps a touch to the ClickableSpan under it and works for any TextView showing Spanned text.
     * ACTION_DOWN over a span only claims the gesture, and ACTION_UP over a span fires its
     * onClick.
     */
    class ClickableSpanTouchListener : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v !is TextView) {
                return false
            }
            val textView = v
            val text = textView.text
            if (text !is Spanned) {
                return false
            }
            val action = event.action
            if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN
            ) {
                val index = getTouchedIndex(textView, event)
                val clickableSpan = getClickableSpanByIndex(textView, index)
                if (clickableSpan != null) {
                    if (action == MotionEvent.ACTION_UP) {
                        clickableSpan.onClick(v)
                    }
                    // Returning true on DOWN consumes the press, so the TextView's own handling
                    // does not act on it.
                    return true
                }
            }
            // MOVE, CANCEL and touches outside any span fall through to the TextView's normal
            // handling.
            return false
        }

        private fun getClickableSpanByIndex(textView: TextView?, index: Int): ClickableSpan? {
            if (textView == null || index < 0) {
                return null
            }
            val text = textView.text
            if (text is Spanned) {
                val spanned = text
                // The range index..index+1 selects spans covering the touched character, and only
                // the first returned span is used.
                val links = spanned.getSpans(index, index + 1, ClickableSpan::class.java)
                if (links != null && links.isNotEmpty()) {
                    return links[0]
                }
            }
            return null
        }

        /**
         * Converts view coordinates to layout coordinates by removing padding and adding scroll,
         * then finds the line. It returns -1 when the point lies outside that line's text box,
         * falls in ellipsized text, or comes with no view or event. Example: x=50 with
         * totalPaddingLeft 10 and scrollX 0 gives layout x 40.
         */
        private fun getTouchedIndex(textView: TextView?, event: MotionEvent?): Int {
            if (textView != null && event != null) {
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= textView.totalPaddingLeft
                y -= textView.totalPaddingTop
                x += textView.scrollX
                y += textView.scrollY
                val layout = textView.layout
                val line = layout.getLineForVertical(y)
                if (x < layout.getLineLeft(line) || x > layout.getLineRight(line) || y < layout.getLineTop(line) || y > layout.getLineBottom(line)) {
                    return -1
                }
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                // An offset beyond the text length minus the characters ellipsized on this line
                // counts as no hit.
                return if (offset > textView.text.length - layout.getEllipsisCount(line)) {
                    -1
                } else {
                    // getOffsetForHorizontal returns the nearest character boundary, which can be
                    // right of the finger. With 10 px characters and x=16, the nearest boundary is
                    // 2 at 20 px, and since 20 > 16 the result is 1, the character spanning
                    // 10..20.
                    if (layout.getPrimaryHorizontal(offset) > x) offset - 1 else offset
                }
            } else {
                return -1
            }
        }
    }

    /**
     * onTopicClick receives the matched Topic, and onAtClick receives the user's name and id.
     */
    interface OnTextClickListener {
        fun onTopicClick(topicModel: Topic)

        fun onAtClick(name: String, userId: Long)
    }
}
