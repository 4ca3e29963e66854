/*
 * Shows the user's reading history as a paged list with an edit mode for multi-select delete.
 * HistoryPresenter loads pages and reports back through onHistoryLoaded, onMoreHistoryLoaded and
 * onDeleteSuccess. The adapter holds both the rows and the set of selected positions, and the
 * delete button, the select-all toggle and row clicks all read and update that set. Outside edit
 * mode a tap opens the item, either as an external link or through NewsRouter, and each scroll
 * that comes to rest reports which rows were on screen as a list-show behaviour. Bus events for
 * login, network type, comment counts and logout reload the list, change the image mode, patch one
 * row or leave edit mode.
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
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.event3.FavoriteEvent;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.model.HistoryBean;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.adapter.HistoryAdapter;
import com.valvaza.news.view.CountView;
import com.valvaza.news.view.MediaView2;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.news.presenter2.HistoryPresenter;
import com.valvaza.news.mine.view.HistoryView;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @summary 阅读历史Fragment
 */
public class NewsHistoryFragment extends BaseFragment2<HistoryPresenter> implements HistoryView, BaseQuickAdapter.RequestLoadMoreListener , CountView{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    /**
     * Row last opened in-app; onRefreshListCommentCount patches the review count of this row. It
     * starts at 0 and is only set when a non-external item is opened.
     */
    private int selectedPosition;
    private HistoryAdapter historyAdapter;
    /**
     * Host activity, cast in onAttach. It stays null when the host is not a MediaView2, so every
     * use is null-checked.
     */
    private MediaView2 listener;
    /**
     * Collects the range of rows seen from the start of a drag until scrolling stops. It is
     * created lazily on a scroll state change and discarded when scrolling goes idle.
     */
    protected NewsShowListUtil visibleItemTracker;

    /**
     * Must run before any data arrives, because every callback below uses historyAdapter; initView
     * calls it after the base class has bound the views.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new HistoryAdapter();
        historyAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Passing recyclerView lets the adapter fire onLoadMoreRequested as the footer comes into
        // view, which asks the presenter for the next page.
        historyAdapter.setOnLoadMoreListener(this, recyclerView);
        //item子布局被点击事件
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.checkBox) {
                    // toggleSelection returns the row's new checked state, which is used to
                    // animate this checkbox.
                    boolean b = historyAdapter.toggleSelection(position);
                    // Any single toggle breaks a select-all, so the toggle goes back to its
                    // unselected 'select all' state even if every row is now checked.
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);
                    ((SmoothCheckBox)view).setChecked(b, true);
                    boolean isEmpty = historyAdapter.getSelectedPositions().isEmpty();
                    //删除不可用
                    tvDelete.setEnabled(!isEmpty);
                    // With a selection, the label shows the count through the delete_format
                    // pattern, e.g. three checked rows fill the format with 3. With none it falls
                    // back to the plain delete text and the muted color.
                    tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) :
                            String.format(AppUtils.getString(R.string.delete_format), historyAdapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
                    //刷新列表
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap anywhere on the row acts like tapping its checkbox, which is
                // found inside the row view. Unlike the child-click path, this path does not call
                // notifyDataSetChanged.
                if (historyAdapter.isEditMode()) {
                    boolean b = historyAdapter.toggleSelection(position);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);
                    ((SmoothCheckBox)view.findViewById(R.id.checkBox)).setChecked(b, true);
                    boolean isEmpty = historyAdapter.getSelectedPositions().isEmpty();
                    //删除不可用
                    tvDelete.setEnabled(!isEmpty);
                    tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) :
                            String.format(AppUtils.getString(R.string.delete_format), historyAdapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
                } else {
                    // Rows with showType 2 open as external links in OuterChainActivity, and a
                    // null sourceUrl is passed as an empty string. The news id fills two argument
                    // positions.
                    if (historyAdapter.getNewsItem(position).getShowType() == 2) {
                        //外链
                        OuterChainActivity.Companion.start(getLifecycleActivity(), historyAdapter
                                        .getNewsItem(position).getSourceUrl() == null ? "" :
                                        historyAdapter
                                        .getNewsItem(position).getSourceUrl(), historyAdapter.getNewsItem(position).getNews_id(),
                                historyAdapter.getNewsItem(position).getNews_type(), historyAdapter.getNewsItem(position).getNews_id(),
                                historyAdapter.getNewsItem(position).getThumbs().get(0), historyAdapter.getNewsItem(
                                        position).getTitle(), historyAdapter.getNewsItem
                                        (position).getSummary(), historyAdapter.getNewsItem(position).getReview_count()
                                , position, 1, -1);
                    } else {
                        // Records the open as a behaviour tagged with the item's news id before
                        // navigating.
                        BehaviourManager.getInstance().getCurrent().initData(1, "阅读历史/资讯", historyAdapter.getNewsItem(
                                position).getNews_id() + "");
                        BehaviourManager.getInstance().getCurrent().postBehaviour(getLifecycleActivity());
                        // Remembered so that a later CommentCountEvent can find this row;
                        // markClicked flags the row in the adapter.
                        selectedPosition = position;
                        historyAdapter.markClicked(position);
                        NewsRouter.openChannelBean(historyAdapter.getNewsItem(position), activity, false,1);
                    }
                }
            }
        });
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Created on any state change, including SETTLING, so the tracker already exists
                // when DRAGGING reads getTrackedStart.
                if (visibleItemTracker == null) {
                    visibleItemTracker = new NewsShowListUtil();
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动结束
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_IDLE 滚动结束");
                        // Closes the tracked range with the rows visible at rest and posts the
                        // collected positions. It then drops the tracker so that the next drag
                        // starts a fresh range.
                        visibleItemTracker.stopTrack(layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition());
                        postHistoryBehaviour(visibleItemTracker.getTrackedList());
                        //滚动结束清空
                        visibleItemTracker = null;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://滚动开始或者中途滑动
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_DRAGGING 滚动开始或者中途滑动");
                        // A non-negative trackedStart means a range is already open from an
                        // earlier drag in the same scroll, so the visible rows are added to it
                        // instead of starting over.
                        if (visibleItemTracker.getTrackedStart() >= 0) {
                            //追加
                            visibleItemTracker.markVisible(layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition());
                        } else {
                            visibleItemTracker.startTrack(layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition());
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://滑动滚动
                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_SETTLING 滑动滚动");
                        break;
                }
            }
        });
    }

    public static NewsHistoryFragment newInstance() {
        return new NewsHistoryFragment();
    }

    /**
     * Turns adapter positions into the adapter's id string and posts it as a list-show behaviour
     * with module type 1 and source 1, marked as not coming from a search page.
     */
    private void postHistoryBehaviour(List<Integer> newIds) {
        String ids = historyAdapter.getNewsIds(newIds);
        NewsShowListBehaviour behaviour = new NewsShowListBehaviour(ids, -1);
        behaviour.setModule_type(1);
        behaviour.setSource(1);
        behaviour.setIs_search_page(false);
        behaviour.postBehaviour(activity);
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    /**
     * Called after the presenter deletes the selected ids. It removes those rows locally, leaves
     * edit mode with an empty selection, and then reloads through loadData.
     */
    @Override
    public void onDeleteSuccess() {
        //删除列表中的项
        historyAdapter.deleteSelected();
        tvDelete.setText(AppUtils.getString(R.string.delete));
        rlDelete.setVisibility(View.GONE);
        historyAdapter.setEditMode(false);
        historyAdapter.getSelectedPositions().clear();
        if (listener != null) {
            listener.showError();
        }
        // If the delete left no rows, the empty view is shown first; loadData then switches to the
        // loading view and requests the list again.
        if (historyAdapter.getData().isEmpty()) {
            showEmptyView();
        }
        loadData();
    }

    @Override
    public void onLoginRequired() {
        // Forwarded only when the host activity handles login checks; otherwise the request is
        // dropped.
        if (getLifecycleActivity() != null && getLifecycleActivity() instanceof BaseCheckLoginActivity) {
            ((BaseCheckLoginActivity) getLifecycleActivity()).onLoginRequired();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        //删除按钮
        tvDelete.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                //提示删除对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(AppUtils.getString(R.string.delete_chock_history));
                builder.setPositiveButton(AppUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the ids of the selected rows. The list on screen changes only when
                        // onDeleteSuccess runs.
                        presenter.deleteHistory(historyAdapter.getSelectedIds());
                    }
                });
                builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        //全选按钮
        tv_select_all.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                //当前是全选，则变成反选
                final boolean isSelected = tv_select_all.isSelected();
                tv_select_all.setSelected(!isSelected);
                //根据tvSelectAll状态全选或者反选
                if (tv_select_all.isSelected()) {
                    historyAdapter.selectAll();
                    tv_select_all.setText(R.string.cancel);
                } else {
                    historyAdapter.deselectAll();
                    tv_select_all.setText(R.string.select_all);
                }
                //根据selectedPositions选中个删除不可用
                boolean isEmpty = historyAdapter.getSelectedPositions().isEmpty();
                //删除不可用
                tvDelete.setEnabled(!isEmpty);
                tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) :
                        String.format(AppUtils.getString(R.string.delete_format), historyAdapter.getSelectedCount()));
                tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
            }
        });
    }

    @Override
    public void onHistoryLoaded(HistoryBean historyBean) {
        // Each DataListBean is added as a ChannelListBean, and setNewData replaces any rows
        // already shown.
        List<ChannelListBean> historyItems = new ArrayList<>();
        for (HistoryBean.DataListBean dataListBean : historyBean.getData_list()) {
            historyItems.add(dataListBean);
        }
        historyAdapter.setNewData(historyItems);
        if (listener != null) {
            listener.showEmpty();
        }
        stateView.showContent();
        // After 2500 ms, reports the rows then on screen as shown. The null check covers the view
        // having been unbound in the meantime, because unbinding sets recyclerView to null.
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    NewsShowListUtil newsShowListUtil = new NewsShowListUtil();
                    // A throwaway tracker turns the first-to-last visible range into positions for
                    // postHistoryBehaviour.
                    List<Integer> ids = newsShowListUtil.collectVisibleIds(linearLayoutManager
                            .findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
                    postHistoryBehaviour(ids);
                }
            }
        }, 2500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_history;
    }

    @Override
    protected void loadData() {
        // Shows the loading state and asks the presenter for the list; the result returns through
        // onHistoryLoaded or the empty and retry views.
        stateView.showLoading();
        presenter.loadHistory();
    }

    @Override
    public void showEmptyView() {
        // Tapping the empty view retries only while connected, and offline taps do nothing. The
        // host is then told to show its loading state.
        stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(v.getContext())) {
                    stateView.showLoading();
                    presenter.loadHistory();
                }
            }
        });
        if (listener != null) {
            listener.showLoading();
        }
    }

    @Override
    public void showRetryView() {
        // Unlike the empty view, an offline tap here shows the retry view again.
        stateView.showRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(v.getContext())) {
                    stateView.showLoading();
                    presenter.loadHistory();
                } else {
                    stateView.showRetry();
                }
            }
        });
    }

    @Override
    public void onMoreHistoryLoaded(HistoryBean historyBean) {
        // Handles a next-page result. Null means the request failed, an empty list means there are
        // no more pages, and any other list is appended.
        historyAdapter.loadMoreComplete();
        if (historyBean != null) {
            if (historyBean.getData_list().size() > 0) {
                List<ChannelListBean> historyItems = new ArrayList<>();
                for (HistoryBean.DataListBean dataListBean : historyBean.getData_list()) {
                    historyItems.add(dataListBean);
                }
                historyAdapter.appendItems(historyItems);
                //刷新判断全选
                if (tv_select_all.isSelected()) {
                    historyAdapter.selectAll();
                    tvDelete.setText(String.format(AppUtils.getString(R.string.delete_format), historyAdapter
                            .getSelectedCount()));
                }
            } else {
                historyAdapter.loadMoreEnd();
            }
        } else {
            historyAdapter.loadMoreFail();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setupRecyclerView();
    }

    @Override
    public int getCount() {
        // Row count for the host; it is 0 before setupRecyclerView has created the adapter.
        if (historyAdapter != null) {
            return historyAdapter.getData().size();
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host may not implement MediaView2; the failed cast is logged and listener stays
        // null.
        try {
            listener = (MediaView2) context;
        } catch (Exception e) {
            KLog.e("Activity must be implements HistoryFragmentListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onStart, so the subscribers below still receive events
        // between onStop and onDestroy.
        unregisterEventBus(this);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login the list is requested again behind the loading view.
        stateView.showLoading();
        presenter.loadHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // On wifi the mode is always 3. Otherwise it comes from the saved not_wifi_image_mode
        // preference, which defaults to 3.
        int mode = event.isWifi() ? 3 : SpUtils.getInt(activity, "not_wifi_image_mode", 3);
        historyAdapter.setImageMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListCommentCount(CommentCountEvent event) {
        // Only the remembered row is updated, and only when its news id matches the event; other
        // rows keep their counts.
        if (selectedPosition >= 0 && null != historyAdapter.getItem(selectedPosition) && historyAdapter.getItem(selectedPosition).getNews_id() == event.getNewsId()) {
            historyAdapter.getItem(selectedPosition).setReview_count(event.getCount());
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEditStateChangeEvent(LogoutEvent event) {
        // On logout, edit mode is turned off and the selection is reset.
        setEnabled(false);
    }

    @Override
    public void onEmptyTextInflated(TextView textView) {
        textView.setText(R.string.history_empty);
    }

    @Override
    public boolean setEmptyViewTextGuideDesc(TextView textView) {
        // Sets the empty view's guide text. Tapping it posts FavoriteEvent and closes the host
        // activity.
        textView.setText(R.string.look_like_life_news);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteEvent.post();
                activity.finish();
            }
        });
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enters or leaves edit mode. Either way the selection is cleared, the delete button is
        // reset to its disabled plain state and the select-all toggle is reset; only the delete
        // bar's visibility follows enabled.
        historyAdapter.setEditMode(enabled);
        tvDelete.setText(AppUtils.getString(R.string.delete));
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title));
        tvDelete.setEnabled(false);
        rlDelete.setVisibility(enabled ? View.VISIBLE : View.GONE);
        historyAdapter.deselectAll();
        tv_select_all.setText(R.string.select_all);
        tv_select_all.setSelected(false);
    }
}
