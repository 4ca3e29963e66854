package com.valvaza.news.mctnews.list.model;

import com.valvaza.news.mctchannel.bean.ChannelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: one page of the user's favorite news. Each row is a news item with the id of its favorite
 * record, which a delete sends back.
 */
public class NewsFavoritesBean {

    private List<FavoriteListBean> favorite_list = new ArrayList<>();

    public List<FavoriteListBean> getFavorite_list() {
        return favorite_list;
    }

    public static class FavoriteListBean extends ChannelListBean {

        private long favorite_id;

        public long getFavorite_id() {
            return favorite_id;
        }

        /** The row as the news list adapters show it. */
        public ChannelListBean getFormatFavoriteListBean() {
            return this;
        }
    }
}
