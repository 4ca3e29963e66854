package com.valvaza.news.channel.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of news items (ChannelListBean) in four kinds of row, picked by the item's type: title
 * only (first), title with one image (second), title with three images (third) and title over a
 * big image (fourth: videos, galleries, vlogs). Subclasses add row types of their own or change
 * the binding of a kind. Clicked items keep a grey title; images follow the image mode (1 small,
 * 2 or 3 full, anything else none).
 */
public class BaseMultiItemAdapter extends BaseMultiItemQuickAdapter<ChannelListBean, BaseViewHolder> {

    private static final int[] FIRST_TYPES = {ChannelListBean3_5.TEXT_ONLY, ChannelListBean3_5.TOP, ChannelListBean3_5.CHOSEN,
            ChannelListBean3_5.AD, ChannelListBean3_5.DRAW, ChannelListBean3_5.DYNAMIC, ChannelListBean3_5.HOT_TOPIC,
            ChannelListBean3_5.NOVEL, ChannelListBean3_5.TOPIC, ChannelListBean3_5.REFRESH_POINT};
    private static final int[] FOURTH_TYPES = {ChannelListBean3_5.VIDEO, ChannelListBean3_5.GALLERY,
            ChannelListBean3_5.GALLERY_BIG_IMAGE, ChannelListBean3_5.TEXT_NEWS_BIG_IMAGE, ChannelListBean3_5.VIDEO_BIG_IMAGE,
            ChannelListBean3_5.VLOG, ChannelListBean3_5.VLOG_BIG_IMAGE};
    /** News type of the promoted (ad) items. */
    private static final int NEWS_TYPE_AD = 6;

    private final Set<Long> clickedIds = new HashSet<>();
    private int imageMode = 3;

    /** A list without row types: the subclass adds its own. */
    public BaseMultiItemAdapter() {
        super(new ArrayList<>());
    }

    /** A list with the four kinds of news row. */
    public BaseMultiItemAdapter(List<ChannelListBean> data) {
        super(data);
        for (int type : FIRST_TYPES) {
            addItemType(type, R.layout.item_multi_text_only);
        }
        addItemType(ChannelListBean3_5.TEXT_IMAGE, R.layout.item_multi_text_image);
        addItemType(ChannelListBean3_5.TEXT_MULTI_IMAGE, R.layout.item_multi_three_images);
        for (int type : FOURTH_TYPES) {
            addItemType(type, R.layout.item_multi_big_image);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListBean item) {
        int type = helper.getItemViewType();
        if (type == ChannelListBean3_5.TEXT_IMAGE) {
            convertSecondSubject(helper, item);
        } else if (type == ChannelListBean3_5.TEXT_MULTI_IMAGE) {
            convertThirdSubject(helper, item);
        } else if (contains(FOURTH_TYPES, type)) {
            convertFourthSubject(helper, item);
        } else {
            convertFirstSubject(helper, item);
        }
        bindAuthorName(helper, item);
    }

    /** Title-only row. */
    public void convertFirstSubject(BaseViewHolder helper, ChannelListBean item) {
        bindTitle(helper, item);
    }

    /** Title with one image. */
    public void convertSecondSubject(BaseViewHolder helper, ChannelListBean item) {
        bindTitle(helper, item);
        loadThumb(helper, item, 0, R.id.iv_image1);
    }

    /** Title with three images. */
    public void convertThirdSubject(BaseViewHolder helper, ChannelListBean item) {
        bindTitle(helper, item);
        loadThumb(helper, item, 0, R.id.iv_image1);
        loadThumb(helper, item, 1, R.id.iv_image2);
        loadThumb(helper, item, 2, R.id.iv_image3);
    }

    /** Title over a big image. */
    public void convertFourthSubject(BaseViewHolder helper, ChannelListBean item) {
        bindTitle(helper, item);
        loadThumb(helper, item, 0, R.id.iv_big_image);
    }

    /** The author, the comment count and the release time under the title. */
    public void bindAuthorName(BaseViewHolder helper, ChannelListBean item) {
        helper.setText(R.id.tv_name, item.getAuthor())
                .setText(R.id.tv_comment_num, mContext.getString(R.string.multi_item_comments, item.getReview_count()))
                .setText(R.id.tv_time, TimeUtils.formatReleaseTimestamp(item.getRelease_timestamp()));
    }

    private void bindTitle(BaseViewHolder helper, ChannelListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, clickedIds.contains(item.getNews_id())
                ? R.color.news_item_title_read : R.color.cFF0C0C1C));
    }

    private void loadThumb(BaseViewHolder helper, ChannelListBean item, int index, int viewId) {
        ImageView view = helper.getView(viewId);
        List<String> thumbs = item.getThumbs();
        if (view == null || thumbs == null || thumbs.size() <= index) {
            return;
        }
        if (imageMode == 1) {
            ImageLoader.loadImageSmall(mContext, thumbs.get(index), view);
        } else if (imageMode == 2 || imageMode == 3) {
            ImageLoader.loadWithPlaceholder(mContext, thumbs.get(index), view, R.mipmap.ic_default_photo_news);
        }
    }

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public ChannelListBean getChannelItem(int position) {
        return getItem(position);
    }

    public ChannelListBean getNewsItem(int position) {
        return getItem(position);
    }

    /** Adds a page of items at the end; null adds nothing. */
    public void appendItems(List<ChannelListBean> items) {
        if (items != null && !items.isEmpty()) {
            addData(items);
        }
    }

    /** Greys the title of the item at this position. */
    public void markClicked(int position) {
        ChannelListBean item = getItem(position);
        if (item != null) {
            clickedIds.add(item.getNews_id());
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    /** The news ids of the items at these adapter positions (ads left out), comma-joined. */
    public String getNewsIds(List<Integer> positions) {
        return joinIds(positions, false);
    }

    /** The news ids of the ads at these adapter positions, comma-joined; "" when there are none. */
    public String getAdIds(List<Integer> positions) {
        return joinIds(positions, true);
    }

    private String joinIds(List<Integer> positions, boolean ads) {
        List<String> ids = new ArrayList<>();
        for (Integer position : positions) {
            int index = position - getHeaderLayoutCount();
            if (index < 0 || index >= getData().size()) {
                continue;
            }
            ChannelListBean item = getData().get(index);
            if ((item.getNews_type() == NEWS_TYPE_AD) == ads) {
                ids.add(String.valueOf(item.getNews_id()));
            }
        }
        return TextUtils.join(",", ids);
    }

    public void increaseCommentCount(long newsId) {
        changeCommentCount(newsId, 1);
    }

    public void decreaseCommentCount(long newsId) {
        changeCommentCount(newsId, -1);
    }

    private void changeCommentCount(long newsId, int delta) {
        for (int i = 0; i < getData().size(); i++) {
            ChannelListBean item = getData().get(i);
            if (item.getNews_id() == newsId) {
                item.setReview_count(Math.max(0L, item.getReview_count() + delta));
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    /** 1 small images, 2 or 3 full images, anything else no images; rebinds the list. */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
        notifyDataSetChanged();
    }
}
