/*
 * Binds short videos in the search results list. Each title has the current keyword highlighted,
 * and a subject tag shows only when the first related subject's title matches that keyword. The
 * keyword lives in a field set through setKeyword, so it must be set before rows are bound, and a
 * change shows only on rows bound afterwards. A bind with payloads updates only the play count.
 * Any other bind goes through convert.
 */
package com.valvaza.news.mvvm.module.shortvideo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.jzvd.JZUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.search.util.SearchTextUtils
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

/*
* 搜索页Vlog列表
* */
open class SearchVlogAdapter(videoList: List<ShortVideo>) : ShortVideoAdapter2(videoList), FollowStateManager.ListStateObserver {

    init {
        mLayoutResId = R.layout.item_search_list_vlog
    }

    private var keyword: String? = null
    /**
     * The cover is a square whose side is the screen width minus 28dp; e.g. a 1080px screen at 3x
     * density gives 1080 - 84 = 996px.
     */
    private val itemWidth2 = AppUtils.getScreenWidth() - AppUtils.dp2px(28)
    private val itemHeight2 = itemWidth2



    override fun convert(helper: BaseViewHolder, video: ShortVideo?) {
        // The cover size is applied on every bind, before the null check, so every recycled row
        // keeps the square size.
        val ivCover = helper.itemView.findViewById<ImageView>(R.id.ivCover).apply {
            layoutParams.width = itemWidth2
            layoutParams.height = itemHeight2
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        video?.let {
            // With a null or empty keyword, the plain title is shown without highlighting.
            if (!keyword.isNullOrEmpty()) {
                helper.setText(R.id.tv_video_title, SearchTextUtils.highlightMatches(ContextCompat.getColor(mContext, R.color.search_tips_keyword_red), video.title, keyword))
            } else {
                helper.setText(R.id.tv_video_title, video.title)
            }

            // The portrait is loaded only for a non-empty URL. Otherwise the default head icon is
            // shown.
            val civPortrait: CircleImageView? = video.headImgUrl.takeUnless { it.isNullOrEmpty() }?.let { helper.getView<CircleImageView>(R.id.civPortrait) }
            civPortrait?.let { ImageLoader.loadCircleImage(it.context, video.headImgUrl, it, R.drawable.icon_head) }
            if (video.headImgUrl.isNullOrEmpty()) ImageLoader.loadPlaceholder(mContext, helper.getView<CircleImageView>(R.id.civPortrait), R.drawable.icon_head)

            // duration is multiplied by 1000 for the formatter; e.g. 90 becomes 90000.
            helper.setText(R.id.tvDuration, JZUtils.stringForTime(video.duration.toLong() * 1000))

            helper.setText(R.id.tvAuthorTop, video.author)

            helper.setText(R.id.tv_play_count, VideoUtils.formatCount(video.playCount, null))

            // Only the first thumb is loaded. With none, the placeholder cover is shown.
            if (video.thumbs.isNullOrEmpty()) ImageLoader.loadPlaceholder(mContext, ivCover, R.mipmap.ic_default_photo_vlog)
            video.thumbs.takeUnless { it.isNullOrEmpty() }?.let { itMapThumbs ->
                itMapThumbs.first().also {
                    ImageLoader.loadImage(helper.itemView.context, it, ivCover, R.mipmap.ic_default_photo_vlog)
                }
            }

            val tvSpecialPageTag = helper.getView<TextView>(R.id.tv_special_page_tag)

            val relationSubjects = video.relationSubjects
            // Only the first related subject is checked. The tag is hidden when its title does not
            // match the keyword, and also when the list is null or empty.
            if (relationSubjects != null && relationSubjects.isNotEmpty()) {
                val specialPageTagName = relationSubjects[0]?.subjectTitle
                if (SearchTextUtils.matchesRegex(specialPageTagName, keyword)) {
                    tvSpecialPageTag.visibility = View.VISIBLE
                    tvSpecialPageTag.text = relationSubjects[0]?.subjectTitle
                } else {
                    tvSpecialPageTag.visibility = View.GONE
                }
            } else {
                tvSpecialPageTag.visibility = View.GONE
            }
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        //局部刷新播放次数
        if (payloads.isNotEmpty()) {
            getItem(position)?.let {
                holder.setText(R.id.tv_play_count, VideoUtils.formatCount(it.playCount, null))
            }
        } else {
            // A bind without payloads goes to the two-argument onBindViewHolder for a full bind.
            onBindViewHolder(holder, position)
        }
    }


    /**
     * Rows already on screen keep their old highlighting until they are bound again.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
