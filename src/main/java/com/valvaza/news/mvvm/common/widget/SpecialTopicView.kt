/*
 * Shows, for a news page, a card linking to its first related topic and an optional quick-jump
 * link, and posts behaviour events when each is shown or clicked. Constructors inflate the layout
 * returned by getLayoutRes and look up the shared views; a subclass may swap the layout, which
 * must then contain the same ids. Callers set special2DetailEntrance and pageNewsId first and then
 * call setTopicDisplay or setJumpLinkDisplay, since both read those fields when building the show
 * event. Each ClickActionBehaviour is reused, so its click event is posted with the action value
 * left by the last show.
 */
package com.valvaza.news.mvvm.common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctnews.detail.model.JumpLinkItem
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.NavigationUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

open class SpecialTopicView : RelativeLayout {

    /**
     * Entrance code placed in the topic show event; the jump-link show event always uses 1
     * instead.
     */
    var special2DetailEntrance = 0

    var pageNewsId: Long = 0

    private lateinit var clTopic: ConstraintLayout

    protected lateinit var ivTopic: ImageView

    protected lateinit var tvName: TextView

    protected lateinit var tvCount: TextView

    protected val special2DetailBehaviour = ClickActionBehaviour()

    protected val quickJumpClickBehaviour = ClickActionBehaviour()

    constructor(context: Context?) : super(context) {
        // A null context throws here before any view is inflated.
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context!!)
    }

    /**
     * 顶部分割线
     */
    fun topLineVisible(visibility: Boolean) {
        // Looks the view up on every call, so the inflated layout must contain this id or this
        // line throws.
        findViewById<View>(R.id.v_sp_line).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * 底部分割线
     */
    fun bottomLineVisible(visibility: Boolean) {
        findViewById<View>(R.id.view_line_st).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Runs during construction of this class, before any subclass properties are initialised, so
     * overrides of init and getLayoutRes must not rely on them.
     */
    protected open fun init(context: Context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true)
        ivTopic = findViewById(R.id.iv_topic_icon)
        tvName = findViewById(R.id.tv_special_topic_name)
        tvCount = findViewById(R.id.tv_special_topic_count)
        clTopic = findViewById(R.id.cl_specia_topic)
    }

    protected open fun getLayoutRes() = R.layout.layout_special_topic_view

    open fun setJumpLinkDisplay(activity: Activity, jumpLink: List<JumpLinkItem>?) {
        val llJump = findViewById<LinearLayout>(R.id.ll_jump)
        // A null or empty list hides the jump row; otherwise only the first link is used.
        if (jumpLink == null || jumpLink.isEmpty()) {
            llJump.visibility = View.GONE
            return
        }
        llJump.visibility = View.VISIBLE
        // This local view is tv_jump_name; it shadows the tvName property, which keeps pointing at
        // the topic name.
        val tvName = findViewById<TextView>(R.id.tv_jump_name)
        val jl = jumpLink[0]
        tvName.text = jl.title
        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                quickJumpClickBehaviour.action = "quickJumpClick"
                quickJumpClickBehaviour.postBehaviour(activity)
                // The click event carries the action value set by the show event below, since the
                // same behaviour object is used for both.
                NavigationUtils.dispatchNewsItem(activity, jl.nativeRedirect, jl.url, jl.pageType, jl.type, jl.newsType, jl.newsId.toLong(), jl.title, "", jl.description, jl.thumb, false, 99)
            }
        })
        quickJumpClickBehaviour.action = "quickJumpShow"
        // The show event is posted every time this method runs with a link, not once per view.
        quickJumpClickBehaviour.actionValue = Special2DetailActionValue(1, pageNewsId, jl.configId)
        quickJumpClickBehaviour.postBehaviour(activity)
    }

    /**
     * 设置专题内容显示
     */
    open fun setTopicDisplay(activity: Activity, relationSubjects: List<RelationSubjectsItem>?) {
        // Hidden up front so that a null or empty list leaves the card hidden, even if an earlier
        // call showed it.
        clTopic.visibility = View.GONE
        val relationSubject = relationSubjects?.firstOrNull()
        if (relationSubject != null) {
            clTopic.visibility = View.VISIBLE
            val imgUrl = relationSubject.headImg
            // A null or empty headImg loads the default topic drawable instead of a URL.
            if (!imgUrl.isNullOrEmpty()) {
                ImageLoader.loadImage(ivTopic, imgUrl, R.drawable.ic_default_sp_topic, R.drawable.ic_default_sp_topic, 8)
            }else{
                ImageLoader.loadResourceImage(ivTopic, R.drawable.ic_default_sp_topic, R.drawable.ic_default_sp_topic, R.drawable.ic_default_sp_topic, 8)
            }
            tvName.text = relationSubject.subjectTitle
            // The label is the localised content string, a space, then the count as formatted by
            // VideoUtils.
            tvCount.text = "${resources.getString(R.string.content)} ${VideoUtils.formatCount(relationSubject.contentCount, null)}"
            clTopic.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    special2DetailBehaviour.action = "clickIntoSpecial2Detail"
                    special2DetailBehaviour.postBehaviour(activity)
                    // The URL is the provider's topic base, then the subject id, then the device
                    // id as a query parameter.
                    val url = ApiUrlProvider.getInstance().getTopicUrl() + relationSubject.subjectId + "?device_id=${DeviceSession.deviceId}"
                    LifeItemActivity.launchSimple(activity, url)
                }
            })
            special2DetailBehaviour.action = "showSpecial2Detail"
            // The action value combines the entrance code, the page's news id and this subject's
            // id.
            special2DetailBehaviour.actionValue = Special2DetailActionValue(special2DetailEntrance, pageNewsId, relationSubject.subjectId)
            special2DetailBehaviour.postBehaviour(activity)
        }
    }
}
