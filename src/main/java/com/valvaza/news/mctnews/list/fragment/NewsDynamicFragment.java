/*
 * Shows a paged list of dynamic posts and news comments, first from a per-language cache and then
 * from the presenter. DynamicListPresenter calls back into the DynamicView methods here, which
 * fill or extend NewsCommentAdapter, switch stateView between loading, content, retry and empty,
 * and rewrite the cache. Taps, long presses and child clicks open detail screens, share, report or
 * collect dialogs. EventBus events patch single rows or trigger reloads. The flags dataLoaded and
 * showingEmpty decide whether a tab refresh may run and which kind it uses.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.Manifest;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.refreshlayout.BGANewsRefreshHolder;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.socks.library.KLog;
import com.valvaza.news.channel.adapter.NewsCommentAdapter;
import com.valvaza.news.channel.presenter2.DynamicListPresenter;
import com.valvaza.news.channel.view2.DynamicView;
import com.valvaza.news.channel.view2.ReloadView;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.event.dynamic.DynamicLikeStateEvent;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.mctbase.BaseCacheBean;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.news.mctbase.widget.ItemClickListener;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.activity.CommentDetailFragment;
import com.valvaza.news.mctdownload.entity.DownloadImageConfigUtils;
import com.valvaza.news.mctforward.activity.ForwardActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctnews.list.model.DynamicListCacheBean;
import com.valvaza.news.mctnews.list.widget.DynamicItemDialog;
import com.valvaza.news.mctnews.list.widget.DynamicActionDialog;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.DiskCacheManager;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.RecyclerViewUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.view.dialog.DynamicReportDialog;
import com.valvaza.news.video.event.FeedRefreshHelper;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class NewsDynamicFragment extends BaseFragment2<DynamicListPresenter> implements DynamicView,
        BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.rv_news) RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout) BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tip_view) TipView mTipView;

    /**
     * Owns the rows on screen; positions passed to dialogs and events index into it.
     */
    private NewsCommentAdapter dynamicAdapter;

    //数据加载是否完成, 如果数据没有加载完成就无法刷新
    private boolean dataLoaded = false;
    private List<UserDynamicBean.DynamicListBean> userDynamicBeanList = new ArrayList<>();
    private DynamicItemDialog itemDialog;
    private DynamicActionDialog actionDialog;
    /**
     * True after showLoadEnd shows the empty view and false again once showDynamicTop runs; a tab
     * refresh then does a full reload instead of a pull-to-refresh.
     */
    private boolean showingEmpty;
    /**
     * The host activity when it implements ReloadView, else null; onAttach sets it and refresh
     * checks for null.
     */
    private ReloadView listener;
    /**
     * Row last tapped, long-pressed or child-clicked, or -1 for none; like-state events update
     * this row.
     */
    private int selectedPosition = -1;
    /**
     * Row chosen by the last long press; report and remove callbacks delete this row, not the
     * dialog's captured position.
     */
    private int pendingPosition;

    /**
     * Deletes a row after a report or removal and clears selectedPosition, since the saved index
     * may now point at another row.
     */
    private void removeItem(int position) {
        dynamicAdapter.removeItemAt(position);
        selectedPosition = -1;
        // If the adapter's selected row is now index 0, that row is removed too and the
        // RecyclerView is told about the removal at 0.
        if (dynamicAdapter.getSelectedPosition() == 0) {
            dynamicAdapter.removeSelectedItem();
            dynamicAdapter.notifyItemRemoved(0);
        }
    }

    /**
     * Asks for storage read and write permission when the share dialog appears; both results are
     * only logged.
     */
    private void requestStoragePermission() {
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new WarnPermissionStore() {

            @Override
            public void onWarnPermissionsAdded(List<String> pers) {
                Log.v("Permission", "onDenied");
            }

            @Override
            public void onWarnPermissionsCleared() {
                Log.v("Permission", "onGranted");
            }
        });
    }

    /**
     * Replaces the stored list with the given items, stamped with the current time, as JSON under
     * a key ending in the language index, so each language has its own cache.
     */
    private void saveListCache(List<UserDynamicBean.DynamicListBean> dynamicListBeans) {
        BaseCacheBean cacheBean = new DynamicListCacheBean(dynamicListBeans);
        cacheBean.setSaveTime(System.currentTimeMillis());
        SpUtils.putString(getContext(), "news_list_dynamic_bean_" + LanguageUtils.getLanguageIndex(),
                JsonUtils.toJson(cacheBean));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_nykx_dynamic;
    }

    @Override
    protected DynamicListPresenter createPresenter() {
        return new DynamicListPresenter(this);
    }

    @Override
    protected void loadData() {
        // Reads the cached list for the current language; null means nothing is cached, or JSON
        // that does not parse into the cache bean.
        DynamicListCacheBean cacheBean = JsonUtils
                .fromJson(SpUtils.getString(getContext(), "news_list_dynamic_bean_"
                        + LanguageUtils.getLanguageIndex()), DynamicListCacheBean.class);
        // With no cache, load fresh if online, or show retry offline; dataLoaded is set so a later
        // tab refresh is not blocked.
        if (cacheBean == null) {
            if (NetworkUtils.isConnected(getContext())) {
                stateView.showLoading();
                presenter.loadDynamicList(true, 0);
            } else {
                stateView.showRetry();
                dataLoaded = true;
            }
            return;
        }
        // A cached list is shown at once, then replaced by a refresh when online.
        dynamicAdapter.setData(cacheBean.getListBeans());
        stateView.showContent();
        if (NetworkUtils.isConnected(getContext())) presenter.refreshDynamicList();
        else dataLoaded = true;
    }

    @Override
    public void initView(View rootView) {
        // Sets up the disk cache and the pull-down header texts and colors before the adapter is
        // built.
        DiskCacheManager.init(getContext());
        mRefreshLayout.setDelegate(this);
        final BGANewsRefreshHolder refreshViewHolder =
                new BGANewsRefreshHolder(activity, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.refresh_head_bg);
        refreshViewHolder.setPullDownRefreshText(AppUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(AppUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(AppUtils.getString(R.string.refreshing_dynamic_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        DownloadImageConfigUtils.changeConfigImage(mRefreshLayout, refreshViewHolder);
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
        // A stored font size of 0 becomes 2; when nothing is stored it defaults to 1.
        // onFontSizeChangeEvent repeats this mapping.
        int fontSize = SpUtils.getInt(getContext(), "font_size",
                1);
        if (fontSize == 0) {
            fontSize = 2;
        }
        this.dynamicAdapter = new NewsCommentAdapter();
        this.dynamicAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Paging comes from the adapter's load-more listener, which calls onLoadMoreRequested when
        // the list nears its end.
        this.dynamicAdapter.setOnLoadMoreListener(this, mRecyclerView);
        this.dynamicAdapter.refreshItems(fontSize);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        mRecyclerView.setAdapter(this.dynamicAdapter);
    }

    @Override
    public void onViewReady() {
        // Retry works like the first load: full load when online, otherwise a network tip and the
        // retry view.
        stateView.setOnRetryClickListener(() -> {
            if (NetworkUtils.isConnected(getContext())) {
                stateView.showLoading();
                presenter.loadDynamicList(true, 0);
            } else {
                mTipView.showNetworkError();
                stateView.showRetry();
                dataLoaded = true;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the first visible row to estimate how far the list has scrolled.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int p = layoutManager.findFirstVisibleItemPosition();
                View child = layoutManager.findViewByPosition(p);
                if (child == null) {
                    return;
                }
                // Estimates the scroll offset as if every row were as tall as the first visible
                // one, e.g. row 2 of height 300 with top -50 gives 2*300+50 = 650; at the very
                // top, row 0 with top 0, it gives 0.
                int d = p * child.getHeight() - child.getTop();
                // While a refresh runs, the header is hidden on any scroll and shown again only
                // when the estimate is 0, so it is seen only at the top of the list.
                if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                    mRefreshLayout.hide();
                    if (d == 0) {
                        mRefreshLayout.show();
                    }
                }
            }
        });
        this.dynamicAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Negative positions arrive with no valid row behind them and are ignored.
                if (position < 0) return;

                // 99: 点击刷新提示条
                if (dynamicAdapter.getDynamicItem(position).getItemType() == 99) {
                    mRecyclerView.scrollToPosition(0);
                    mRefreshLayout.beginRefreshing();
                } else {
                    // Remembers the row so a later like-state event updates it, and marks it read
                    // before opening.
                    selectedPosition = position;
                    dynamicAdapter.markRead(position);
                    UserDynamicBean.DynamicListBean dynamicBean = dynamicAdapter.getDynamicItem(position);
                    // is_dynamic 0 opens the linked news item through the router; other values
                    // open by dynamic_type, and types other than 11 and 12 do nothing.
                    if (dynamicBean.getIs_dynamic() == 0) {
                        ChannelListBean channelListBean = new ChannelListBean(dynamicBean.getNews_id(),
                                dynamicBean.getNews_type(), dynamicBean.getNews_title(), -1L, "");

                        NewsRouter.openChannelBean(channelListBean, getLifecycleActivity(),
                                false, 6);
                    } else {
                        switch (dynamicBean.getDynamic_type()) {
                            case 11:
                                LifeNavigator.openDynamicDetailDeprecated(getLifecycleActivity(),
                                        dynamicBean.getDynamic_action_id(), false
                                        , position);
                                break;
                            case 12:
                                // A video is treated as wide when its height is not greater than
                                // its width, e.g. 1280x720 is wide, 720x1280 is not.
                                boolean videoWide = dynamicBean.getHeight() <= dynamicBean.getWidth()
                                        ? true : false;
                                LifeNavigator.openVideoByKey(getLifecycleActivity(),
                                        dynamicBean.getDynamic_action_id() + "", false,
                                        position, videoWide);
                                break;
                        }
                    }

                }
            }
        });
        this.dynamicAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                UserDynamicBean.DynamicListBean dynamicBean = dynamicAdapter.getDynamicItem(position);
                // The refresh-hint row shows no dialog on long press, but the press is still
                // consumed.
                if (dynamicBean.getItemType() == 99) {
                    return true;
                }
                pendingPosition = position;
                selectedPosition = position;
                // is_dynamic 0 shows the action dialog, 1 the item dialog; other values show
                // nothing.
                if (dynamicBean.getIs_dynamic() == 0) {
                    showActionDialog(position, dynamicBean);
                } else if (dynamicBean.getIs_dynamic() == 1) {
                    showItemDialog(position);
                }
                return true;
            }
        });
        this.dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Every child click records the row first, so like-state events target it.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.tvCommentCount:
                    case R.id.ivComment:
                        // For is_dynamic 0, comment clicks open the comment detail sheet built
                        // from the row fields and the signed-in user's profile; other rows open
                        // the same screens as a tap, with the flag set to true.
                        if (dynamicAdapter.getIsDynamic(position) == 0) {
                            UserDynamicBean.DynamicListBean dynamicListBean =
                                    dynamicAdapter.getDynamicItem(position);
                            // When the row is praised or has no reviews, its review count is set
                            // to 1 before the sheet opens; this changes the adapter's row object.
                            if (dynamicListBean.isIs_praise() || dynamicListBean.getReview_count() == 0) {
                                dynamicListBean.setReview_count(1);
                            }
                            CommentDetailFragment.newInstanceFromFields((int) dynamicListBean.getReview_id(),
                                    UserUtils.getAvatar(), UserUtils.getNickname(),
                                    UserUtils.getCertification(), dynamicListBean.getReview_content(),
                                    dynamicListBean.getAction_timestamp(), dynamicListBean.getReview_count()
                                    , dynamicListBean.isIs_praise(), dynamicListBean.getNews_id(),
                                    dynamicListBean.getNews_type(), dynamicListBean.getNews_title(),
                                    dynamicListBean.getThumb(), dynamicListBean.getMember_name(),
                                    dynamicListBean.getMedia_status(), dynamicListBean.getMember_id())
                                    .show(getChildFragmentManager());
                        } else {
                            switch (dynamicAdapter.getDynamicItem(position).getDynamic_type()) {
                                case 11:
                                    LifeNavigator.openDynamicDetailDeprecated(getLifecycleActivity(),
                                            dynamicAdapter.getDynamicItem(position).getDynamic_action_id(), true
                                            , position);
                                    break;
                                case 12:
                                    boolean videoWide = dynamicAdapter.getDynamicItem(position).getHeight() <=
                                            dynamicAdapter.getDynamicItem(position).getWidth() ? true : false;
                                    LifeNavigator.openVideoByKey(getLifecycleActivity(),
                                            dynamicAdapter.getDynamicItem(position).getDynamic_action_id() + "", true,
                                            position, videoWide);
                                    break;
                            }
                        }
                        break;
                    // Opens the author's dynamic page, narrowing member_id to int.
                    case R.id.civPortrait:
                        UserDynamicActivity2.start(getLifecycleActivity(), (int) dynamicAdapter
                                .getDynamicItem(position).getMember_id(), 0);
                        break;
                    case R.id.ivShare:
                        shareItem(position);
                        break;
                }
            }
        });
    }

    /**
     * Keeps at most one item dialog: any open one is dismissed, and the new one is stored in
     * itemDialog, which setRefreshing later dismisses.
     */
    private void showItemDialog(int position) {
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        itemDialog = new DynamicItemDialog(getContext(),
                dynamicAdapter.getDynamicItem(position).getDynamic_action_id());
        itemDialog.setListener(new DynamicItemDialog.DynamicItemDialogListener() {
            @Override
            public void onShare() {
                // The callbacks use the position captured when the dialog was built, except report
                // success, which removes pendingPosition.
                shareItem(position);
            }

            @Override
            public void onForward() {
                ForwardActivity.startWithDynamicBean(getContext(), dynamicAdapter.getDynamicItem(position));
            }

            @Override
            public void onReport() {
                DynamicReportDialog reportDialog = new DynamicReportDialog(
                        getContext(), 5, false,
                        "" + dynamicAdapter.getDynamicItem(position).getDynamic_action_id());
                reportDialog.setReportListener(new DynamicReportDialog.DynamicReportDialogListener() {
                    @Override
                    public void onReportSuccess() {
                        removeItem(pendingPosition);
                    }
                });
                reportDialog.setAutoClose(true);
                reportDialog.showDialog();
            }

            @Override
            public void onCollect() {
                // Asks the presenter for the opposite of the dialog's current collected state.
                presenter.setDynamicCollected(dynamicAdapter.getDynamicItem(position).getDynamic_action_id()
                        , !itemDialog.isCollected());
            }
        });
        itemDialog.show();
    }

    /**
     * Same single-instance handling as showItemDialog, for rows with is_dynamic 0; both share and
     * forward open the share dialog.
     */
    private void showActionDialog(int position, UserDynamicBean.DynamicListBean dynamicListBean) {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }

        actionDialog = new DynamicActionDialog(getLifecycleActivity(), new DynamicActionDialog.DynamicActionDialogListener() {
            @Override
            public void onShare() {
                shareItem(position);
            }

            @Override
            public void onForward() {
                shareItem(position);
            }

            @Override
            public void onReported() {
                removeItem(pendingPosition);
            }

            @Override
            public void onCollectChanged(boolean isCollected) {

            }

            @Override
            public void onItemRemoved() {
                removeItem(pendingPosition);
            }
        }, dynamicListBean);
        actionDialog.show();
    }

    public void shareItem(int position) {
        // The first thumbnail is the share image, or an empty string when there are none; this
        // reads getDynamic_thumbArr() without a null check.
        UserDynamicBean.DynamicListBean item = dynamicAdapter.getDynamicItemAt(position);
        String thumbUrl = item.getDynamic_thumbArr().size() > 0 ? item.getDynamic_thumbArr().get(0) : "";
        ShareRequestBean item1 = new ShareRequestBean(AppUtils.getString(R.string.dynamic_share)
                , item.getReview_content(), thumbUrl, item.getShare_link());
        new ShareDialog(getLifecycleActivity(), item.getNews_id(), item1,
                new ShareDialog.ShareShowCallback() {

                    @Override
                    public void onShow() {
                        requestStoragePermission();
                    }
                }).show();
    }

    /**
     * Returns false so the refresh layout does not page on its own; paging goes through
     * onLoadMoreRequested.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    /**
     * A pull-down refresh reloads the first page with false as the first argument and asks the
     * host to reload. Offline, it shows a network tip and ends the refresh at once so the header
     * does not spin.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (NetworkUtils.isConnected(activity)) {
            presenter.loadDynamicList(false, 0);
            if (listener != null) {
                listener.reload();
            }
        } else {
            mTipView.showNetworkError();
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }
        }
    }

    @Override
    public void onEmptyTextInflated(TextView textView) {
        textView.setText(R.string.like_no_dynamic);
    }

    /**
     * The presenter ends a page request this way: the adapter footer shows the failed state and
     * the layout stops loading more.
     */
    @Override
    public void hideLoading() {
        dynamicAdapter.loadMoreFail();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * Only sets dataLoaded; stateView is not touched here.
     */
    @Override
    public void showLoading() {
        dataLoaded = true;
    }

    /**
     * Marks the adapter footer as having no more pages.
     */
    @Override
    public void showEmpty() {
        dynamicAdapter.loadMoreEnd();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void showError() {
        stateView.showRetry();
        dataLoaded = true;
    }

    /**
     * Shows the empty view; tapping it starts a full reload. It also sets showingEmpty, and
     * dataLoaded so tab refreshes still run.
     */
    @Override
    public void showLoadEnd() {
        stateView.showEmpty().setOnClickListener(view -> {
            stateView.showLoading();
            presenter.loadDynamicList(true, 0);
        });
        showingEmpty = true;
        dataLoaded = true;
    }

    /**
     * Ends the pull-down refresh and shows a tip: tag -1 or 0 means no new items, any other value
     * a refresh success message.
     */
    @Override
    public void scrollToPosition(int tag) {
        mRefreshLayout.show();
        mRefreshLayout.endRefreshing();
        if (tag == -1 || tag == 0) {
            mTipView.showTip(AppUtils.getString(R.string.no_more_dynamic));
        } else {
            mTipView.showTip(AppUtils.getString(R.string.refresh_dynamic_list_success));
        }
    }

    /**
     * Puts new items at the top of the list and of the cached list, in the same order; with no
     * cache, only the new items are saved.
     */
    @Override
    public void appendDynamicList(List<UserDynamicBean.DynamicListBean> dynamicBean) {
        dynamicAdapter.prependComments(dynamicBean);
        DynamicListCacheBean dynamicListCacheBean = JsonUtils.fromJson(
                SpUtils.getString(getContext(),
                        "news_list_dynamic_bean_" + LanguageUtils.getLanguageIndex()),
                DynamicListCacheBean.class);
        if (dynamicListCacheBean == null) {
            saveListCache(dynamicBean);
            return;
        }
        dynamicListCacheBean.getListBeans().addAll(0, dynamicBean);
        dynamicListCacheBean.setSaveTime(System.currentTimeMillis());
        SpUtils.putString(getContext(), "news_list_dynamic_bean_"
                + LanguageUtils.getLanguageIndex(), JsonUtils.toJson(dynamicListCacheBean));
    }

    /**
     * A null or empty result shows the empty view; otherwise it replaces the list. dataLoaded is
     * set in both cases.
     */
    @Override
    public void refreshDynamicList(List<UserDynamicBean.DynamicListBean> dynamicBean) {
        if (dynamicBean == null || dynamicBean.isEmpty()) {
            showLoadEnd();
        } else {
            dynamicAdapter.setData(dynamicBean);
            stateView.showContent();
        }
        dataLoaded = true;
    }

    @Override
    public void loadMoreDynamicList(List<UserDynamicBean.DynamicListBean> data) {
        // The empty view appears only when the page is empty and the list is already empty; an
        // empty page on a filled list is appended as nothing and the footer completes.
        if (data.isEmpty() && dynamicAdapter.getData().isEmpty()) {
            showLoadEnd();
        } else {
            dynamicAdapter.appendData(data);
            dynamicAdapter.loadMoreComplete();
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * Despite its name, it reports the result of a collect request: dismisses the item dialog,
     * then toasts add when true or cancel when false.
     */
    @Override
    public void setRefreshing(boolean refresh) {
        itemDialog.dismiss();
        if (refresh) {
            CustomToast.showSuccessToast(getContext(), R.string.add_favorite_success);
        } else {
            CustomToast.showSuccessToast(getContext(), R.string.cancel_favorite_success);
        }
    }

    @Override
    public void showUserDynamics(List<UserDynamicBean.DynamicListBean> now) {
        // Null or empty input only shows the header again, leaving the list and cache as they are.
        if (now == null || now.isEmpty()) {
            mRefreshLayout.show();
            return;
        }
        mRefreshLayout.show();
        // Walks backwards so removing index i does not shift entries not yet checked, e.g. with
        // size 3 and matches at 0 and 2, index 2 goes first and index 0 is still valid.
        for (int i = now.size() - 1; i >= 0 ; --i) {
            // Compares the title to the literal "RP" with equals on the title, so a null title
            // throws here.
            if (now.get(i).getNews_title().equals("RP")
                    ) {
                now.remove(i);
            }
        }
        // The filtered list replaces the list on screen and the cache.
        this.dynamicAdapter.setNewData(now);
        saveListCache(now);
    }

    @Override
    public void showDynamicTop(List<UserDynamicBean.DynamicListBean> res) {
        showingEmpty = false;
        // An empty top list falls back to requesting a page from index 0; a non-empty one replaces
        // the list and the cache.
        if (res == null || res.isEmpty()) {
            presenter.loadMoreDynamicList(0);
        } else {
            stateView.showContent();
            this.dynamicAdapter.setNewData(res);
            dataLoaded = true;
            saveListCache(res);
        }
    }

    /**
     * Asks for the page that follows the adapter's last index.
     */
    public void loadMore() {
        presenter.loadMoreDynamicList(this.dynamicAdapter.getLastIndex());
    }

    @Override
    public void onError(String err) {
        AppUtils.showShortToast(err);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event subscription starts in onStart and ends in onDestroy.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * 接收刷新信息
     * @param event 刷新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDynamicListEvent(DynamicCommentEvent event) {
        // Updates the review count on screen, then the same index in the cache, when the cache has
        // that many entries.
        dynamicAdapter.updateReviewCount(event.getPosition(), event.getReviewCount());
        DynamicListCacheBean dynamicListCacheBean = JsonUtils
                .fromJson(SpUtils.getString(getContext(), "news_list_dynamic_bean_" + LanguageUtils.getLanguageIndex())
                        , DynamicListCacheBean.class);
        // The position is only checked against the upper bound of the cached list.
        if (dynamicListCacheBean == null
                || event.getPosition() >= dynamicListCacheBean.getListBeans().size()) {
            return;
        }
        dynamicListCacheBean.getListBeans().get(event.getPosition()).setReview_count(event.getReviewCount());
        dynamicListCacheBean.setSaveTime(System.currentTimeMillis());
        SpUtils.putString(getContext(), "news_list_dynamic_bean_" + LanguageUtils.getLanguageIndex(),
                JsonUtils.toJson(dynamicListCacheBean));
    }

    @Override
    public void onAttach(Context context) {
        // The theme is applied before super.onAttach, and any exception from it is ignored so
        // attaching goes on.
        try {
            FontInitializer.applyActivityTheme(getLifecycleActivity());
        } catch (Exception ignored) {

        }
        super.onAttach(context);
        try {
            // A host that does not implement ReloadView throws ClassCastException here; it is
            // logged and listener stays null.
            listener = ((ReloadView) context);
        } catch (Exception e) {
            KLog.e("Activity must be implements NewsDynamicFragmentListener");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Skips the request while a page load is running, so repeated callbacks do not request the
        // same page twice.
        if (dynamicAdapter.isLoading()) return;
        dynamicAdapter.loadMoreLoading();
        loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // On Wi-Fi the mode is always 3; off Wi-Fi it is the stored "not_wifi_image_mode", default
        // 3. The list is redrawn either way.
        int mode = !event.isWifi() ? SpUtils.getInt(getContext(),
                "not_wifi_image_mode", 3) : 3;
        dynamicAdapter.startLoadMore(mode);
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Sticky, so a head update posted before registration still redraws the list once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateHeadEvent(HeadUpdateEvent event) {
        dynamicAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessEvent(ReleaseSuccessEvent event) {
        // After a post is published, reloads from the adapter's first index.
        presenter.loadDynamicPage(dynamicAdapter.getFirstIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        int fontSize = SpUtils.getInt(getContext(), "font_size", 1);
        dynamicAdapter.refreshItems(fontSize == 0 ? 2 : fontSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // A login clears rows and selection, then reloads from the start behind the loading view.
        dynamicAdapter.clearComments();
        selectedPosition = -1;
        stateView.showLoading();
        presenter.loadDynamicList(true, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabDynamicRefreshEvent(FeedRefreshHelper event) {
        // Events that ask for the top only are ignored unless the list is scrolled to the top.
        if (event.isOnlyWhenAtTop() && !RecyclerViewUtils.isAtTop(mRecyclerView)) {
            return;
        }
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            return;
        }else {
            if (!NetworkUtils.isConnected(activity)) {
                mTipView.showNetworkError();
                return;
            }
            // Skipped until some load has finished or failed, since refreshing is not possible
            // before the data has loaded.
            if (!dataLoaded) {
                return;
            }
            mRecyclerView.scrollToPosition(0);
            // Shows the loading view and does a full reload while the empty view is up, since
            // there is no list to pull down; otherwise it starts the pull-down refresh.
            if (showingEmpty) {
                stateView.showLoading();
                presenter.loadDynamicList(true, 0);
            } else {
                mRefreshLayout.beginRefreshing();
            }
            // Records when this refresh ran, under a key for the dynamic list.
            SpUtils.putLong(getContext(), "list_auto_refresh_time_millis_dynamic", System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLikeStateEvent(DynamicLikeStateEvent event) {
        // Applies a like or unlike to the selected row, never taking the count below 0, e.g. 0
        // stays 0 on unlike. The "updateState" payload asks the adapter for a partial rebind.
        if (selectedPosition >= 0) {
            int praiseCount = dynamicAdapter.getDynamicItem(selectedPosition).getPraise_count();
            if (event.isLiked()) {
                dynamicAdapter.getDynamicItem(selectedPosition).setPraise_count(praiseCount + 1);
                dynamicAdapter.getDynamicItem(selectedPosition).setIs_praise(true);
            } else {
                dynamicAdapter.getDynamicItem(selectedPosition).setPraise_count(praiseCount > 0 ? praiseCount - 1 : 0);
                dynamicAdapter.getDynamicItem(selectedPosition).setIs_praise(false);
            }
            dynamicAdapter.notifyItemChanged(selectedPosition, "updateState");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any tip left showing when the fragment returns to the foreground.
        if (mTipView.isShowing()) {
            mTipView.hide();
        }
    }
}
