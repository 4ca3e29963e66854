/*
 * Reuses the dynamic-feed row binding for a list of comments and changes each row after the base
 * binding. The delete button is hidden, the portrait is made clickable, and the nickname, avatar
 * and text come from the comment's own fields. The remaining methods edit the underlying mData
 * list and redraw every row.
 */
package com.valvaza.news.channel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.adapter.UserDynamicAdapter;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;

import java.util.List;

public class NewsCommentAdapter extends UserDynamicAdapter {
    public NewsCommentAdapter() {
        // When not on Wi-Fi and no mode has been chosen yet, stores the default mode 3 in the shared
        // not_wifi_image_mode preference.
        if (!NetworkUtils.isWifiConnected(AppUtils.getContext()) && SpUtils.getInt(AppUtils.getContext(), "not_wifi_image_mode", 0) == 0) {
            SpUtils.putInt(AppUtils.getContext(), "not_wifi_image_mode", 3);
        }
    }

    @Override
    public void bindDynamic(BaseViewHolder baseViewHolder, UserDynamicBean.DynamicListBean dynamicListBean) {
        // The base binding runs first, so the overrides below replace what it set.
        super.bindDynamic(baseViewHolder, dynamicListBean);
        baseViewHolder.getView(R.id.ibtn_delete).setVisibility(View.GONE);
        // Taps on the portrait are reported through the base adapter's child-click mechanism.
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        // The target nickname replaces the base text only when it is present; otherwise the base
        // value stays.
        if (!TextUtils.isEmpty(dynamicListBean.getTarget_nick_name())) {
            baseViewHolder.setText(R.id.tvNickName, dynamicListBean.getTarget_nick_name());
        }
        AuthHeaderView authHeaderView = (AuthHeaderView) baseViewHolder.getView(R.id.civPortrait);
        if (!TextUtils.isEmpty(dynamicListBean.getMember_name())) {
            // A comment by the signed-in member shows the avatar stored by UserUtils instead of
            // the one in the item.
            if (dynamicListBean.getMember_name().equals(UserUtils.getMemberName())) {
                authHeaderView.setHeaderPic(UserUtils.getHeadImg(), R.drawable.icon_head);
            } else {
                authHeaderView.setHeaderPic(dynamicListBean.getHead_img(), R.drawable.icon_head);
            }
        } else {
            authHeaderView.setHeaderPic(dynamicListBean.getHead_img(), R.drawable.icon_head);
        }
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvContent);
        // Rows without review text hide the content view; binding a row that has text makes it
        // visible again, which matters because views are recycled.
        if (TextUtils.isEmpty(dynamicListBean.getReview_content())) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(dynamicListBean.getReview_content());
    }


    public void prependComments(List<UserDynamicBean.DynamicListBean> list) {
        // New comments go before the existing ones and keep their own order.
        this.mData.addAll(0, list);
        notifyDataSetChanged();
    }

    public void updateReviewCount(int position, int reviewCount) {
        // position is an index into mData; an index outside the list throws
        // IndexOutOfBoundsException.
        this.mData.get(position).setReview_count(reviewCount);
        notifyDataSetChanged();
    }

    public void clearComments() {
        this.mData.clear();
        notifyDataSetChanged();
    }

    public void refreshItems(int i) {
        notifyDataSetChanged();
    }

    public void startLoadMore(int i) {
        notifyLoadMoreToLoading();
    }
}
