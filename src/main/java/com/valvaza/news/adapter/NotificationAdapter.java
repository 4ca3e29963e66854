/*
 * Binds notification messages in three layouts: type 1 uses the like layout, while types 2 and 10
 * share the comment layout, and convert sends each row to its binder by view type. The binders
 * show or hide optional sections depending on which fields are empty. They also register the
 * avatar view as a child-click target, so the host handles avatar taps. The public accessors read
 * mData by index. setMessages replaces the list, addMessages appends to it, and both refresh every
 * row.
 */
package com.valvaza.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctmine.model.NotificationBean;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseMultiItemQuickAdapter<NotificationBean.MessageListBean, BaseViewHolder> {
    /**
     * Filled by addNewsId in call order, and may hold the same id more than once.
     */
    private ArrayList<Long> newsIds = new ArrayList<>();

    public NotificationAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.item_notification_like);
        addItemType(2, R.layout.item_notification_comment);
        // Type 10 reuses the comment layout; convertSystemItem hides the parts of that layout it
        // does not use.
        addItemType(10, R.layout.item_notification_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean.MessageListBean item) {
        // There is no default case, so a row of any other view type is left as it was.
        switch (helper.getItemViewType()) {
            case 1:
                convertLikeItem(helper, item);
                break;
            case 2:
                convertCommentItem(helper, item);
                break;
            case 10:
                convertSystemItem(helper, item);
                break;
        }
    }

    public NotificationBean.MessageListBean getMessage(int position) {
        return mData.get(position);
    }

    public int getMessageType(int position) {
        return mData.get(position).getMsg_type();
    }

    public long getReviewId(int position) {
        return mData.get(position).getReview_id();
    }

    private void convertCommentItem(BaseViewHolder helper, NotificationBean.MessageListBean item) {
        helper.setText(R.id.tv_userName, item.getAction_nick_name())
                .setText(R.id.tv_reply, ActivityBackHelper.toDisplayText(item.getMsg_content()))
                .setText(R.id.tv_time, TimeUtils.formatMessageTime(item.getMsg_timestamp())).setText(R.id.tv_news_content, item.getNews_title());
        // The "tv_comment" label and the review text are shown or hidden together; an empty review
        // hides both.
        if (!TextUtils.isEmpty(item.getReview_content())) {
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, ActivityBackHelper.toDisplayText(item.getReview_content()));
        } else {
            helper.getView(R.id.tv_comment).setVisibility(View.GONE);
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getReply_content())) {
            helper.getView(R.id.tv_content_comment).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content_comment, ActivityBackHelper.toDisplayText(item.getReply_content()));
        } else {
            helper.getView(R.id.tv_content_comment).setVisibility(View.GONE);
        }
        AuthHeaderView viewAuthHeader = helper.getView(R.id.view_auth_header);
        viewAuthHeader.setHeaderPic(item.getAction_head_img());
        viewAuthHeader.setHeaderAhthPic(item.getIs_certification());
        // Makes avatar taps reach the adapter's item child click listener instead of the row's own
        // click.
        helper.addOnClickListener(R.id.view_auth_header);
        // Dynamic items (is_dynamic 1) use object_thumbs; all others use thumb. An empty result
        // hides the image.
        String imgUrl = item.getIs_dynamic() == 1 ? item.getObject_thumbs() : item.getThumb();
        if (TextUtils.isEmpty(imgUrl)) {
            helper.getView(R.id.iv_tupian).setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_tupian));
            helper.getView(R.id.iv_tupian).setVisibility(View.VISIBLE);
        }
        // Only news type 8 shows the play icon over the thumbnail.
        if (item.getNews_type() == 8) {
            helper.getView(R.id.iv_play_icon).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_play_icon).setVisibility(View.GONE);
        }

    }

    private void convertLikeItem(BaseViewHolder helper, NotificationBean.MessageListBean item) {
        helper.setText(R.id.tv_userName, item.getAction_nick_name())
                .setText(R.id.tv_reply, ActivityBackHelper.toDisplayText(item.getMsg_content()))
                .setText(R.id.tv_time, TimeUtils.formatMessageTime(item.getMsg_timestamp()))
                .setText(R.id.tv_news_content, item.getNews_title());
        AuthHeaderView viewAuthHeader = helper.getView(R.id.view_auth_header);
        viewAuthHeader.setHeaderPic(item.getAction_head_img());
        viewAuthHeader.setHeaderAhthPic(item.getIs_certification());
        helper.addOnClickListener(R.id.view_auth_header);
        String imgUrl = item.getIs_dynamic() == 1 ? item.getObject_thumbs() : item.getThumb();

        // Hidden first so a recycled row does not keep text from before. Review content is
        // preferred: if both review and reply are present, only the review is shown, and the reply
        // is used only when the review is empty.
        helper.getView(R.id.tv_comment).setVisibility(View.GONE);
        helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getReview_content())) {
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, ActivityBackHelper.toDisplayText(item.getReview_content()));
        } else if (!TextUtils.isEmpty(item.getReply_content())) {
            helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, ActivityBackHelper.toDisplayText(item.getReply_content()));
        }

        if (TextUtils.isEmpty(imgUrl)) {
            helper.getView(R.id.iv_tupian).setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_tupian));
            helper.getView(R.id.iv_tupian).setVisibility(View.VISIBLE);
        }
        if (item.getNews_type() == 8) {
            helper.getView(R.id.iv_play_icon).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_play_icon).setVisibility(View.GONE);
        }
    }

    public void addNewsId(int position) {
        // Records the news id of the message at that index in mData.
        newsIds.add(mData.get(position).getNews_id());
        notifyDataSetChanged();
    }

    public void addMessages(List<NotificationBean.MessageListBean> messages) {
        // Appends to the list the adapter currently holds, so after setMessages it also adds to
        // the caller's list.
        mData.addAll(messages);
        notifyDataSetChanged();
    }

    public void setMessages(List<NotificationBean.MessageListBean> messages) {
        // Keeps the caller's list object as mData; later appends through addMessages change that
        // same list.
        this.mData = messages;
        notifyDataSetChanged();
    }

    private void convertSystemItem(BaseViewHolder helper, NotificationBean.MessageListBean item) {
        AuthHeaderView viewAuthHeader = helper.getView(R.id.view_auth_header);
        // Unlike the other binders, passes ic_system_msg_header as a second argument for the
        // avatar.
        viewAuthHeader.setHeaderPic(item.getAction_head_img(), R.drawable.ic_system_msg_header);
        viewAuthHeader.setHeaderAhthPic(item.getIs_certification());
        helper.addOnClickListener(R.id.view_auth_header);
        helper.setText(R.id.tv_userName, item.getAction_nick_name());
        helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.getMsg_timestamp()));

        // Every optional section is hidden first; the branches below reveal only what this message
        // needs. rl_photo and iv_play_icon are set only inside the news-info branch.
        helper.getView(R.id.tv_reply).setVisibility(View.GONE);
        helper.getView(R.id.rl_news_info).setVisibility(View.GONE);
        helper.getView(R.id.rl_comment_info).setVisibility(View.GONE);
        helper.getView(R.id.tv_content_comment).setVisibility(View.GONE);
        // A review starts with a 2-line cap, which the msg_type check below then overrides.
        if (!TextUtils.isEmpty(item.getReview_content())) {
            ((TextView) (helper.getView(R.id.tv_content_comment))).setMaxLines(2);
            ((TextView) (helper.getView(R.id.tv_content_comment))).setEllipsize(TextUtils.TruncateAt.END);
            helper.getView(R.id.tv_content_comment).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content_comment, ActivityBackHelper.toDisplayText(item.getReview_content()));
        }

        // msg_type 10 raises the cap to 5 lines, and source types 5, 6, 14 and 16 raise it to 150
        // and show the news card. For example, msg_type 10 with source type 14 and a thumbnail
        // shows the photo and the play icon whatever its news type. Any other msg_type keeps 2
        // lines.
        if (item.getMsg_type() == 10) {
            ((TextView) (helper.getView(R.id.tv_content_comment))).setMaxLines(5);
            ((TextView) (helper.getView(R.id.tv_content_comment))).setEllipsize(TextUtils.TruncateAt.END);
            if (item.getSource_type() == 5 || item.getSource_type() == 6
                    || item.getSource_type() == 14 || item.getSource_type() == 16) {
                helper.getView(R.id.rl_news_info).setVisibility(View.VISIBLE);
                ((TextView) (helper.getView(R.id.tv_content_comment))).setMaxLines(150);
                ((TextView) (helper.getView(R.id.tv_content_comment))).setEllipsize(TextUtils.TruncateAt.END);
                // Dynamic items show object_title and the others show news_title, matching the
                // choice of thumbnail below.
                helper.setText(R.id.tv_news_content, item.getIs_dynamic() == 1 ? item.getObject_title() : item.getNews_title());
                String img = item.getIs_dynamic() == 1 ? item.getObject_thumbs() : item.getThumb();
                if (TextUtils.isEmpty(img)) {
                    helper.getView(R.id.rl_photo).setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImage(mContext, img, (ImageView) helper.getView(R.id.iv_tupian));
                    helper.getView(R.id.rl_photo).setVisibility(View.VISIBLE);
                    // The play icon shows for news type 3 or source type 14.
                    if (item.getNews_type() == 3 || item.getSource_type() == 14) {
                        helper.getView(R.id.iv_play_icon).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_play_icon).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            ((TextView) (helper.getView(R.id.tv_content_comment))).setMaxLines(2);
            ((TextView) (helper.getView(R.id.tv_content_comment))).setEllipsize(TextUtils.TruncateAt.END);
        }

    }

}
