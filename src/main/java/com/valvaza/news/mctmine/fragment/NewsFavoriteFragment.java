/*
 * Shows the user's saved news as a paged list with an edit mode for deleting several items at
 * once, and reports which items were on screen. FavoritePresenter does the loading and deleting,
 * then calls back into this view: setFavoriteData replaces the list, showFavorites appends a
 * load-more page, and showEmpty, showError and onDeleteFinished handle the other outcomes. The
 * adapter holds the items, the edit-mode flag and the selection. The select-all button, row taps
 * and checkbox taps all change that selection and then refresh the delete button the same way.
 * EventBus events, registered in onStart and unregistered in onDestroy, trigger reloads,
 * image-mode changes, comment-count updates and leaving edit mode.
 */
package com.valvaza.news.mctmine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.valvaza.news.events.FavoriteChangedEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.adapter.FavoriteAdapter;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.news.view.ApplyView;
import com.valvaza.news.view.CheckableView;
import com.valvaza.news.favorite.presenter.FavoritePresenter;
import com.valvaza.news.favorite.view.FavoriteView;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctnews.list.model.NewsFavoritesBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.event3.FavoriteEvent;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity switches edit mode on and off through CheckableView.setChecked, and the
 * adapter asks for the next page through RequestLoadMoreListener.
 */
public class NewsFavoriteFragment extends BaseFragment2<FavoritePresenter> implements
        FavoriteView, BaseQuickAdapter.RequestLoadMoreListener, CheckableView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;

    /**
     * Created in setupRecyclerView, which initView calls, so every method that touches the adapter
     * depends on initView having run first.
     */
    private FavoriteAdapter adapter;
    /**
     * The host context cast in onAttach; it stays null when the cast fails, which is why every use
     * checks for null first.
     */
    private ApplyView listener;
    /**
     * Created on the first scroll-state change and set back to null at each idle state, so every
     * scroll gesture is tracked from a fresh helper.
     */
    protected NewsShowListUtil exposureHelper;
    /**
     * Position of the last item opened through NewsRouter. It starts at 0, so before any click the
     * comment-count handler can only change row 0, and only when that row's news id matches.
     */
    private int clickedPosition;

    /**
     * The label's selected flag marks select-all mode. showFavorites also reads this flag, so
     * pages loaded later get selected too.
     */
    void onClickSelectAll(View view) {
        tv_select_all.setSelected(!tv_select_all.isSelected());
        if (tv_select_all.isSelected()) {
            adapter.selectAll();
            tv_select_all.setText(R.string.cancel);
        } else {
            adapter.deselectAll();
            tv_select_all.setText(R.string.select_all);
        }
        // The delete button follows the selection count: with 3 selected it is enabled, shows
        // delete_format filled with 3 and uses colorPrimary; with none selected it is disabled,
        // shows the plain delete text and uses fav_title.
        boolean isEmpty = adapter.getSelectedPositions().isEmpty();
        tvDelete.setEnabled(!isEmpty);
        tvDelete.setText(isEmpty
                ? AppUtils.getString(R.string.delete)
                : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
        tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
    }

    /**
     * Deleting always asks for confirmation first. The selected ids are read when the positive
     * button is pressed, and the presenter reports the result through onDeleteFinished.
     */
    void onClickDelete(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(AppUtils.getString(R.string.delete_chock_favorite));
        builder.setPositiveButton(AppUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.deleteFavorites(adapter.getSelectedIds());
            }
        });
        builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FavoriteAdapter();
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Passing recyclerView lets the adapter call onLoadMoreRequested when the list is scrolled
        // to its load-more footer.
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // In edit mode a row tap toggles that row's selection instead of opening it.
                // toggleSelection returns the new checked state, and picking rows one by one turns
                // select-all mode off.
                if (adapter.isEditMode()) {
                    SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.checkBox);
                    checkBox.setChecked(adapter.toggleSelection(position), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);

                    boolean isEmpty = adapter.getSelectedPositions().isEmpty();
                    tvDelete.setEnabled(!isEmpty);
                    tvDelete.setText(isEmpty
                            ? AppUtils.getString(R.string.delete)
                            : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
                    tvDelete.setTextColor(isEmpty ? AppUtils.getColor(R.color.fav_title) : AppUtils.getColor(R.color.colorPrimary));
                } else {
                    // Items with showType 2 open in OuterChainActivity, with an empty string when
                    // the source URL is null. The first thumbnail is read, so these items need at
                    // least one thumb.
                    if (adapter.getNewsItem(position).getShowType() == 2) {
                        OuterChainActivity.start(getLifecycleActivity(),
                                adapter.getNewsItem(position).getSourceUrl() != null ? adapter.getNewsItem(position).getSourceUrl() : "",
                                adapter.getNewsItem(position).getNews_id(),
                                adapter.getNewsItem(position).getNews_type(),
                                adapter.getNewsItem(position).getNews_id(),
                                adapter.getNewsItem(position).getThumbs().get(0),
                                adapter.getNewsItem(position).getTitle(),
                                adapter.getNewsItem(position).getSummary(),
                                adapter.getNewsItem(position).getReview_count(), position, 2, -1);

                    } else {
                        //行为统计
                        BehaviourManager.getInstance().getBehaviour().initData(
                                1,
                                "\u6211\u7684\u6536\u85cf/\u8d44\u8baf",
                                adapter.getNewsItem(position).getNews_id() + ""
                        );
                        // Posts a click statistic made of a fixed label and the news id. Items
                        // with showType 2 take the other branch and post no such record.
                        BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());

                        // Remembering the opened row lets onRefreshListCommentCount update its
                        // review count when a CommentCountEvent arrives.
                        clickedPosition = position;
                        adapter.markClicked(position);
                        NewsRouter.openChannelBean(adapter.getNewsItem(position), activity, false, 2);
                    }
                }
            }
        });
        // Checkbox taps take the same selection path as row taps in edit mode. The adapter
        // parameter hides the field, so the field is reached through NewsFavoriteFragment.this.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                if (view.getId() == R.id.checkBox) {
                    SmoothCheckBox checkBox = (SmoothCheckBox) view;
                    checkBox.setChecked(NewsFavoriteFragment.this.adapter.toggleSelection(position), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);

                    boolean isEmpty = NewsFavoriteFragment.this.adapter.getSelectedPositions().isEmpty();
                    tvDelete.setEnabled(!isEmpty);
                    tvDelete.setText(isEmpty
                            ? AppUtils.getString(R.string.delete)
                            : String.format(AppUtils.getString(R.string.delete_format), NewsFavoriteFragment.this.adapter.getSelectedCount()));
                    tvDelete.setTextColor(isEmpty ? AppUtils.getColor(R.color.fav_title) : AppUtils.getColor(R.color.colorPrimary));
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Exposure tracking records the visible range while the user drags and posts the shown
        // positions once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (exposureHelper == null) {
                    exposureHelper = new NewsShowListUtil();
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动结束
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_IDLE 滚动结束");
                        // When scrolling stops, the final visible range is recorded, the shown
                        // positions are posted, and the helper is dropped so the next drag starts
                        // over.
                        exposureHelper.onScrollEnd(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        postExposureBehaviour(exposureHelper.getShownPositions());
                        exposureHelper = null;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://滚动开始或者中途滑动
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_DRAGGING 滚动开始或者中途滑动");
                        // A start index of 0 or more means this gesture's start range is already
                        // recorded, so further drags only extend it. Otherwise this drag records
                        // the start.
                        if (exposureHelper.getStartIndex() >= 0) {
                            exposureHelper.onScrolling(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        } else {
                            exposureHelper.onScrollStart(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        }
                        break;
                    // During a fling nothing is recorded; where it ends is picked up by the idle
                    // state that follows.
                    case RecyclerView.SCROLL_STATE_SETTLING://滑动滚动
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_SETTLING 滑动滚动");
                        break;
                }
            }
        });
    }

    /**
     * Takes no arguments; every setting comes from lifecycle callbacks and events.
     */
    public static NewsFavoriteFragment newInstance() {
        NewsFavoriteFragment fragment = new NewsFavoriteFragment();
        return fragment;
    }

    /**
     * Turns list positions into the adapter's news-id string and posts it as a show-list statistic
     * with module type 1, source 2 and the search-page flag off.
     */
    private void postExposureBehaviour(List<Integer> list) {
        String newsIds = adapter.getNewsIds(list);
        //行为统计
        NewsShowListBehaviour behaviour = new NewsShowListBehaviour(newsIds, -1);
        behaviour.setModule_type(1);
        behaviour.setSource(2);
        behaviour.setIs_search_page(false);
        behaviour.postBehaviour(activity);
    }

    @Override
    protected FavoritePresenter createPresenter() {
        return new FavoritePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_favorite;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Both buttons act through ClickAlphaTouchListener.onViewClick instead of an
        // OnClickListener.
        tvDelete.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                onClickDelete(v);
            }
        });
        tv_select_all.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                onClickSelectAll(v);
            }
        });
    }

    @Override
    protected void loadData() {
        // Loads the first page. The presenter answers through one of this view's callbacks, such
        // as setFavoriteData, showEmpty or showError.
        stateView.showLoading();
        presenter.loadFavorites();
    }

    @Override
    public void showFavorites(NewsFavoritesBean favoritesBean) {
        // Resets the footer first. A null page then marks load-more as failed, and an empty page
        // tells the adapter there are no more pages.
        adapter.loadMoreComplete();
        if (favoritesBean != null) {
            List<ChannelListBean> newsList = new ArrayList<>();
            for (NewsFavoritesBean.FavoriteListBean newsBean : favoritesBean.getFavorite_list()) {
                newsList.add(newsBean.getFormatFavoriteListBean());
            }
            adapter.appendItems(newsList);
            // In select-all mode the appended rows are selected as well, so 10 selected rows plus
            // a page of 10 new ones makes the label count 20.
            if (tv_select_all.isSelected()) {
                adapter.selectAll();
                tvDelete.setText(String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
            }
            if (newsList.size() == 0) {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showEmpty() {
        // Tapping the empty view retries only when the network is available; otherwise the tap
        // does nothing.
        stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    stateView.showLoading();
                    presenter.loadFavorites();
                }
            }
        });
        if (listener != null) listener.showLoading();
    }

    @Override
    public void setFavoriteData(NewsFavoritesBean favoritesBean) {
        // Replaces the whole list, unlike showFavorites which appends. favoritesBean is
        // dereferenced without a null check.
        List<ChannelListBean> newsList = new ArrayList<>();
        for (NewsFavoritesBean.FavoriteListBean newsBean : favoritesBean.getFavorite_list()) {
            newsList.add(newsBean.getFormatFavoriteListBean());
        }
        //添加数据
        adapter.setNewData(newsList);
        if (listener != null) listener.showDraftSaved();

        if (newsList.size() == 0) {
            adapter.loadMoreEnd();
        }
        stateView.showContent();
        // After 2500 ms the rows visible at that moment are posted as exposure. The null check
        // covers the view being unbound before the delay runs out.
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView recyclerView = NewsFavoriteFragment.this.recyclerView;
                if (recyclerView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    NewsShowListUtil helper = new NewsShowListUtil();
                    List<Integer> list = helper.getVisiblePositions(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
                    postExposureBehaviour(list);
                }
            }
        }, 2500);
    }

    @Override
    public void showError() {
        stateView.showRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    stateView.showLoading();
                    presenter.loadFavorites();
                }
            }
        });
    }

    @Override
    public void onDeleteFinished() {
        // The selected rows are removed before the selection is cleared, since deleteSelected
        // works from that selection. Edit mode is then left and the first page is reloaded.
        adapter.deleteSelected();
        tvDelete.setText(AppUtils.getString(R.string.delete));
        rlDelete.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.getSelectedPositions().clear();
        if (listener != null) listener.showError();
        // An emptied list shows the empty view, and the loadData call right after it switches the
        // state view to loading.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        }
        loadData();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setupRecyclerView();
    }

    @Override
    public int getStatus() {
        // Returns the number of items loaded, or 0 before setupRecyclerView has run.
        return adapter != null ? adapter.getData().size() : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFavoriteEvent(FavoriteChangedEvent event) {
        presenter.loadFavorites();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement ApplyView is only logged, and listener stays null.
        try {
            listener = (ApplyView) context;
        } catch (Exception e) {
            KLog.e("Activity must be implements FavoriteFragmentListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so events stop arriving once the fragment is
        // destroyed.
        unregisterEventBus(this);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreFavorites();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        stateView.showLoading();
        presenter.loadFavorites();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        int mode;
        // Off Wi-Fi the saved "not_wifi_image_mode" is used, with 3 as the default; on Wi-Fi the
        // mode is always 3.
        if (!event.isWifi()) {
            mode = SpUtils.getInt(activity, "not_wifi_image_mode", 3);
        } else {
            mode = 3;
        }
        adapter.setImageMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListCommentCount(CommentCountEvent event) {
        //更改评论数
        if (clickedPosition >= 0 && adapter.getItem(clickedPosition) != null && adapter.getItem(clickedPosition).getNews_id() == event.getNewsId()) {
            adapter.getItem(clickedPosition).setReview_count(event.getReviewCount());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEditStateChangeEvent(LogoutEvent event) {
        setChecked(false);
    }

    @Override
    public void onEmptyTextInflated(TextView textView) {
        textView.setText(R.string.life_favorite_empty);
    }

    @Override
    public void setChecked(boolean checked) {
        adapter.setEditMode(checked);
        tvDelete.setText(AppUtils.getString(R.string.delete));
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title));
        tvDelete.setEnabled(false);
        rlDelete.setVisibility(checked ? View.VISIBLE : View.GONE);
        adapter.deselectAll();
        tv_select_all.setText(R.string.select_all);
        tv_select_all.setSelected(false);
    }

    @Override
    public boolean setEmptyViewTextGuideDesc(TextView textView) {
        textView.setText(R.string.look_like_life_news);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteEvent.post();
                activity.finish();
            }
        });
        return true;
    }
}
