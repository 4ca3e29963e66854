/*
 * Binds a user's activity feed to a RecyclerView through the BRVAH multi-item adapter, where each
 * item's view type picks a layout in the constructor and a binder in convert. Every binder fills a
 * shared header, approval badge, body text with topic and @ links, comment label and like view,
 * then a type-specific media or forwarded-original block, and finally registers child-click ids
 * for the screen's handler. The header comes from the account when loggedIn is true, or from the
 * guest name and avatar given to setUserInfo, so both should be set before rows bind, because
 * neither setter refreshes the list. updatePraiseState and markRead send payloads that take a
 * short rebind path touching only the comment label and like view. The other helpers read and
 * mutate mData by data index, with selectedPosition and pendingRemovePositions kept as extra state
 * for removals.
 */
package com.valvaza.news.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.TopicExpandableTextView;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.utils.channel.NewsChannelCache;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.mvvm.module.news.adapter.PhotoGridAdapter;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every helper below indexes mData, the base adapter's backing list, directly, so the positions
 * they take are data indices rather than adapter positions that would include header views.
 */
public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicBean.DynamicListBean, BaseViewHolder> {

    private String userNickname;//游客身份下的用户昵称
    private String userAvatar;//游客身份下的用户头像地址
    //-------------条目样式常量-----------------
    public static final int DYNAMIC_DATE_DIVIDER_ITEM = 99;// 刷新的时间分隔条
    /**
     * These values are matched against the holder's view type in convert;
     * DYNAMIC_DATE_DIVIDER_ITEM has a layout but no case there, so divider rows are inflated and
     * left unbound.
     */
    public static final int DYNAMIC = 4097;//市场动态
    public static final int DYNAMIC_REPLY = 4098; //市场动态转发
    public static final int NEWS_REPLY = 4100;    //自由评论转发新闻
    public static final int VIDEO_REPLY = 4102;   //自由评论转发视频
    public static final int VLOG_REPLY = 4104;    //自由评论转发vlog

    public static final int VIDEO = 4101; //上传视频

    /**
     * -1 means nothing is selected; removeItemAt shifts it down when an earlier row goes, and
     * removeSelectedItem needs it to hold a valid index.
     */
    protected int selectedPosition = -1;
    /**
     * Data indices that removePendingItems deletes; clearPendingPositions replaces the list with a
     * new empty one.
     */
    private ArrayList<Integer> pendingRemovePositions = new ArrayList<>();
    /**
     * News ids appended by markRead, one per call, with repeats kept.
     */
    private ArrayList<Long> readNewsIds = new ArrayList<>();

    private boolean loggedIn = false;//是否处于登陆状态

    /**
     * Starts from an empty list and registers one layout per view type; each pair must stay in
     * step with the switch in convert, or a type would get a layout but no data.
     */
    public UserDynamicAdapter() {
        super(new ArrayList<>());
        new HashMap<>();
        // 时间分隔条
        addItemType(DYNAMIC_DATE_DIVIDER_ITEM, R.layout.item_nykx_news_list_refresh_point);
        // 动态
        addItemType(DYNAMIC, R.layout.item_follow_dynamic);
        // 转发动态
        addItemType(DYNAMIC_REPLY, R.layout.item_follow_dynamic_reply);
        // 新闻转发
        addItemType(NEWS_REPLY, R.layout.item_follow_news_reply);
        // 视频转发
        addItemType(VIDEO_REPLY, R.layout.item_follow_video_reply);
        //vlog转发
        addItemType(VLOG_REPLY, R.layout.item_follow_vlog_reply);
        //视频
        addItemType(VIDEO, R.layout.item_follow_video);
    }

    /**
     * Every item carrying this dynamic id is incremented, since more than one row may match, and
     * the whole list is redrawn; a count of 4 becomes 5 and the label then reads "5".
     */
    public void increaseReviewCount(long dynamicId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDynamic_id() == dynamicId) {
                mData.get(i).setReview_count(mData.get(i).getReview_count() + 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the flag into every matching item, then redraws all rows, because the matching
     * indices are not kept.
     */
    public void setCollectState(boolean isCollectState,long dynamicId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDynamic_id() == dynamicId) {
                mData.get(i).setCollect(isCollectState);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Records the news id and asks for a partial rebind with the "addRead" payload; since the
     * payload is non-empty, onBindViewHolder takes its short path and only the comment label and
     * like view are rebound. An index outside mData throws.
     */
    public void markRead(int position) {
        readNewsIds.add(mData.get(position).getNews_id());
        notifyItemChanged(position, "addRead");
    }

    /**
     * Appends in place to the end of the current list and redraws every row.
     */
    public void appendData(List<UserDynamicBean.DynamicListBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Called by the base adapter for full binds only; payload updates stop in onBindViewHolder and
     * never reach here.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {

        // Off Wi-Fi the default mode 3 is stored only while no mode has been chosen yet.
        if (!NetworkUtils.isWifiConnected(mContext) && SpUtils.getInt(AppUtils.getContext(), "not_wifi_image_mode", 0) == 0) {
            SpUtils.putInt(AppUtils.getContext(), "not_wifi_image_mode", 3);
        }
        // The holder's view type, which comes from the item, selects exactly one binder; a type
        // with no case, such as the divider, is left with only its inflated layout.
        switch (helper.getItemViewType()) {
            case DYNAMIC:
                bindDynamic(helper, item);
                break;
            case DYNAMIC_REPLY:
                bindDynamicReply(helper, item);
                break;
            case NEWS_REPLY:
                bindNewsReply(helper, item);
                break;
            case VIDEO_REPLY:
                bindVideoReply(helper, item);
                break;
            case VLOG_REPLY:
                bindVlogReply(helper, item);
                break;
            case VIDEO:
                bindVideo(helper, item);
                break;
        }
    }

    /**
     * Walks the recorded positions from last to first; if they were recorded in ascending order,
     * removing from the back keeps the earlier indices valid. With [1, 4], index 4 goes first,
     * then 1, whereas going front-first would shift the old item 4 down to 3. The recorded list is
     * not emptied here.
     */
    public void removePendingItems() {
        for (int i = pendingRemovePositions.size() - 1; i >= 0; --i) {
            int pos = pendingRemovePositions.get(i);
            mData.remove(pos);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every recorded position by swapping in a new list, then redraws.
     */
    public void clearPendingPositions(boolean pendingUndo) {
        pendingRemovePositions = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Binds a plain post: header, badge, expandable body, comment and like state, a thumbnail grid
     * of up to three images, the delete button and the child-click ids.
     */
    public void bindDynamic(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl;
        // A logged-in viewer sees the account avatar; a guest sees the value from setUserInfo,
        // with null turned into an empty string before it reaches the header view along with
        // icon_head.
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        // The local variable shadows the field, so this.userNickname is the guest name from
        // setUserInfo; when that is null the unknow_user string is shown.
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));

        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        // Hidden first because holders are recycled, so a badge left from a previous item would
        // otherwise stay visible; only a logged-in viewer can see it.
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                // Apart from the text, the selected state is the only thing that differs between
                // the checking badge (false) and the failed badge (true).
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }

        TopicExpandableTextView mExpandableTextView = helper.getView(R.id.tv_topic_text);
        TopicTextView mContentTextView = mExpandableTextView.getTopicTextView();
        final String content = item.getDynamic_content();
        // A null or empty body hides the whole expandable view, and no listeners are attached in
        // that case.
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            // The @ mentions come from the item's forward member id list paired with its nickname
            // list.
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            // The saved expand state is passed back in so a rebound row reopens as the user left
            // it; a null topic list is replaced by an empty one.
            mExpandableTextView.bindContent(item.getExpandState(), content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), atList);
            // Writes 1 on expand and 0 on collapse into the item itself, so the state outlives the
            // holder that showed it.
            mExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(0);
                }
            });
            // An @ tap opens that user's dynamic page; a topic tap opens the topic detail titled
            // "#title#" and then posts a clickIntoTopicDetail behaviour carrying this dynamic's id
            // and the topic id.
            mContentTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });
            // Taps on plain text are forwarded to the row's performClick, so they reach the item
            // click listener rather than stopping at the text view.
            mContentTextView.setOnClickListener(v -> {
                helper.itemView.performClick();
            });


        }


        // Shows the count when it is positive and the generic comment label otherwise: 0 shows the
        // label, 12 shows "12". The payload path in onBindViewHolder applies the same rule.
        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));

        LikeView lvPraise = helper.getView(R.id.lvPraise);
        // Subtracting the header count turns the adapter position into the data index that the
        // like view reports back, matching the indices used on mData.
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());

        RecyclerView recyclerView = helper.getView(R.id.rcvPhotos);
        // A null or empty thumbnail list hides the grid entirely.
        if (item.getDynamic_thumbArr() == null || item.getDynamic_thumbArr().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            int photoCount = item.getDynamic_thumbArr().size();
            int width = 0, height = 0;
            // Worked cases: 5 photos give spanCount 3; 2 photos give spanCount 2 with height and
            // width left at 0; 1 photo with an image entry gives spanCount 1 plus that first
            // image's height and width.
            int spanCount = 3;
            if (photoCount < 3) {
                spanCount = photoCount;
                if (item.getDynamic_thumbArr().size() == 1 && item.getImageList() != null && item.getImageList().size() > 0) {
                    height = item.getImageList().get(0).getHeight();
                    width = item.getImageList().get(0).getWidth();
                }
            }

            if (recyclerView.getLayoutManager() != null) {
                recyclerView.setLayoutManager(null);
            }
            // A new grid manager is built on every bind, because the span count differs per item
            // and a recycled holder may still hold another item's count.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));

            // On a grid that has not been laid out yet, getMeasuredWidth returns 0.
            PhotoGridAdapter adapter = new PhotoGridAdapter(recyclerView.getMeasuredWidth(), 28, photoCount, height, width);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            // 触摸事件同时交给整个条目
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    helper.itemView.onTouchEvent(event);
                    // Returning false lets the grid keep handling the event after the row has been
                    // given it.
                    return false;
                }
            });

            //当图片个数大于3张时只显示三张
            if (photoCount > 3) {
                // With 7 photos, the adapter gets the badge flag, the full count 7, and only the
                // first three thumbnails as data.
                adapter.setShowCount(true);
                adapter.setPhotoCount(photoCount);
                adapter.setNewData(item.getDynamic_thumbArr().subList(0, 3));
            } else {
                adapter.setNewData(item.getDynamic_thumbArr());
            }
        }
        View deleteButton = helper.getView(R.id.ibtn_delete);
        // Only a logged-in viewer gets the delete button; this must be set before alignNickName,
        // which reads this visibility.
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

        alignNickName(helper);
        // Not every layout has viewLine, hence the null check before setting it visible.
        if (helper.getView(R.id.viewLine) != null) {
            helper.setVisible(R.id.viewLine, true);
        }

        // Registers these ids with the library's child-click mechanism, so taps reach the
        // item-child click listener set on the adapter together with the row's position.
        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);


    }

    /**
     * Each accessor here reads mData by data index and throws IndexOutOfBoundsException for an
     * index outside the list.
     */
    public int getDynamicActionType(int position) {
        return mData.get(position).getAction_type();
    }

    public long getDynamicActionId(int position) {
        return mData.get(position).getDynamic_action_id();
    }

    public long getDynamicId(int position) {
        return mData.get(position).getDynamic_id();
    }

    /**
     * Needs a non-empty list, because mData.get(0) throws on an empty one.
     */
    public int getFirstIndex() {
        return mData.get(0).getIndex();
    }

    public UserDynamicBean.DynamicListBean getDynamicItem(int position) {
        return mData.get(position);
    }

    public UserDynamicBean.DynamicListBean getDynamicItemAt(int position) {
        return mData.get(position);
    }

    public int getIsDynamic(int position) {
        return mData.get(position).getIs_dynamic();
    }

    /**
     * Needs a non-empty list; it reads the index of the last item.
     */
    public int getLastIndex() {
        return mData.get(mData.size() - 1).getIndex();
    }

    public long getReviewId(int position) {
        return mData.get(position).getReview_id();
    }

    //获取选中条目
    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * 将位置列表中有效条目的动态id（大于0）用逗号拼接
     */
    public String joinDynamicIds(List<Integer> positions) {
        // Example: positions [0, 2, 9] over three items whose ids are 11, 0 and 42 skip index 9 as
        // out of range and id 0 as non-positive, and give "11,42".
        List<Long> intStringList = new ArrayList<>();
        for (Integer position : positions) {
            // Only the upper bound is checked, so a negative position would throw; when nothing
            // qualifies, the join gets an empty list.
            if (position < getData().size()) {
                long dynamicId = getData().get(position).getDynamic_id();
                if (dynamicId > 0) {
                    intStringList.add(dynamicId);
                }
            }
        }
        return TextUtils.join(",", intStringList);
    }

    public long addDynamicIdSum(long dynamicIdSum) {
        for (int i = 0; i < pendingRemovePositions.size(); i++) {
            if (i != pendingRemovePositions.size()) {
                dynamicIdSum += mData.get(i).getDynamic_id();
            }
        }
        return dynamicIdSum;
    }

    /**
     * Rows refreshed with a payload take a short path instead of a full rebind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payload, super runs the normal bind, which ends in convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            // Only the comment label and like view are redone here; text, image grids and
            // listeners are left untouched, so a praise or read update does not rebuild the row.
            UserDynamicBean.DynamicListBean item = mData.get(position);
            holder.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));

            LikeView lvPraise = holder.getView(R.id.lvPraise);
            lvPraise.setPosition(holder.getAdapterPosition() - getHeaderLayoutCount());
            lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());
        }
    }


    /**
     * Removes one row by data index with a per-item notification, so RecyclerView can animate the
     * removal, and returns true once the list is empty.
     */
    public boolean removeItemAt(int pos) {

        boolean toggleMode = false;

        // If the selection is at 5 and row 2 is removed, it becomes 4 and still points at the same
        // item; removing the selected row itself or any later row leaves it unchanged.
        if (pos < selectedPosition) {
            selectedPosition--;
        }

        mData.remove(pos);
        notifyItemRemoved(pos);

        // returns true when the list has become empty
        if (mData.size() == 0) {
            toggleMode = true;
        }

        return toggleMode;
    }

    /**
     * Needs selectedPosition to be a valid index, since -1 throws, and sends no notification, so
     * the caller must refresh the view.
     */
    public void removeSelectedItem() {
        mData.remove(selectedPosition);
    }

    /**
     * The caller's list becomes the backing list itself, not a copy, so later removals and appends
     * through this adapter change that same list.
     */
    public void setData(List<UserDynamicBean.DynamicListBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Sends no refresh; rows already on screen keep their header, badge and delete button until
     * they are rebound.
     */
    public void setLoggedIn(boolean status) {
        loggedIn = status;
    }

    /**
     * 更新点赞实体类的状态或者刷新目标条目
     */
    public void updatePraiseState(long id, boolean isPraise, long praiseCount) {
        // Stays -1 when no item has the id, which sends the update down the full-refresh branch.
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            UserDynamicBean.DynamicListBean item = mData.get(i);
            // Every matching item is updated, and position ends at the last matching index; the
            // count is narrowed to int before it is stored.
            if (item.getDynamic_id() == id) {
                mData.get(i).setIs_praise(isPraise);
                mData.get(i).setPraise_count((int) praiseCount);
                position = i;
            }
        }
        //找到目标条目时只刷新该条目，否则整体刷新
        if (position >= 0) {
            // The non-empty payload routes the rebind through the short path in onBindViewHolder.
            notifyItemChanged(position, isPraise ? "addPraise" : "cancelPraise");
        } else {
            notifyDataSetChanged();
        }
    }


    public void ignorePosition(int position) {

    }

    /**
     * 动态转发
     */
    private void bindDynamicReply(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        // The header, badge, body and like sections repeat bindDynamic; the forwarded original is
        // the part that differs.
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl;
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));

        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }
//动态正文
        TopicExpandableTextView mExpandableTextView = helper.getView(R.id.tv_topic_text);
        TopicTextView mContentTextView = mExpandableTextView.getTopicTextView();
        final String content = item.getDynamic_content();
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            mExpandableTextView.bindContent(item.getExpandState(), content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), atList);
            mExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(0);
                }
            });
            mContentTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });

            mContentTextView.setOnClickListener(v -> {
                helper.itemView.performClick();
            });

        }


        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));
//点赞
        LikeView lvPraise = helper.getView(R.id.lvPraise);
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());


//原新闻状态 0 被删 1没被删
        if (item.getOriginalState() == 0) {
            // On this holder, setGone's second argument is the visibility, so true shows the view:
            // a deleted original shows the placeholder text and hides the content block. rlReply
            // is registered only in the else branch, so a deleted original offers no reply tap.
            helper.setGone(R.id.tv_replay_content_disable, true);
            helper.setGone(R.id.rl_replay_content, false);
        } else {
            helper.addOnClickListener(R.id.rlReply);
            helper.setGone(R.id.tv_replay_content_disable, false);
            helper.setGone(R.id.rl_replay_content, true);
            //新闻主贴
            TopicTextView tvTitle = helper.getView(R.id.ttvReplyContent);
            // A null or empty title is hidden. Topic links here use the original's topic list with
            // no @ list, and their behaviour record carries the original news id instead of the
            // dynamic id.
            if (item.getOriginalNewsTitle() != null && !item.getOriginalNewsTitle().equals("")) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTitle.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTitle.setText(item.getOriginalNewsTitle(), item.getOriginalTopicList() == null ? new ArrayList() : item.getOriginalTopicList(), new ArrayList());
                tvTitle.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                    @Override
                    public void onAtClick(@NotNull String nickName, long userId) {
                        UserDynamicActivity2.start(mContext, (int) userId, 0);
                    }

                    @Override
                    public void onTopicClick(@NotNull Topic topic) {
                        TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getOriginalNewsId() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                    }
                });
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Forwards a title tap to rlReply, so it reaches the child-click handler registered
            // for that id.
            tvTitle.setOnClickListener(v -> {
                helper.getView(R.id.rlReply).performClick();
            });
            TextView tvAuthor = helper.getView(R.id.tvAuthor);
            tvAuthor.setText("@" + item.getOriginalNewsAuthor());

            RecyclerView rcvPhotos = helper.getView(R.id.rcvReplyPhotos);
            // Assumes the original's thumbnail list is non-null; an empty list hides the grid.
            int thumbsSize = item.getOriginalNewsThumbs().size();
            if (thumbsSize > 0) {
                rcvPhotos.setVisibility(View.VISIBLE);
                int spanCount = 0;
                int width = 0, height = 0;
                // Worked cases: 4 thumbnails give spanCount 3, while 1 thumbnail with an image
                // entry gives spanCount 1 plus that image's height and width.
                if (thumbsSize >= 3) {
                    spanCount = 3;
                } else {
                    spanCount = thumbsSize;
                    if (item.getOriginalNewsThumbs().size() == 1 && item.getOriginalImageList() != null && item.getOriginalImageList().size() > 0) {
                        height = item.getOriginalImageList().get(0).getHeight();
                        width = item.getOriginalImageList().get(0).getWidth();
                    }
                }

                if (rcvPhotos.getLayoutManager() != null) {
                    rcvPhotos.setLayoutManager(null);
                }
                // The grid manager is rebuilt here for the same reason as in bindDynamic: the span
                // count varies between items that share holders.
                rcvPhotos.setLayoutManager(new GridLayoutManager(mContext, spanCount));

                PhotoGridAdapter adapter = new PhotoGridAdapter(0, 58, spanCount, height, width);
                rcvPhotos.setAdapter(adapter);
                rcvPhotos.setNestedScrollingEnabled(false);
                rcvPhotos.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return helper.getView(R.id.rcvReplyPhotos).onTouchEvent(event);
                    }
                });

                //当图片个数大于3张时只显示三张

                if (thumbsSize > 3) {
                    // With 4 thumbnails, the first three are shown and the full count 4 is passed
                    // for the badge.
                    adapter.setShowCount(true);
                    adapter.setPhotoCount(thumbsSize);
                    adapter.setNewData(item.getOriginalNewsThumbs().subList(0, 3));
                } else {
                    adapter.setNewData(item.getOriginalNewsThumbs());
                }

            } else {
                rcvPhotos.setVisibility(View.GONE);
            }
        }

        View deleteButton = helper.getView(R.id.ibtn_delete);
        // As before, this visibility has to be set before alignNickName reads it.
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

        alignNickName(helper);
        if (helper.getView(R.id.v_line) != null) {
            helper.setVisible(R.id.v_line, true);
        }
        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);
    }

    /**
     * Binds an uploaded video: the body uses a plain TopicTextView instead of the expandable one,
     * and a cover with a duration and a play count is added.
     */
    private void bindVideo(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl;
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));


        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }

        // The play count is narrowed to int and passed to VideoUtils.formatCount with a null
        // second argument.
        helper.setText(R.id.tv_play_count, VideoUtils.formatCount((int) item.getPlay_count(), null));
        helper.setVisible(R.id.tv_play_count, true);

        TopicTextView tvTitle = helper.getView(R.id.ttvContent);
        final String content = item.getDynamic_content();
        if (TextUtils.isEmpty(content)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // The colours for @ and topic spans are applied before setText on each bind.
            tvTitle.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
            tvTitle.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            tvTitle.setText(content, item.getTopicList() == null ? new ArrayList() : item.getTopicList(), atList);
            tvTitle.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });
            tvTitle.setOnClickListener(v -> {
                helper.itemView.performClick();
            });
        }


        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));

        LikeView lvPraise = helper.getView(R.id.lvPraise);
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());


        //视频封面
        RelativeLayout layoutCover = helper.getView(R.id.rlCover);
        ImageView ivCover = helper.getView(R.id.ivCover);
        TextView tvUpTime = helper.getView(R.id.tvDuration);
        // Without a thumb the whole cover block, duration included, is hidden.
        if (TextUtils.isEmpty(item.getThumb())) {
            layoutCover.setVisibility(View.GONE);
        } else {
            layoutCover.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getThumb(), ivCover, R.mipmap.ic_default_photo_news);
            // The duration is cast to int and then multiplied by 1000L, so 95 becomes 95000; the
            // long arithmetic keeps values above about 2.1 million from overflowing int.
            tvUpTime.setText(TimeUtils.formatDuration(((int) item.getVideo_duration()) * 1000L));
        }

        if (helper.getView(R.id.v_line) != null) {
            helper.setVisible(R.id.v_line, true);
        }
        View deleteButton = helper.getView(R.id.ibtn_delete);
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        alignNickName(helper);

        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);

        // This binder also registers rlReply, beyond the four ids shared with the others.
        helper.addOnClickListener(R.id.rlReply);
    }

    /**
     * Picks what the nickname sits to the left of: the approval badge if it is visible, otherwise
     * the delete button if that is visible, otherwise null. It has to run after both visibilities
     * are set in the current bind, or it would read state left over from a recycled item.
     */
    private void alignNickName(BaseViewHolder helper) {
        if (helper.getView(R.id.tvNickName) != null) {
            if (helper.getView(R.id.tv_approve_status) != null &&
                    helper.getView(R.id.tv_approve_status).getVisibility() == View.VISIBLE) {
                AppUtils.setLeftOf(helper.getView(R.id.tvNickName), helper.getView(R.id.tv_approve_status));
            } else if (helper.getView(R.id.ibtn_delete) != null &&
                    helper.getView(R.id.ibtn_delete).getVisibility() == View.VISIBLE) {
                AppUtils.setLeftOf(helper.getView(R.id.tvNickName), helper.getView(R.id.ibtn_delete));
            } else {
                // Example: for a guest viewer the badge and delete button are both hidden, so null
                // is passed as the anchor.
                AppUtils.setLeftOf(helper.getView(R.id.tvNickName), null);
            }
        }
    }

    /**
     * 新闻转发布局绑定数据
     */
    private void bindNewsReply(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        // Binds a forwarded news item: the header and body follow bindDynamic, followed by the
        // original's title, topic line, type name and a cover chosen by news type.
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl = "";
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));
        // The author is written when it is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(item.getOriginalNewsAuthor())) {
            helper.setText(R.id.tvAuthor, "@" + item.getOriginalNewsAuthor());
        } else {
            helper.setText(R.id.tvAuthor, "");
        }

        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }

//动态正文
        TopicExpandableTextView mExpandableTextView = helper.getView(R.id.tv_topic_text);
        TopicTextView mContentTextView = mExpandableTextView.getTopicTextView();
        final String content = item.getDynamic_content();
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            mExpandableTextView.bindContent(item.getExpandState(), content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), atList);
            mExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(0);
                }
            });
            mContentTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });

            mContentTextView.setOnClickListener(v -> {
                helper.itemView.performClick();
            });

        }

        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));
//点赞
        LikeView lvPraise = helper.getView(R.id.lvPraise);
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());


//原新闻状态 0 被删 1没被删
        if (item.getOriginalState() == 0) {
            // true here shows the placeholder for a deleted original and false hides the reply
            // block.
            helper.setGone(R.id.tv_replay_content_disable, true);
            helper.setGone(R.id.rl_replay_content, false);
        } else {
            helper.setGone(R.id.tv_replay_content_disable, false);
            helper.setGone(R.id.rl_replay_content, true);
            helper.addOnClickListener(R.id.rlReply);
            //新闻主贴
            TopicTextView tvTitle = helper.getView(R.id.ttvReplyContent);
            if (item.getOriginalNewsTitle() != null && !item.getOriginalNewsTitle().equals("")) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTitle.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                // The title is set with no topic or @ spans, because the original's topics get
                // their own line below.
                tvTitle.setText(item.getOriginalNewsTitle(), new ArrayList(), new ArrayList());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            tvTitle.setOnClickListener(v -> {
                helper.getView(R.id.rlReply).performClick();
            });

            // The topic line's text is built by getTopicListStr from the topic list; @ taps there
            // do nothing, and topic taps log the original news id.
            TopicTextView tvTopic = helper.getView(R.id.ttvReplyTopics);
            List<Topic> newTopics = item.getOriginalTopicList();
            if (newTopics == null || newTopics.isEmpty()) {
                tvTopic.setVisibility(View.GONE);
            } else {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setText(item.getTopicListStr(newTopics), newTopics, new ArrayList());
                tvTopic.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                    @Override
                    public void onTopicClick(@NotNull Topic topic) {
                        TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getOriginalNewsId() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                    }

                    @Override
                    public void onAtClick(@NotNull String nickName, long userId) {

                    }
                });
            }

            // The type label is looked up from the original news type through NewsChannelCache.
            helper.setText(R.id.tvTypeName, NewsChannelCache.getTypeName(item.getOriginalNewsType()));

            ImageView ivCover = helper.getView(R.id.ivCover);
            ImageView ivType = helper.getView(R.id.ivType);
            RelativeLayout rlCover = helper.getView(R.id.rlCover);
            View v_bottom_mask = helper.getView(R.id.v_bottom_mask);
            TextView tvPhotoCount = helper.getView(R.id.tvPhotoCount);
            // Type 2 takes the branch with the gallery icon, where the cover and count come from
            // the original's lists; every other type gets the article icon and the item's own
            // thumb.
            if (item.getOriginalNewsType() == 2) {
                int pictCount = item.getOriginalNewsThumbs().size();
                int photoCount = 0;
                // photoCount stays 0 when the gallery list is null or empty, which hides the badge
                // and mask.
                if (item.getOriginalNewsGalleryImageList() != null && item.getOriginalNewsGalleryImageList().size() > 0) {
                    photoCount = item.getOriginalNewsGalleryImageList().size();
                }
                ivType.setImageResource(R.drawable.ic_gallery_l2);
                // The cover shows only if the thumbs list is non-empty. The count badge and its
                // mask need the gallery list.
                if (pictCount > 0) {
                    ivCover.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mContext, item.getOriginalNewsThumbs().get(0), ivCover, R.mipmap.ic_default_photo_news);
                    rlCover.setVisibility(View.VISIBLE);
                    if (photoCount > 0) {
                        tvPhotoCount.setVisibility(View.VISIBLE);
                        v_bottom_mask.setVisibility(View.VISIBLE);
                        // Seven gallery images produce "7" followed by the img_unit string.
                        tvPhotoCount.setText(photoCount + AppUtils.getString(R.string.img_unit));
                    } else {
                        tvPhotoCount.setVisibility(View.GONE);
                        v_bottom_mask.setVisibility(View.GONE);
                    }
                } else {
                    tvPhotoCount.setVisibility(View.GONE);
                    v_bottom_mask.setVisibility(View.GONE);
                    rlCover.setVisibility(View.GONE);
                }
            } else {
                ivType.setImageResource(R.drawable.ic_article_l2);
                tvPhotoCount.setVisibility(View.GONE);
                v_bottom_mask.setVisibility(View.GONE);
                // For non-gallery types the cover container stays visible even when the image
                // inside it is hidden for lack of a thumb.
                rlCover.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getThumb())) {
                    ivCover.setVisibility(View.GONE);
                } else {
                    ivCover.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mContext, item.getThumb(), ivCover, R.mipmap.ic_default_photo_news);
                }
            }
        }

        View deleteButton = helper.getView(R.id.ibtn_delete);
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

        alignNickName(helper);
        if (helper.getView(R.id.v_line) != null) {
            helper.setVisible(R.id.v_line, true);
        }
        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);

    }

    /**
     * 视频转发绑定數據
     */
    private void bindVideoReply(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        // Binds a forwarded video; unlike the news binder, its title is filled whatever the
        // original's state is.
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl = "";
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));
        // The author is written only when non-empty, and no else branch clears it.
        if (!TextUtils.isEmpty(item.getOriginalNewsAuthor())) {
            helper.setText(R.id.tvAuthor, "@" + item.getOriginalNewsAuthor());
        }

        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }

        // The play count is narrowed to int before formatting and forced visible on every bind.
        helper.setText(R.id.tv_play_count, VideoUtils.formatCount((int) item.getPlay_count(), null));
        helper.setVisible(R.id.tv_play_count, true);
//动态正文
        TopicExpandableTextView mExpandableTextView = helper.getView(R.id.tv_topic_text);
        TopicTextView mContentTextView = mExpandableTextView.getTopicTextView();
        final String content = item.getDynamic_content();
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            mExpandableTextView.bindContent(item.getExpandState(), content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), atList);
            mExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(0);
                }
            });
            mContentTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });

            mContentTextView.setOnClickListener(v -> {
                helper.itemView.performClick();
            });

        }

        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));
        //点赞
        LikeView lvPraise = helper.getView(R.id.lvPraise);
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());

        // A null or empty title hides the view; otherwise it is set with no topic or @ spans.
        TopicTextView tvTitle = helper.getView(R.id.ttvReplyContent);
        if (item.getOriginalNewsTitle() != null && !item.getOriginalNewsTitle().equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
            tvTitle.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
            tvTitle.setText(item.getOriginalNewsTitle(), new ArrayList(), new ArrayList());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // A title tap is forwarded to rlReply, just as in the other forwarded binders.
        tvTitle.setOnClickListener(v -> {
            helper.getView(R.id.rlReply).performClick();
        });

        //原新闻状态 0 被删 1没被删
        if (item.getOriginalState() == 0) {
            // true shows the deleted-original placeholder and false hides the content block;
            // rlReply is registered only for an existing original.
            helper.setGone(R.id.tv_replay_content_disable, true);
            helper.setGone(R.id.rl_replay_content, false);
        } else {
            helper.setGone(R.id.tv_replay_content_disable, false);
            helper.setGone(R.id.rl_replay_content, true);
            helper.addOnClickListener(R.id.rlReply);

            TopicTextView tvTopic = helper.getView(R.id.ttvReplyTopics);
            List<Topic> newTopics = item.getOriginalTopicList();
            if (newTopics == null || newTopics.isEmpty()) {
                tvTopic.setVisibility(View.GONE);
            } else {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setText(item.getTopicListStr(newTopics), newTopics, new ArrayList());
                tvTopic.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                    @Override
                    public void onTopicClick(@NotNull Topic topic) {
                        TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getOriginalNewsId() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                    }

                    @Override
                    public void onAtClick(@NotNull String nickName, long userId) {

                    }
                });
            }

            // The type label comes from NewsChannelCache for the original's type.
            helper.setText(R.id.tvTypeName, NewsChannelCache.getTypeName(item.getOriginalNewsType()));

            //视频封面
            ImageView ivCover = helper.getView(R.id.ivCover);
            TextView tvDuration = helper.getView(R.id.tvDuration);
            // Without a thumb the cover is hidden and the duration text is blanked.
            if (TextUtils.isEmpty(item.getThumb())) {
                ivCover.setVisibility(View.GONE);
                tvDuration.setText("");
            } else {
                ivCover.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, item.getThumb(), ivCover, R.mipmap.ic_default_photo_news);
                // The duration is shown only when there is a thumb; it is scaled by 1000 in long
                // arithmetic, as in bindVideo.
                tvDuration.setText(TimeUtils.formatDuration(((int) item.getVideo_duration()) * 1000L));
            }
        }
        if (helper.getView(R.id.v_line) != null) {
            helper.setVisible(R.id.v_line, true);
        }
        View deleteButton = helper.getView(R.id.ibtn_delete);
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        alignNickName(helper);
        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);
    }

    /**
     * vlog转发绑定數據
     */
    private void bindVlogReply(BaseViewHolder helper, UserDynamicBean.DynamicListBean item) {
        // Binds a forwarded vlog; it mirrors the video reply but places the title inside the
        // existing-original branch and uses a vlog placeholder image.
        AuthHeaderView headerView = helper.getView(R.id.civPortrait);
        headerView.setAuthSmallSize();
        String imageUrl = "";
        if (loggedIn) {
            imageUrl = UserUtils.getAvatar();
        } else {
            imageUrl = userAvatar == null ? "" : userAvatar;
        }
        headerView.setHeaderPic(imageUrl, R.drawable.icon_head);
        String userNickname = "";
        if (loggedIn) {
            userNickname = UserUtils.getNickname();
        } else {
            userNickname = this.userNickname == null ? AppUtils.getString(R.string.unknow_user) : this.userNickname;
        }
        helper.setText(R.id.tvNickName, userNickname);
        helper.setText(R.id.tvTime, TimeUtils.formatTimestamp(item.getAction_timestamp()));
        // As in bindVideoReply, the author is written only when non-empty.
        if (!TextUtils.isEmpty(item.getOriginalNewsAuthor())) {
            helper.setText(R.id.tvAuthor, "@" + item.getOriginalNewsAuthor());
        }

        TextView tv_approve_status = helper.getView(R.id.tv_approve_status);
        tv_approve_status.setVisibility(View.GONE);
        if (loggedIn) {
            if (item.getIsApprove() == ChannelListBean.CHECKING) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(false);
                tv_approve_status.setText(R.string.news_checking);
            }

            if (item.getIsApprove() == ChannelListBean.CHECK_FAIL) {
                tv_approve_status.setVisibility(View.VISIBLE);
                tv_approve_status.setSelected(true);
                tv_approve_status.setText(R.string.news_checking_fail);
            }
        }

        helper.setText(R.id.tv_play_count, VideoUtils.formatCount((int) item.getPlay_count(), null));
        helper.setVisible(R.id.tv_play_count, true);
//动态正文
        TopicExpandableTextView mExpandableTextView = helper.getView(R.id.tv_topic_text);
        TopicTextView mContentTextView = mExpandableTextView.getTopicTextView();
        final String content = item.getDynamic_content();
        if (TextUtils.isEmpty(content)) {
            mExpandableTextView.setVisibility(View.GONE);
        } else {
            mExpandableTextView.setVisibility(View.VISIBLE);
            List<AtUserModel> atList = item.getAtNameList(item.getForwardMemberList(), item.getForwardMemberNickNameList());
            mExpandableTextView.bindContent(item.getExpandState(), content, item.getTopicList() == null ? new ArrayList<>() : item.getTopicList(), atList);
            mExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView view) {
                    item.setExpandState(0);
                }
            });
            mContentTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String nickName, long userId) {
                    UserDynamicActivity2.start(mContext, (int) userId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getDynamic_id() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                }
            });


            mContentTextView.setOnClickListener(v -> {
                helper.itemView.performClick();
            });

        }


        helper.setText(R.id.tvCommentCount, item.getReview_count() > 0 ? item.getReview_count() + "" : AppUtils.getString(R.string.comment));
//点赞
        LikeView lvPraise = helper.getView(R.id.lvPraise);
        lvPraise.setPosition(helper.getAdapterPosition() - getHeaderLayoutCount());
        lvPraise.setPraiseState(item.isIs_praise(), item.getPraise_count());


//原新闻状态 0 被删 1没被删
        if (item.getOriginalState() == 0) {
            // true shows the placeholder for a deleted original and false hides the reply block.
            helper.setGone(R.id.tv_replay_content_disable, true);
            helper.setGone(R.id.rl_replay_content, false);
        } else {
            helper.setGone(R.id.tv_replay_content_disable, false);
            helper.setGone(R.id.rl_replay_content, true);
            helper.addOnClickListener(R.id.rlReply);

            //新闻主贴
            TopicTextView tvTitle = helper.getView(R.id.ttvReplyContent);
            // The title text is set with empty topic and @ lists; the original's topics go on the
            // separate line below.
            if (item.getOriginalNewsTitle() != null && !item.getOriginalNewsTitle().equals("")) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTitle.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTitle.setText(item.getOriginalNewsTitle(), new ArrayList(), new ArrayList());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            tvTitle.setOnClickListener(v -> {
                helper.getView(R.id.rlReply).performClick();
            });

            TopicTextView tvTopic = helper.getView(R.id.ttvReplyTopics);
            List<Topic> newTopics = item.getOriginalTopicList();
            // A null or empty topic list hides the topic line; @ taps on it do nothing.
            if (newTopics == null || newTopics.isEmpty()) {
                tvTopic.setVisibility(View.GONE);
            } else {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
                tvTopic.setText(item.getTopicListStr(newTopics), newTopics, new ArrayList());
                tvTopic.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                    @Override
                    public void onTopicClick(@NotNull Topic topic) {
                        TopicDetailListActivity.Companion.start(mContext, topic.getId(), "#" + topic.getTitle() + "#");
                        BehaviourManager.getInstance().newBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(1, "", item.getOriginalNewsId() + ""), String.valueOf(topic.getId())).postBehaviour(mContext);
                    }

                    @Override
                    public void onAtClick(@NotNull String nickName, long userId) {

                    }
                });
            }

            helper.setText(R.id.tvTypeName, NewsChannelCache.getTypeName(item.getOriginalNewsType()));

            //视频封面
            ImageView ivCover = helper.getView(R.id.ivCover);
            TextView tvDuration = helper.getView(R.id.tvDuration);
            // The cover and duration are set only when a thumb exists, and the vlog placeholder
            // drawable is passed to ImageLoader.
            if (TextUtils.isEmpty(item.getThumb())) {
                ivCover.setVisibility(View.GONE);
            } else {
                ivCover.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, item.getThumb(), ivCover, R.mipmap.ic_default_photo_vlog);
                tvDuration.setText(TimeUtils.formatDuration(((int) item.getVideo_duration()) * 1000L));
            }
        }
        View deleteButton = helper.getView(R.id.ibtn_delete);
        deleteButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        alignNickName(helper);
        if (helper.getView(R.id.v_line) != null) {
            helper.setVisible(R.id.v_line, true);
        }
        helper.addOnClickListener(R.id.rlComment);
        helper.addOnClickListener(R.id.rlPraise);
        helper.addOnClickListener(R.id.rlShare);
        helper.addOnClickListener(R.id.ibtn_delete);
        // tv_content is registered as a child-click id only in this binder.
        helper.addOnClickListener(R.id.tv_content);
    }

    /**
     * Stores the guest name and avatar that the binders read only while loggedIn is false; nothing
     * is redrawn until rows bind again.
     */
    public void setUserInfo(String userNickname, String userAvatar) {
        this.userNickname = userNickname;
        this.userAvatar = userAvatar;
    }
}
