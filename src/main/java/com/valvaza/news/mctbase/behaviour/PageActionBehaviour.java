package com.valvaza.news.mctbase.behaviour;

/**
 * One user action on a page ("page_action"): what was done (BaseBehaviour.ACTION_CLICK ...), where
 * (the page path, e.g. "我的/邀请好友") and on what (the target's name or id).
 */
public class PageActionBehaviour extends BaseBehaviour {
    private int action;
    private String position = "";
    private String target = "";

    public void initData(int action, String position, String target) {
        this.action = action;
        this.position = position == null ? "" : position;
        this.target = target == null ? "" : target;
    }

    public int getAction() {
        return action;
    }

    public String getPosition() {
        return position;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String getServiceName() {
        return "page_action";
    }
}
