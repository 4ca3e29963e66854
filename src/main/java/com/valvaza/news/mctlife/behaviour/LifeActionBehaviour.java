package com.valvaza.news.mctlife.behaviour;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.PageActionBehaviour;

/** A user action on the life pages, sent as the life page-action behaviour. */
public class LifeActionBehaviour {

    /**
     * @param action   what was done (BaseBehaviour.ACTION_CLICK ...)
     * @param position the page, e.g. "生活动态页"
     * @param target   what was acted on, e.g. "发布交易"
     */
    public static void postNewBehaviour(Context context, int action, String position, String target) {
        PageActionBehaviour behaviour = BehaviourManager.getInstance().getLifeBehaviour();
        behaviour.initData(action, position, target);
        behaviour.postBehaviour(context);
    }
}
