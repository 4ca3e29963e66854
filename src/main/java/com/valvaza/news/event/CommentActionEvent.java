/*
 * Defines a comment action event posted on the default EventBus and told apart by an integer type.
 * Static helpers build an event of type 1, 2 or 3 and post it at once, and subscribers branch on
 * getType.
 */
package com.valvaza.news.event;

import org.greenrobot.eventbus.EventBus;

public class CommentActionEvent {
	private int type;


	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static void postTypeOne(){
		CommentActionEvent event=new CommentActionEvent();
		event.setType(1);
		EventBus.getDefault().post(event);
	}

	/**
	 * Type 2 also takes two ids, handed to setFirstId and setSecondId before posting.
	 */
	public static void postTypeTwo(long action,long cmid){
		CommentActionEvent event=new CommentActionEvent();
		event.setType(2);
		event.setFirstId(action);
		event.setSecondId(cmid);
		EventBus.getDefault().post(event);
	}

	public static void postTypeThree(){
		CommentActionEvent event=new CommentActionEvent();
		event.setType(3);
		EventBus.getDefault().post(event);
	}

	public void setFirstId(long action) {
	}

	public void setSecondId(long cmid) {
	}
}
