/*
 * Holds the fields of one list-exposure event that is reported under the service name
 * news_show_list. It is posted through the base behaviour only when its id string differs from the
 * one last posted. Callers fill the fields through the setters, then call postBehaviour. The
 * static lastNewsIds is shared by every instance, so the check spans events from all lists.
 */
package com.valvaza.news.mctnews.list.behaviour;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * <pre>
 *     desc   : 列表展现埋点
 * </pre>
 */
public class NewsShowListBehaviour extends BaseBehaviour {
    private String news_ids;
    private int channel_id;

    private String batch_no_list;
    private String search_word;//搜索词
    private String search_type;//搜索词类别
    public boolean is_search_page;//是否从搜索进入
    private int module_type;//模块类别
    /**
     * Stays -1 until setSource is called.
     */
    private int source = -1;

    //防止记录重复新闻id
    public static String lastNewsIds = "";

    public NewsShowListBehaviour() {
    }

    public NewsShowListBehaviour(String news_ids, int channel_id) {
        this.news_ids = news_ids;
        this.channel_id = channel_id;
    }

    @Override
    public String getServiceName() {
        return "news_show_list";
    }

    public String getBatch_no_list() {
        return batch_no_list;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getModule_type() {
        return module_type;
    }

    public String getNews_ids() {
        return news_ids;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getSearch_word() {
        return search_word;
    }

    public int getSource() {
        return source;
    }

    public boolean isIs_search_page() {
        return is_search_page;
    }

    @Override
    public void postBehaviour(Context context) {
        // Compares against the string from the last successful post, so the same id string twice
        // in a row is dropped, while the sequence A, B, A posts all three.
        if (news_ids.equals(lastNewsIds)) {
            return;
        }

        super.postBehaviour(context);
        // Recorded after the base post call, so the next instance carrying this same id string is
        // skipped.
        lastNewsIds = news_ids;
    }

    public void setBatch_no_list(String batch_no_list) {
        this.batch_no_list = batch_no_list;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setIs_search_page(boolean is_search_page) {
        this.is_search_page = is_search_page;
    }

    public void setModule_type(int module_type) {
        this.module_type = module_type;
    }

    public void setNews_ids(String news_ids) {
        this.news_ids = news_ids;
    }

    /**
     * Maps a search type code to module_type: 1 or 2 give 1, 3 gives 2, 4 gives -1 and 8 gives 3.
     * Any other code leaves module_type as it was; for example, 5 after 3 keeps 2.
     */
    public void setSearchTypeMoudleType(int searchType) {
        switch (searchType) {
            case 1:
            case 2:
                module_type = 1;
                break;

            case 3:
                module_type = 2;
                break;

            case 4:
                module_type = -1;
                break;

            case 8:
                module_type = 3;
                break;
        }
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
