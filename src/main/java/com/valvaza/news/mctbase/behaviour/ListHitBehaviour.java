/*
 * Gathers one list batch's tag, hit id string and read item ids, and posts them as "list_hit".
 * postBehaviour sends through the base class first and only then empties all three, so the
 * clearing happens after the base post has run and the next batch starts empty.
 */
package com.valvaza.news.mctbase.behaviour;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The items of one list batch (list_tag) that the user saw and read ("list_hit"). Cleared after each
 * post, so the next list starts empty.
 */
public class ListHitBehaviour extends BaseBehaviour {
    private int chanel_no;
    private String list_tag = "";
    private String hits_item_id_list = "";
    /**
     * A LinkedHashSet drops repeated ids and keeps the order of first reading: reads of 7, 3, 7
     * give "7,3".
     */
    private final Set<Long> readedList = new LinkedHashSet<>();

    public int getChanel_no() {
        return chanel_no;
    }

    public void setChanel_no(int chanel_no) {
        this.chanel_no = chanel_no;
    }

    public String getList_tag() {
        return list_tag;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag == null ? "" : list_tag;
    }

    public String getHits_item_id_list() {
        return hits_item_id_list;
    }

    public void setHits_item_id_list(String hits_item_id_list) {
        this.hits_item_id_list = hits_item_id_list == null ? "" : hits_item_id_list;
    }

    public void addReadedList(long newsId) {
        readedList.add(newsId);
    }

    /** The read items, comma separated. */
    public String getReaded_item_id_list() {
        StringBuilder sb = new StringBuilder();
        for (Long id : readedList) {
            // A comma goes before each id but the first, so an empty set gives an empty string.
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    @Override
    public void postBehaviour(Context context) {
        super.postBehaviour(context);
        list_tag = "";
        hits_item_id_list = "";
        readedList.clear();
    }

    @Override
    public String getServiceName() {
        return "list_hit";
    }
}
