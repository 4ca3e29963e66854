/*
 * A dark-themed SpecialTopicView. It inflates its own layout and shows the title of the last
 * related subject. It posts a "show" behaviour event, and on click it posts a "click" event and
 * opens the topic page in LifeItemActivity.
 */
package com.valvaza.news.mvvm.common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.ApiUrlProvider as UrlManager
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.newspro.R

class DarkSpecialTopicView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : SpecialTopicView(context, attributeSet, defStyleAttr) {

    override fun init(context: Context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true)

        // These fields belong to the parent class and can only be found after the layout has been
        // inflated.
        ivTopic = findViewById<ImageView>(R.id.iv_topic_icon)
        tvName = findViewById<TextView>(R.id.tv_special_topic_name)

    }

    override fun setTopicDisplay(activity: Activity, relationSubjects: List<RelationSubjectsItem>?) {
        // The view is hidden first, so a null or empty list leaves it GONE; otherwise only the
        // last subject is used.
        visibility = View.GONE
        val rs = relationSubjects?.takeIf { it.isNotEmpty() }?.last()
        rs?.let {
            visibility = View.VISIBLE
            tvName.text = it.subjectTitle
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    special2DetailBehaviour.action = "clickIntoSpecial2Detail"
                    special2DetailBehaviour.postBehaviour(activity)
                    // The URL is topicUrl followed by subjectId and a device_id query parameter.
                    val url = UrlManager.getInstance().topicUrl + it.subjectId + "?device_id=" + DeviceSession.deviceId
                    LifeItemActivity.launchSimple(activity, url)
                }
            })
            // The click handler reuses this same behaviour object and changes only its action. The
            // click event therefore carries the actionValue set on the next line by the latest
            // setTopicDisplay call.
            special2DetailBehaviour.action = "showSpecial2Detail"
            special2DetailBehaviour.actionValue = Special2DetailActionValue(special2DetailEntrance, pageNewsId, it.subjectId)
            special2DetailBehaviour.postBehaviour(activity)
        }
    }

    override fun getLayoutRes(): Int = R.layout.layout_special_topic_view_dark
}
