/*
 * Shows one member's dynamic posts in a paged RecyclerView and lets the viewer open, praise, share
 * and delete them, or jump to the content a post refers to. initData reads memberId and nickName
 * from the arguments that newInstance writes, and sets isSelf when memberId equals the signed-in
 * user. The first load, every reload and every next page then call presenter.loadDynamicList for
 * the own profile or loadMemberDynamics otherwise, with the last item's action time as the cursor.
 * Presenter callbacks change adapter items in place and refresh rows, while EventBus subscribers,
 * registered in onStart and unregistered in onDestroy, keep counts and flags in step with other
 * screens. currentPosition remembers the row last touched, so status events that carry no position
 * update that row.
 */
package com.valvaza.news.mctmine.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.adapter.UserDynamicAdapter;
import com.valvaza.news.event.CommentLikeEvent;
import com.valvaza.news.event.DynamicStatusEvent;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.event2.LoginEvent;
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.presenter2.UserDynamicPresenter2;
import com.valvaza.news.dynamic.view.UserDynamicView2;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.article.event.NewsCommentCountEvent;
import com.valvaza.news.home.event.PraiseEvent;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the adapter's load-more listener, so presenter results and
 * page requests both arrive in this class.
 */
public class UserDynamicFragment extends BaseFragment<UserDynamicPresenter2> implements UserDynamicView2, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in initRecyclerView from initView, and most handlers below use it directly, so
     * initView has to run before any of them.
     */
    private UserDynamicAdapter adapter;

    /**
     * Sent as a tag with click behaviour and used as the author or commentator name in the share
     * dialog.
     */
    private String nickName;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_Delete)
    RelativeLayout rlDelete;

    /**
     * The member whose posts are listed, also passed to the praise requests; it stays 0 when the
     * fragment has no arguments.
     */
    private int memberId;
    /**
     * Told only after a delete succeeds, so a host can update its own counters.
     */
    private OnDynamicStateListener dynamicStateListener;
    private MoreDialog moreDialog;
    /**
     * -1 until the user taps a row; item clicks, delete, comment and praise taps set it, and
     * onRefreshPraiseStatus and onRefreshStatus apply their changes to this row only.
     */
    private int currentPosition = -1;
    /**
     * Exists only between the first scroll state change of a gesture and the idle state, so each
     * gesture records its own range of shown rows.
     */
    private NewsShowListUtil scrollRecorder;
    /**
     * When true, load-more requests only mark the list as ended; onReleaseSuccessRefresh resets it
     * to false.
     */
    private boolean loadMoreEnded = false;
    /**
     * Chooses the presenter loader, is passed to adapter.setLoggedIn and stops the adapter being
     * given this member's name and avatar.
     */
    private boolean isSelf = false;

    /**
     * Sends a praise request for one row and changes no item state itself; the flag and count
     * change in onPraiseSuccess. Without a network it shows an error and returns before any
     * behaviour is posted. Rows with getIsDynamic 0 and action type 4, and every row with a
     * non-zero getIsDynamic, go through setPraise with the action id and type 5; other rows praise
     * their review id through praiseDynamic. For example, isDynamic 0 with action type 2 calls
     * praiseDynamic(reviewId, 2, position, memberId).
     */
    private void praiseItem(int position) {
        if (!NetworkUtils.isNetworkConnected(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        if (adapter.getIsDynamic(position) == 0) {
            int dynamicType = adapter.getDynamicActionType(position);
            if (dynamicType == 4) {
                long resultId = adapter.getDynamicActionId(position);
                presenter.setPraise(resultId, memberId, true, 5, position);
            } else {
                long reviewId = adapter.getReviewId(position);
                presenter.praiseDynamic(reviewId, dynamicType, position, memberId);
            }
        } else {
            long resultId = adapter.getDynamicActionId(position);
            presenter.setPraise(resultId, memberId, true, 5, position);
        }

        // Posted once the request is sent, whichever path ran and before the result is known; 23
        // is the same source value that every behaviour post in this class uses.
        DynamicReadBehaviour.postDynamicReadBehaviour(getLifecycleActivity(), adapter.getDynamicItem(position).getDynamic_id(), "", -1, DynamicReadBehaviour.getACTION_PRAISE(), 23);
    }

    /**
     * Mirrors praiseItem with the same routing, but setPraise gets false and cancelPraiseDynamic
     * is not given memberId; the row changes only in onPraiseCancelled.
     */
    private void cancelPraiseItem(int position) {
        if (!NetworkUtils.isNetworkConnected(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        if (adapter.getIsDynamic(position) == 0) {
            int dynamicType = adapter.getDynamicActionType(position);
            if (dynamicType == 4) {
                long resultId = adapter.getDynamicActionId(position);
                presenter.setPraise(resultId, memberId, false, 5, position);
            } else {
                long reviewId = adapter.getReviewId(position);
                presenter.cancelPraiseDynamic(reviewId, dynamicType, position);
            }
        } else {
            long resultId = adapter.getDynamicActionId(position);
            presenter.setPraise(resultId, memberId, false, 5, position);
        }

        DynamicReadBehaviour.postDynamicReadBehaviour(getLifecycleActivity(), adapter.getDynamicItem(position).getDynamic_id(), "", -1, DynamicReadBehaviour.getACTION_CANCELPRAISE(), 23);
    }

    /**
     * Builds the adapter with its load-more footer, ties load-more to this RecyclerView, handles
     * item taps, and tracks which rows are shown while the user scrolls.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        adapter = new UserDynamicAdapter();
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the detail screen opens, so praise status events coming back
                // from that screen update this row.
                currentPosition = position;
                UserDynamicFragment.this.adapter.markRead(position);

                UserDynamicBean.DynamicListBean bean = UserDynamicFragment.this.adapter.getDynamicItem(position);
                openDynamicDetail(position, false);

                // The action id is sent as text; an id of 812 gives "812".
                String extra_data = bean.getDynamic_action_id()+"";
                BehaviourManager.getInstance().getClickBehaviour().initData(1,nickName+"/动态",extra_data);
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
            }
        });

        recyclerView.setAdapter(adapter);
        // Reports exposure per gesture: dragging starts or widens the recorded range, idle closes
        // it with the final visible range and reports it, and settling is ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Created lazily so that both the dragging and the idle branch have a recorder,
                // even when idle arrives with no drag recorded.
                if (scrollRecorder == null) {
                    scrollRecorder = new NewsShowListUtil();
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollRecorder.finish(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        postVisibleItemsBehaviour(scrollRecorder.getShownPositions());
                        // Dropped so that the next drag begins with a new range.
                        scrollRecorder = null;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A non-negative first position is read as start having already run in
                        // this gesture, so later drag events call update instead of starting
                        // again.
                        if (scrollRecorder.getFirstPosition() >= 0) {
                            scrollRecorder.update(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        } else {
                            scrollRecorder.start(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Packs the arguments that initData reads back, so the key strings in both places must match.
     */
    public static UserDynamicFragment newInstance(int memberId, String nickName, String headImg) {
        UserDynamicFragment f = new UserDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("memberId", memberId);
        bundle.putString("nickName", nickName);
        bundle.putString("headImg", headImg);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Returns early when the fragment is hidden or no row was shown, and otherwise sends the ids
     * of the given rows, joined by the adapter into one string, as one list-shown behaviour.
     */
    private void postVisibleItemsBehaviour(List<Integer> visibleItems) {
        if (!isFragmentVisible() || visibleItems.isEmpty()) {
            return;
        }
        String idStr = adapter.joinDynamicIds(visibleItems);
        NewsShowListBehaviour behaviour = new NewsShowListBehaviour(idStr, -1);
        behaviour.setModule_type(1);
        behaviour.setIs_search_page(false);
        behaviour.setSource(23);
        behaviour.postBehaviour(activity);
    }

    /**
     * Posts a click-into behaviour and opens the detail screen with a share payload built from the
     * row. Action type 4 rows use the original news title, first thumb, type and author plus
     * forward fields; other rows use their own content as title and summary, their first own
     * thumb, type 5 and the target nickname as author.
     */
    private void openDynamicDetail(int position, boolean showComment) {
        UserDynamicBean.DynamicListBean bean = adapter.getDynamicItem(position);

        DynamicReadBehaviour.postDynamicReadBehaviour(getLifecycleActivity(), adapter.getDynamicItem(position).getDynamic_id(), "", -1, DynamicReadBehaviour.getACTION_CLICKINTO(), 23);

        long dynamicId = bean.getDynamic_id();
        if (bean.getAction_type() == 4) {
            // Falls back to an empty image URL when the row has no thumbs.
            String imgUrl = (bean == null || bean.getOriginalNewsThumbs() == null || bean.getOriginalNewsThumbs().size() <= 0) ? "" : bean.getOriginalNewsThumbs().get(0);
            MoreDialogBean dialogBean = new MoreDialogBean(bean.getOriginalNewsTitle(), bean.getDynamic_content(), imgUrl,
                    bean.getShare_link(), dynamicId, false);
            dialogBean.setNewsType(5);
            dialogBean.setOriginalNewsType(bean.getOriginalNewsType());
            dialogBean.setAuthorName(bean.getOriginalNewsAuthor());
            dialogBean.setForwardContent(bean.getDynamic_content());
            dialogBean.setCommentator(bean.getTarget_nick_name());
            // Changes the bean's own nickname list. For ["B"] with target "A" it becomes
            // ["A","B"]; opening again sees "A" first and adds nothing, so the name is never
            // doubled.
            if (null != bean.getForwardMemberNickNameList() && bean.getForwardMemberNickNameList().size() > 0) {
                String target_nick_name = bean.getTarget_nick_name();
                String forwardName = bean.getForwardMemberNickNameList().get(0);
                if (target_nick_name != null && !forwardName.equals(target_nick_name)) {
                    bean.getForwardMemberNickNameList().add(0, target_nick_name);
                }
            }
            dialogBean.setForwardMemberNickNameList(bean.getForwardMemberNickNameList());
            // showComment and position go to the detail screen unchanged; the comment button
            // passes true, a row tap false.
            LifeNavigator.openDynamicDetailWithShare(getLifecycleActivity(), dynamicId, showComment, position, dialogBean, 23);
        } else {
            String imgUrl = (bean == null || bean.getDynamic_thumbArr() == null || bean.getDynamic_thumbArr().size() <= 0) ? "" : bean.getDynamic_thumbArr().get(0);
            MoreDialogBean dialogBean = new MoreDialogBean(bean.getDynamic_content(), bean.getDynamic_content(), imgUrl,
                    bean.getShare_link(), dynamicId, false);
            dialogBean.setNewsType(5);
            dialogBean.setOriginalNewsType(5);
            dialogBean.setAuthorName(bean.getTarget_nick_name());
            LifeNavigator.openDynamicDetailWithShare(getLifecycleActivity(), dynamicId, showComment, position, dialogBean, 23);
        }
    }

    /**
     * Shows the failure in the footer when rows exist; with no rows it shows the full retry view,
     * which reloads the first page with an empty cursor.
     */
    @Override
    public void showLoadError() {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.loadMoreFail();
        } else {
            //第一次加载失败
            stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view appears at once, before the request returns.
                    stateView.showLoading();
                    if (isSelf) {
                        presenter.loadDynamicList("");
                    } else {
                        presenter.loadMemberDynamics(memberId, "");
                    }
                }
            });
        }
    }

    /**
     * Clears the praised flag and lowers the count without going below zero (3 becomes 2, 0 stays
     * 0), then refreshes just this row and posts the new state. The like animation plays only when
     * the row's view is on screen, as getViewByPosition gives null for rows that are not.
     */
    @Override
    public void onPraiseCancelled(int position) {
        adapter.getDynamicItem(position).setIs_praise(false);
        int praiseCount = adapter.getDynamicItem(position).getPraise_count();

        adapter.getDynamicItem(position).setPraise_count(praiseCount > 0 ? praiseCount - 1 : 0);
        // The payload reaches the adapter's payload bind, so the row need not be bound again in
        // full.
        adapter.notifyItemChanged(position, "cancelPraise");
        LoginEvent.postLogin(false, adapter.getDynamicItem(position).getDynamic_id());
        PraiseEvent.post(adapter.getDynamicItem(position).getDynamic_id(), adapter.getDynamicItem(position).getPraise_count(), false);
        LikeView lvPraise = (LikeView) adapter.getViewByPosition(position, R.id.lvPraise);
        if (lvPraise != null) {
            lvPraise.playAnimation();
        }
    }

    /**
     * Gives the presenter this fragment as its view, so the callbacks below receive its results.
     */
    @Override
    protected UserDynamicPresenter2 createPresenter() {
        return new UserDynamicPresenter2(this);
    }

    /**
     * Adds the handler for taps on buttons inside a row; each branch works on the tapped position.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Asks for confirmation in a full-width bottom dialog; only the delete button
                    // sends a request, and the row leaves the list only in onDeleteSuccess.
                    case R.id.ibtn_delete:
                        currentPosition = position;
                        final Dialog dialog = new Dialog(getLifecycleActivity(), R.style.dialog);
                        LinearLayout root = (LinearLayout) LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.view_dynamic_delete, null);
                        TextView tvDelete = (TextView) root.findViewById(R.id.tv_delete);
                        TextView tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
                        tvDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the id when delete is tapped, for the position captured
                                // when the dialog opened.
                                long dynamicId = UserDynamicFragment.this.adapter.getDynamicId(position);
                                // The presenter gets the value adapter.addDynamicIdSum returns for
                                // the id, not the raw id, plus the position that onDeleteSuccess
                                // removes.
                                presenter.deleteDynamic(UserDynamicFragment.this.adapter.addDynamicIdSum(dynamicId), position);
                                dialog.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(root);
                        Window dialogWindow = dialog.getWindow();
                        // Anchored to the bottom, as wide as the screen in pixels, and dims what
                        // lies behind it to 0.7.
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams p = dialogWindow.getAttributes();
                        p.width = (int) (getResources().getDisplayMetrics().widthPixels);
                        dialogWindow.setAttributes(p);
                        dialog.getWindow().setDimAmount((float) 0.7);
                        dialog.show();
                        break;
                    case R.id.rlComment://评论回复列表
                        currentPosition = position;
                        openDynamicDetail(position, true);
                        break;
                    // Banned accounts get a toast and nothing else; otherwise the current praised
                    // flag decides between cancelling and praising.
                    case R.id.rlPraise:
                        currentPosition = position;
                        if (UserUtils.isAccountBanned()) {
                            AppUtils.showToastResource(R.string.account_prohibited);
                            return;
                        }
                        if (UserDynamicFragment.this.adapter.getDynamicItem(position).isIs_praise()) {
                            cancelPraiseItem(position);
                        } else {
                            praiseItem(position);
                        }
                        break;
                    // Sharing is blocked while the post's review failed or is still pending.
                    case R.id.rlShare:
                        if (UserDynamicFragment.this.adapter.getDynamicItem(position).getIsApprove() == ChannelListBean.CHECK_FAIL
                                || UserDynamicFragment.this.adapter.getDynamicItem(position).getIsApprove() == ChannelListBean.CHECKING) {
                            AppUtils.showToastResource(R.string.check_can_be_operate);
                            return;
                        }
                        shareDynamic(position);
                        break;
                    // Opens the content the post refers to, chosen by its original state, show
                    // type, news type and row type.
                    case R.id.rlReply:
                        UserDynamicBean.DynamicListBean itemBean = UserDynamicFragment.this.adapter.getDynamicItem(position);
                        if (itemBean.getOriginalState() == 0) {
                            // state 0: handled like a click on the item itself
                            UserDynamicFragment.this.adapter.getOnItemClickListener().onItemClick(UserDynamicFragment.this.adapter, null, position);
                            return;
                        }
                        // Show type 2 rows, unless the original news type is 6, open the outer
                        // link page with the source URL, first thumb and review count.
                        if (itemBean.getOriginalShowType() == 2 && itemBean.getOriginalNewsType() != 6) {
                            String link = itemBean.getOriginalSourceUrl();
                            long id = itemBean.getOriginalNewsId();
                            int newsType = itemBean.getOriginalNewsType();
                            long resultId = itemBean.getOriginalNewsId();
                            String imgUrl = (itemBean.getOriginalNewsThumbs() != null && itemBean.getOriginalNewsThumbs().size() > 0) ? itemBean.getOriginalNewsThumbs().get(0) : "";
                            String title = itemBean.getOriginalNewsTitle();
                            String subTitle = itemBean.getOriginalNewsTitle();
                            int reviewCount = itemBean.getOriginalReviewCount();
                            OuterChainActivity.Companion.start(getLifecycleActivity(), link, id, newsType, resultId, imgUrl, title, subTitle, reviewCount, position, 7, -1);
                        } else {
                            // Row types not listed below do nothing.
                            int itemViewType = ((UserDynamicBean.DynamicListBean) UserDynamicFragment.this.adapter.getItem(position)).getItemType();
                            switch (itemViewType) {
                                case 4098:
                                    String imgUrl = (itemBean.getOriginalNewsThumbs() != null && itemBean.getOriginalNewsThumbs().size() > 0) ? itemBean.getOriginalNewsThumbs().get(0) : "";
                                    MoreDialogBean dialogBean = new MoreDialogBean(itemBean.getOriginalNewsTitle(), itemBean.getOriginalNewsTitle(), imgUrl,
                                            itemBean.getShare_link(), itemBean.getOriginalNewsId(), false);
                                    dialogBean.setNewsType(5);
                                    dialogBean.setOriginalNewsType(5);
                                    dialogBean.setAuthorName(itemBean.getTarget_nick_name());
                                    LifeNavigator.openDynamicDetailWithShare(getLifecycleActivity(), itemBean.getOriginalNewsId(), false, position, dialogBean, 23);
                                    break;
                                case 4100:
                                case 4102:
                                    ChannelListBean item = new ChannelListBean(itemBean.getOriginalNewsId(), itemBean.getOriginalNewsType(), itemBean.getOriginalNewsTitle(), -1L, itemBean.getOriginalNewsAuthor());
                                    item.setShare_link(itemBean.getShare_link());
                                    item.setShow_type(itemBean.getOriginalShowType());
                                    // The thumbs are copied into a new list, so the channel bean
                                    // does not share the post's list; with no thumbs it gets an
                                    // empty list.
                                    item.setThumbs(itemBean.getOriginalNewsThumbs() != null ? new ArrayList<String>(itemBean.getOriginalNewsThumbs()) : new ArrayList<String>());
                                    item.setReview_count(itemBean.getOriginalReviewCount());
                                    NewsRouter.openChannelBean(item, getLifecycleActivity(), false, 23);

                                    break;
                                case 4104:
                                    // No screen opens here; the presenter is given only the id and
                                    // the "to_detail" marker.
                                    presenter.loadNewsDetail(itemBean.getOriginalNewsId(), "to_detail");
                                    break;
                                default:
                                    break;
                            }

                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts a try-share behaviour and shows the share dialog, storing it in moreDialog. Both
     * branches pass type 5 and the post's collect state and put the target nickname at the head of
     * the forward name list as openDynamicDetail does. Action type 4 rows use the original author
     * and title; others use nickName as author and commentator and the news title as forward
     * title.
     */
    public void shareDynamic(int position) {
        UserDynamicBean.DynamicListBean bean = adapter.getDynamicItemAt(position);
        DynamicReadBehaviour.postDynamicReadBehaviour(getLifecycleActivity(), adapter.getDynamicItem(position).getDynamic_id(), "", -1, DynamicReadBehaviour.getACTION_TRYSHARE(), 23);
        if (bean.getAction_type() == 4) {
            String shareUrl = bean.getShare_link();
            String imgUrl = (bean.getOriginalNewsThumbs() != null && bean.getOriginalNewsThumbs().size() > 0) ? bean.getOriginalNewsThumbs().get(0) : "";
            String title = bean.getReview_content();
            // Keeps the text before the first "//@": "Nice read//@Bob: wow" gives "Nice read", and
            // null content gives "".
            String target_name = bean.getDynamic_content() != null ? bean.getDynamic_content().split("//@")[0] : "";
            MoreDialogBean dialogBean = new MoreDialogBean(target_name, "", imgUrl,
                    shareUrl, bean.getDynamic_id(), 5, bean.isCollect());
            dialogBean.setAuthorName(bean.getOriginalNewsAuthor());
            dialogBean.setForwordTitle(bean.getOriginalNewsTitle());
            dialogBean.setCommentator(nickName);
            if (null != bean.getForwardMemberNickNameList() && bean.getForwardMemberNickNameList().size() > 0) {
                String target_nick_name = bean.getTarget_nick_name();
                if (target_nick_name != null && !target_nick_name.equals(bean.getForwardMemberNickNameList().get(0))) {
                    bean.getForwardMemberNickNameList().add(0, target_nick_name);
                }
            }
            dialogBean.setForwardMemberNickNameList(bean.getForwardMemberNickNameList());

            dialogBean.setOriginalNewsType(bean.getOriginalNewsType());
            dialogBean.setForwardContent(bean.getReview_content());
            moreDialog = new MoreDialog(getLifecycleActivity(), dialogBean, bean.getDynamic_id());
            moreDialog.showDialog();
        } else {
            String shareUrl = bean.getShare_link();
            String imgUrl = (bean.getDynamic_thumbArr() != null && bean.getDynamic_thumbArr().size() > 0) ? bean.getDynamic_thumbArr().get(0) : "";
            String title = bean.getReview_content();
            MoreDialogBean dialogBean = new MoreDialogBean(title, "", imgUrl,
                    shareUrl, bean.getDynamic_id(), 5, bean.isCollect());
            dialogBean.setAuthorName(nickName);
            dialogBean.setCommentator(nickName);
            dialogBean.setForwordTitle(bean.getNews_title());
            dialogBean.setOriginalNewsType(5);
            if (null != bean.getForwardMemberNickNameList() && bean.getForwardMemberNickNameList().size() > 0) {
                String target_nick_name = bean.getTarget_nick_name();
                if (target_nick_name != null && !target_nick_name.equals(bean.getForwardMemberNickNameList().get(0))) {
                    bean.getForwardMemberNickNameList().add(0, target_nick_name);
                }
            }
            dialogBean.setForwardMemberNickNameList(bean.getForwardMemberNickNameList());

            moreDialog = new MoreDialog(getLifecycleActivity(), dialogBean, bean.getDynamic_id());
            moreDialog.showDialog();
        }
    }

    /**
     * Shows the loading view and asks for the first page, with an empty cursor, from the loader
     * that isSelf selects.
     */
    @Override
    protected void loadData() {
        stateView.showLoading();
        adapter.setLoggedIn(isSelf);
        if (isSelf) {
            presenter.loadDynamicList("");
        } else {
            presenter.loadMemberDynamics(memberId, "");
        }
    }

    /**
     * Only clears the adapter's pending items and positions; it sends no request.
     */
    @Override
    public void onRefresh() {
        adapter.removePendingItems();
        adapter.clearPendingPositions(false);
    }

    /**
     * Sets the praised flag and adds one to the count (7 becomes 8), refreshes the row with the
     * "addPraise" payload and posts the new state; the animation runs only when the row is on
     * screen.
     */
    @Override
    public void onPraiseSuccess(final int position) {
        adapter.getDynamicItem(position).setIs_praise(true);
        int praiseCount = adapter.getDynamicItem(position).getPraise_count();
        adapter.getDynamicItem(position).setPraise_count(praiseCount + 1);
        adapter.notifyItemChanged(position, "addPraise");
        LoginEvent.postLogin(true, adapter.getDynamicItem(position).getDynamic_id());
        PraiseEvent.post(adapter.getDynamicItem(position).getDynamic_id(), adapter.getDynamicItem(position).getPraise_count(), true);
        LikeView lvPraise = (LikeView) adapter.getViewByPosition(position, R.id.lvPraise);
        if (lvPraise != null) {
            lvPraise.playAnimation();
        }
    }

    /**
     * Removes the row at the position given with the delete request and refreshes the whole list,
     * because every later row shifts up by one. Removing the last row shows the empty view, and
     * the listener is told in either case.
     */
    @Override
    public void onDeleteSuccess(String result, int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
        AppUtils.showShortToast(AppUtils.getString(R.string.delete_success));
        if (adapter.getData().size() <= 0) {
            stateView.showEmpty();
        }
        if (dynamicStateListener != null) {
            dynamicStateListener.onDeleted();
        }
    }

    @Override
    public void onShowMessage(String msg) {
        // Empty messages are not shown.
        if (!msg.equals("")) {
            AppUtils.showShortToast(msg);
        }
    }

    /**
     * Without arguments, memberId stays 0 and isSelf stays false.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberId = bundle.getInt("memberId");
            nickName = bundle.getString("nickName");
            String headImg = bundle.getString("headImg");

            // Matching the signed-in user's id is what switches the page to the own-profile
            // loader.
            if (memberId == UserUtils.getUserId()) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
    }

    /**
     * The state view layouts are swapped before the list is built, so the first loading view
     * already uses them.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        stateView.setLoadingResource(R.layout.view_loading_content_up);
        stateView.setEmptyResource(R.layout.layout_news_empty_content_up);
        stateView.setRetryResource(R.layout.layout_no_net_retry_content_up);
        initRecyclerView();
    }

    /**
     * Handles every page, the first and the later ones. Pages are taken to hold 10 items: for the
     * first page, 0 items shows the empty view, fewer than 10 sets the data and ends loading, and
     * 10 or more just sets it. Later pages end loading when empty, end and then append when short,
     * and otherwise append. For example, a later page of 7 items is appended with the footer in
     * its end state.
     */
    @Override
    public void onDynamicListLoaded(UserDynamicBean bean) {
        stateView.showContent();
        // Reads the visible range 2500 ms later, once the new rows are laid out; the null check
        // covers a view that has gone by then.
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != recyclerView) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    NewsShowListUtil newsShowListRecorder = new NewsShowListUtil();
                    postVisibleItemsBehaviour(newsShowListRecorder.collectPositions(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
                }
            }
        },2500);
        // Clears the footer's loading state before anything else, even when the response holds no
        // list.
        adapter.loadMoreComplete();
        if (bean != null && bean.getDynamic_list() != null) {
            String videoUrl = bean.getMember_name();
            String videoIDCode = bean.getMedia_status();
            int postion = bean.getIs_certification();
            adapter.ignorePosition(postion);
            // Name and avatar go to the adapter only on another member's page.
            if (!isSelf) {
                adapter.setUserInfo(bean.getNick_name(), bean.getHead_img());
            }
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                if (bean.getDynamic_list().size() == 0) {
                    stateView.showEmpty();
                } else if (bean.getDynamic_list().size() < 10) {
                    adapter.setNewData(bean.getDynamic_list());
                    adapter.loadMoreEnd();
                } else {
                    adapter.setNewData(bean.getDynamic_list());
                }
            } else {
                if (bean.getDynamic_list().size() == 0) {
                    adapter.loadMoreEnd();
                } else if (bean.getDynamic_list().size() < 10) {
                    adapter.loadMoreEnd();
                    adapter.addData(bean.getDynamic_list());
                } else {
                    adapter.addData(bean.getDynamic_list());
                }
            }
        }
    }

    /**
     * A null video does nothing. The detail screen gets the video as JSON in single-video mode,
     * and opens comments only when actionFrom is exactly "to_comment".
     */
    @Override
    public void openShortVideo(ShortVideo detailBean, String actionFrom) {
        if (detailBean != null) {
            Intent intent = new Intent();
            intent.setClass(getLifecycleActivity(), MyShortVideoDetailActivity.class);
            intent.putExtra("is_single_video", true);
            intent.putExtra("short_video_object", detailBean.toJson());
            intent.putExtra("show_comment", actionFrom != null && actionFrom.equals("to_comment"));
            intent.putExtra("from_page", 4101);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_dynamic;
    }

    /**
     * Pairs with registerEventBus in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * Updates the item that matches the event's news id with its praised state and count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoPraiseEvent(PraiseEvent event) {
        adapter.updatePraiseState(event.getNewsId(), event.isPraised(), event.getPraiseCount());
    }

    /**
     * Uses the action time of the last loaded row as the cursor; with 20 rows, that is the row at
     * index 19.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!loadMoreEnded) {
            String lastTime = "";
            if (adapter != null) {
                lastTime = ((UserDynamicBean.DynamicListBean) adapter.getItem(adapter.getData().size() > 0 ? adapter.getData().size() - 1 : 0)).getAction_time();
            }
            if (isSelf) {
                presenter.loadDynamicList(lastTime);
            } else {
                presenter.loadMemberDynamics(memberId, lastTime);
            }
        } else {
            // Marks the list as ended without sending a request.
            adapter.loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent event) {
        // Sets the collect state on the item that matches the news id.
        adapter.setCollectState(event.isCollected(), event.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLifeCommentCountEvent(ItemEvent event) {
        // The event's getTime value is what identifies the item whose review count goes up.
        adapter.increaseReviewCount(event.getTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(DynamicCommentEvent event) {
        // Sets the count on the row at the event's position, which must lie inside the current
        // data, and then redraws the whole list.
        adapter.getItem(event.getPosition()).setReview_count(event.getReviewCount());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewsCommentCountEvent(NewsCommentCountEvent event) {
        // Raises the review count of the item that matches the event id.
        adapter.increaseReviewCount(event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPraiseStatus(CommentLikeEvent likeEvent) {
        // Ignored until a row has been touched; otherwise the touched row's count goes up or down
        // by one and never below zero.
        if (currentPosition >= 0) {
            UserDynamicBean.DynamicListBean item = adapter.getDynamicItem(currentPosition);
            item.setIs_praise(likeEvent.isPraise());
            if (likeEvent.isPraise()) {
                item.setPraise_count(item.getPraise_count() + 1);
            } else {
                item.setPraise_count(item.getPraise_count() > 0 ? item.getPraise_count() - 1 : 0);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatus(DynamicStatusEvent event) {
        // Same rule as onRefreshPraiseStatus, for status events from another source.
        if (currentPosition >= 0) {
            UserDynamicBean.DynamicListBean item = adapter.getDynamicItem(currentPosition);
            item.setIs_praise(event.isPraise());
            if (event.isPraise()) {
                item.setPraise_count(item.getPraise_count() + 1);
            } else {
                item.setPraise_count(item.getPraise_count() > 0 ? item.getPraise_count() - 1 : 0);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent event) {
        // Clears the list, resets the end flag and loads the first page again, so a new post
        // appears at the top.
        stateView.showLoading();
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadMoreEnded = false;
        if (isSelf) {
            presenter.loadDynamicList("");
        } else {
            presenter.loadMemberDynamics(memberId, "");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers in onStart so that events from screens opened on top of this one are still
        // received.
        registerEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDynamicPraiseStatusEvent(DynamicPraiseStatusEvent event) {
        // Matches the item by dynamic id rather than by position.
        adapter.updatePraiseState(event.getDynamicId(), event.isPraised(), event.getPraiseCount());
    }

    /**
     * Sticky, so an update posted before registration is still delivered; the whole list is
     * redrawn to show it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateHeadEvent(HeadUpdateEvent headUpdateEvent) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Also sticky; the whole list is redrawn with the new user info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent userInfoEvent) {
        adapter.notifyDataSetChanged();
    }

    public void setOnDynamicStateListener(OnDynamicStateListener dynamicStateListener) {
        this.dynamicStateListener = dynamicStateListener;
    }

    /**
     * Callback for a host that needs to know when a post was deleted from this list.
     */
    public interface OnDynamicStateListener {
        void onDeleted();
    }
}
