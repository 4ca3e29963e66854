/*
 * Shows one member's articles in a paged list, where the viewer can open, share, praise, edit or
 * delete them. onAttach reads the member, media user, nickname, type and certification from the
 * arguments, and setupRecyclerView uses certification to build the adapter. loadData asks the
 * presenter for the first page, and the presenter answers through the ArticleView callbacks, which
 * fill or extend the adapter and switch the state view. Paging sends the release time of the last
 * item as a cursor. Scroll state changes record which rows were visible and report them as
 * exposures, and event bus subscriptions keep praise, comment and favourite counts in step with
 * other screens.
 */
package com.valvaza.news.mctmine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.article.event.NewsCommentCountEvent;
import com.valvaza.news.home.event.PraiseEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.model.ArticleEntity;
import com.valvaza.news.mctmine.widget.ConfirmDialog;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.adapter.DynamicNewsAdapter;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.view.LoadingView;
import com.valvaza.news.presenter2.UserArticlePresenter;
import com.valvaza.news.user.view.ArticleView;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户文章
 */
public class UserArticleFragment extends BaseFragment<UserArticlePresenter> implements ArticleView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Article type filter sent with every load request. It stays -1 unless the arguments supply a
     * value.
     */
    private int newsType = -1;

    /**
     * Lets a host react after an article is removed. onDeleteSuccess notifies it once the row is
     * gone.
     */
    public interface ArticleStateListener{
        void onArticleDeleted();
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DynamicNewsAdapter adapter;

    /**
     * Holds the host activity when it implements LoadingView, and null otherwise. Its loading
     * indicator is hidden when the first page or an empty result arrives.
     */
    private LoadingView listener;

    private String nickname;//昵称

    /**
     * Id of the member whose articles are listed. onAttach compares it with the signed-in user id
     * to set isSelf.
     */
    private int memberId;

    /**
     * Tracks visible rows across one drag-to-idle gesture. It is created on the first scroll state
     * change, and set back to null after the idle report, so each gesture starts again from start.
     */
    protected NewsShowListUtil exposureHelper;

    private long mediaUserId;

    private ArticleStateListener stateListener;

    /**
     * True when the listed member is the signed-in user. loadData uses it to turn on the adapter's
     * edit mode.
     */
    private boolean isSelf = false;

    /**
     * Passed to the adapter's constructor, so it has to be read from the arguments before
     * setupRecyclerView runs.
     */
    private int certification = 0;
    /**
     * Row last opened by a tap or the comment button. onRefreshVideoListCommentCount compares
     * incoming events only against this row.
     */
    private int clickedPosition;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DynamicNewsAdapter(certification);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is remembered so that a later comment count event for this article
                // can be applied to the same row.
                clickedPosition = position;
                NewsRouter.openChannelBean(UserArticleFragment.this.adapter.getChannelItem(position), activity,false,23);
                // The click is reported with the nickname plus a fixed suffix as its label, and
                // the news id turned into a string.
                BehaviourManager.getInstance().getClickBehaviour().initData(1,nickname + "/文章",""+ UserArticleFragment.this.adapter.getChannelItem(position).getNews_id());
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.rlShare:
                        // Items that failed review or are still under review cannot be shared. A
                        // toast explains this and no dialog opens.
                        if (UserArticleFragment.this.adapter.getChannelItem(position).getIsApprove() == ChannelListBean.CHECK_FAIL ||
                                UserArticleFragment.this.adapter.getChannelItem(position).getIsApprove() == ChannelListBean.CHECKING){
                            AppUtils.showToastResource(R.string.check_can_be_operate);
                            return;
                        }
                        ChannelListBean bean = (ChannelListBean) UserArticleFragment.this.adapter.getData().get(position);
                        // The first thumbnail becomes the share cover. With no thumbnails the
                        // cover stays an empty string.
                        String cover = "";
                        if (bean.getThumbs() != null && !bean.getThumbs().isEmpty()) {
                            cover = bean.getThumbs().get(0);
                        }
                        MoreDialogBean moreDialogBean = new MoreDialogBean(
                                bean.getTitle(),
                                "",
                                cover,
                                bean.getShare_link(),
                                bean.getNews_id(),
                                bean.getNews_type(),
                                bean.isCollect());
                        moreDialogBean.setAuthorName(bean.getAuthor());
                        moreDialogBean.setOriginalNewsType(bean.getNews_type());
                        moreDialogBean.setForwordTitle(bean.getTitle());
                        MoreDialog dialog = new MoreDialog(getLifecycleActivity(), moreDialogBean, bean.getNews_id());
                        // Removal is turned off in this dialog. Deletion in this list goes through
                        // the delete button's confirm dialog.
                        dialog.setRemoveEnabled(false);
                        dialog.setOptionsVisible(true,true,true);
                        dialog.show();
                        break;
                    case  R.id.rlComment:
                        clickedPosition = position;
                        // Opens the same article as a row tap, but through the preload route with
                        // an extra true flag. It also remembers the row for later comment count
                        // updates.
                        NewsRouter.openChannelBeanWithPreload(UserArticleFragment.this.adapter.getChannelItem(position), activity,false,23,true);
                        BehaviourManager.getInstance().getClickBehaviour().initData(1,nickname+"/文章",""+ UserArticleFragment.this.adapter.getChannelItem(position).getNews_id());
                        BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
                        break;
                    case R.id.rlPraise:
                        // Works as a toggle: an already praised item sends praise(false), and any
                        // other sends praise(true). The position goes with the request so
                        // onPraiseResult updates the same row.
                        if (UserArticleFragment.this.adapter.getChannelItem(position).isIs_praise()) {
                            presenter.praise(false, UserArticleFragment.this.adapter.getChannelItem(position).getNews_id(), position);
                        } else {
                            presenter.praise(true, UserArticleFragment.this.adapter.getChannelItem(position).getNews_id(), position);
                        }
                        break;
                    case R.id.ibtn_delete://删除
                        ConfirmDialog confirmDialog = new ConfirmDialog(getLifecycleActivity());
                        confirmDialog.setExtraOptionVisible(false);
                        confirmDialog.setOnOptionSelectedListener(new ConfirmDialog.DeleteDialogListener() {
                            @Override
                            public void onOptionSelected(int type) {
                                switch (type) {
                                    // Option 2 passes the news id, title and mediaUserId to
                                    // operateArticle. When it succeeds, onOperateSuccess reloads
                                    // the whole list.
                                    case 2:
                                        ChannelListBean item = (ChannelListBean) UserArticleFragment.this.adapter.getItem(position);
                                        presenter.operateArticle(item.getNews_id(), item.getTitle(), mediaUserId, position);
                                        break;
                                    case 3://删除
                                        ChannelListBean item1 = (ChannelListBean) UserArticleFragment.this.adapter.getItem(position);
                                        // The item is checked for null before the request is sent.
                                        // The position goes along so onDeleteSuccess can remove
                                        // that row.
                                        if (item1 != null) {
                                            presenter.deleteArticle(item1.getNews_id(), item1.getDynamic_type(), position);
                                        }
                                        break;
                                }
                            }
                        });
                        confirmDialog.show();
                        break;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This cast relies on the LinearLayoutManager installed in setupRecyclerView.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (exposureHelper == null) {
                    exposureHelper = new NewsShowListUtil();
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_DRAGGING 滚动开始或者中途滑动");
                        // A start index of 0 or more means tracking has already begun for this
                        // gesture. Further drags then extend the range with update instead of
                        // calling start again.
                        if (exposureHelper.getStartIndex() >= 0) {
                            exposureHelper.update(linearLayoutManager.findFirstVisibleItemPosition(),
                                    linearLayoutManager.findLastVisibleItemPosition());
                        } else {
                            exposureHelper.start(linearLayoutManager.findFirstVisibleItemPosition(),
                                    linearLayoutManager.findLastVisibleItemPosition());
                        }

                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:

                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_IDLE 滚动结束");
                        // On idle, the final visible range is recorded and the collected positions
                        // are reported. The helper is then dropped so the next drag begins a new
                        // range.
                        exposureHelper.stop(linearLayoutManager.findFirstVisibleItemPosition(),
                                linearLayoutManager.findLastVisibleItemPosition());
                        reportBehaviour2(exposureHelper.getVisiblePositions());
                        exposureHelper = null;

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_SETTLING 滑动滚动");
                        break;
                }
            }
        });


        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_article;
    }

    /**
     * Stores each value under the key that onAttach reads back. A fragment created without this
     * factory keeps the field defaults.
     */
    public static UserArticleFragment newInstance(int memberId, long mediaUserId, String nickname,int newsType,int certification) {
        UserArticleFragment fragment = new UserArticleFragment();
        Bundle args = new Bundle();
        args.putInt("member_id", memberId);
        args.putLong("media_user_id", mediaUserId);
        args.putString("nickname", nickname);
        args.putInt("newsType",newsType);
        args.putInt("certification",certification);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns adapter positions into news ids and posts one list-exposure record. It uses module
     * type 1 and source 23, the same source number used when this list opens an item.
     */
    private void reportBehaviour2(List<Integer> list) {
        NewsShowListBehaviour newsShowListBehaviour = new NewsShowListBehaviour(adapter.getNewsIds(list), -1);
        newsShowListBehaviour.setModule_type(1);
        newsShowListBehaviour.setSource(23);
        newsShowListBehaviour.setIs_search_page(false);
        newsShowListBehaviour.postBehaviour(activity);
    }

    @Override
    public void onOperateSuccess(String message, int newsId) {
        // After an operate succeeds, the list is cleared and reloaded from the first page with an
        // empty cursor. The changed row is not patched in place.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        presenter.loadArticles(memberId, "", newsType);
    }

    @Override
    public void onDeleteFail() {
        AppUtils.showShortToast(AppUtils.getString(R.string.delete_article_fail));
    }

    @Override
    protected UserArticlePresenter createPresenter() {
        return new UserArticlePresenter(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }


    @Override
    public void onLoadMoreResult(ArticleEntity userDynamicEntity) {
        adapter.loadMoreComplete();
        if (userDynamicEntity != null) {
            List<ChannelListBean> channelListBeanList = new ArrayList<>();
            for (ArticleEntity.DataListBean dataListBean : userDynamicEntity.getList()) {
                // Each DataListBean is used directly as a ChannelListBean, so only the references
                // are copied into the new list.
                ChannelListBean bean = dataListBean;
                channelListBeanList.add(bean);
            }
            if (channelListBeanList.size() == 0) {
                adapter.loadMoreEnd();
            } else if (channelListBeanList.size() < 10) {
                adapter.appendItems(channelListBeanList);
                adapter.loadMoreEnd();
            } else {
                adapter.appendItems(channelListBeanList);
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onPraiseResult(boolean isPraise, int position) {
        adapter.getChannelItem(position).setIs_praise(isPraise);
        if (isPraise) {
            adapter.getChannelItem(position).setUp_count(adapter.getChannelItem(position).getUp_count() + 1);
            // When a header exists, view positions are one ahead of data positions. For example,
            // data position 4 is view position 5.
            int getPosition = adapter.getHeaderLayout() == null ? position : position + 1;
            LikeView likeView = (LikeView) adapter.getViewByPosition(getPosition, R.id.lvPraise);
            if (likeView != null) {
                likeView.playAnimation();
            }
        } else {
            adapter.getChannelItem(position).setUp_count(adapter.getChannelItem(position).getUp_count() - 1);
        }
        adapter.notifyItemChanged(position,"onAddOrCancelPraise");
        PraiseEvent.post(adapter.getChannelItem(position).getNews_id(), adapter.getChannelItem(position).getUp_count(), isPraise);
    }

    @Override
    protected void loadData() {
        // Shows the loading state and requests the first page with an empty cursor. It then sets
        // edit mode from isSelf.
        stateView.showLoading();
        presenter.loadArticles(memberId, "",newsType);
        adapter.setEditMode(isSelf);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus events are received from onStart until onDestroy.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public void onDeleteSuccess(String message, int position) {
        // Removes the row at the position carried through the delete request. If that was the last
        // article it shows the empty state, and it then tells any registered state listener.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();

        AppUtils.showShortToast(AppUtils.getString(R.string.delete_success));
        if (adapter.getData().size() <= 0) {
            stateView.showEmpty();
        }
        if (stateListener != null){
            stateListener.onArticleDeleted();
        }
    }

    /**
     * 无数据时点击重新加载
     */
    @Override
    public void onEmpty() {
        stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view reloads only when a network connection exists. Without
                // one the tap does nothing.
                if (NetworkUtils.isConnected(activity)) {
                    stateView.showLoading();
                    presenter.loadArticles(memberId, "",newsType);
                }
            }
        });
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * 没有网络重新加载
     */
    @Override
    public void onNetError() {
        stateView.showRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view reloads the first page only when a network connection exists.
                // Otherwise the tap is ignored.
                if (NetworkUtils.isConnected(activity)) {
                    stateView.showLoading();
                    presenter.loadArticles(memberId, "",newsType);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDynamicPraiseStatusEvent(DynamicPraiseStatusEvent dynamicPraiseStatusEvent) {
        // Praise changes made on other screens are applied to the matching article by news id,
        // together with the new count.
        adapter.updatePraise(dynamicPraiseStatusEvent.getNewsId(),dynamicPraiseStatusEvent.isPraise(),dynamicPraiseStatusEvent.getPraiseCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewsCommentCountEvent(NewsCommentCountEvent newsCommentCountEvent) {
        adapter.increaseCommentCount(newsCommentCountEvent.getNewsId());//更新数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLifeCommentCountEvent(ItemEvent itemEvent) {
        // The event's getTime value is the id handed to increaseCommentCount.
        adapter.increaseCommentCount(itemEvent.getTime());//更新数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoPraiseEvent(PraiseEvent praiseEvent) {
        adapter.updatePraise(praiseEvent.getNewsId(),praiseEvent.isPraised(),praiseEvent.getPraiseCount());//更新数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//评论数变化事件
    public void onRefreshVideoListCommentCount(CommentCountEvent commentCountEvent) {
        // Only the last opened row is checked, and it changes only when its news id matches the
        // event. The praise flag and up count are copied only when the event carries a non-null
        // praise value.
        if (clickedPosition >= 0 && adapter.getItem(clickedPosition) != null && adapter.getItem(clickedPosition).getNews_id() == commentCountEvent.getNewsId()) {
            adapter.getItem(clickedPosition).setReview_count(commentCountEvent.getReviewCount());
            if (commentCountEvent.getIsPraise() != null) {
                adapter.getItem(clickedPosition).setIs_praise(commentCountEvent.getIsPraise());
                adapter.getItem(clickedPosition).setUp_count(commentCountEvent.getUpCount());
            }
            adapter.notifyDataSetChanged();//更新数据
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onLoadResult(ArticleEntity userDynamicEntity) {
        List<ChannelListBean> channelListBeanList = new ArrayList<>();

        for (ArticleEntity.DataListBean dataListBean : userDynamicEntity.getList()) {
            ChannelListBean bean = dataListBean;
            channelListBeanList.add(bean);
        }
        adapter.setNewData(channelListBeanList);
        if (listener != null) {
            listener.hideLoading();
        }
        if (channelListBeanList.size() != 0 && channelListBeanList.size() < 10) {
            adapter.loadMoreEnd();
        }
        stateView.showContent();
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can outlive the view. When unbind has already set recyclerView
                // to null, no report is made.
                if (recyclerView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // A separate local helper only collects the visible range. It leaves the
                    // scroll-tracking field untouched.
                    NewsShowListUtil exposureHelper = new NewsShowListUtil();
                    List<Integer> newsIdList = exposureHelper.collectPositions(
                            linearLayoutManager.findFirstVisibleItemPosition(),
                            linearLayoutManager.findLastVisibleItemPosition()
                    );
                    reportBehaviour2(newsIdList);
                }
            }
        }, 2500);
    }

    @Override
    public void initView(View source) {
        super.initView(source);
        stateView.setLoadingResource(R.layout.view_loading_content_up);
        stateView.setEmptyResource(R.layout.layout_news_empty_content_up);
        stateView.setRetryResource(R.layout.layout_no_net_retry_content_up);
        setupRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement LoadingView makes this cast throw. The exception is
            // logged, and listener stays null.
            listener = (LoadingView) context;
        } catch (Exception e) {
            KLog.e("Activity must be implements FavoriteFragmentListener");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both branches store the same result, because a missing key reads as 0. The member id
            // read here then decides isSelf.
            if (bundle.getInt("member_id") != 0) {
                memberId = bundle.getInt("member_id");
            } else {
                memberId = 0;
            }
            if (memberId == UserUtils.getUserId()){
                isSelf = true;
            } else {
                isSelf = false;
            }

            if (bundle.getLong("media_user_id") != 0) {
                mediaUserId = bundle.getLong("media_user_id");
            } else {
                mediaUserId = 0;
            }
            nickname = bundle.getString("nickname");
            // Missing keys fall back to -1 for newsType and 0 for certification, the same values
            // as the field defaults.
            newsType = bundle.getInt("newsType",-1);
            certification = bundle.getInt("certification",0);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // If the adapter has not been created yet, no request is made.
        if (adapter == null){return;}
        int position = 0;
        if (adapter.getData().size() > 0) {
            // The release time of the last loaded item is the cursor for the next page. For
            // example, with 25 items, position 24 is used.
            position = adapter.getData().size() - 1;
        }
        String timeStamp = adapter.getItem(position).getRelease_time();
        presenter.loadMoreArticles(memberId, timeStamp,newsType);
    }

    @Override
    public void onCollectResult(boolean isPraise, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent moreFavoriteEvent) {
        adapter.updateCollectState(moreFavoriteEvent.isCollect(),moreFavoriteEvent.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkStateEvent) {
        int imageMode;
        // On mobile data the saved image mode preference is used, with 3 as its default. On Wi-Fi,
        // mode 3 is always used.
        if (!networkStateEvent.isWifi()) {
            imageMode = SpUtils.getInt(activity, "not_wifi_image_mode", 3);
        } else {
            imageMode = 3;
        }
        adapter.setImageMode(imageMode);
    }

    /**
     * Only one listener is kept, and a later call replaces it. Passing null stops delete
     * notifications, since onDeleteSuccess checks for null.
     */
    public void setOnArticleStateListener(ArticleStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
