/*
 * Shows topic text in a TopicTextView either collapsed to defaultMaxLines with a "see more" toggle
 * or fully expanded. bindContent stores the content, topic list and at-user list. It hides the
 * text view for null or empty content, and otherwise draws the form chosen by expandState.
 * Clicking the toggle flips mCurrState between 0 and 1, redraws from the stored fields and
 * notifies the OnExpandListener. The collapsed form decides whether to show the toggle by
 * measuring the plain string in a DynamicLayout, not by reading the text view's own layout.
 */
package com.valvaza.news.mctbase.widget

import android.content.Context
import android.text.DynamicLayout
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valvaza.news.Styleables
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.widget.TopicTextView
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel
import com.valvaza.newspro.R

/**
 * 热门话题的展开收起文字排版
 */
class TopicExpandableTextView : LinearLayout {


    interface OnExpandListener {
        fun onExpand(view: TopicExpandableTextView?)
        fun onCollapse(view: TopicExpandableTextView?)
    }

    lateinit var mTopicTextViw: TopicTextView
    lateinit var view: View
    lateinit var mSeeMoreTextView: TextView

    /**
     * bindContent overwrites this and each toggle click flips it, so hosts can read it to restore
     * the state later.
     */
    var mCurrState = 0//当前状态 0 为收起状态，1 为展开状态

    var contentText: String? = null
    var topicList: List<Topic>? = null
    var atList: List<AtUserModel>? = null

    private var onExpandListener : OnExpandListener? = null

    lateinit var mContext: Context
    private var defaultMaxLines: Int = 0
    /**
     * Width used only for measuring collapsed text; it defaults to the screen width minus
     * dp2px(28) and can be set when the view is narrower.
     */
    var textWidth: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = getContext()
        defaultMaxLines = 3
        textWidth = AppUtils.getScreenWidthPixels(getContext()) - AppUtils.dp2px(28)
        val a = context.theme.obtainStyledAttributes(attrs, Styleables.TopicTextView, defStyleAttr, 0)
        // The first attribute of Styleables.TopicTextView overrides the default of 3 lines.
        defaultMaxLines = a.getInteger(0, 3)
        a.recycle()
        // Inflating with this as root attaches the children and returns this layout, so view is
        // the layout itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_topic_expandable_view, this)
        mTopicTextViw = view.findViewById(R.id.tv_content)
        mSeeMoreTextView = view.findViewById(R.id.tv_see_more)

        mSeeMoreTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Redraws from the fields bindContent stored, so the toggle only works after
                // bindContent has run.
                if (mCurrState == 0) { //若为收起状态，则执行展开
                    mCurrState = 1
                    showExpandedContent(contentText, topicList, atList)
                    if (null != onExpandListener) {
                        onExpandListener?.onExpand(this@TopicExpandableTextView)
                    }
                } else {  //若为展开状态，则执行收起
                    mCurrState = 0
                    showCollapsedContent(contentText, topicList, atList)
                    if (null != onExpandListener) {
                        onExpandListener?.onCollapse(this@TopicExpandableTextView)
                    }
                }
            }
        })
    }

    fun getTopicTextView(): TopicTextView = mTopicTextViw

    fun getSeeMoreTextView(): TextView = mSeeMoreTextView

    fun setOnExpandListener(onExpandListener: OnExpandListener) {
        this.onExpandListener = onExpandListener
    }

    /**
     * Only later redraws use the new value; the text on screen is not relaid.
     */
    fun setDefaultMaxLines(defaultMaxLines: Int) {
        this.defaultMaxLines = defaultMaxLines
    }

    private fun showExpandedContent(content: String?, topicList: List<Topic>?, atList: List<AtUserModel>?) {
        // The expanded form always shows the toggle with the hide text, even when the content
        // would fit in defaultMaxLines.
        mTopicTextViw.maxLines = Int.MAX_VALUE
        mTopicTextViw.setText(content, topicList ?: ArrayList(), atList ?: ArrayList())
        mSeeMoreTextView.visibility = View.VISIBLE
        mSeeMoreTextView.setText(R.string.list_item_hide_text)
    }

    private fun showCollapsedContent(content: String?, topicList: List<Topic>?, atList: List<AtUserModel>?) {
        // Null content leaves the views as they were.
        if (content == null) return
        // Padding is taken off the configured width, so the string is measured at the width its
        // text actually gets.
        val textWidth = this.textWidth - paddingLeft - paddingRight

        // Measures the plain string with the text view's paint, spacing multiplier 1 and no extra
        // spacing or padding.
        val lineCount = DynamicLayout(content, mTopicTextViw.paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).lineCount
        mTopicTextViw.maxLines = defaultMaxLines
        mTopicTextViw.setText(content, topicList ?: ArrayList(), atList ?: ArrayList())
        // With defaultMaxLines 3, a 5-line string is clipped to 3 lines and shows the "all" text.
        // A 3-line string hides the toggle.
        if (lineCount > defaultMaxLines) {
            mSeeMoreTextView.visibility = View.VISIBLE
            mSeeMoreTextView.setText(R.string.list_item_all_text)
        } else {
            mSeeMoreTextView.visibility = View.GONE
        }
    }

    // expandState 为 0 时收起显示，其它值展开显示
    fun bindContent(expandState: Int, content: String?, topicList: List<Topic>?
                    , atList: List<AtUserModel>?) {
        this.contentText = content
        this.topicList = topicList
        this.atList = atList
        // Null content takes the same path as an empty string.
        val realContent = content ?: ""
        if (realContent.isEmpty()) {
            mTopicTextViw.maxLines = defaultMaxLines
            mSeeMoreTextView.visibility = View.GONE
            // Clears any text shown before hiding the view.
            mTopicTextViw.setText(realContent, ArrayList(), ArrayList())
            mTopicTextViw.visibility = View.GONE
            return
        } else {
            mTopicTextViw.visibility = View.VISIBLE
        }
        // Any nonzero expandState expands; mCurrState is set to match after drawing.
        if (expandState == 0) {
            showCollapsedContent(realContent, topicList, atList)
            mCurrState = 0
        } else {
            showExpandedContent(content, topicList, atList)
            mCurrState = 1
        }
    }

}
