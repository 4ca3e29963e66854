/*
 * Describes an item change posted on the default EventBus, carrying an item id and an integer type
 * that postEvent sets before posting.
 */
package com.valvaza.news.event;

import org.greenrobot.eventbus.EventBus;

public class ItemChangeEvent {
	private int type;
	/**
	 * Holds -1 until setId is called; postEvent always sets it.
	 */
	private long id=-1;
	public static void postEvent(long id,int type){
		ItemChangeEvent event=new ItemChangeEvent();
		event.setType(type);
		event.setId(id);
		EventBus.getDefault().post(event);
	}

	public int getType() {
		return type;
	}

	public long getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(long id) {
		this.id = id;
	}
}
