/*
 * Shows a paged list of favorites with an edit mode for deleting several entries at once. The
 * presenter is asked through loadFavorites(state, page), where state 1 is the first page and state
 * 3 is the next page. It reports back through showLoadingState, showErrorState and showListData,
 * and those use the state to choose between the full-screen StateView and the adapter's load-more
 * footer. setChecked turns edit mode on or off and shows or hides the delete bar. The adapter
 * tracks which rows are selected, and a confirmed delete ends in onDeleteSuccess, which reloads
 * the first page. The host activity, if it implements ApplyView, is told about empty and loaded
 * states, and EventBus events trigger reloads and redraws.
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
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.main.tab.jump.LifeTabJumper;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.model.BaseLifeHistoryFavoriteBean;
import com.valvaza.news.mctmine.model.LifeFavoriteEntity;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.adapter.LifeFavoriteDeleteAdapter;
import com.valvaza.news.view.ApplyView;
import com.valvaza.news.view.CheckableView;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.news.presenter2.LifeFavoritePresenter;
import com.valvaza.news.mine.view.LifeFavoriteListView;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeFavoriteFragment extends BaseFragment2<LifeFavoritePresenter> implements LifeFavoriteListView, BaseQuickAdapter.RequestLoadMoreListener, CheckableView {

    @BindView(R.id.recyclerView)
    PowerfulRecyclerView recyclerView;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    /**
     * Created in initView, so every method that touches the adapter needs initView to have run
     * first; getStatus is the only one that checks for null.
     */
    LifeFavoriteDeleteAdapter adapter;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    /**
     * Set in onAttach only when the host implements ApplyView and null otherwise, so each use
     * checks it first.
     */
    private ApplyView listener;

    @Override
    protected LifeFavoritePresenter createPresenter() {
        return new LifeFavoritePresenter(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Deleting asks for confirmation first. Only the positive button sends the selected ids to
        // the presenter, and the outcome comes back through onDeleteSuccess.
        tvDelete.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(AppUtils.getString(R.string.delete_chock_favorite));
                builder.setPositiveButton(AppUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteFavorites(adapter.getSelectedIds());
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
        tv_select_all.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View view) {
                // The selected flag is flipped first and the branch reads the new value. While
                // everything is selected the label reads as cancel, so the next tap undoes it.
                tv_select_all.setSelected(!tv_select_all.isSelected());
                if (tv_select_all.isSelected()) {
                    adapter.selectAll();
                    tv_select_all.setText(R.string.cancel);
                } else {
                    adapter.unselectAll();
                    tv_select_all.setText(R.string.select_all);
                }
                // Keeps the delete button in step with the selection: disabled with the plain
                // label and fav_title color when nothing is selected, otherwise enabled with
                // delete_format filled with the count, such as 3 for three rows, in the primary
                // color.
                boolean selectIsEmpty = adapter.getSelectedItems().isEmpty();
                tvDelete.setEnabled(!selectIsEmpty);
                tvDelete.setText(selectIsEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
                tvDelete.setTextColor(AppUtils.getColor(selectIsEmpty ? R.color.fav_title : R.color.colorPrimary));
            }
        });
    }

    @Override
    public void onEmptyTextInflated(TextView textView) {
        textView.setText(R.string.life_favorite_empty);
    }

    @Override
    public boolean setEmptyViewTextGuideDesc(TextView textView) {
        textView.setText(R.string.look_like_life_news);
        // Tapping the guide text switches to the life tab and finishes the host activity, which
        // returns the user there.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTabJumper.jumpToLife();
                activity.finish();
            }
        });
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_history;
    }

    @Override
    protected void loadData() {
        // Requests page 1 with state 1, so loading and errors use the full-screen views and the
        // result replaces the whole list.
        presenter.loadFavorites(1, 1);
    }

    @Override
    public void showErrorState(int state) {
        // A first-page failure covers the list with the retry view. A next-page failure only marks
        // the footer as failed, so the rows already loaded stay visible.
        if (state == 1) stateView.showRetry();
        else if (state == 3) adapter.loadMoreFail();
    }

    @Override
    public void showLoadingState(int state) {
        // Only the first page shows the full-screen loader; later pages rely on the adapter's
        // load-more footer.
        if (state == 1) stateView.showLoading();
    }

    // state 1: first page, state 3: next page
    @Override
    public void showListData(int state, LifeFavoriteEntity entity) {
        if (state == 1) {
            // An empty first page shows the empty view and tells the host through showLoading. A
            // non-empty first page replaces the data and resets the page counter to 1.
            if (entity.getList().isEmpty()) {
                stateView.showEmpty();
                if (listener != null) {
                    listener.showLoading();
                }
            } else {
                // The old rows are cleared before the new ones are added, so a reload does not
                // show the same entries twice.
                adapter.getData().clear();
                adapter.addData(entity.getList());
                adapter.notifyDataSetChanged();
                adapter.setPage(1);
                stateView.showContent();
                if (listener != null)
                    listener.showDraftSaved();
            }
        } else if (state == 3) {
            adapter.loadMoreComplete();
            // The page counter moves only when a next page arrives. After a failure the same page
            // is asked for again: with page 2 loaded, a failed request for page 3 leaves the
            // counter at 2, so the retry again asks for 3.
            adapter.setPage(adapter.getPage() + 1);
            adapter.addData(entity.getList());
            // While select-all is active, the newly appended rows are selected too and the delete
            // label shows the larger count.
            if (tv_select_all.isSelected()) {
                adapter.selectAll();
                tvDelete.setText(String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount()));
            }
        }
        // An empty result in either state tells the adapter that no more pages exist, so it stops
        // asking for more.
        if (entity.getList() == null || entity.getList().size() == 0)
            adapter.loadMoreEnd();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LifeFavoriteDeleteAdapter(activity);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested as the user scrolls
        // to the end of the list.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // toggleSelected returns the row's new selection state, and the checkbox shows it
                // with animation. Any single toggle ends select-all mode, and the delete button is
                // updated the same way as for select-all.
                if (view.getId() == R.id.checkBox) {
                    ((SmoothCheckBox) view).setChecked(LifeFavoriteFragment.this.adapter.toggleSelected(position), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);
                    boolean selectIsEmpty = LifeFavoriteFragment.this.adapter.getSelectedItems().isEmpty();
                    tvDelete.setEnabled(!selectIsEmpty);
                    tvDelete.setText(selectIsEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), LifeFavoriteFragment.this.adapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(selectIsEmpty ? R.color.fav_title : R.color.colorPrimary));
                    LifeFavoriteFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap on the row toggles its selection just like the checkbox.
                // Otherwise the tap records a behaviour event for the item's id and then opens the
                // item.
                if (LifeFavoriteFragment.this.adapter.isEditMode()) {
                    ((SmoothCheckBox) view.findViewById(R.id.checkBox)).setChecked(LifeFavoriteFragment.this.adapter.toggleSelected(position), true);
                    tv_select_all.setSelected(false);
                    tv_select_all.setText(R.string.select_all);

                    boolean selectIsEmpty = LifeFavoriteFragment.this.adapter.getSelectedItems().isEmpty();
                    tvDelete.setEnabled(!selectIsEmpty);
                    tvDelete.setText(selectIsEmpty ? AppUtils.getString(R.string.delete) : String.format(AppUtils.getString(R.string.delete_format), LifeFavoriteFragment.this.adapter.getSelectedCount()));
                    tvDelete.setTextColor(AppUtils.getColor(selectIsEmpty ? R.color.fav_title : R.color.colorPrimary));
                } else {
                    BehaviourManager.getInstance().getBehaviour().initData(1, "\u6211\u7684\u6536\u85cf/\u751f\u6d3b", LifeFavoriteFragment.this.adapter.getItem(position).getId() + "");
                    BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                    // Items with source type 5 open by dynamics type. Text-and-picture items open
                    // the dynamic detail, and video items open the video player, whose last
                    // argument is true only when height is at most width: 1920 by 1080 gives true,
                    // 1080 by 1920 gives false. Other dynamics types open nothing.
                    if (LifeFavoriteFragment.this.adapter.getItem(position).getSourceType() == 5) {
                        if (LifeFavoriteFragment.this.adapter.getItem(position).getDynamicsType() == BaseLifeHistoryFavoriteBean.DYNAMIC_TYPE_TEXT_PIC) {
                            LifeNavigator.openDynamicDetailByKey(getLifecycleActivity(), LifeFavoriteFragment.this.adapter.getItem(position).getId(), false, 2);
                        } else if (LifeFavoriteFragment.this.adapter.getItem(position).getDynamicsType() == BaseLifeHistoryFavoriteBean.DYNAMIC_TYPE_VIDEO) {
                            LifeNavigator.openVideoDefault(getLifecycleActivity(), LifeFavoriteFragment.this.adapter.getItem(position).getId(), false, LifeFavoriteFragment.this.adapter.getItem(position).getHeight() > LifeFavoriteFragment.this.adapter.getItem(position).getWidth() ? false : true);
                        }
                    } else {
                        // Every other source type is opened by LifeNavigator according to that
                        // type.
                        LifeNavigator.openDetailByType(activity, LifeFavoriteFragment.this.adapter.getItem(position).getSourceType(), LifeFavoriteFragment.this.adapter.getItem(position).getId());
                    }
                    // The opened row is remembered so that onRefreshComment can update its count
                    // later.
                    selectedPosition = position;
                }
            }
        });
        SpUtils.getInt(activity, "font_size", 1);
        recyclerView.setAdapter(adapter);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
    }

    /**
     * Starts at 0, the field default, which passes the >= 0 check in onRefreshComment.
     */
    private int selectedPosition;

    @Override
    public void onLoadComplete() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After a login the first page is loaded again, since the list depends on the signed-in
        // account.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshComment(ItemEvent event) {
        // Writes the event's type value into the remembered row's message count and redraws. The
        // null check skips the update when that row is not there.
        if (selectedPosition >= 0)
            if (adapter.getItem(selectedPosition) != null) {
                adapter.getItem(selectedPosition).setLeaveMessageCount(event.getType());
                adapter.notifyDataSetChanged();
            }
    }

    @Override
    public int getStatus() {
        // Reports how many items are loaded, or 0 before initView has created the adapter.
        return adapter != null ? adapter.getData().size() : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an ApplyView makes the cast throw; the exception is logged and
            // listener stays null.
            listener = (ApplyView) context;
        } catch (Exception e) {
            KLog.e("Activity must be implements FavoriteFragmentListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers in onStart but unregisters only in onDestroy, so events still
        // arrive while it is stopped.
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // A network change redraws every row without reloading data.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEditStateChangeEvent(LogoutEvent event) {
        // A LogoutEvent leaves edit mode and clears the selection.
        setChecked(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // the presenter may not exist yet, create it on demand
        if (presenter == null) {
            presenter = new LifeFavoritePresenter(this);
        }
        // Asks for the page after the last one loaded, using state 3 so the results are appended.
        presenter.loadFavorites(3, adapter.getPage() + 1);
    }

    @Override
    public void onDeleteSuccess() {
        // The selected rows are removed, edit mode ends and the host is notified. If nothing is
        // left, the empty view is shown at once. The data is then cleared and the first page
        // reloaded, so the list is rebuilt from the presenter.
        adapter.removeSelectedItems();
        tvDelete.setText(AppUtils.getString(R.string.delete));
        rlDelete.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.getSelectedItems().clear();
        if (listener != null)
            listener.showError();
        if (adapter.getData().isEmpty()) {
            stateView.showEmpty();
            if (listener != null)
                listener.showLoading();
        }
        adapter.getData().clear();
        loadData();
    }

    @Override
    public void setChecked(boolean edit) {
        // Entering or leaving edit mode always starts with no rows selected and a disabled delete
        // button. The delete bar is visible only while edit is true.
        adapter.setEditMode(edit);
        tvDelete.setText(AppUtils.getString(R.string.delete));
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title));
        tvDelete.setEnabled(false);
        rlDelete.setVisibility(edit ? View.VISIBLE : View.GONE);
        adapter.unselectAll();
        tv_select_all.setText(R.string.select_all);
        tv_select_all.setSelected(false);
    }
}
