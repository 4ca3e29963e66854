/*
 * Shows a gallery item's comment list under a header with author, time and a reply count, and
 * keeps that count in step with comment events. initView reads the intent extras, builds the top
 * holder and adds a NewsCommentFragment into flParent. initListener dereferences topHolder and
 * commentFragment, so initView must have run first. The count is kept twice on tv_reply_count, as
 * text and as an Integer tag. Handlers read the tag, adjust it and rewrite both. releaseResources
 * posts the final tag value as an ItemChangeEvent.
 */
package com.valvaza.news.mctnews.gallery.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.data.bus.live.event.LiveDataBus;

import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.ItemChangeEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.module.detail.presenter.BaseNewsPresenter;
import com.valvaza.news.module.detail.view.BaseNewsDetailView;
import com.valvaza.news.mvvm.common.data.model.RefreshComment;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图集评论详情页
 */
public class GalleryCommentActivity extends BaseActivity<BaseNewsPresenter> implements
        View.OnClickListener, BaseNewsDetailView, NewsCommentFragment.OnNewsCommentCallback {
    /**
     * Read from the "news_id" extra and 0 when absent. The LiveData observer, the count handler
     * and the minus handler drop anything whose id differs. onAddCommentSuccessEvent does no such
     * check.
     */
    private long newsId;
    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.iv_share) ImageView iv_share;
    @BindView(R.id.ivUser) ImageView ivUser;
    @BindView(R.id.tvAuthor) TextView tvAuthor;
    @BindView(R.id.tvTime) TextView tvTime;
    /**
     * Its tag holds the raw count as an Integer. Every (int) cast of the tag relies on initView
     * having set it.
     */
    @BindView(R.id.tv_reply_count) TextView tv_reply_count;
    private GalleryCommentTopHolder topHolder;
    private NewsCommentFragment commentFragment;
    @BindView(R.id.tvComment) TextView tvComment;
    @BindView(R.id.tvRelease) TextView tvRelease;
    @BindView(R.id.ibtn_face) ImageView mIbtnFace;
    @BindView(R.id.ibtn_edit_voice) ImageView mIbtnEditVoice;

    @Override
    protected BaseNewsPresenter createPresenter() {
        return new BaseNewsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_comment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Override
    protected void releaseResources() {
        // Unregistering before the post below keeps onNewsCommentCountEvent from receiving this
        // page's own ItemChangeEvent.
        unregisterEventBus(this);
        ActivityBackHelper.release(this, true);
        // The tag reflects every add and minus event since initView, so the posted value is the
        // latest count for newsId.
        int rc = (int) tv_reply_count.getTag();
        ItemChangeEvent.postEvent(newsId, rc);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initListener() {
        tvComment.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        topHolder.tvHotComments.setClickable(false);
        topHolder.tvHotComments.setOnClickListener(this);
        topHolder.tvNewestComments.setOnClickListener(this);
        mIbtnFace.setOnClickListener(this);
        mIbtnEditVoice.setOnClickListener(this);

        // Lifecycle-bound observer. A RefreshComment for this news makes the fragment load the
        // reply page of that comment id.
        LiveDataBus.with("refresh_comment_replay_list", false).observe(this, value -> { RefreshComment commentBean = (RefreshComment) value;
            if (commentBean.getNewsId() == newsId) {
                commentFragment.loadReplyPage(commentBean.getCommentId());
            }
        });
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        newsId = getIntent().getLongExtra("news_id", 0);
        String author = getIntent().getStringExtra("author");
        String time = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(author)) {
            tvAuthor.setText(author);
        }
        if (!TextUtils.isEmpty(time))
            tvTime.setText(TimeUtils.formatTime(time));
        // The initial count is 0 if absent. It is shown through formatCount and stored as the tag
        // that later events raise or lower.
        int rc = getIntent().getIntExtra("rc", 0);
        tv_reply_count.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(rc, 1)));
        tv_reply_count.setTag(rc);

        // The holder must exist before initListener wires its tabs and before getHeaderView can
        // return a view.
        topHolder = new GalleryCommentTopHolder(this);
        commentFragment = NewsCommentFragment.newInstance(newsId, 2);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flParent, commentFragment);
        ft.commit();

        getIntent().getBooleanExtra("do_news_task", false);
        // The voice input button is visible only for Khmer or English locales.
        if (AppUtils.isKhmerOrEnglishLocale()) {
            mIbtnEditVoice.setVisibility(View.VISIBLE);
        } else {
            mIbtnEditVoice.setVisibility(View.GONE);
        }
    }

    /**
     * For this page's news id, the event's type value is taken as the new total and replaces both
     * the text and the tag. Events for other news are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCommentCountEvent(ItemChangeEvent event) {
        if (event.getId() != newsId) {
            return;
        }
        tv_reply_count.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(event.getType(), 1)));
        tv_reply_count.setTag(event.getType());
    }

    //增加一条评论
    @Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        // Runs on the poster's thread at priority 8, ahead of lower-priority subscribers, and
        // inserts the comment into this page's list.
        commentFragment.addNewComment(event.getComment());

        // Example: tag 5 becomes 6, and the text is rebuilt from formatCount(6, 1).
        int rc = (int) tv_reply_count.getTag();
        tv_reply_count.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(rc + 1, 1)));
        tv_reply_count.setTag(rc + 1);

        // EventBus allows cancelling only in a POSTING subscriber. Lower-priority subscribers
        // never receive this event.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    //减少一条评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinusReplyCountEvent(MinusReplyCountEvent event) {
        if (event.getNewsId() != newsId) {
            return;
        }
        // Example: tag 3 becomes 2, with the text rebuilt to match.
        int rc = (int) tv_reply_count.getTag();
        tv_reply_count.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(rc - 1, 1)));
        tv_reply_count.setTag(rc - 1);
    }

    @Override
    public void onBackPressed() {
        // Back and the close button both route through finishWithConfirm.
        finishWithConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvComment:
                CommentPopEmojiActivity.launchForNews(this, newsId);
                break;
            case R.id.iv_close:
                finishWithConfirm();
                break;
            // Selecting hot makes hot blue and unclickable and newest grey and clickable, then
            // sets order type 1. The newest case mirrors this with order type 2.
            case R.id.tv_hot_comments:
                topHolder.tvHotComments.setClickable(false);
                topHolder.tvNewestComments.setClickable(true);
                topHolder.tvHotComments.setTextColor(AppUtils.getColor(R.color.common_text_blue));
                topHolder.tvNewestComments.setTextColor(AppUtils.getColor(R.color.gallery_text_third));
                if (commentFragment != null) {
                    commentFragment.setOrderType(1);
                }
                break;
            case R.id.tv_newest_comments:
                topHolder.tvHotComments.setClickable(true);
                topHolder.tvNewestComments.setClickable(false);
                topHolder.tvHotComments.setTextColor(AppUtils.getColor(R.color.gallery_text_third));
                topHolder.tvNewestComments.setTextColor(AppUtils.getColor(R.color.common_text_blue));
                if (commentFragment != null) {
                    commentFragment.setOrderType(2);
                }
                break;
            case R.id.ibtn_face:
                // The face and voice buttons open the same popup for this news, differing only in
                // the view code: 2 for face, 1 for voice.
                CommentPopEmojiActivity.launchWithShowView(this, 2, newsId, -1);
                break;
            case R.id.ibtn_edit_voice:
                CommentPopEmojiActivity.launchWithShowView(this, 1, newsId, -1);
                break;
        }
    }

    @Override
    public View getHeaderView() {
        // Returns null until initView has created the holder.
        return topHolder != null ? topHolder.getRootView() : null;
    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView view, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView view, int totalDy, int firstVisibleItemPosition, boolean isScrollingDown, int lastVisibleItemPosition) {
    }

    @Override
    public void onCommentsRefreshed() {
    }

    /**
     * Inner holder for the header layout. Its three fields are filled by ButterKnife from its own
     * inflated root, not from the activity's content view.
     */
    class GalleryCommentTopHolder {
        @BindView(R.id.tvCommentTitle) TextView tvCommentTitle;
        @BindView(R.id.tv_hot_comments) TextView tvHotComments;
        @BindView(R.id.tv_newest_comments) TextView tvNewestComments;

        Context context;
        View rootView;

        public GalleryCommentTopHolder(Context context) {
            this.context = context;
            // Inflated with no parent, so the XML root's layout attributes are not applied and the
            // view stays detached until its caller adds it.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_top_gallery_comment, null);
            bindViews();
        }

        private void bindViews() {
            // Binding must come first, because the bold call below needs tvCommentTitle set.
            ButterKnife.bind(this, rootView);
            // 设置粗体
            tvCommentTitle.getPaint().setFakeBoldText(true);
        }

        public View getRootView() {
            return rootView;
        }
    }

    private void finishWithConfirm() {
        // finish() runs only from the helper's callback, so ActivityBackHelper decides whether the
        // page closes.
        ActivityBackHelper.handleBack(this, true, object -> finish());
    }
}
