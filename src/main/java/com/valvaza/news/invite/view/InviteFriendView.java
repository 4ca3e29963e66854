package com.valvaza.news.invite.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctinvite.entity.InviteFriendDays;
import com.valvaza.news.mctinvite.entity.InviteFriendList;
import com.valvaza.news.mctinvite.entity.InviteFriendShare;

/**
 * 邀请好友: the reward rules by day, the invited friends page by page, and the share text.
 */
public interface InviteFriendView extends BaseView {

    void showLoading();

    void onInviteDaysLoaded(InviteFriendDays inviteFriendDays);

    void onInviteDaysError();

    /** status 1: the first page, replacing the list; status 3: the next page */
    void onInviteListLoaded(int status, InviteFriendList inviteFriendList);

    void onInviteListError();

    void onShareLoaded(InviteFriendShare inviteFriendShare);

    void onRequestFailed();
}
