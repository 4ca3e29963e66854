/*
 * Builds click-action events that carry an action name, an optional payload and an article number,
 * and sends them under the service name "click_action". The static postBehaviour fills a new
 * instance and posts it in one step. initData only fills the fields, and the caller must post the
 * returned instance. Both paths replace a null payload with an empty string, so actionValue is
 * never null after either one.
 */
package com.valvaza.news.mvvm.common.behaviour

import android.content.Context
import com.valvaza.news.mctbase.behaviour.BaseBehaviour
import com.valvaza.news.mctnews.detail.model.ActionValueEntity

class ClickActionBehaviour : BaseBehaviour() {

    /**
     * Defaults to an empty string when the caller gives no article number.
     */
    var article_no = ""
    var action: String = ""
    /**
     * Typed Any so either entry point can store an empty string in place of a null payload.
     */
    var actionValue: Any? = null

    companion object {

        const val ACTION_CLICK_POST = "clickPost"//clickPost
        const val ACTION_CLICK_POST_DETAIL = "clickPostDetail"//clickPostDetail
        const val ACTION_CLICK_INTO_TOPIC_DETAIL = "clickIntoTopicDetail"//ACTION_CLICK_INTO_TOPIC_DETAIL

        const val ACTION_Ad_Splash_1 = "ad_Splash_1"
        const val ACTION_Ad_Splash_2 = "ad_Splash_2"

        const val ACTION_Ad_Popup_1 = "ad_Popup_1"
        const val ACTION_Ad_Popup_2 = "ad_Popup_2"

        const val ACTION_Ad_HotEvent_1 = "ad_HotEvent_1"  //一级热点活动
        const val ACTION_Ad_HotEvent_2 = "ad_HotEvent_2"   //二级热点活动

        const val ACTION_Ad_Banner_1 = "ad_Banner_1"   //banner 热点
        const val ACTION_Ad_Banner_2 = "ad_Banner_2"   //banner 我的

        const val ACTION_Ad_Promotion_1 = "ad_Promotion_1"
        const val ACTION_Ad_Promotion_2 = "ad_Promotion_2"

        const val ACTION_SHOW_SPECIAL_DETAIL2 = "showSpecial2Detail"
        const val ACTION_CLICK_INTO_SPECIAL = "clickIntoSpecialDetail"
        const val ACTION_CLICK_INTO_SPECIAL2 = "clickIntoSpecial2Detail"

        const val ACTION_CHECK_PUSH = "checkPush"
        const val ACTION_CLICK_PUSH = "clickPush"

        //邀请码
        const val ACTION_Invite_Code_Register_Success ="invite_code_register_success"
        const val ACTION_Invite_Code_Check = "invite_code_check"
        const val ACTION_Invite_Code_Register ="invite_code_register"
        const val ACTION_Invite_Code_Register_Enter_Task ="invite_code_register_enter_task"

        /**
         * 静态方法
         * @param context Context
         * @param action String
         * @param actionValue Any?
         * @param articleNo String
         */
        @JvmStatic
        @JvmOverloads
        fun postBehaviour(context: Context?, action: String, actionValue: Any?, articleNo: String = "") {
            // A new instance per call keeps events from sharing field values.
            val behaviour = ClickActionBehaviour()
            behaviour.action = action
            // A null payload becomes an empty string, so the posted event always has a value.
            behaviour.actionValue = actionValue ?: ""
            behaviour.article_no = articleNo
            behaviour.postBehaviour(context)
        }
    }

    /**
     * Accepts only an ActionValueEntity and does not post. apply returns this instance so a post
     * call can follow directly.
     */
    fun initData(action: String, actionValue: ActionValueEntity?, articleNo: String = "") = apply {
        this.article_no = articleNo
        this.action = action
        this.actionValue = actionValue ?: ""
    }

    override fun getServiceName() = "click_action"
}
