/*
 * Binds Subject rows for a search result list and reports taps and impressions as
 * ClickActionBehaviour posts. convert fills each row with the name, highlighting keyword matches
 * once setKeyword has supplied one, plus a thumbnail and a content count. openSubjectDetail and
 * onViewAttachedToWindow each create their behaviour lazily on first use and then reuse it,
 * overwriting only the target id in its Special2DetailActionValue before each post.
 */
package com.valvaza.news.search.viewmodel.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.data.model.Subject
import com.valvaza.news.search.util.SearchTextUtils
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R

class SearchSubjectAdapter(data: List<Subject>?) :
    BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.item_subject_search_list, data) {
    /**
     * Created on the first attach and reused for every impression post.
     */
    private var viewBehaviour: ClickActionBehaviour? = null
    private var clickBehaviour: ClickActionBehaviour? = null
    /**
     * Read at bind time, so a new value only affects rows bound after setKeyword, and null or
     * empty shows names as plain text.
     */
    private var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: Subject?) {
        // Registers the avatar as a child click target, and the click itself is handled by
        // whatever child click listener the adapter is given.
        helper.addOnClickListener(R.id.avatar_view)
        item?.let {
            // The divider is hidden only on the row whose item is found at the last index of data.
            helper.setGone(R.id.line, data.indexOf(item) == data.size - 1)
            if (!keyword.isNullOrEmpty()) {
                helper.setText(
                    R.id.tv_subject_name,
                    SearchTextUtils.highlightMatches(
                        ContextCompat.getColor(mContext, R.color.search_tips_keyword_red),
                        it.specialName, keyword
                    )
                )
            } else {
                helper.setText(R.id.tv_subject_name, it.specialName)
            }

            // With no thumbnail URL, no image load is started.
            if (!TextUtils.isEmpty(it.thumbs)) {
                ImageLoader.loadImage(
                    helper.itemView.context, it.thumbs,
                    helper.getView<View>(R.id.avatar_view) as ImageView,
                    DiskCacheStrategy.AUTOMATIC
                )
            }
            // The text is the localized content string, a space, then the count as formatted by
            // VideoUtils.formatCount.
            helper.setText(
                R.id.tv_count,
                "${helper.itemView.context.getString(R.string.content)} ${VideoUtils.formatCount(
                    it.contentCount, null
                )}"
            )

        }


    }

    /**
     * Example: calls with ids 5 then 9 reuse one behaviour, whose target is 5 for the first post
     * and 9 for the second.
     */
    fun openSubjectDetail(context: Context, subjectId: Long) {
        if (clickBehaviour == null) {
            clickBehaviour = ClickActionBehaviour().apply {
                action = "clickIntoSpecial2Detail"
                actionValue = Special2DetailActionValue(16, 0L, 0L)
            }
        }
        (clickBehaviour?.actionValue as Special2DetailActionValue).to = subjectId
        clickBehaviour?.postBehaviour(context)
    }


    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * Runs each time a row view is attached, so a row scrolled out and back in posts another
     * impression.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        //曝光统计
        if (viewBehaviour == null) {
            viewBehaviour = ClickActionBehaviour().apply {
                action = "showSpecial2Detail"
                actionValue = Special2DetailActionValue(16, 0L, 0L)
            }
        }
        // The bounds check keeps getItem to positions inside data before the target id is set.
        if (!data.isNullOrEmpty() && holder.position < data.size) {
            getItem(holder.position)?.run {
                (viewBehaviour?.actionValue as Special2DetailActionValue).to = id.toLong()
            }
            viewBehaviour?.postBehaviour(holder.itemView.context)
        }
    }
}
