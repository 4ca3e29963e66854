/*
 * A short-video item that also observes other ShortVideo instances, copying counters and user
 * flags from any update with the same newsId. Identity and content fields are fixed at
 * construction, while counts, praise, favorite, relationship and removal flags stay mutable so
 * updates can rewrite them. A companion factory builds a placeholder item. Approval state defaults
 * to a CHECKING_SUCCESS constant, and a null value is replaced.
 */
package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem
import com.valvaza.news.mvvm.common.data.ObservableData

open class ShortVideo(val author: String?, val batchNo: String?,
                 val definition: String?, val duration: Int,
                 val format: String?, val headImgUrl: String?,
                 val index: Int, val isCertification: Int,
                 val memberId: Int, val memberName: String?, val newsId: Long,
                 val newsType: Int,
                 var playCount: Int, var isPraise: Boolean,
                 var praiseCount: Int, val releaseTime: Long,
                 var reviewCount: Int, val shareLink: String?,
                 val summary: String?, val tags: String?, val thumbs: List<String?>?,
                 val title: String?, val videoSize: String?, val videoUrl: String?, val authorId: Long,
                 var relationship: Int, var isFavorite: Boolean,
                 var isNeedRemove: Boolean = false,var shareCount:Int,
                 var isApprove: Int? = ChannelListBean.CHECKING_SUCCESS, val topicList: List<Topic?>?,
                 val isOriginal: Boolean, val relationSubjects: List<RelationSubjectsItem?>?) : CommonModel(), ObservableData<ShortVideo> {
    var isRelationShipChanging: Boolean = false//关注是否发生改变
    var holderTag: String? = null

    init {
        // A missing approval state counts as 1
        if (isApprove == null) {
            this.isApprove = 1
        }
    }

    /**
     * isApprove is a public nullable var, so it can become null after init, and this getter
     * repeats the fallback to 1.
     */
    fun getIsApprove() = isApprove ?: 1

    companion object {
        /**
         * The placeholder gets newsId -1 and isApprove -1, so onChanged only accepts updates from
         * another item with newsId -1.
         */
        fun holderInstance() = ShortVideo("", "", "", 0, "", "", 0, 0, 0, "", -1, 0, 0, false, 0, 0, 0, "", "", "", null, "", "", "", 0, 0, false, false, 0, -1, null, isOriginal = false, relationSubjects = null)
    }

    /**
     * Reads the argument, not the topicList field. Titles "a" and "b" give "#a# #b# " with a
     * trailing space, a null or empty list gives "", and a null title appends "null".
     */
    fun getTopicListStr(topicList: MutableList<Topic>?): String {
        val sb = StringBuilder()
        topicList?.let {
            if (it.isNotEmpty())
                it.indices.forEach { index ->
                    sb.append("#").append(it[index].title).append("# ")
                }
        }
        return sb.toString()
    }

    override fun onChanged(t: ShortVideo?) {

        // Null updates and other newsIds are ignored, and relationship and isApprove are never
        // copied.
        if (t != null && t.newsId == newsId) {
            playCount = t.playCount
            isPraise = t.isPraise
            praiseCount = t.praiseCount
            reviewCount = t.reviewCount
            isNeedRemove=t.isNeedRemove
            shareCount=t.shareCount
            isFavorite = t.isFavorite
        }
    }
}
