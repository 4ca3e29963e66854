package com.valvaza.news.mctinvite.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:邀新(好友)列表, one page of the friends the user invited and the number of pages.
 */
public class InviteFriendList {

    private int pages;
    private List<ListBean> list = new ArrayList<>();

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nick_name;
        private String head_img;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
