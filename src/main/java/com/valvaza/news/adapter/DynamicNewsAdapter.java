/*
 * Binds a feed of ChannelListBean rows in one RecyclerView, choosing a layout and a binder by item
 * view type. convert sends types 1, 2 and 9 to the text-image binder, 5 to the gallery binder and
 * 4 to the video binder, and any other type to a binder that hides the row. Each content binder
 * sets the avatar, author, time, counts, cover and like state, then the approval label and delete
 * button. It calls bindAuthorRow last, because that method reads the visibility of those two
 * views. editMode and headerStyle are shared by all binders, and updatePraise and
 * updateCollectState change items in mData and then request a rebind.
 */
package com.valvaza.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.channel.adapter.BaseMultiItemAdapter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DynamicNewsAdapter extends BaseMultiItemAdapter {
    /**
     * Read by every content binder to show the delete button and approval label. setEditMode only
     * stores it, so the caller has to trigger a rebind for rows already on screen.
     */
    private boolean editMode = false;
    /**
     * Passed unchanged to each avatar view's setHeaderAhthPic.
     */
    private int headerStyle = 0;

    public DynamicNewsAdapter(int headerStyle) {
        this.headerStyle = headerStyle;
        // Each view type maps to a layout. Types 1, 2 and 9 share one layout, and 6, 7, 8 and 99
        // share the empty-row layout that bindNoNewsItem hides.
        addItemType(2, R.layout.item_dynamic_news_list_text_image); // 文章
        addItemType(1, R.layout.item_dynamic_news_list_text_image); // 文章
        addItemType(9, R.layout.item_dynamic_news_list_text_image);
        addItemType(5, R.layout.item_dynamic_news_list_gallery); // 图集
        addItemType(4, R.layout.item_dynamic_video); // 视频
        addItemType(8, R.layout.item_news_list_no_news);
        addItemType(6, R.layout.item_news_list_no_news);
        addItemType(7, R.layout.item_news_list_no_news);
        addItemType(99, R.layout.item_news_list_no_news);
    }

    /**
     * Binds article rows (types 1, 2 and 9). The cover is loaded from the first thumbnail or a placeholder,
     * and convert decides afterwards whether it is shown.
     */
    private void bindTextImageItem(BaseViewHolder holder, final ChannelListBean item) {
        AuthHeaderView v = holder.getView(R.id.civPortrait);
        v.setHeaderPic(item.getHead_img_url());
        v.setAuthSmallSize();
        v.setHeaderAhthPic(headerStyle);

        TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
        // Reset to GONE first because holders are recycled; otherwise a label made visible for an
        // earlier item would remain.
        tvApproveStatus.setVisibility(View.GONE);
        // The label is shown only in edit mode and only for CHECKING or CHECK_FAIL. The selected
        // flag is true only for the failed case, which lets the two look different.
        if (editMode) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tvApproveStatus.setSelected(false);
                tvApproveStatus.setText(R.string.news_checking);
                tvApproveStatus.setVisibility(View.VISIBLE);
            }
            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tvApproveStatus.setSelected(true);
                tvApproveStatus.setText(R.string.news_checking_fail);
                tvApproveStatus.setVisibility(View.VISIBLE);
            }
        }

        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tvNickName, item.getAuthor())
                .setText(R.id.tvTime, TimeUtils.formatReleaseTime(item.getRelease_time()));

        TextView tvCount = holder.getView(R.id.tvReadCount);
        tvCount.setText(VideoUtils.formatCount(Integer.valueOf((int) item.getClick_count()), Integer.valueOf(1)));

        // With no thumbnails, the placeholder is loaded into the cover.
        if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageLoader.loadImage(mContext, item.getThumbs().get(0), ivCover, R.mipmap.ic_default_photo_news);
        } else {
            ImageLoader.loadPlaceholder(mContext, (ImageView) holder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
        }

        // 评论数
        if (item.getReview_count() > 0) {
            holder.setText(R.id.tvCommentCount, VideoUtils.formatCount(Integer.valueOf((int) item.getReview_count()), null));
        } else {
            holder.setText(R.id.tvCommentCount, AppUtils.getString(R.string.comment));
        }

        //点赞
        LikeView lvPraise = holder.getView(R.id.lvPraise);
        // Header rows are subtracted so the like view holds the data index. For example, adapter
        // position 3 with one header gives 2, the same index to which updatePraise adds the header
        // count back.
        lvPraise.setPosition(holder.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setLikeState(item.isIs_praise(), item.getUp_count());

        holder.getView(R.id.ibtn_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Must follow the approval and delete visibility changes above, since bindAuthorRow reads
        // them to place the nickname.
        bindAuthorRow(holder);

        // Child clicks registered here go to the adapter's item-child click listener, which tells
        // them apart by view id.
        holder.addOnClickListener(R.id.rlComment);
        holder.addOnClickListener(R.id.rlShare);
        holder.addOnClickListener(R.id.ibtn_delete);
        holder.addOnClickListener(R.id.rlPraise);
    }

    /**
     * Binds gallery rows (type 5) with the same header, counts, like and edit-mode handling as
     * articles. It also shows the image count as the number followed by the img_unit string, so 6
     * images gives "6" plus that unit.
     */
    private void bindGalleryItem(BaseViewHolder holder, final ChannelListBean item) {
        AuthHeaderView v = holder.getView(R.id.civPortrait);
        v.setHeaderPic(item.getHead_img_url());
        v.setAuthSmallSize();
        v.setHeaderAhthPic(headerStyle);

        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tvNickName, item.getAuthor())
                .setText(R.id.tvTime, TimeUtils.formatReleaseTime(item.getRelease_time()))
                .setText(R.id.tvPhotoCount, item.getGallery_image_count() + AppUtils.getString(R.string.img_unit));

        TextView view = holder.getView(R.id.tvReadCount);
        view.setText(VideoUtils.formatCount(Integer.valueOf((int) item.getClick_count()), Integer.valueOf(1)));
        if (item.getThumbs() != null && item.getThumbs().size() > 0) {
            ImageLoader.loadImage(mContext, item.getThumbs().get(0),
                    (ImageView) holder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
        } else {
            ImageLoader.loadPlaceholder(mContext, (ImageView) holder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
        }

        if (item.getReview_count() > 0) {
            holder.setText(R.id.tvCommentCount, VideoUtils.formatCount(Integer.valueOf((int) item.getReview_count()), null));
        } else {
            holder.setText(R.id.tvCommentCount, AppUtils.getString(R.string.comment));
        }

        LikeView lvPraise = holder.getView(R.id.lvPraise);
        lvPraise.setPosition(holder.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setLikeState(item.isIs_praise(), item.getUp_count());
        holder.getView(R.id.ibtn_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Unlike the article binder, this one sets the label after the delete button;
        // bindAuthorRow still runs after both.
        TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
        tvApproveStatus.setVisibility(View.GONE);
        if (editMode) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tvApproveStatus.setVisibility(View.VISIBLE);
                tvApproveStatus.setSelected(false);
                tvApproveStatus.setText(R.string.news_checking);
            }
            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tvApproveStatus.setVisibility(View.VISIBLE);
                tvApproveStatus.setSelected(true);
                tvApproveStatus.setText(R.string.news_checking_fail);
            }
        }

        bindAuthorRow(holder);

        holder.addOnClickListener(R.id.rlComment);
        holder.addOnClickListener(R.id.ibtn_delete);
        holder.addOnClickListener(R.id.rlPraise);
        holder.addOnClickListener(R.id.rlShare);
    }

    /**
     * Binds video rows (type 4). The title goes through bindContent as tappable text instead of
     * tv_title, topics go through bindTopic, and play count and duration are added.
     */
    private void bindVideoItem(final BaseViewHolder holder, final ChannelListBean item) {
        AuthHeaderView v = holder.getView(R.id.civPortrait);
        v.setHeaderPic(item.getHead_img_url());
        v.setAuthSmallSize();
        v.setHeaderAhthPic(headerStyle);

        holder.setText(R.id.tvNickName, item.getAuthor())
                .setText(R.id.tvTime, TimeUtils.formatReleaseTime(item.getRelease_time()));

        bindContent(holder, item);
        bindTopic(holder, item);

        holder.setVisible(R.id.tv_play_count, true);
        holder.setText(R.id.tv_play_count, VideoUtils.formatCount(Integer.valueOf((int) item.getPlay_count()), null));
        if (item.getThumbs() != null && item.getThumbs().size() > 0) {
            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageLoader.loadImage(mContext, item.getThumbs().get(0), ivCover , R.mipmap.ic_default_photo_news);
        } else {
            ImageLoader.loadPlaceholder(mContext, (ImageView) holder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
        }

        TextView tvDuration = holder.getView(R.id.tvDuration);
        // Guards against a layout without tvDuration. The label stays hidden unless the duration
        // is positive.
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
            if (item.getDuration() > 0) {
                // The 1000L literal makes the product a long, so it can't overflow int; a duration
                // of 90 becomes 90000.
                tvDuration.setText(TimeUtils.formatDuration(item.getDuration() * 1000L));
                tvDuration.setVisibility(View.VISIBLE);
            }
        }

        if (item.getReview_count() > 0) {
            holder.setText(R.id.tvCommentCount, VideoUtils.formatCount(Integer.valueOf((int) item.getReview_count()), null));
        } else {
            holder.setText(R.id.tvCommentCount, AppUtils.getString(R.string.comment));
        }

        LikeView lvPraise = holder.getView(R.id.lvPraise);
        lvPraise.setPosition(holder.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setLikeState(item.isIs_praise(), item.getUp_count());

        holder.setVisible(R.id.v_line, true);

        holder.getView(R.id.ibtn_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);//编辑状态显示删除

        TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
        tvApproveStatus.setVisibility(View.GONE);
        if (editMode) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tvApproveStatus.setVisibility(View.VISIBLE);
                tvApproveStatus.setSelected(false);
                tvApproveStatus.setText(R.string.news_checking);
            }
            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tvApproveStatus.setVisibility(View.VISIBLE);
                tvApproveStatus.setSelected(true);
                tvApproveStatus.setText(R.string.news_checking_fail);
            }
        }

        bindAuthorRow(holder);

        holder.addOnClickListener(R.id.rlComment);
        holder.addOnClickListener(R.id.rlPraise);
        holder.addOnClickListener(R.id.ibtn_delete);
        holder.addOnClickListener(R.id.rlPraise);
        holder.addOnClickListener(R.id.rlShare);
    }

    /**
     * Shows the title as TopicTextView text with empty topic and mention lists. A null or empty
     * title hides the view and returns before any listener is set.
     */
    private void bindContent(final BaseViewHolder holder, final ChannelListBean item) {
        TopicTextView tv_content = holder.getView(R.id.ttvContent);
        String content = item.getTitle();
        if (content == null || content.equals("")) {
            tv_content.setVisibility(View.GONE);
            return;
        }
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
        tv_content.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
        tv_content.setText(content, new ArrayList<>(), new ArrayList<>());
        tv_content.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
            @Override
            public void onAtClick(@NotNull String username, long uid) {
                // The uid is narrowed to int for the user page.
                UserDynamicActivity2.start(mContext, (int) uid, 0);
            }

            @Override
            public void onTopicClick(@NotNull Topic topic) {
                // The topic title is wrapped in '#' marks, so a topic titled news is passed as
                // "#news#".
                TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain taps on the text are forwarded to the row, so the item click listener
                // still fires even though this view has its own click listener.
                holder.itemView.performClick();
            }
        });
    }

    /**
     * Renders the item's topic list as tappable text built by getTopicListStr and hides it when
     * the list is null or empty. Unlike bindContent, it sets no listener that forwards plain taps
     * to the row.
     */
    private void bindTopic(final BaseViewHolder holder, final ChannelListBean item) {
        TopicTextView tv_content = holder.getView(R.id.ttvTopics);
        if (item.getTopicList() == null || item.getTopicList().isEmpty()) {
            tv_content.setVisibility(View.GONE);
            return;
        }
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
        tv_content.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
        String content = item.getTopicListStr(item.getTopicList());
        tv_content.setText(content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), new ArrayList<>());
        tv_content.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
            @Override
            public void onAtClick(@NotNull String username, long uid) {
                UserDynamicActivity2.start(mContext, (int) uid, 0);
            }

            @Override
            public void onTopicClick(@NotNull Topic topic) {
                TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
            }
        });
    }

    private void bindNoNewsItem(BaseViewHolder holder, final ChannelListBean item) {
        // Rows of other types stay in the list but are hidden; the item is not read.
        holder.itemView.setVisibility(View.GONE);
    }

    /**
     * Places the nickname to the left of the first visible view among the approval label and the
     * delete button, or passes null when neither is showing. Each lookup is null-checked, so
     * layouts without these views are skipped.
     */
    private void bindAuthorRow(BaseViewHolder holder) {
        if (holder.getView(R.id.tvNickName) != null) {
            if (holder.getView(R.id.tv_approve_status) != null && holder.getView(R.id.tv_approve_status).getVisibility() == View.VISIBLE) {
                AppUtils.setLeftOf(holder.getView(R.id.tvNickName), holder.getView(R.id.tv_approve_status));
            } else if (holder.getView(R.id.ibtn_delete) != null && holder.getView(R.id.ibtn_delete).getVisibility() == View.VISIBLE) {
                AppUtils.setLeftOf(holder.getView(R.id.tvNickName), holder.getView(R.id.ibtn_delete));
            } else {
                AppUtils.setLeftOf(holder.getView(R.id.tvNickName), null);
            }
        }
    }

    /**
     * A like given or taken back elsewhere: the entry with this news id takes the new state and
     * count.
     */
    public void updatePraise(long newsId, boolean isPraise, long upCount) {
        // The loop doesn't stop at the first match. Every entry with this id is updated, and each
        // one's row is refreshed on its own at data index plus header count.
        for (int i = 0, count = mData.size(); i < count; i++) {
            if (mData.get(i).getNews_id() == newsId) {
                mData.get(i).setIs_praise(isPraise);
                // upCount is narrowed to int when stored.
                mData.get(i).setUp_count((int) upCount);
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    /**
     * Sets the collect flag on every entry with this id, then refreshes the whole list once, even
     * when nothing matched.
     */
    public void updateCollectState(boolean isCollect, long newsId) {
        for (int i = 0, count = mData.size(); i < count; i++) {
            if (mData.get(i).getNews_id() == newsId) {
                mData.get(i).setCollect(isCollect);
            }
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListBean item) {
        // Type 2 reuses the text-image binder but hides the cover, while 1 and 9 show it. Setting
        // visibility in both branches keeps a recycled holder from carrying over the previous
        // state.
        switch (helper.getItemViewType()) {
            case 2:
                bindTextImageItem(helper, item);
                helper.setVisible(R.id.ivCover, false);
                break;
            case 1:
            case 9:
                bindTextImageItem(helper, item);
                helper.setVisible(R.id.ivCover, true);
                break;
            case 5:
                bindGalleryItem(helper, item); // 图集形式
                break;
            case 4: // 视频
                bindVideoItem(helper, item);
                break;
            default:
                bindNoNewsItem(helper, item);
                break;
        }
    }
}
