package com.valvaza.news.invite.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctinvite.entity.InviteFriendList;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.ArrayList;

/**
 * The invited friends, with the paging state the screen drives by scrolling: the next page to
 * ask for, how many pages there are, and whether a page is being loaded.
 */
public class InviteFriendAdapter extends BaseQuickAdapter<InviteFriendList.ListBean, BaseViewHolder> {

    private int page = 1;
    private int pages;
    private boolean loading;

    public InviteFriendAdapter() {
        super(R.layout.item_invite_friend, new ArrayList<InviteFriendList.ListBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteFriendList.ListBean item) {
        helper.setText(R.id.tv_invite_friend_name, item.getNick_name());
        ImageLoader.loadImage(mContext, item.getHead_img(), (ImageView) helper.getView(R.id.iv_invite_friend_head));
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /** true once the page to ask for next is past the last page */
    public boolean isLastPage() {
        return page > pages;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
