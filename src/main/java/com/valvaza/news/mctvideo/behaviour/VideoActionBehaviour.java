package com.valvaza.news.mctvideo.behaviour;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.PageActionBehaviour;

/**
 * A user action in the video section (click, slide, pull down, play ...): a page action whose
 * position is the video page path (e.g. "视频/<channel>") and whose target is what was acted on.
 */
public class VideoActionBehaviour extends PageActionBehaviour {

    public static void postNewBehaviour(Context context, int action, String position, String target) {
        VideoActionBehaviour behaviour = new VideoActionBehaviour();
        behaviour.initData(action, position, target);
        behaviour.postBehaviour(context);
    }
}
