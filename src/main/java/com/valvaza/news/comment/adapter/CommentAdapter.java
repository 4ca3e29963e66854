/*
 * Binds comments to two row types: type 2 is a single bold text row, and type 1 is a full comment
 * with avatar, name, like count, expandable text, time and a nested preview of replies. The list
 * mode decides whether a reply's parent name is shown and what tapping "see more" does; the style
 * picks the row background. The adapter also holds a reply target (a TextView and a position) from
 * setReplyTarget until clearReplyTarget. removeComment keeps a marker item, whose review_id is -1,
 * in step with whether any of the user's own comments remain. updateReplies swaps in new reply
 * lists for matching parents.
 */
package com.valvaza.news.comment.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.SortComment;
import com.valvaza.news.mctcomment.widget.CommentExpandableTextView;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctsearch.widget.ScrollLinearLayoutManager;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CommentAdapter extends BaseMultiItemQuickAdapter<Comment.ReviewListBean, BaseViewHolder> {
    /**
     * Ids are added through addLikedId; being a List, it keeps duplicates.
     */
    private List<Long> likedIds = new ArrayList<>();

    private List<Long> selectedIds = new ArrayList<>();

    /**
     * Starts at 1 and is read and written only through getCommentType and setCommentType.
     */
    private int commentType = 1;

    /**
     * True from setReplyTarget until clearReplyTarget; isReplyEnabled reports it.
     */
    private boolean hasReplyTarget = false;

    /**
     * LIST_MODE_NEWS or LIST_MODE_VIDEO; it decides whether the parent name is shown and how "see
     * more" behaves.
     */
    private int listMode;

    // 评论条目的背景样式
    private int style;

    /**
     * Handed to every ReplyAdapter created in convert; the default is 2.
     */
    private int replyPreviewCount = 2;

    private TextView replyTextView;

    private int replyPosition;

    public static final int LIST_MODE_NEWS = 1;
    public static final int LIST_MODE_VIDEO = 2;

    public static final int STYLE_POST_NEWS = 1;

    public static final int STYLE_POST_VIDEO = 2;
    private boolean isReplyPage;

    /**
     * Items must report view type 1 or 2, because only those two layouts are registered.
     */
    public CommentAdapter(int listMode, int style, boolean isReplyPage) {
        super(new ArrayList<>());
        this.listMode = listMode;
        this.style = style;
        addItemType(1, R.layout.item_comment);
        addItemType(2, R.layout.item_comment_text);
        this.isReplyPage = isReplyPage;
    }

    public void setReplyPreviewCount(int count) {
        replyPreviewCount = count;
    }

    public void addSelectedId(long id) {
        selectedIds.add(id);
    }

    public void addLikedId(long id) {
        likedIds.add(id);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Comment.ReviewListBean item) {
        // Type 2 rows show only the review text, in bold.
        switch (holder.getItemViewType()) {
            case 2:
                TextView tv_des = holder.getView(R.id.tv_comment_des);
                tv_des.setText(item.getReview_content());
                TextViewUtils.setBold(tv_des,true);
                break;
            case 1:
                // A style other than the two constants leaves the row's background as inflated.
                switch (style) {
                    case STYLE_POST_NEWS:
                        holder.getView(R.id.ll_parent).setBackground(AppUtils.getResources().getDrawable(R.drawable.bg_item_comment_news));
                        break;
                    case STYLE_POST_VIDEO:
                        holder.getView(R.id.ll_parent).setBackground(AppUtils.getResources().getDrawable(R.drawable.bg_item_comment_gallery));

                        break;
                    default:
                        break;
                }
                TextView tv_content = holder.getView(R.id.tv_content);
                AuthHeaderView authHeaderView = holder.getView(R.id.view_auth_header);
                // For the current user's own comments, the avatar and nickname come from UserUtils
                // instead of from the item.
                String header = item.getMember_id() == UserUtils.getMemberId() ? UserUtils.getHeadImg() : item.getHead_img();
                authHeaderView.setHeaderPic(header);
                authHeaderView.setAuthSmallSize();
                authHeaderView.setHeaderAhthPic(item.getIs_certification());
                holder.addOnClickListener(R.id.view_auth_header);
                TextView tv_name = holder.getView(R.id.tv_name);
                String author = item.getMember_id() == UserUtils.getMemberId() ? UserUtils.getNickName() : item.getNick_name();
                tv_name.setText(author);
                holder.addOnClickListener(R.id.tv_name);
                // Both reply-name views are hidden first because holders are reused; they reappear
                // only in video mode for a level above 2 that has a parent nickname.
                holder.setGone(R.id.tv_name_reply_text, false);
                holder.setGone(R.id.tv_name_reply, false);
                if (listMode == LIST_MODE_VIDEO) {
                    if (!TextUtils.isEmpty(item.getParent_nick_name())&&item.getLevel()>2) {
                        holder.setGone(R.id.tv_name_reply_text, true);
                        holder.setGone(R.id.tv_name_reply, true);
                        holder.setText(R.id.tv_name_reply, item.getParent_nick_name());
                    }
                }

                TextView tv_like = holder.getView(R.id.tv_like_count);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.btn_comment_like);
                int width = AppUtils.dp2px(18);
                // The like icon is sized to an 18dp square, because setCompoundDrawables uses the
                // drawable's bounds.
                drawable.setBounds(0, 0, width, width);
                // 图片显示在文字右侧
                tv_like.setCompoundDrawables(null, null, drawable, null);
                // The tag keeps the raw count as a string (for example 1520 gives "1520"), while
                // the visible text may use the formatted count.
                tv_like.setTag(item.getSupport_count() + "");
                // A count of 0 or less shows the praise label in place of a number.
                if (item.getSupport_count() > 0) {
                    tv_like.setText(VideoUtils.formatCount(item.getSupport_count(), 1));
                } else {
                    tv_like.setText(AppUtils.getString(R.string.praise));
                }
                if (item.isIs_praise()) {
                    tv_like.setSelected(true);
                } else {
                    tv_like.setSelected(false);
                }
                holder.addOnClickListener(R.id.tv_like_count);
               final CommentExpandableTextView commentExpandableTextView = holder.getView(R.id.tv_comment_view);
                // The expanded state is kept on the item, so a recycled row binds again as 1
                // (expanded) or 0; the listener below keeps it current.
                commentExpandableTextView.updateContent(item.isExpanded()?1:0, ActivityBackHelper.parseContent(mContext,item.getReview_content()));
                commentExpandableTextView.setOnExpandListener(new CommentExpandableTextView.OnExpandListener() {
                    @Override
                    public void onExpand(@Nullable CommentExpandableTextView commentExpandableTextView) {
                        item.setExpanded(true);
                    }

                    @Override
                    public void onCollapse(@Nullable CommentExpandableTextView commentExpandableTextView) {
                        item.setExpanded(false);
                    }
                });
                // In news mode, tapping "see more" clicks the whole row; video mode removes any
                // listener left on the reused view.
                if(listMode==LIST_MODE_NEWS){
                    commentExpandableTextView.setOnSeeMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.itemView.performClick();
                        }
                    });
                }else if(listMode==LIST_MODE_VIDEO){
                    commentExpandableTextView.setOnSeeMoreClickListener(null);
                }
                TextView tv_time = holder.getView(R.id.tv_time);
                tv_time.setText(TimeUtils.formatTime(item.getReview_timestamp()));

                holder.addOnClickListener(R.id.tv_comment_text);

                // 子评论的父局部
                final LinearLayout ll_comment = holder.getView(R.id.ll_comment_comment);
                // Hidden by default and shown again only when the item has replies.
                ll_comment.setVisibility(View.GONE);

                final RecyclerView rv_comment_comment = holder.getView(R.id.rv_comment_comment);
                rv_comment_comment.setFocusableInTouchMode(false);
                rv_comment_comment.clearFocus();
                if (item.getReply_list() == null || item.getReply_list().isEmpty()) {
                    ll_comment.setVisibility(View.GONE);
                } else {
                    // The item's review count becomes the total that ReplyAdapter shows in its
                    // "more" row.
                    ReplyAdapter replyAdapter = new ReplyAdapter(item.getReview_count(), item.getReply_list());
                    replyAdapter.setPreviewCount(replyPreviewCount);
                    // A tap on a reply's text is forwarded to the container, so it reaches the
                    // ll_comment_comment child click registered below.
                    replyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            if (view.getId() == R.id.tv_comment_comment) {
                                ll_comment.performClick();
                            }
                        }
                    });
                    ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL);
                    // The nested list does not scroll on its own; the outer list handles
                    // scrolling.
                    manager.setScrollEnabled(false);
                    rv_comment_comment.setLayoutManager(manager);
                    rv_comment_comment.setAdapter(replyAdapter);
                    ll_comment.setVisibility(View.VISIBLE);
                }
                ll_comment.setClickable(true);
                holder.addOnClickListener(R.id.ll_comment_comment);

                rv_comment_comment.setClickable(true);
                holder.addOnClickListener(R.id.rv_comment_comment);

                holder.addOnClickListener(R.id.ibtn_comment_more);
                // The delete icon is always hidden in this adapter.
                ImageView tv_delete_comment = holder.getView(R.id.tv_delete_comment);
                tv_delete_comment.setVisibility(View.GONE);
                break;
        }
    }

    public void onReviewClick(Comment.ReviewListBean review) {}

    public String getReviewContent(int position) {
        return mData.get(position).getReview_content();
    }

    /**
     * Resets both parts of the reply target; isReplyEnabled returns false afterwards.
     */
    public void clearReplyTarget() {
        if (replyTextView != null) {
            replyTextView = null;
        }
        if (hasReplyTarget) {
            hasReplyTarget = false;
        }
    }

    public TextView getReplyTextView() {
        return replyTextView;
    }

    public int getReplyPosition() {
        return replyPosition;
    }

    public int getCommentType() {
        return commentType;
    }

    public boolean isReplyEnabled() {
        return hasReplyTarget;
    }

    /**
     * Removes the item at position. If that item was the only one owned by the current user, it
     * also tells sortComment and removes the review_id -1 marker. The condition works out to
     * isMine and a count of exactly 1. Example: with [marker, mine, other] and position 1, index
     * is 0 and number is 1, so the marker at 0 is also removed. When the list ends up empty,
     * sortComment is restored and an empty layout is set.
     */
    public void removeComment(int position, SortComment sortComment) {
        List<Comment.ReviewListBean> list = getData();
        Comment.ReviewListBean item = list.get(position);
        boolean isMine = item.isIs_self();
        boolean hasNoMy = false;
        int number = 0;
        // review_id 为 -1 的条目位置
        int index = -1;
        // A single pass finds the last marker index and counts every item with is_self set.
        for (int in = 0; in < list.size(); in++) {
            Comment.ReviewListBean comment = list.get(in);
            if (comment.getReview_id() == -1) {
                index = in;
            }
            if (comment.isIs_self()) {
                hasNoMy = true;
                number++;
            }
        }
        remove(position);
        // If isMine is false, number is at least 1 whenever hasNoMy is true, so only removing the
        // last own comment passes this test.
        if (hasNoMy && ((isMine && --number == 0) || number == 0)) {
            sortComment.setNoMyComment();
            if (index >= 0) {
                // The earlier remove shifts every later item down by one. Example: with [mine,
                // marker] and position 0, index 1 becomes 0.
                remove(index > position ? index - 1 : index);
            }
        }
        if (getData().isEmpty())//删除后没有数据显示空布局，否则 emptylayout 不显示
        {
            sortComment.reStore();
            // The reply page and the comment page each use their own empty layout.
            setEmptyView(isReplyPage ? R.layout.layout_replay_empty : R.layout.layout_comment_empty);
        }
    }

    public void setReplyTarget(TextView tv, int position) {
        this.replyTextView = tv;
        hasReplyTarget = true;
        this.replyPosition = position;
    }

    public void setCommentType(int newType) {
        commentType = newType;
    }

    /**
     * Each item whose review_id equals the comment's parent id gets the new reply list; the notify
     * position adds the header count, because adapter positions include headers.
     */
    public void updateReplies(Comment comment) {
        if (!getData().isEmpty()) {
            for (int i = 0; i < getData().size(); i++) {
                Comment.ReviewListBean comment1 = getData().get(i);
                if (comment1.getReview_id() == comment.getParentId()) {
                    comment1.setReply_list(comment.getReview_list());
                    notifyItemChanged(i + getHeaderLayoutCount());
                }
            }
        }
    }
}
