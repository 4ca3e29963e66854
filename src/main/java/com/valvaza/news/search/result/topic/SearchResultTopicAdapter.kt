/*
 * Binds each SearchTopic row of a topic search result: the title, wrapped in # marks, goes to the
 * highlighter with a red color and the stored keyword, and the heat value goes through the count
 * formatter.
 */
package com.valvaza.news.search.result.topic

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.common.data.model.SearchTopic
import com.valvaza.news.search.util.SearchTextUtils
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

class SearchResultTopicAdapter constructor(private var keyword: String) : BaseQuickAdapter<SearchTopic, BaseViewHolder>(R.layout.item_list_search_result_topic) {

    override fun convert(helper: BaseViewHolder, item: SearchTopic) {
        helper.setText(R.id.tv_topic_name, SearchTextUtils.highlightMatches(ContextCompat.getColor(mContext, R.color.search_tips_keyword_red), "#${item.title}#", keyword))
        helper.setText(R.id.tv_hot_count, VideoUtils.formatCount(item.showHeatValue, 1))
    }

    /**
     * Only the stored value changes; rows already bound keep their old highlighting until they are
     * bound again.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
