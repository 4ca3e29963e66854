/*
 * Shows a comment body that is cut to three lines or shown in full, with a toggle label beneath
 * it. The constructor inflates the layout and wires the toggle; updateContent stores the text in
 * contentText and picks the starting state. Each toggle click flips mCurrState and redraws from
 * that stored text through setExpandStateText or setShrinkStateText, both of which run emoji
 * replacement before setting the text. A see-more listener, once set, takes over the click
 * entirely; otherwise the expand listener is told of each built-in change.
 */
package com.valvaza.news.mctcomment.widget

import android.content.Context
import android.text.DynamicLayout
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.newspro.R
import io.github.rockerhieu.emojicon.EmojiconHandler

class CommentExpandableTextView : LinearLayout {

    private var onExpandListener: OnExpandListener? = null
    var mContext: Context
    lateinit var view: View
    private var collapsedLines: Int = 0
    lateinit var mCommentTextViw: TextView
    lateinit var mSeeMoreTextView: TextView
    var contentText: SpannableString? = null
    private var onSeeMoreClickListener: View.OnClickListener? = null
    var textWidth: Int = 0
    /**
     * State codes shared by mCurrState and the state argument of updateContent.
     */
    private val COLLAPSE = 0
    private val EXPAND = 1
    var mCurrState = 0

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1) : super(context,
        attributeSet,
        defStyle) {
        this.mContext = context
        collapsedLines = 3
        // The width for the line-count check comes from screen width minus 64dp rather than the
        // view's measured width; with dp2px scaling by a density of 3 on a 1080px screen this
        // gives 1080 - 192 = 888px.
        textWidth = AppUtils.getScreenWidthPixels(context) - AppUtils.dp2px(64)
        view = LayoutInflater.from(context).inflate(R.layout.layout_comment_expandable_view, this)
        mCommentTextViw = view.findViewById(R.id.tv_content) as TextView
        mSeeMoreTextView = view.findViewById(R.id.tv_see_more) as TextView
        mSeeMoreTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When an external see-more listener is set it receives the click instead, and
                // mCurrState and the displayed text are left unchanged here.
                if (onSeeMoreClickListener != null) {
                    onSeeMoreClickListener!!.onClick(v)
                } else {
                    if (mCurrState == COLLAPSE) {
                        mCurrState = EXPAND
                        setExpandStateText(contentText)
                        if (onExpandListener != null) {
                            onExpandListener!!.onExpand(this@CommentExpandableTextView)
                        }
                    } else {
                        mCurrState = COLLAPSE
                        setShrinkStateText(contentText)
                        if (onExpandListener != null) {
                            onExpandListener!!.onCollapse(this@CommentExpandableTextView)
                        }
                    }
                }
            }
        })
    }

    fun setOnExpandListener(onExpandListener: OnExpandListener) {
        this.onExpandListener = onExpandListener
    }

    fun setOnSeeMoreClickListener(onSeeMoreClickListener: View.OnClickListener?) {
        this.onSeeMoreClickListener = onSeeMoreClickListener
    }

    private fun setExpandStateText(content: SpannableString?) {
        // Null or empty content leaves the text and toggle as they were.
        if (TextUtils.isEmpty(content)) return
        // Lifting the line cap shows the whole text, and the toggle stays visible with the hide
        // label.
        mCommentTextViw.maxLines = Integer.MAX_VALUE
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val textPaint = mCommentTextViw.paint
        val spannableStringBuilder = SpannableStringBuilder(content)
        val emojiSize = AppUtils.dp2px(17)
        val textSize = mCommentTextViw.textSize.toInt()
        EmojiconHandler.addEmojis(getContext(), spannableStringBuilder, emojiSize, 1, textSize, 0, -1, false)
        mCommentTextViw.text = spannableStringBuilder
        mSeeMoreTextView.visibility = View.VISIBLE
        mSeeMoreTextView.setText(R.string.list_item_hide_text)
    }

    private fun setShrinkStateText(content: SpannableString?) {
        if (TextUtils.isEmpty(content)) return
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val textPaint = mCommentTextViw.paint
        val spannableStringBuilder = SpannableStringBuilder(content)
        val emojiSize = AppUtils.dp2px(17)
        val textSize = mCommentTextViw.textSize.toInt()
        EmojiconHandler.addEmojis(getContext(), spannableStringBuilder, emojiSize, 1, textSize, 0, -1, false)
        // Lays out the emoji-substituted text off-screen at textWidth minus horizontal padding to
        // count the lines the full text would need.
        val dynamicLayout = DynamicLayout(spannableStringBuilder, textPaint, textWidth - paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false)
        val lineCount = dynamicLayout.lineCount
        mCommentTextViw.maxLines = collapsedLines
        mCommentTextViw.text = spannableStringBuilder
        // With collapsedLines at 3, five measured lines show the see-more label, while three or
        // fewer hide the toggle because nothing is cut off.
        if (lineCount > collapsedLines) {
            mSeeMoreTextView.visibility = View.VISIBLE
            mSeeMoreTextView.setText(R.string.list_item_all_text)
        } else {
            mSeeMoreTextView.visibility = View.GONE
        }
    }

    interface OnExpandListener {
        fun onExpand(view: CommentExpandableTextView?)

        fun onCollapse(view: CommentExpandableTextView?)
    }

    /**
     * A state equal to COLLAPSE (0) shrinks the text and any other value expands it; null or empty
     * content clears the text and hides the toggle without changing mCurrState.
     */
    fun updateContent(state: Int, content: SpannableString?) {
        contentText = content
        if (TextUtils.isEmpty(contentText)) {
            mCommentTextViw.text = ""
            mCommentTextViw.maxLines = collapsedLines
            mSeeMoreTextView.visibility = View.GONE
        } else {
            mCurrState = if (state == COLLAPSE) {
                setShrinkStateText(contentText)
                COLLAPSE
            } else {
                setExpandStateText(contentText)
                EXPAND
            }
        }
    }
}
