/*
 * Shows a short preview of a comment's replies: the first three replies as "@name" rows with their
 * text, plus a fourth row with only a "show more" label built from the total count. The first
 * constructor argument is stored as that total; CommentAdapter passes the parent's review count.
 * The parent author is shown only for replies above level 2 that have a parent nickname.
 */
package com.valvaza.news.comment.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<Comment.ReviewListBean, BaseViewHolder> {

    private int replyCount;

    public ReplyAdapter(int postId,List<Comment.ReviewListBean> data) {
        super(R.layout.item_comment_comment, data);
        replyCount=postId;
    }

    @Override
    public int getItemCount() {
        // Example: 10 replies give 4 rows (three replies and the "more" row); 3 replies give 3
        // rows and no "more" row.
        if (super.getItemCount() > 3) {
            return 4;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment.ReviewListBean item) {
        // Every optional view is hidden first because holders are reused; each branch below shows
        // only what it needs.
        holder.setGone(R.id.tv_comment_comment_author, false);
        holder.setGone(R.id.tv_comment_comment, false);
        holder.setGone(R.id.v_line_comment_comment, false);
        holder.setGone(R.id.tv_comment_comment_more, false);
        holder.setGone(R.id.ll_nick_name, false);
        holder.setGone(R.id.tv_name_reply_text, false);
        holder.setGone(R.id.tv_comment_comment_parent_author,false);
        // Position 3 is bound with the fourth reply, but only the count label is shown.
        if (holder.getAdapterPosition() == 3) {
            holder.setGone(R.id.tv_comment_comment_more, true);
            holder.setText(R.id.tv_comment_comment_more, AppUtils.getFormattedString(R.string.show_more_reply_count, replyCount+""));
        } else {
            holder.setGone(R.id.ll_nick_name, true);
            holder.setText(R.id.tv_comment_comment_author, "@" + item.getNick_name());
            EmojiconTextView emojiconTextView = holder.getView(R.id.tv_comment_comment);
            emojiconTextView.setText(item.getReview_content());
            holder.setGone(R.id.tv_comment_comment_author, true);
            holder.setGone(R.id.tv_comment_comment, true);
            // The parent author appears only when the level is above 2 and the parent nickname is
            // not empty.
            if(!TextUtils.isEmpty(item.getParent_nick_name())&&item.getLevel()>2){
                holder.setGone(R.id.tv_name_reply_text, true);
                holder.setGone(R.id.tv_comment_comment_parent_author, true);
                holder.setText(R.id.tv_comment_comment_parent_author,"@"+ item.getParent_nick_name());
            }
        }
    }

    public void setPreviewCount(int previewCount) {
    }
}
