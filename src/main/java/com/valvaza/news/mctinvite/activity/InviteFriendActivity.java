/*
 * Shows an invite-friends screen with two tabs, one with invite rewards and one with a paged list
 * of invited friends, driven by InviteFriendPresenter through InviteFriendView callbacks. initView
 * selects the invite tab and builds the list adapter, and initData then asks the presenter for the
 * reward days and the first page of the list. Each load callback hides the progress dialog and
 * swaps content and retry views. Reaching the bottom of the outer scroll view on the list tab
 * requests the next page. A share button loads share info and opens a MoreDialog with it.
 */
package com.valvaza.news.mctinvite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.ObservableScrollView;
import com.valvaza.news.mctinvite.entity.InviteFriendDays;
import com.valvaza.news.mctinvite.entity.InviteFriendList;
import com.valvaza.news.mctinvite.entity.InviteFriendShare;
import com.valvaza.news.mctsearch.widget.ScrollLinearLayoutManager;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.invite.adapter.InviteFriendAdapter;
import com.valvaza.news.invite.presenter.InviteFriendPresenter;
import com.valvaza.news.invite.view.InviteFriendView;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.newspro.R;

public class InviteFriendActivity extends BaseCheckLoginActivity<InviteFriendPresenter> implements InviteFriendView {

    @BindView(R.id.tv_invite_friend_tab_invite)
    TextView mTvInviteFriendTabInvite;
    @BindView(R.id.tv_invite_friend_tab_list)
    TextView mTvInviteFriendTabList;
    @BindView(R.id.rl_invite_friend_desc)
    LinearLayout mRlInviteFriendDesc;
    @BindView(R.id.rl_invite_friend_list)
    LinearLayout mInviteFriendList;
    @BindView(R.id.rl_invite_friend_content)
    LinearLayout mRlInviteFriendContent;
    @BindView(R.id.scrl_invite_friend_content)
    ObservableScrollView mScrlInviteFriendContent;
    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.tv_invite_friend_use_coin)
    TextView mTvInviteFriendUseCoin;
    @BindView(R.id.day_earn_friends)
    TextView mDayEarnFriends;
    @BindView(R.id.tv_invite_friend_method_coin)
    TextView mTvInviteFriendMethodCoin;
    @BindView(R.id.tv_five_days_register)
    TextView mTvFiveDaysRegister;
    @BindView(R.id.tv_invite_friend_coin_desc)
    TextView mTvInviteFriendCoinDesc;
    @BindView(R.id.tv_invite_friends_person_coin)
    TextView mTvInviteFriendsPersonCoin;
    @BindView(R.id.tv_invite_friends_immediately)
    TextView mTvInviteFriendsImmediately;
    @BindView(R.id.tv_invite_friend_days_reward)
    TextView mTvInviteFriendDaysReward;
    @BindView(R.id.rv_invite_friend_list)
    RecyclerView mRvInviteFriendList;
    @BindView(R.id.view_invite_friend_days_retry)
    View mViewInviteFriendDaysRetry;
    @BindView(R.id.layout_view_invite_friend_list_retry)
    View mLayoutViewInviteFriendListRetry;
    @BindView(R.id.view_invite_friend_days_container)
    View mViewInviteFriendDaysContainer;
    @BindView(R.id.tv_copy_invite_code)
    TextView mTvCopyInviteCode;
    @BindView(R.id.iv_invite_friends_person_banner)
    ImageView mIvInviteFriendsPersonBanner;


    /**
     * Starts at 0, so the first switchTab(1) in initView is not skipped by the early return. It is
     * 1 for the invite tab and 2 for the friend list tab, and the scroll listener only pages while
     * it is 2.
     */
    private int currentTab;
    /**
     * Created in initView; the list callbacks, the scroll listener and the retry handler all
     * dereference it.
     */
    InviteFriendAdapter inviteAdapter;
    /**
     * Stays null until the first share info arrives and is replaced by a new dialog on each later
     * load; onResume checks it for null.
     */
    MoreDialog moreDialog;


    /**
     * The tab views are shared, so the method first hides both sections and clears both
     * selections. It then shows only the chosen one. A tab other than 1 or 2 leaves everything
     * hidden and currentTab unchanged.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) return;
        // Smooth-scrolls to the scroll view's own current vertical offset, so the visible position
        // stays the same while the sections are swapped.
        mScrlInviteFriendContent.smoothScrollTo(0, mScrlInviteFriendContent.getScrollY());
        mTvInviteFriendTabInvite.setSelected(false);
        mTvInviteFriendTabList.setSelected(false);
        mRlInviteFriendDesc.setVisibility(View.GONE);
        mInviteFriendList.setVisibility(View.GONE);
        findViewById(R.id.ll_how_invite).setVisibility(View.GONE);
        findViewById(R.id.ll_how_to_code).setVisibility(View.GONE);
        switch (tab) {
            case 1:
                currentTab = 1;
                mTvInviteFriendTabInvite.setSelected(true);
                mRlInviteFriendDesc.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_how_invite).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_how_to_code).setVisibility(View.VISIBLE);
                break;
            case 2:
                currentTab = 2;
                mTvInviteFriendTabList.setSelected(true);
                mInviteFriendList.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, InviteFriendActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showLoading() {
        showProgressDialog();

    }

    @Override
    protected InviteFriendPresenter createPresenter() {
        return new InviteFriendPresenter(this);
    }

    @Override
    public void onInviteListError() {
        hideProgressDialog();
        inviteAdapter.setLoading(false);
        mRvInviteFriendList.setVisibility(View.GONE);
        mLayoutViewInviteFriendListRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInviteDaysError() {
        hideProgressDialog();
        mViewInviteFriendDaysRetry.setVisibility(View.VISIBLE);
        mViewInviteFriendDaysContainer.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests are started together, and their callbacks update separate views, so they
        // may finish in either order.
        presenter.loadInviteDays();
        // Status 1 tells onInviteListLoaded to replace the adapter data or show the empty view,
        // and page 1 is the first page.
        presenter.loadInviteList(1, 1);


    }

    @Override
    public void initListener() {
        super.initListener();

        mTvInviteFriendTabInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "我的/邀请好友", "邀请好友");
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(InviteFriendActivity.this);
                switchTab(1);
            }
        });
        mTvInviteFriendTabList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "我的/邀请好友", "好友列表");
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(InviteFriendActivity.this);
                switchTab(2);
            }
        });

        mTvInviteFriendsImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "我的/邀请好友", "立即邀请好友 ");
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(InviteFriendActivity.this);
                presenter.loadShareInfo();
            }
        });
        mTvCopyInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is only set in onInviteDaysLoaded, so copying does nothing until the
                // invite days have loaded. It copies the tag rather than the displayed text.
                if (mTvInviteCode.getTag() != null) {
                    ClipboardUtils.copyToClipboard(view.getContext(), String.valueOf(mTvInviteCode.getTag()));
                    CustomToast.showSuccessToast(view.getContext(), R.string.copy_link_success);
                }
            }
        });
        mScrlInviteFriendContent.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                // Fires only when y equals the child height minus the viewport height, the exact
                // bottom offset. For example, content 3000 px high in a 1900 px viewport triggers
                // at y == 1100.
                if ((y == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()))) {
                    if (currentTab == 2) {
                        boolean isLoading = inviteAdapter.isLoading();
                        boolean isEnd = inviteAdapter.isLastPage();
                        // The loading flag keeps repeated bottom events from sending overlapping
                        // requests, and the last-page check stops requests once the adapter
                        // reports no more pages.
                        if (!isLoading && !isEnd) {
                            inviteAdapter.setLoading(true);  //正在自动加载
                            // Status 3 makes onInviteListLoaded append the results instead of
                            // replacing them.
                            presenter.loadInviteList(3, inviteAdapter.getPage());
                        }
                    }
                }
            }
        });
        mViewInviteFriendDaysRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadInviteDays();
            }
        });
        mLayoutViewInviteFriendListRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets paging so the retry starts over from the first page and replaces the
                // list, instead of continuing from a stale page number.
                inviteAdapter.setPage(1);
                presenter.loadInviteList(1, 1);
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvInviteCode.getPaint().setFakeBoldText(true);
        mTvInviteFriendDaysReward.getPaint().setFakeBoldText(true);

        // Gives the content at least one screen of height, so a short section can still be
        // scrolled to its bottom offset.
        mRlInviteFriendContent.setMinimumHeight(AppUtils.getScreenHeightPixels(this));

        switchTab(1);


        inviteAdapter = new InviteFriendAdapter();
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mRvInviteFriendList.setLayoutManager(linearLayoutManager);
        mRvInviteFriendList.setAdapter(inviteAdapter);
        // Nested scrolling is turned off below, so the RecyclerView does not scroll inside the
        // ObservableScrollView. That is why paging is driven by the scroll view's listener and not
        // by the adapter.
        inviteAdapter.bindToRecyclerView(mRvInviteFriendList);
        mRvInviteFriendList.setHasFixedSize(true);
        mRvInviteFriendList.setNestedScrollingEnabled(false);

        // The bitmap is decoded only to read its size, so the banner can keep the image's aspect
        // ratio at full screen width.
        Bitmap raw = BitmapFactory.decodeResource(getResources(), R.drawable.ic_invite_friends_coins_banner);
        int width = AppUtils.getScreenWidthPixels(this);
        ViewGroup.LayoutParams rvInviteFriendListLayoutParams = mIvInviteFriendsPersonBanner.getLayoutParams();
        // Integer math truncates the height. For example, a 1080 px wide screen and a 750x300
        // image give 1080 * 300 / 750 = 432 px.
        rvInviteFriendListLayoutParams.height = width * raw.getHeight() / raw.getWidth();
        mIvInviteFriendsPersonBanner.setLayoutParams(rvInviteFriendListLayoutParams);

    }

    @Override
    public void onInviteListLoaded(int status, InviteFriendList inviteFriendList) {
        // Clears any minimum height so the list wraps the rows it has just received.
        mRvInviteFriendList.setMinimumHeight(0);
        hideProgressDialog();
        inviteAdapter.setLoading(false);
        mRvInviteFriendList.setVisibility(View.VISIBLE);
        mLayoutViewInviteFriendListRetry.setVisibility(View.GONE);

        if (status == 1) {
            if (inviteFriendList.getList() == null || inviteFriendList.getList().isEmpty()) {
                inviteAdapter.setEmptyView(R.layout.view_invite_friend_list_empty);
            } else {
                inviteAdapter.setNewData(inviteFriendList.getList());
            }
            mRvInviteFriendList.requestLayout();
        }
        if (status == 3) {
            inviteAdapter.addData(inviteFriendList.getList());
            mRvInviteFriendList.requestLayout();
        }
        // An empty or null page marks the end of loading. Otherwise the next page number is
        // advanced, e.g. 1 becomes 2 after the first page, which the scroll listener then
        // requests.
        if (inviteFriendList.getList() == null || inviteFriendList.getList().size() == 0) {
            inviteAdapter.loadMoreEnd();
        } else {
            inviteAdapter.setPage(inviteAdapter.getPage() + 1);
        }
        // The total page count from the response replaces the adapter's count on every load,
        // including the first one.
        inviteAdapter.setPages(inviteFriendList.getPages());
    }

    @Override
    public void onInviteDaysLoaded(InviteFriendDays inviteFriendDays) {
        hideProgressDialog();
        mViewInviteFriendDaysRetry.setVisibility(View.GONE);
        mViewInviteFriendDaysContainer.setVisibility(View.VISIBLE);
        mTvInviteCode.setText(inviteFriendDays.getCode());
        // The copy button uses this tag. It wraps the code in fixed marker strings, so the
        // clipboard gets a different value from the code shown on screen.
        mTvInviteCode.setTag("TNAOTkey:#$$$#" + inviteFriendDays.getCode() + "#$$$#");
        mTvInviteFriendCoinDesc.setText(getString(R.string.friend_reward, inviteFriendDays.getCoin()));
        mTvInviteFriendMethodCoin.setText(getString(R.string.new_device_register, inviteFriendDays.getCoin()));
        // A non-positive invite count is shown as "999" rather than its real value.
        mTvFiveDaysRegister.setText(getString(R.string.five_days_register, (inviteFriendDays.getInviteTimes() > 0) ? (inviteFriendDays.getInviteTimes() + "") : "999"));
        mTvInviteFriendUseCoin.setText(getString(R.string.task_earn, inviteFriendDays.getCoin()));
        String inviteCoins = getString(R.string.invite_a_friend_coin, inviteFriendDays.getInviteCoinString());
        // FROM_HTML_MODE_LEGACY is needed on API 24 and up, and the one-argument fromHtml is used
        // only below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvInviteFriendDaysReward.setText(Html.fromHtml(inviteCoins, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvInviteFriendDaysReward.setText(Html.fromHtml(inviteCoins));
        }

        // 是否限制每日邀请好友数
        if (inviteFriendDays.getInviteNums() < 0 ) {
            mDayEarnFriends.setVisibility(View.GONE);
            mTvInviteFriendsPersonCoin.setVisibility(View.VISIBLE);
            mTvInviteFriendsPersonCoin.setText(R.string.invite_friend_no_limit);


        } else {
            mDayEarnFriends.setVisibility(View.VISIBLE);
            mDayEarnFriends.setText(getString(R.string.day_earn_15, inviteFriendDays.getInviteNums() + ""));
            mTvInviteFriendsPersonCoin.setVisibility(View.VISIBLE);
            // Formats the dollar value after a dollar sign, e.g. a value of 1.5 shows as "$1.5".
            mTvInviteFriendsPersonCoin.setText(String.format("$%s", inviteFriendDays.getDollar()));
        }

        // the index is advanced in the check below, so the day views are numbered from 1
        for (int i = 0; i < inviteFriendDays.getList().size(); ) {
            InviteFriendDays.ListBean listBean = inviteFriendDays.getList().get(i);
            // Each entry's day value is used as an index into this array, so it must lie within
            // the array's bounds.
            String[] numbers = AppUtils.getStringArray(R.array.invite_friends_days_number);
            // Only the first five entries fill views, ll_day1 through ll_day5. Later entries are
            // still visited but change nothing.
            if (++i < 6) {
                // getIdentifier returns 0 when no view id has that name, so a layout without that
                // day's views is skipped without an error.
                int resId = getResources().getIdentifier("ll_day" + i, "id", AppUtils.getPackageName());
                if (resId > 0) {
                    LinearLayout llDay = (LinearLayout) findViewById(resId);
                    llDay.setVisibility(View.VISIBLE);
                }
                resId = getResources().getIdentifier("tv_day" + i + "_text", "id", AppUtils.getPackageName());
                if (resId > 0) {
                    TextView tvDayText = (TextView) findViewById(resId);
                    tvDayText.setText(getString(R.string.invite_friend_day, numbers[listBean.getDay()]));
                }
                resId = getResources().getIdentifier("tv_day" + i + "_coins", "id", AppUtils.getPackageName());
                if (resId > 0) {
                    TextView tvDayCoins = (TextView) findViewById(resId);
                    // Reward type 1 shows the amount as it is with a dollar icon, and type 2 shows
                    // it with a coins icon. Any other type leaves the text and icon unchanged.
                    if (inviteFriendDays.getRewardType() == 1) {
                        tvDayCoins.setText(getString(R.string.invite_friends_days_money, "" + listBean.getAmount()));
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_dollar);
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set to its intrinsic minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDayCoins.setCompoundDrawables(null, null, drawable, null);
                    } else if (inviteFriendDays.getRewardType() == 2) {
                        // The cast drops any fraction, so an amount of 12.7 shows as 12.
                        tvDayCoins.setText(getString(R.string.invite_friends_days_money, "" + (int) listBean.getAmount()));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_coins);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDayCoins.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity returns to the foreground, any progress the last share dialog showed
        // is hidden. Before the first share load the dialog is null and nothing happens.
        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void onRequestFailed() {
        hideProgressDialog();
    }

    @Override
    public void onShareLoaded(InviteFriendShare inviteFriendShare) {
        hideProgressDialog();
        // The share link is built from the current language index and the user id. The trailing
        // 0L, 0 and false, together with the setters below, fill in the dialog's news-related
        // fields for a share that is not tied to any article.
        MoreDialogBean b = new MoreDialogBean(inviteFriendShare.getTitle(), inviteFriendShare.getContent(), inviteFriendShare.getImageUrl(), LifeNavigator.getUrlWithId(LanguageUtils.getLanguageIndex(), UserUtils.getUserId() + ""), 0L, 0, false);
        b.setAuthorName("");
        b.setOriginalNewsType(0);
        b.setOuterChain(true);
        moreDialog = new MoreDialog(this, b, 0L);
        // The three flags are all false for this invite share, and showShare then opens the
        // sharing panel.
        moreDialog.setOptionsVisible(false, false, false);
        moreDialog.showShare();
    }
}
