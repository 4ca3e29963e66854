package com.valvaza.news.mctnews.bean;

import com.google.gson.annotations.SerializedName;
import com.valvaza.news.mctbase.BaseBean;

/**
 * The answer of a channel page: the usual answer with the page's extra data (the pinned news and
 * the list, topic and selection versions that the next request sends back).
 */
public class BaseNewsBean<T> extends BaseBean<T> {

    @SerializedName(value = "extra_data", alternate = {"extraData"})
    private ExtraNewsTopData extraData;

    public ExtraNewsTopData getExtraData() {
        return extraData;
    }
}
