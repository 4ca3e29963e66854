/*
 * Shows a paged reading-history list in a recycler view. Page loads go through the presenter, and
 * results come back through onLoadStarted, onHistoryLoaded and onLoadFailed, where type 1 marks a
 * first-page refresh and type 3 a next-page load. Edit mode, switched by setEnabled, lets the user
 * tick rows or select all, then delete the ticked ids after a confirmation dialog; after that the
 * list is cleared and page 1 reloaded. Outside edit mode a tap records a behaviour event and opens
 * the item. Event-bus handlers stay registered from onStart until onDestroy.
 */
package com.valvaza.news.mctmine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.github.nukc.stateview.StateView;
import com.socks.library.KLog;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.main.tab.jump.LifeTabJumper;
import com.valvaza.news.adapter.LifeFavoriteAdapter;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.view.CountView;
import com.valvaza.news.view.MediaView2;
import com.valvaza.news.presenter2.LifeHistoryPresenter;
import com.valvaza.news.life.view.LifeHistoryView;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.model.BaseLifeHistoryFavoriteBean;
import com.valvaza.news.mctmine.model.LifeHistoryEntity;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeHistoryFragment extends BaseFragment2<LifeHistoryPresenter> implements LifeHistoryView, BaseQuickAdapter.RequestLoadMoreListener, CountView {

    @BindView(R.id.recyclerView)
    PowerfulRecyclerView recyclerView;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    LifeFavoriteAdapter adapter;

    /**
     * Adapter position of the last row opened outside edit mode; onRefreshComment updates the item
     * here. It is 0 until a row is tapped.
     */
    private int lastClickedPosition;

    /**
     * Hosting activity cast in onAttach; it stays null when the activity does not implement
     * MediaView2, so every use is null-checked.
     */
    private MediaView2 listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_history;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LifeFavoriteAdapter(activity);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Scrolling to the list end then calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The value returned by toggleSelection drives the animated check state.
                // Select-all is reset because the selection may no longer cover every row.
                if (view.getId() == R.id.checkBox){
                    ((SmoothCheckBox)view).setChecked(adapter.toggleSelection(i), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);
                    boolean isEmpty = adapter.getSelectedItems().isEmpty();
                    tvDelete.setEnabled(!isEmpty);
                    // With rows ticked the label fills delete_format with the count, e.g. 3 ticked
                    // rows give the format filled with 3; with none ticked it shows the plain
                    // delete text and is disabled.
                    tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // In edit mode a row tap acts like a check-box tap, finding the box inside the row
                // view; this path does not call notifyDataSetChanged.
                if (adapter.isEditMode()){
                    ((SmoothCheckBox)view.findViewById(R.id.checkBox)).setChecked(adapter.toggleSelection(i), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);
                    boolean isEmpty = adapter.getSelectedItems().isEmpty();
                    tvDelete.setEnabled(!isEmpty);
                    tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
                }
                else {
                    // The behaviour event with the item id is posted before navigating.
                    BehaviourManager.getInstance().getBehaviour().initData(1, "阅读历史/生活", adapter.getItem(i).getId());
                    BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                    // Source type 5 opens by dynamics type, with text-picture and video handled;
                    // other dynamics types open nothing. Every other source type goes through
                    // openDetailByType.
                    if(adapter.getItem(i).getSourceType() == 5) {
                        if (adapter.getItem(i).getDynamicsType() == BaseLifeHistoryFavoriteBean.DYNAMIC_TYPE_TEXT_PIC) {
                            LifeNavigator.openDynamicDetailByKey(getLifecycleActivity(), adapter.getItem(i).getId(), false, 1);
                        }else if(adapter.getItem(i).getDynamicsType() == BaseLifeHistoryFavoriteBean.DYNAMIC_TYPE_VIDEO){
                            boolean isWide;
                            // A video counts as wide unless it is taller than wide: 720 wide by
                            // 1280 high gives false, and a square 500 by 500 gives true.
                            if(adapter.getItem(i).getHeight() > adapter.getItem(i).getWidth()){
                                isWide = false;
                            }else{
                                isWide = true;
                            }
                            LifeNavigator.openVideoDefault(getLifecycleActivity(), adapter.getItem(i).getId(), false, isWide);
                        }
                    }else {
                        LifeNavigator.openDetailByType(activity, adapter.getItem(i).getSourceType(), adapter.getItem(i).getId());
                    }
                    // Stored so that a later ItemEvent updates this row.
                    lastClickedPosition = i;
                }
            }
        });
        SpUtils.getInt(activity, "font_size", 1);
        recyclerView.setAdapter(adapter);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the first-page refresh.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Type 1 with page 1 requests a refresh of the first page.
        presenter.loadHistory(1, 1);
    }

    @Override
    protected LifeHistoryPresenter createPresenter() {
        return new LifeHistoryPresenter(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        tvDelete.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                // Deletion needs confirmation; only the positive button sends the selected ids to
                // the presenter.
                AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                ad.setMessage(AppUtils.getString(R.string.delete_chock_history));
                ad.setPositiveButton(AppUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteHistory(adapter.getSelectedIds());
                    }
                });
                ad.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ad.show();
            }
        });
        tv_select_all.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View v) {
                // Flips the select-all state; while selected, the label reads cancel so a second
                // tap deselects everything.
                tv_select_all.setSelected(!tv_select_all.isSelected());
                if (tv_select_all.isSelected()){
                    adapter.selectAll();
                    tv_select_all.setText(R.string.cancel);
                }
                else {
                    adapter.deselectAll();
                    tv_select_all.setText(R.string.select_all);
                }
                boolean isEmpty = adapter.getSelectedItems().isEmpty();
                tvDelete.setEnabled(!isEmpty);
                tvDelete.setText(isEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
                tvDelete.setTextColor(AppUtils.getColor(isEmpty ? R.color.fav_title : R.color.colorPrimary));
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        adapter.setEditMode(enabled);
        tvDelete.setText(AppUtils.getString(R.string.delete));
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title));
        tvDelete.setEnabled(false);
        rlDelete.setVisibility(enabled ? View.VISIBLE : View.GONE);
        adapter.deselectAll();
        tv_select_all.setText(R.string.select_all);
        tv_select_all.setSelected(false);
    }

    public void onViewCreatedHook() {
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onStop keeps events arriving while the fragment is
        // stopped.
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public int getCount() {
        // Returns 0 before initView has created the adapter.
        return adapter != null ? adapter.getData().size() : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is caught and only logged, leaving listener null.
            listener = (MediaView2) context;
        } catch (Exception e) {
            KLog.e("Activity must be implements HistoryFragmentListener");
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
    public void onRefreshComment(ItemEvent event) {
        // The check makes sure the stored position still maps to an item, since the list may have
        // been reloaded since the tap. The event's type value is written as the message count.
        if (lastClickedPosition >= 0 && adapter.getItem(lastClickedPosition) != null) {
            adapter.getItem(lastClickedPosition).setLeaveMessageCount(event.getType());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHistoryLoaded(int type, LifeHistoryEntity data) {
        // type 1 is a refresh, type 3 a load of the next page
        if (type == 1) {
            // A refresh restarts paging, so the next load-more asks for page 2.
            adapter.setPage(1);
            // An empty first page shows the empty state and tells the host activity.
            if (data.getList().isEmpty()) {
                stateView.showEmpty();
                if (listener != null){
                    listener.showEmpty();
                }
            } else {
                // A non-empty first page replaces the existing rows instead of appending to them.
                adapter.getData().clear();
                adapter.addData(data.getList());
                adapter.notifyDataSetChanged();
                stateView.showContent();
                if (listener != null){
                    listener.showLoading();
                }
            }
        } else if (type == 3) {
            adapter.loadMoreComplete();
            // Page advances only on success: after a refresh at page 1, onLoadMoreRequested asks
            // for page 2, and this line then sets the page to 2.
            adapter.setPage(adapter.getPage() + 1);
            adapter.addData(data.getList());
            // While select-all is on, the newly appended rows are selected too, and the delete
            // count is refreshed to match.
            if (tv_select_all.isSelected()){
                adapter.selectAll();
                tvDelete.setText(String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
            }
        }
        // An empty result for either type ends load-more, so the footer stops requesting pages.
        if(data.getList().size() <= 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onDeleteFinished() {
        // The deleted rows are removed locally, edit mode is left, and the selection is cleared
        // before the reload.
        adapter.deleteSelected();
        tvDelete.setText(AppUtils.getString(R.string.delete));
        rlDelete.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.getSelectedItems().clear();
        if (listener != null){
            listener.showError();
        }
        // This runs before the data is cleared below, so the empty state appears only when the
        // delete removed every row.
        if (adapter.getData().isEmpty()){
            stateView.showEmpty();
            if (listener != null){
                listener.showEmpty();
            }
        }
        adapter.getData().clear();
        // The list is cleared and page 1 reloaded so it matches the server after the delete.
        loadData();
    }

    @Override
    public void onLoadStarted(int type) {
        // Only a refresh shows the full-screen loading state; next-page loads show progress in the
        // footer.
        if (type == 1) {
            stateView.showLoading();
        }
    }

    @Override
    public void onLoadFailed(int type) {
        // A failed refresh shows retry, wired in initView to loadData; a failed next-page load
        // marks the footer as failed so it can be retried.
        if (type == 1) {
            stateView.showRetry();
        } else if (type == 3) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter is created here if it is missing, so a load-more request always has one.
        if (presenter == null) {
            presenter = new LifeHistoryPresenter(this);
        }
        // Requests the page after the current one as a type 3 load.
        presenter.loadHistory(3, adapter.getPage() + 1);
    }

    @Override
    public void onEmptyTextInflated(TextView view) {
        view.setText(R.string.history_empty);
    }

    @Override
    public boolean setEmptyViewTextGuideDesc(TextView tvGuideDesc) {
        tvGuideDesc.setText(R.string.look_like_life_news);
        tvGuideDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the guide text jumps to the life tab and closes this activity.
                LifeTabJumper.jumpToLife();
                activity.finish();
            }
        });
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEditStateChangeEvent(LogoutEvent event) {
        // Logout leaves edit mode and resets the selection.
        setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Rows are redrawn when network state changes.
        adapter.notifyDataSetChanged();
    }

}
