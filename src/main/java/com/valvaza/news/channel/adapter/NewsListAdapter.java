package com.valvaza.news.channel.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvishew.xlog.XLog;
import com.socks.library.KLog;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.TopicExpandableTextView;
import com.valvaza.news.mctchannel.bean.ChannelListAd;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.utils.NewsChannelCache;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.ListUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctvideo.behaviour.VideoDetailBehaviour;
import com.valvaza.news.mctvideo.widget.AutoPlayNewsVideoJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.event3.PraiseEvent;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.mvvm.common.data.model.CommonModel;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.helper.ad.ADHelper;
import com.valvaza.news.mvvm.common.helper.ad.ADItem;
import com.valvaza.news.mvvm.common.helper.ad.OnADLoadListener;
import com.valvaza.news.mvvm.common.manager.ADManager;
import com.valvaza.news.mvvm.common.widget.AvatarView;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.news.mvvm.common.widget.bannerview.BannerLayout;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.mvvm.module.news.adapter.PhotoGridAdapter;
import com.valvaza.news.mvvm.module.shortvideo.RecommendShortVideoActivity;
import com.valvaza.newspro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<ChannelListBean3_5, BaseViewHolder> implements OnADLoadListener {
    /**
     * Payload markers passed to notifyItemChanged. onBindViewHolder does not tell them apart: any
     * non-empty payload list takes the same partial rebind of praise, comment count, read or play
     * count and title colour.
     */
    public static String PAYLOAD_COMMENT = "payload_comment";
    public static String PAYLOAD_PRAISE = "payload_praise";
    public static String PAYLOAD_READ = "payload_read";
    /**
     * Number of ads whose loadAD call returned true, minus those removed through removeItemAt;
     * destroyAds puts it back to zero.
     */
    private int adCount;
    /**
     * Handed to the ChosenBannerAdapter of every type-20 row each time that row is bound.
     */
    private ChosenBannerAdapter.OnChosenClickListener chosenClickListener;
    /**
     * Channel id as a string, "-1" until setChannelId is called. It decides recommend-channel
     * styling through AdConfigUtils, and convert and the auto-play listeners parse it with
     * Integer.valueOf, which throws NumberFormatException for a non-numeric id.
     */
    private String channelId;
    /**
     * When true, the ivDelete button is visible on the rows whose binders read it; setEditMode
     * does not refresh, so the change shows on the next bind.
     */
    private boolean editMode;
    /**
     * Passed to FontSizeUtils for the title and summary text of every non-ad row on each bind.
     */
    private int fontSizeLevel;
    /**
     * Cover width in pixels: screen width minus 28dp, computed once in the constructor.
     */
    private int imageHeight;
    /**
     * In the binders that check it, 1 loads a small image, 2 or 3 load with a placeholder, and any
     * other value loads no thumbnail. Starts at 3; convert replaces it from preferences whenever
     * the device is not on Wi-Fi.
     */
    private int imageLoadMode;
    /**
     * Cover height in pixels, 9/16 of imageHeight's width partner imageWidth; the big image,
     * gallery, avatar and video rows force their covers to it.
     */
    private int imageWidth;
    /**
     * May be null: then type 888 gets no layout, insertAdPlaceholder adds nothing and the attach,
     * detach and recycle hooks skip the helper.
     */
    private ADHelper adHelper;
    private String pageTag;
    /**
     * Comment count waiting for the row at pendingReviewPosition; written into the bean and reset
     * to 0 when that row binds.
     */
    private int pendingReviewCount;
    /**
     * Adapter position whose next bind takes pendingReviewCount; -1 means nothing is pending.
     * Binders that check it clear both fields after use.
     */
    private int pendingReviewPosition;
    /**
     * Adapter position of the row whose player last reported state 3, 1 or 7, or -1 before any
     * such report.
     */
    private int playingPosition;
    /**
     * Optional observer of every player state change on the type-15 and type-18 rows; null means
     * no observer.
     */
    VideoPlayStateListener videoPlayStateListener;

    /**
     * Receives each state value reported by an auto-play player, together with that player, before
     * the adapter updates playingPosition.
     */
    public interface VideoPlayStateListener {
        void onPlayStateChanged(NewsVideoJZVideoPlayer newsVideoJZVideoPlayer, int i);
    }

    public void setPlayEnabled(boolean enabled) {
    }

    /**
     * The list becomes the adapter data through the base class; pageTag is used only when building
     * ChosenBannerAdapter instances. The image size and ad helper are fixed here, so a later
     * screen-size change does not update them.
     */
    public NewsListAdapter(List<ChannelListBean3_5> list, String pageTag) {
        super(list);
        new HashMap<>();
        this.imageLoadMode = 3;
        this.pendingReviewPosition = -1;
        this.pendingReviewCount = 0;
        this.editMode = false;
        this.channelId = "-1";
        this.adCount = 0;
        this.playingPosition = -1;
        this.videoPlayStateListener = null;
        this.pageTag = pageTag;
        this.imageWidth = AppUtils.getScreenWidthPixels(ValvazaApplication2.getAppContext()) - AppUtils.dp2px(28);
        int i = this.imageWidth;
        // Integer 16:9 height. For a 1080 px wide screen at density 3, 28dp is 84 px, so
        // imageWidth is 996 and imageHeight is 996 * 9 / 16 = 8964 / 16 = 560, with the 0.25
        // dropped by integer division.
        this.imageHeight = (i * 9) / 16;
        // The ad helper is asked for one sized to the same 16:9 box as the big image rows, and it
        // may return null.
        this.adHelper = ADManager.INSTANCE.getNewsFeedADHelper(i, this.imageHeight);
        // Type ids map to layouts here and convert's switch maps the same ids to bind methods.
        // Type 5 uses the gallery layout and is bound by bindVideoCard, type 8 uses the ad layout
        // and is bound by bindNewsWithAvatar; type 99 has a layout but no case, so it is inflated
        // and left unbound.
        addItemType(2, R.layout.item_news_list_text_only);
        addItemType(1, R.layout.item_news_list_text_image);
        addItemType(9, R.layout.item_news_list_text_multi_image);
        addItemType(5, R.layout.item_news_list_gallery);
        addItemType(4, R.layout.item_news_list_video);
        addItemType(8, R.layout.item_news_list_ad);
        addItemType(10, R.layout.item_vlog_list);
        addItemType(11, R.layout.item_news_list_topic);
        addItemType(12, R.layout.item_news_list_draw);
        addItemType(17, R.layout.item_news_list_top);
        addItemType(16, R.layout.item_news_list_hot_topic);
        addItemType(7, R.layout.item_recommend_dynamic);
        addItemType(13, R.layout.item_news_list_big_img);
        addItemType(14, R.layout.item_news_list_gallery_big_img);
        addItemType(15, R.layout.item_news_list_video_big_image_video);
        addItemType(18, R.layout.item_news_list_vlog_big_image_video);
        addItemType(20, R.layout.item_news_list_chosen);
        addItemType(6, R.layout.item_nykx_news_list_novel);
        addItemType(99, R.layout.item_nykx_news_list_refresh_point);
        // The ad layout comes from the helper itself, so type 888 is registered only when a helper
        // exists.
        ADHelper aDHelper = this.adHelper;
        if (aDHelper != null) {
            addItemType(888, aDHelper.getLayoutRes());
        }
    }

    public void bindDrawItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
    }

    /**
     * If the helper reports the ad ready for this placeholder, the row is shown and the helper
     * binds it. Otherwise the row is hidden and loadAdView starts a load with this adapter as
     * listener; the adapter's notify method later rebinds the row by its index in the data.
     */
    private void bindAdItem(BaseViewHolder baseViewHolder, ChannelListAd channelListAd) {
        if (this.adHelper.adEnable(channelListAd)) {
            baseViewHolder.setItemViewVisibility(true);
            this.adHelper.bindView(baseViewHolder, channelListAd);
            return;
        }
        baseViewHolder.setItemViewVisibility(false);
        loadAdView(baseViewHolder.itemView, channelListAd);
    }

    /**
     * Binds the hot topic card (type 16): close and more are wired as child clicks, the portrait
     * shows a fixed topic icon, and the card list goes into a nested vertical list backed by
     * RecommendTopicAdapter.
     */
    private void bindHotTopicCard(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        baseViewHolder.addOnClickListener(R.id.ivClose);
        baseViewHolder.addOnClickListener(R.id.llMoreHotTopic);
        ((AvatarView) baseViewHolder.getView(R.id.civPortrait)).setHeaderPicOnlyByResId(R.drawable.ic_topic_header);
        TextView tvRecommendTopic = (TextView) baseViewHolder.getView(R.id.tvRecommendTopic);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rcvHotTopic);
        List<ChannelListBean3_5.CardData> card_data = channelListBean3_5.getCard_data();
        // With a null or empty card list the method returns before the nested list is touched.
        if (card_data == null || card_data.isEmpty()) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
            // The manager and adapter are created once per holder.
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The first bind of a holder creates the adapter with this card list; later binds reuse
        // that adapter and only replace its data.
        if (recyclerView.getAdapter() == null) {
            RecommendTopicAdapter recommendTopicAdapter = new RecommendTopicAdapter(this.mContext);
            recommendTopicAdapter.setNewData(card_data);
            recyclerView.setAdapter(recommendTopicAdapter);
            return;
        }
        ((RecommendTopicAdapter) recyclerView.getAdapter()).setNewData(card_data);
    }

    /**
     * Binds the compact pinned-news row (type 17). Title and author are hidden when null or empty
     * and shown otherwise, and both branches set visibility because a reused holder may hold
     * either state.
     */
    private void bindTopNews(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        TextView tvReadCount = (TextView) baseViewHolder.getView(R.id.tvReadCount);
        ImageView ivReading = (ImageView) baseViewHolder.getView(R.id.ivReading);
        if (channelListBean3_5.getTitle() == null || channelListBean3_5.getTitle().equals("")) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(channelListBean3_5.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (channelListBean3_5.getAuthor() == null || channelListBean3_5.getAuthor().equals("")) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setText(channelListBean3_5.getAuthor());
            tvAuthor.setVisibility(View.VISIBLE);
        }
        // A non-zero release_timestamp is formatted directly; otherwise the release_time string is
        // formatted instead.
        baseViewHolder.setText(R.id.tvTime, channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()));
        // The read counter and its icon appear only for a positive click count. The count is
        // narrowed to int before formatting, so values beyond the int range lose their high bits.
        if (channelListBean3_5.getClick_count() > 0) {
            tvReadCount.setVisibility(View.VISIBLE);
            ivReading.setVisibility(View.VISIBLE);
            tvReadCount.setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        } else {
            tvReadCount.setVisibility(View.GONE);
            ivReading.setVisibility(View.GONE);
        }
        // Only the item flagged by setNewDataWithTop as the last pinned one keeps a visible
        // divider, in the c140C0C1C colour; for every other pinned row setGone with false removes
        // the divider and its background is set to a white colour resource.
        baseViewHolder.getView(R.id.viewLine).setBackgroundColor(AppUtils.getColor(channelListBean3_5.isLastTopBeans() ? R.color.c140C0C1C : com.mbridge.msdk.R.color.white));
        baseViewHolder.setGone(R.id.viewLine, channelListBean3_5.isLastTopBeans());
        // Titles whose news id is already in the application-wide read list use the read colour.
        // Both branches set a colour because a recycled holder may carry the other one.
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    // Puts an ad placeholder right after the pinned items.
    private List<ChannelListBean3_5> insertAdPlaceholder(List<ChannelListBean3_5> list) {
        // Runs only with an ad helper, on a recommend channel and for a non-empty list; otherwise
        // the list is returned unchanged. Pinned items are counted across the whole list, wherever
        // they sit. The same list object is changed in place and returned.
        if (this.adHelper != null && AdConfigUtils.isRecommendChannel(this.channelId) && list != null && !list.isEmpty()) {
            int topCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isIs_top() == 1) {
                    topCount++;
                }
            }
            // The placeholder goes at topCount + 1, clamped by Math.min to add's valid range
            // 0..size. For 10 items with 2 pinned at the front it lands at index 3, after one
            // regular item; with 2 items both pinned, 3 is clamped to 2, which appends. A one-item
            // list takes the else branch and appends at index 1.
            if (list.size() >= 2) {
                list.add(Math.min(topCount + 1, list.size()), ChannelListAd.adHolder());
            } else {
                list.add(ChannelListAd.adHolder());
            }
        }
        return list;
    }

    /**
     * Removes every item whose is_top is 1 from the given list through its iterator and returns
     * that same list, so the caller's own list loses its pinned items too.
     */
    private List<ChannelListBean3_5> removeTopItems(List<ChannelListBean3_5> list, boolean z) {
        Iterator<ChannelListBean3_5> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isIs_top() == 1) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Takes an adapter position and checks the item right after it in the data. The divider starts
     * visible and is hidden only when that next item exists and is also pinned. For example, with
     * one header, position 3 is data index 2, so data index 3 is checked; the last pinned row
     * keeps its divider because its successor is either not pinned or absent.
     */
    private void updateDividerVisibility(int position, View view) {
        view.setVisibility(View.VISIBLE);
        int nextIndex = (position - getHeaderLayoutCount()) + 1;
        if (nextIndex <= getData().size() - 1 && getItemAt(nextIndex).isIs_top() == 1) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Binds type 8: avatar with certification badge, title, promotion title taken from the author,
     * time plus certification text, a 16:9 cover and, on recommend channels, the related-subject
     * chip.
     */
    private void bindNewsWithAvatar(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        // Consumes the pending comment count when this holder sits at the stored adapter position.
        // Most per-type binders open with this same block, so whichever of them binds that
        // position first uses and clears the value.
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        // The view is cast to AvatarView and held as AuthHeaderView, so civPortrait in this layout
        // has to be an AvatarView or the cast throws.
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.ic_default_user_head);
        authHeaderView.setAuthSmallSize();
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).setText(R.id.tvPromotionTitle, channelListBean3_5.getAuthor()).addOnClickListener(R.id.ivClose);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        // Time text is the formatted release time, four spaces, then the account certification
        // description. A non-zero numeric timestamp wins; otherwise the release_time string is
        // formatted.
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ViewGroup.LayoutParams layoutParams = baseViewHolder.getView(R.id.ivCover).getLayoutParams();
        // The cover height is forced to the constructor's 16:9 value. The guard skips
        // setLayoutParams, which requests a new layout pass, when the height already matches.
        if (layoutParams.height != this.imageHeight) {
            layoutParams.height = this.imageHeight;
            baseViewHolder.getView(R.id.ivCover).setLayoutParams(layoutParams);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            // Image mode 1 loads a small image, 2 or 3 load with the news placeholder, and any
            // other mode leaves whatever the cover showed before. With null or empty thumbs
            // nothing is loaded at all.
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        // The subject chip is only switched on here. convert hid it at the start of the bind on
        // recommend channels, so rows without a subject stay hidden; on other channels the chip
        // keeps the layout's own visibility.
        if (AdConfigUtils.isRecommendChannel(this.channelId) && channelListBean3_5.getFirstRelationSubject() != null) {
            baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
            baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
            baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
        }
        // Each id registered with addOnClickListener reports to the adapter's item child click
        // listener, which tells the clicked view apart by id.
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvPromotionTitle);
        baseViewHolder.addOnClickListener(R.id.tv_time);
    }

    /**
     * Binds the chosen banner row (type 20) onto a BannerLayout whose inner list holds one page
     * per card.
     */
    private void bindChosenBanner(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        ChosenBannerAdapter chosenBannerAdapter;
        BannerLayout bannerLayout = (BannerLayout) baseViewHolder.getView(R.id.bl_chosen);
        // A new adapter is built only when the banner's inner list has none yet. Auto-play starts
        // only with more than one card, so a single card stays still.
        if (bannerLayout.getRecyclerView() != null && bannerLayout.getRecyclerView().getAdapter() == null) {
            chosenBannerAdapter = new ChosenBannerAdapter(this.pageTag, channelListBean3_5.getCard_data(), this.imageWidth, this.imageHeight);
            bannerLayout.setAdapter(chosenBannerAdapter, channelListBean3_5.getCard_data().size());
            // The absolute adapter position minus the header count gives this row's data index.
            chosenBannerAdapter.setSelectedPosition(baseViewHolder.getAbsoluteAdapterPosition() - getHeaderLayoutCount());
            bannerLayout.setAutoPlaying(channelListBean3_5.getCard_data().size() > 1);
        } else {
            // Reuse path: the existing adapter gets the new cards and the banner is told the new
            // card count so its paging matches.
            chosenBannerAdapter = (ChosenBannerAdapter) bannerLayout.getRecyclerView().getAdapter();
            chosenBannerAdapter.setSelectedPosition(baseViewHolder.getAbsoluteAdapterPosition() - getHeaderLayoutCount());
            chosenBannerAdapter.setCards(channelListBean3_5.getCard_data());
            bannerLayout.updateData(channelListBean3_5.getCard_data().size());
        }
        // Set on every bind so that a listener given later through setOnChosenClickListener
        // reaches banners that already exist.
        chosenBannerAdapter.setOnChosenClickListener(this.chosenClickListener);
    }

    /**
     * Binds the recommended dynamic post (type 7): author header, expandable text with mentions
     * and topics, a photo grid, comment and like counters, and a set of child click targets.
     */
    public void bindDynamicItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.icon_head);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        authHeaderView.setAuthSmallSize();
        String content = channelListBean3_5.getContent();
        final TopicExpandableTextView topicExpandableTextView = (TopicExpandableTextView) baseViewHolder.getView(R.id.tv_topic_text);
        final TopicTextView topicTextView = topicExpandableTextView.getTopicTextView();
        // Empty or null content hides the text block and skips the expand, mention, topic and
        // click wiring below.
        if (TextUtils.isEmpty(content)) {
            topicExpandableTextView.setVisibility(View.GONE);
        } else {
            topicExpandableTextView.setVisibility(View.VISIBLE);
            // The expand state comes from the bean and the listener writes it back as 1 for
            // expanded and 0 for collapsed, so a recycled holder shows this post as the user left
            // it. A null topic list is replaced by an empty one.
            topicExpandableTextView.bindContent(channelListBean3_5.getExpandState(), content, channelListBean3_5.getTopicList() == null ? new ArrayList<>() : channelListBean3_5.getTopicList(), new ArrayList<>());
            topicExpandableTextView.setOnExpandListener(new TopicExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(@Nullable TopicExpandableTextView topicExpandableTextView2) {
                    channelListBean3_5.setExpandState(1);
                }

                @Override
                public void onCollapse(@Nullable TopicExpandableTextView topicExpandableTextView2) {
                    channelListBean3_5.setExpandState(0);
                }
            });
            topicTextView.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String atName, long memberId) {
                    // Opens the mentioned member's page; the long member id is narrowed to int.
                    UserDynamicActivity2.start(NewsListAdapter.this.mContext, (int) memberId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    // The topic title is wrapped in # signs before it is passed on. After opening
                    // the topic screen, a clickIntoTopicDetail behaviour is posted with the news
                    // id and the topic id.
                    TopicDetailListActivity.Companion.start(NewsListAdapter.this.mContext, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().createActionBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(2, "", channelListBean3_5.getNews_id() + ""), String.valueOf(topic.getId())).postBehaviour(NewsListAdapter.this.mContext);
                }
            });
            topicTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the text that do not hit a mention or topic act as a tap on the
                    // whole row.
                    baseViewHolder.itemView.performClick();
                }
            });
        }
        // A null author is replaced by an empty string.
        baseViewHolder.setText(R.id.tvNickName, channelListBean3_5.getAuthor() != null ? channelListBean3_5.getAuthor() : "");
        // The time text here uses the header view's description for the certification level
        // instead of the bean's certification text used by the other rows.
        baseViewHolder.setText(R.id.tvTime, String.format("%s    %s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), authHeaderView.getAuthDesc(channelListBean3_5.getIs_certification())));
        // A positive comment count shows the number; zero or less shows the comment label string
        // instead.
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        // The like view gets the data index, that is the adapter position minus the header count.
        likeView.setPosition(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rcvPhotos);
        if (channelListBean3_5.getThumbs() == null || channelListBean3_5.getThumbs().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            int size = channelListBean3_5.getThumbs().size();
            // Span count is the photo count capped at 3: 1 photo gives 1 column, 2 give 2, and 5
            // give 3.
            int spanCount = size < 3 ? size : 3;
            int width = 0;
            int height = 0;
            // Width and height from imageList are passed only for a single photo that has image
            // metadata; in every other case both stay 0.
            if (channelListBean3_5.getThumbs().size() < 3) {
                if (channelListBean3_5.getThumbs().size() == 1 && channelListBean3_5.getImageList() != null && channelListBean3_5.getImageList().size() > 0) {
                    height = channelListBean3_5.getImageList().get(0).getHeight();
                    width = channelListBean3_5.getImageList().get(0).getWidth();
                }
            } else {
                width = 0;
            }
            // A new GridLayoutManager is set on every bind because the span count can differ from
            // the post this holder showed before; the old manager is detached first.
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.setLayoutManager(null);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, spanCount));
            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(this.imageWidth, 28, channelListBean3_5.getThumbs().size(), height, width);
            recyclerView.setAdapter(photoGridAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            // Touch events on the nested grid are handed to the row's own onTouchEvent and its
            // result is returned, so pressing on the photos gives the row's touch handling.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return baseViewHolder.itemView.onTouchEvent(motionEvent);
                }
            });
            // With more than three photos only the first three are shown and the grid is told the
            // full count. For example, 7 thumbs show thumbs 0 to 2 with a count of 7; three or
            // fewer are all shown without a count.
            if (channelListBean3_5.getThumbs().size() > 3) {
                photoGridAdapter.setShowCount(true);
                photoGridAdapter.setPhotoCount(channelListBean3_5.getThumbs().size());
                photoGridAdapter.setNewData(channelListBean3_5.getThumbs().subList(0, 3));
            } else {
                photoGridAdapter.setNewData(channelListBean3_5.getThumbs());
            }
        }
        // Read posts colour both the body text and the see-more label with the read colour; unread
        // posts reset them to their normal colours.
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            topicTextView.setTextColor(AppUtils.getColor(R.color.news_item_title_read));
            topicExpandableTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read));
        } else {
            topicTextView.setTextColor(AppUtils.getColor(R.color.cFF0C0C1C));
            topicExpandableTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C));
        }
        // Same subject chip rule as bindNewsWithAvatar: only turned on here, after convert hid it
        // on recommend channels.
        if (AdConfigUtils.isRecommendChannel(this.channelId) && channelListBean3_5.getFirstRelationSubject() != null) {
            baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
            baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
            baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
        }
        // Every id below reports through the adapter's item child click listener.
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvNickName);
        baseViewHolder.addOnClickListener(R.id.tvTime);
        baseViewHolder.addOnClickListener(R.id.rlComment);
        baseViewHolder.addOnClickListener(R.id.rlPraise);
        baseViewHolder.addOnClickListener(R.id.rlShare);
        baseViewHolder.addOnClickListener(R.id.btn_follow_state);
        baseViewHolder.addOnClickListener(R.id.ivMore);
    }

    /**
     * Binds type 5, inflated from the gallery layout. Pinned items switch to a compact text layout
     * without cover, user info or photo count; regular items show all three.
     */
    public void bindVideoCard(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        ImageLoader.loadAvatar(this.mContext, channelListBean3_5.getHead_img_url(), (CircleImageView) baseViewHolder.getView(R.id.civPortrait), R.drawable.ic_default_user_head);
        // The photo count text is gallery_image_count followed by the image unit string.
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivDelete).setText(R.id.tvAuthor, channelListBean3_5.getAuthor()).setText(R.id.tvAuthorTop, channelListBean3_5.getAuthor()).setText(R.id.tvPhotoCount, channelListBean3_5.getGallery_image_count() + AppUtils.getString(R.string.img_unit));
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        // The delete button follows editMode on every bind.
        baseViewHolder.setVisible(R.id.ivDelete, this.editMode);
        ImageView ivTop = (ImageView) baseViewHolder.getView(R.id.ivTop);
        View rlCover = baseViewHolder.getView(R.id.rlCover);
        RelativeLayout rlUserInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlUserInfo);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        TextView tvPhotoCount = (TextView) baseViewHolder.getView(R.id.tvPhotoCount);
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        LinearLayout llInfo = (LinearLayout) baseViewHolder.getView(R.id.llInfo);
        // Each params object is built with the ViewGroup.LayoutParams copy constructor, which
        // keeps only width and height; margins and rules start empty, so nothing from an earlier
        // binding carries over into the new params.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(llInfo.getLayoutParams());
        RelativeLayout rlBottomInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlBottomInfo);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(tvTitle.getLayoutParams());
        RelativeLayout.LayoutParams bottomInfoParams = new RelativeLayout.LayoutParams(rlBottomInfo.getLayoutParams());
        // The divider starts visible; for pinned rows updateDividerVisibility may hide it again.
        baseViewHolder.setVisible(R.id.viewLine, true);
        if (channelListBean3_5.isIs_top() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            tvAuthor.setVisibility(View.VISIBLE);
            rlCover.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.GONE);
            tvPhotoCount.setVisibility(View.GONE);
            // Pinned layout: the info block wraps its content, the title has no margins, and the
            // bottom info sits 8dp below the title. Both branches set every value because a holder
            // can be reused between pinned and regular items.
            infoParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, 0, 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, AppUtils.dp2px(8), 0, 0);
            bottomInfoParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
            updateDividerVisibility(baseViewHolder.getLayoutPosition(), baseViewHolder.getView(R.id.viewLine));
        } else {
            ivTop.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            rlCover.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.VISIBLE);
            tvPhotoCount.setVisibility(View.VISIBLE);
            // Regular layout: a fixed 98dp info block below the user info row, a 12dp right margin
            // on the title, and the bottom info aligned to the parent bottom.
            infoParams.height = AppUtils.dp2px(98);
            infoParams.addRule(RelativeLayout.BELOW, R.id.rlUserInfo);
            infoParams.setMargins(0, AppUtils.dp2px(5), 0, 0);
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            bottomInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
        }
        // Same image mode rule as bindNewsWithAvatar: 1 loads small, 2 or 3 load with the news
        // placeholder.
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 1 with the same pinned or regular switch as bindVideoCard, but with a single
     * cover image and a 92dp info block in the regular layout.
     */
    public void bindTextImageItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        ImageLoader.loadAvatar(this.mContext, channelListBean3_5.getHead_img_url(), (CircleImageView) baseViewHolder.getView(R.id.civPortrait), R.drawable.ic_default_user_head);
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivDelete).setText(R.id.tvAuthor, channelListBean3_5.getAuthor()).setText(R.id.tvAuthorTop, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setVisible(R.id.ivDelete, this.editMode);
        ImageView ivTop = (ImageView) baseViewHolder.getView(R.id.ivTop);
        ImageView ivCover = (ImageView) baseViewHolder.getView(R.id.ivCover);
        RelativeLayout rlUserInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlUserInfo);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        LinearLayout llInfo = (LinearLayout) baseViewHolder.getView(R.id.llInfo);
        // As in bindVideoCard, these params start from width and height only, and both branches
        // set the margins and rules they need.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(llInfo.getLayoutParams());
        RelativeLayout rlBottomInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlBottomInfo);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(tvTitle.getLayoutParams());
        RelativeLayout.LayoutParams bottomInfoParams = new RelativeLayout.LayoutParams(rlBottomInfo.getLayoutParams());
        baseViewHolder.setVisible(R.id.viewLine, true);
        if (channelListBean3_5.isIs_top() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            tvAuthor.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.GONE);
            infoParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, 0, 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, AppUtils.dp2px(8), 0, 0);
            bottomInfoParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
            updateDividerVisibility(baseViewHolder.getAdapterPosition(), baseViewHolder.getView(R.id.viewLine));
        } else {
            ivTop.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.VISIBLE);
            infoParams.height = AppUtils.dp2px(92);
            infoParams.addRule(RelativeLayout.BELOW, R.id.rlUserInfo);
            infoParams.setMargins(0, AppUtils.dp2px(5), 0, 0);
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            bottomInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 9. Pinned rows hide the three-image strip and the user info; regular rows show
     * both. Only visibility changes here, no layout params.
     */
    public void bindMultiImageItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        ImageLoader.loadAvatar(this.mContext, channelListBean3_5.getHead_img_url(), (CircleImageView) baseViewHolder.getView(R.id.civPortrait), R.drawable.ic_default_user_head);
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivDelete).setText(R.id.tvAuthor, channelListBean3_5.getAuthor()).setText(R.id.tvAuthorTop, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setVisible(R.id.ivDelete, this.editMode);
        ImageView ivTop = (ImageView) baseViewHolder.getView(R.id.ivTop);
        LinearLayout llCover = (LinearLayout) baseViewHolder.getView(R.id.llCover);
        RelativeLayout rlUserInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlUserInfo);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        baseViewHolder.setVisible(R.id.viewLine, true);
        if (channelListBean3_5.isIs_top() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            tvAuthor.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.GONE);
            updateDividerVisibility(baseViewHolder.getAdapterPosition(), baseViewHolder.getView(R.id.viewLine));
        } else {
            ivTop.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            llCover.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.VISIBLE);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    // The first slot always loads when there are thumbs; the second and third load
                    // only when that many thumbs exist, so 2 thumbs fill the first two slots.
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCoverFirst), R.mipmap.ic_default_photo_news);
                    if (channelListBean3_5.getThumbs().size() > 1) ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(1), (ImageView) baseViewHolder.getView(R.id.ivCoverSecond), R.mipmap.ic_default_photo_news);
                    if (channelListBean3_5.getThumbs().size() > 2) ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(2), (ImageView) baseViewHolder.getView(R.id.ivCoverThird), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCoverFirst));
                if (channelListBean3_5.getThumbs().size() > 1) ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(1), (ImageView) baseViewHolder.getView(R.id.ivCoverSecond));
                if (channelListBean3_5.getThumbs().size() > 2) ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(2), (ImageView) baseViewHolder.getView(R.id.ivCoverThird));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 6: title, author, summary, category and a read count built from the read_count
     * format string.
     */
    public void bindNovelItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).setText(R.id.tv_author, channelListBean3_5.getAuthor()).setText(R.id.tv_des, channelListBean3_5.getSummary()).setText(R.id.tv_category, channelListBean3_5.getCategory()).setText(R.id.tv_read_count, String.format(AppUtils.getString(R.string.read_count), VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1)));
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            // Mode 1 loads a cropped image and modes 2 or 3 a plain load; any other mode loads
            // nothing.
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadImage(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.iv_img));
                }
            } else {
                ImageLoader.loadImageCrop(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.iv_img));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 2: no cover, only the pinned or regular switch of the top icon, author and user
     * info.
     */
    public void bindTextOnlyItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        ImageLoader.loadAvatar(this.mContext, channelListBean3_5.getHead_img_url(), (CircleImageView) baseViewHolder.getView(R.id.civPortrait), R.drawable.ic_default_user_head);
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivDelete).setText(R.id.tvAuthor, channelListBean3_5.getAuthor()).setText(R.id.tvAuthorTop, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setVisible(R.id.ivDelete, this.editMode);
        ImageView ivTop = (ImageView) baseViewHolder.getView(R.id.ivTop);
        RelativeLayout rlUserInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlUserInfo);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        baseViewHolder.setVisible(R.id.viewLine, true);
        if (channelListBean3_5.isIs_top() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            tvAuthor.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.GONE);
            updateDividerVisibility(baseViewHolder.getAdapterPosition(), baseViewHolder.getView(R.id.viewLine));
        } else {
            ivTop.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.VISIBLE);
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 11: a fixed special header icon, the first thumb as cover with the topic
     * placeholder, and the title.
     */
    public void bindTopicItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        ((AvatarView) baseViewHolder.getView(R.id.civPortrait)).setHeaderPicOnlyByResId(R.drawable.ic_special_header);
        baseViewHolder.addOnClickListener(R.id.ivClose);
        ImageView ivCover = (ImageView) baseViewHolder.getView(R.id.ivCover);
        if (ivCover != null && channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), ivCover, R.mipmap.ic_default_photo_topic);
        }
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(channelListBean3_5.getTitle());
        }
        // On recommend channels the title moves below the cover: tvTitle is hidden, topic_more is
        // shown, and article and read counts are filled only when subject_infos is present.
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            tvTitle.setVisibility(View.GONE);
            baseViewHolder.setVisible(R.id.topic_more, true);
            baseViewHolder.setText(R.id.tv_below_title, channelListBean3_5.getTitle());
            if (channelListBean3_5.getSubject_infos() != null) {
                baseViewHolder.setText(R.id.tv_article_count, this.mContext.getString(R.string.topic_more_article_count, VideoUtils.formatCount(channelListBean3_5.getSubject_infos().getContentCount(), null)));
                baseViewHolder.setText(R.id.tv_read_count, this.mContext.getString(R.string.topic_more_read_count, VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), null)));
                baseViewHolder.setGone(R.id.tv_read_count, false);
            }
            // The extra time line starts hidden and is shown only when subject_infos has a content
            // add time, formatted as a date.
            baseViewHolder.setVisible(R.id.tv_topic_more_time, false);
            if (channelListBean3_5.getSubject_infos() != null && channelListBean3_5.getSubject_infos().getContentAddTime() != null) {
                baseViewHolder.setVisible(R.id.tv_topic_more_time, true);
                baseViewHolder.setText(R.id.tv_topic_more_time, TimeUtils.formatDate(channelListBean3_5.getSubject_infos().getContentAddTime().longValue()));
            }
        }
    }

    /**
     * Binds type 4 like bindTextImageItem, except that the read counter shows play_count and a
     * duration label is added.
     */
    public void bindVideoNewsItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        ImageLoader.loadAvatar(this.mContext, channelListBean3_5.getHead_img_url(), (CircleImageView) baseViewHolder.getView(R.id.civPortrait), R.drawable.ic_default_user_head);
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivDelete).setText(R.id.tvAuthor, channelListBean3_5.getAuthor()).setText(R.id.tvAuthorTop, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getPlay_count()), 1));
        TextView tvDuration = (TextView) baseViewHolder.getView(R.id.tvDuration);
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
            // The duration label appears only for a positive duration, given in seconds and turned
            // into milliseconds: 95 becomes 95000 for formatDuration. A zero or negative duration
            // leaves it hidden.
            if (channelListBean3_5.getDuration() > 0) {
                tvDuration.setText(TimeUtils.formatDuration(channelListBean3_5.getDuration() * 1000L));
                tvDuration.setVisibility(View.VISIBLE);
            }
        }
        baseViewHolder.setVisible(R.id.ivDelete, this.editMode);
        ImageView ivTop = (ImageView) baseViewHolder.getView(R.id.ivTop);
        View rlCover = baseViewHolder.getView(R.id.rlCover);
        RelativeLayout rlUserInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlUserInfo);
        TextView tvAuthor = (TextView) baseViewHolder.getView(R.id.tvAuthor);
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        LinearLayout llInfo = (LinearLayout) baseViewHolder.getView(R.id.llInfo);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(llInfo.getLayoutParams());
        RelativeLayout rlBottomInfo = (RelativeLayout) baseViewHolder.getView(R.id.rlBottomInfo);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(tvTitle.getLayoutParams());
        RelativeLayout.LayoutParams bottomInfoParams = new RelativeLayout.LayoutParams(rlBottomInfo.getLayoutParams());
        baseViewHolder.setVisible(R.id.viewLine, true);
        if (channelListBean3_5.isIs_top() == 1) {
            ivTop.setVisibility(View.VISIBLE);
            tvAuthor.setVisibility(View.VISIBLE);
            rlCover.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.GONE);
            infoParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, 0, 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, AppUtils.dp2px(8), 0, 0);
            bottomInfoParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
            updateDividerVisibility(baseViewHolder.getAdapterPosition(), baseViewHolder.getView(R.id.viewLine));
        } else {
            ivTop.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            rlCover.setVisibility(View.VISIBLE);
            rlUserInfo.setVisibility(View.VISIBLE);
            infoParams.height = AppUtils.dp2px(92);
            infoParams.addRule(RelativeLayout.BELOW, R.id.rlUserInfo);
            infoParams.setMargins(0, AppUtils.dp2px(5), 0, 0);
            llInfo.setLayoutParams(infoParams);
            titleParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            tvTitle.setLayoutParams(titleParams);
            bottomInfoParams.setMargins(0, 0, AppUtils.dp2px(12), 0);
            bottomInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlBottomInfo.setLayoutParams(bottomInfoParams);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
    }

    /**
     * Binds type 10: a horizontal strip of short-video cards under the card label, with a trailing
     * more card.
     */
    public void bindShortVideoList(BaseViewHolder baseViewHolder, final ChannelListBean3_5 channelListBean3_5) {
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        baseViewHolder.setText(R.id.tvTopTitle, channelListBean3_5.getCard_label());
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rcvList);
        final List<ChannelListBean3_5.CardData> card_data = channelListBean3_5.getCard_data();
        // With a null or empty card list the method returns before the strip is touched.
        if (card_data == null || card_data.isEmpty()) {
            return;
        }
        boolean hasMoreCard = false;
        // The scan covers every card, so a more card added on an earlier bind of the same bean is
        // found and not added twice. The list belongs to the bean, so the added card stays in its
        // data.
        for (int i = 0; i < card_data.size(); i++) {
            if (card_data.get(i).isMoreCard()) {
                hasMoreCard = true;
            }
        }
        // Append a trailing "more" card once.
        if (!hasMoreCard) {
            ChannelListBean3_5.CardData cardData = new ChannelListBean3_5.CardData();
            cardData.setMoreCard(true);
            card_data.add(cardData);
        }
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The first bind of a holder creates the adapter; later binds reuse it and swap the data.
        VlogListAdapter vlogListAdapter = null;
        if (recyclerView.getAdapter() != null) {
            vlogListAdapter = (VlogListAdapter) recyclerView.getAdapter();
            vlogListAdapter.setNewData(card_data);
        } else if (recyclerView.getAdapter() == null) {
            vlogListAdapter = new VlogListAdapter(this.mContext);
            vlogListAdapter.setNewData(card_data);
            recyclerView.setAdapter(vlogListAdapter);
        }
        // The click listener is replaced on each bind and captures this bean's card list, so a
        // click position indexes the same list the strip shows.
        vlogListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The more card posts a PraiseEvent instead of opening a video.
                if (card_data.get(position).isMoreCard()) {
                    PraiseEvent.post();
                    return;
                }
                // Builds a ShortVideo from the tapped card, narrowing several long ids and
                // counters to int, and passes it as JSON to RecommendShortVideoActivity together
                // with source 7 and this channel's id.
                CommonModel shortVideo = new ShortVideo(card_data.get(position).getAuthor(), card_data.get(position).getBatch_no(), card_data.get(position).getDefinition(), card_data.get(position).getDuration(), card_data.get(position).getFormat(), card_data.get(position).getHead_img_url(), (int) card_data.get(position).getIndex(), card_data.get(position).getIs_certification(), (int) card_data.get(position).getMember_id(), card_data.get(position).getMember_name(), card_data.get(position).getItem_id(), card_data.get(position).getItem_type(), (int) card_data.get(position).getPlay_count(), card_data.get(position).isIs_praise(), (int) card_data.get(position).getPraise_count(), card_data.get(position).getRelease_timestamp(), (int) card_data.get(position).getReview_count(), card_data.get(position).getShare_link(), card_data.get(position).getSummary(), card_data.get(position).getList_tag(), card_data.get(position).getThumbs(), card_data.get(position).getTitle(), card_data.get(position).getVideo_size(), card_data.get(position).getVideo_url(), card_data.get(position).getMember_id(), card_data.get(position).getRelationship(), card_data.get(position).isIs_favorite(), false, (int) card_data.get(position).getShare_count(), -1, null, card_data.get(position).isIs_original(), card_data.get(position).getRelationSubjects());
                Intent intent = new Intent();
                intent.setClass(NewsListAdapter.this.mContext, RecommendShortVideoActivity.class);
                intent.putExtra("short_video_object", shortVideo.toJson());
                intent.putExtra("source", 7);
                intent.putExtra("channel_id", NewsListAdapter.this.channelId);
                NewsListAdapter.this.mContext.startActivity(intent);
            }
        });
    }

    /**
     * Takes a data index, with no header offset; an index outside the list throws from the list
     * itself.
     */
    public ChannelListBean3_5 getItemAt(int i) {
        return this.mData.get(i);
    }

    /**
     * Reads the last data item, so with empty data get(-1) throws; call it only while the list has
     * items.
     */
    public long getLastReleaseTimestamp() {
        List<ChannelListBean3_5> list = this.mData;
        return list.get(list.size() - 1).getRelease_timestamp();
    }

    public int getPlayingPosition() {
        return this.playingPosition;
    }

    /**
     * Turns adapter positions into data indexes, skips positions inside the header or past the
     * data, and joins the news ids of items with news_type 6 by commas. For example, with no
     * header and positions [0, 1] where item 0 is type 6 with id 11 and item 1 is not, the result
     * is "11"; no match gives an empty string.
     */
    public String getNovelIdsJoined(List<Integer> positions) {
        ArrayList newsIds = new ArrayList();
        Iterator<Integer> positionIterator = positions.iterator();
        while (true) {
            if (!positionIterator.hasNext()) {
                break;
            }
            Integer position = positionIterator.next();
            if (position.intValue() >= getHeaderLayoutCount()) {
                Integer dataIndex = Integer.valueOf(position.intValue() - getHeaderLayoutCount());
                if (dataIndex.intValue() < getData().size()) {
                    if (getItemAt(dataIndex.intValue()).getNews_type() == 6) {
                        newsIds.add("" + getItemAt(dataIndex.intValue()).getNews_id());
                    }
                }
            }
        }
        return TextUtils.join(",", newsIds);
    }

    /**
     * Joins batch numbers for the given adapter positions, skipping headers, positions past the
     * data, pinned items and ad placeholders.
     */
    public String getBatchNosJoined(List<Integer> positions) {
        ArrayList batchNos = new ArrayList();
        Iterator<Integer> positionIterator = positions.iterator();
        while (true) {
            if (!positionIterator.hasNext()) {
                break;
            }
            Integer position = positionIterator.next();
            if (position.intValue() >= getHeaderLayoutCount()) {
                Integer dataIndex = Integer.valueOf(position.intValue() - getHeaderLayoutCount());
                if (dataIndex.intValue() < getData().size()) {
                    if (getItemAt(dataIndex.intValue()).isIs_top() == 1 || (getItemAt(dataIndex) instanceof ChannelListAd)) {
                        continue;
                    } else if (getItemViewType(dataIndex.intValue()) != 16) {
                        batchNos.add(getItemAt(dataIndex.intValue()).getBatch_no());
                    } else if (!(getItemAt(dataIndex).getCard_data() == null || getItemAt(dataIndex).getCard_data().isEmpty())) {
                        for (ChannelListBean3_5.CardData cardData : getItemAt(dataIndex).getCard_data()) {
                            batchNos.add("");
                        }
                    }
                }
            }
        }
        return TextUtils.join(",", batchNos);
    }

    /**
     * Joins news ids for the given adapter positions with the same skip rules as
     * getBatchNosJoined. Hot topic cards add one "topic" plus card id entry per card. For example,
     * with no header, item 0 with news id 5 and item 1 pinned give "5".
     */
    public String getNewsIdsJoined(List<Integer> positions) {
        ArrayList newsIds = new ArrayList();
        Iterator<Integer> positionIterator = positions.iterator();
        while (true) {
            if (!positionIterator.hasNext()) {
                break;
            }
            Integer position = positionIterator.next();
            if (position.intValue() >= getHeaderLayoutCount()) {
                Integer dataIndex = Integer.valueOf(position.intValue() - getHeaderLayoutCount());
                if (dataIndex.intValue() < getData().size()) {
                    if (getItemAt(dataIndex.intValue()).isIs_top() == 1 || (getItemAt(dataIndex) instanceof ChannelListAd)) {
                        continue;
                    } else if (getItemViewType(dataIndex.intValue()) != 16) {
                        newsIds.add("" + getItemAt(dataIndex.intValue()).getNews_id());
                    } else if (!(getItemAt(dataIndex).getCard_data() == null || getItemAt(dataIndex).getCard_data().isEmpty())) {
                        Iterator<ChannelListBean3_5.CardData> cardIterator = getItemAt(dataIndex).getCard_data().iterator();
                        while (cardIterator.hasNext()) {
                            newsIds.add("topic" + cardIterator.next().getId());
                        }
                    }
                }
            }
        }
        return TextUtils.join(",", newsIds);
    }

    /**
     * Joins the news ids of pinned items only, for the same position to data index conversion and
     * bounds checks.
     */
    public String getTopNewsIdsJoined(List<Integer> positions) {
        ArrayList newsIds = new ArrayList();
        Iterator<Integer> positionIterator = positions.iterator();
        while (true) {
            if (!positionIterator.hasNext()) {
                break;
            }
            Integer position = positionIterator.next();
            if (position.intValue() >= getHeaderLayoutCount()) {
                Integer dataIndex = Integer.valueOf(position.intValue() - getHeaderLayoutCount());
                if (dataIndex.intValue() < getData().size()) {
                    if (getItemAt(dataIndex.intValue()).isIs_top() == 1) {
                        newsIds.add("" + getItemAt(dataIndex.intValue()).getNews_id());
                    }
                }
            }
        }
        return TextUtils.join(",", newsIds);
    }

    /**
     * Returns data indexes, not adapter positions, of items that have a first related subject or a
     * content_type of 3.
     */
    public List<Integer> getRelationSubjectPositions(List<Integer> positions) {
        ArrayList dataIndexes = new ArrayList();
        Iterator<Integer> positionIterator = positions.iterator();
        while (true) {
            if (!positionIterator.hasNext()) {
                break;
            }
            Integer position = positionIterator.next();
            if (position.intValue() >= getHeaderLayoutCount()) {
                Integer dataIndex = Integer.valueOf(position.intValue() - getHeaderLayoutCount());
                if (dataIndex.intValue() < getData().size()) {
                    if (getItemAt(dataIndex.intValue()).getFirstRelationSubject() != null || getItemAt(dataIndex.intValue()).getContent_type() == 3) {
                        dataIndexes.add(dataIndex);
                    }
                }
            }
        }
        return dataIndexes;
    }

    /**
     * An empty payload list means a full bind through the base class and convert. Any payload
     * rebinds only like state, comment count, read or play count and title colours, which keeps
     * players and images in the row untouched.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i, @NonNull List<Object> list) {
        if (list.isEmpty()) {
            super.onBindViewHolder(baseViewHolder, i, list);
            return;
        }
        // The item is found from the holder's current adapter position; the like view below uses
        // the position argument i instead.
        ChannelListBean3_5 channelListBean3_5 = this.mData.get(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        if (likeView != null) {
            likeView.setPosition(i - getHeaderLayoutCount());
            likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        }
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        if (channelListBean3_5.getClick_count() > 0) {
            // Counter containers are only switched on for a positive click count; a count of 0
            // leaves them as they were.
            if (baseViewHolder.getView(R.id.ll_read_count) != null) {
                baseViewHolder.setVisible(R.id.ll_read_count, true);
            }
            if (baseViewHolder.getView(R.id.ll_play_count) != null) {
                baseViewHolder.setVisible(R.id.ll_play_count, true);
            }
            TextView tvReadCount = (TextView) baseViewHolder.getView(R.id.tvReadCount);
            if (tvReadCount != null) {
                // Type 4 rows show play_count in tvReadCount; every other row shows click_count.
                tvReadCount.setText(VideoUtils.formatCount(Integer.valueOf((int) (baseViewHolder.getItemViewType() == 4 ? channelListBean3_5.getPlay_count() : channelListBean3_5.getClick_count())), 1));
            }
            TextView tvPlayCount = (TextView) baseViewHolder.getView(R.id.tvPlayCount);
            if (tvPlayCount != null) {
                tvPlayCount.setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
            }
        }
        // The title colour is reset to unread and then overridden, so a row marked through
        // markNewsRead changes colour without a full rebind.
        if (baseViewHolder.getView(R.id.tv_title) != null) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
            if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
                baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
            }
        }
        // Dynamic posts colour their body text and see-more label the same way.
        TopicExpandableTextView topicExpandableTextView = (TopicExpandableTextView) baseViewHolder.getView(R.id.tv_topic_text);
        if (topicExpandableTextView != null) {
            topicExpandableTextView.getTopicTextView().setTextColor(AppUtils.getColor(R.color.cFF0C0C1C));
            topicExpandableTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.cB30C0C1C));
            if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
                topicExpandableTextView.getTopicTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read));
                topicExpandableTextView.getSeeMoreTextView().setTextColor(AppUtils.getColor(R.color.news_item_title_read));
            }
        }
    }

    /**
     * Type 7 rows release their follow button and ad rows inform the helper; the base class runs
     * last.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder baseViewHolder) {
        if (baseViewHolder.getItemViewType() == 7) {
            FollowStateButton followStateButton = (FollowStateButton) baseViewHolder.getView(R.id.btn_follow_state);
            if (followStateButton != null) {
                followStateButton.destroy(false);
            }
        } else if (baseViewHolder.getItemViewType() == 888) {
            ADHelper aDHelper = this.adHelper;
            if (aDHelper != null) {
                aDHelper.onViewDetachedFromWindow(baseViewHolder);
            }
        }
        super.onViewDetachedFromWindow(baseViewHolder);
    }

    /**
     * The base class runs first, then ad rows call the helper's detach hook again, so the helper
     * sees a detach both when a row leaves the window and when it is recycled.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder baseViewHolder) {
        super.onViewRecycled(baseViewHolder);
        if (baseViewHolder.getItemViewType() == 888) {
            ADHelper aDHelper = this.adHelper;
            if (aDHelper != null) {
                aDHelper.onViewDetachedFromWindow(baseViewHolder);
            }
        }
    }

    /**
     * Asks the helper to load an ad into the row view with this adapter as listener; adCount grows
     * only when the helper accepts the load.
     */
    public void loadAdView(View view, ChannelListAd channelListAd) {
        if (this.adHelper.loadAD(view, channelListAd, this)) {
            this.adCount++;
        }
    }

    /**
     * Takes a data index. An ad placeholder is destroyed and uncounted before removal. Returns
     * true when the list is empty afterwards.
     */
    public boolean removeItemAt(int position) {
        ChannelListBean3_5 itemAt = getItemAt(position);
        boolean empty = true;
        if (itemAt != null && (getItemAt(position) instanceof ChannelListAd)) {
            ((ChannelListAd) getItemAt(position)).destroy();
            this.adCount--;
        }
        remove(position);
        if (this.mData.size() != 0) {
            empty = false;
        }
        return empty;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Replaces the whole list. Old ads are destroyed while the old data is still in place, then
     * the last pinned item in the given list is flagged for the divider in bindTopNews, and a copy
     * of the list becomes the new data.
     */
    public void setNewDataWithTop(List<ChannelListBean3_5> list, boolean skipAdPlaceholder) {
        destroyAds();
        ListIterator<ChannelListBean3_5> listIterator = list.listIterator();
        int lastTopIndex = -1;
        // The loop keeps the index of the last pinned item wherever it sits. For example, with
        // pinned items at 0 and 1 of 6, lastTopIndex ends as 1; with none it stays -1 and nothing
        // is flagged.
        while (listIterator.hasNext()) {
            if (listIterator.next().isIs_top() == 1) {
                lastTopIndex = listIterator.previousIndex();
            }
        }
        if (lastTopIndex >= 0) {
            // The flag is set on the item object in the caller's list before copying; this method
            // only ever sets it to true.
            list.get(lastTopIndex).setIsLastTopBeans(true);
        }
        // With skipAdPlaceholder true, the list is shown without an ad placeholder.
        if (skipAdPlaceholder) {
            setNewData(ListUtils.copyList(list));
            return;
        }
        // Without skipping, the placeholder is placed in the copy, so the caller's list never
        // receives it.
        List<ChannelListBean3_5> copyList = ListUtils.copyList(list);
        insertAdPlaceholder(copyList);
        setNewData(copyList);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Undoes setPlayingPosition for one adapter position; negative positions are ignored and a row
     * without a view right now fails the null checks. The mask and duration return always, while
     * the play count and small comment count return only on recommend channels with a positive
     * count.
     */
    public void restoreItemViews(int i) {
        if (i >= 0) {
            if (getViewByPosition(i, R.id.ll_play_count) != null && AdConfigUtils.isRecommendChannel(this.channelId) && getItemAt(i - getHeaderLayoutCount()).getClick_count() > 0) {
                getViewByPosition(i, R.id.ll_play_count).setVisibility(View.VISIBLE);
            }
            if (getViewByPosition(i, R.id.v_bottom_mask) != null) {
                getViewByPosition(i, R.id.v_bottom_mask).setVisibility(View.VISIBLE);
            }
            if (getViewByPosition(i, R.id.tvDuration) != null) {
                getViewByPosition(i, R.id.tvDuration).setVisibility(View.VISIBLE);
            }
            if (getViewByPosition(i, R.id.tv_comment_small) != null && AdConfigUtils.isRecommendChannel(this.channelId) && getItemAt(i - getHeaderLayoutCount()).getReview_count() > 0) {
                getViewByPosition(i, R.id.tv_comment_small).setVisibility(View.VISIBLE);
                ((TextView) getViewByPosition(i, R.id.tv_comment_small)).setText("" + getItemAt(i - getHeaderLayoutCount()).getReview_count());
            }
        }
    }

    /**
     * Sets both favourite and collect on every item with this id and always refreshes the whole
     * list, even when nothing matched.
     */
    public void updateFavoriteState(long newsId, boolean favorite) {
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setIs_favorite(favorite);
                this.mData.get(i).setCollect(favorite);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Tells the ad helper whether an ad has left the data: true for null or empty data or when
     * indexOf finds no equal item.
     */
    @Override
    public boolean hasRemoved(ADItem aDItem) {
        return getData() == null || getData().isEmpty() || getData().indexOf((ChannelListAd) aDItem) < 0;
    }

    /**
     * Every item with this id is updated. changedIndex ends as the last match, which alone is
     * notified with PAYLOAD_PRAISE; with no match the whole list is refreshed. For example, an id
     * at data index 4 with one header notifies adapter position 5.
     */
    public void updatePraiseState(long newsId, boolean praised, long praiseCount) {
        int changedIndex = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setIs_praise(praised);
                this.mData.get(i).setPraise_count(praiseCount);
                changedIndex = i;
            }
        }
        if (changedIndex != -1) {
            notifyItemChanged(changedIndex + getHeaderLayoutCount(), PAYLOAD_PRAISE);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the mode and rebinds all rows. Off Wi-Fi, convert overwrites it from the
     * not_wifi_image_mode preference at the next bind of each non-ad row.
     */
    public void setImageLoadMode(int i) {
        this.imageLoadMode = i;
        notifyDataSetChanged();
    }

    /**
     * Negative positions are ignored. The previous row is restored only if it differs from the new
     * one; then the play count, bottom mask, duration and small comment count on the new row are
     * hidden if present.
     */
    public void setPlayingPosition(int position) {
        if (position >= 0) {
            int previousPosition = this.playingPosition;
            if (previousPosition > -1 && previousPosition != position) {
                restoreItemViews(previousPosition);
            }
            this.playingPosition = position;
            if (getViewByPosition(position, R.id.ll_play_count) != null) {
                getViewByPosition(position, R.id.ll_play_count).setVisibility(View.GONE);
            }
            if (getViewByPosition(position, R.id.v_bottom_mask) != null) {
                getViewByPosition(position, R.id.v_bottom_mask).setVisibility(View.GONE);
            }
            if (getViewByPosition(position, R.id.tvDuration) != null) {
                getViewByPosition(position, R.id.tvDuration).setVisibility(View.GONE);
            }
            if (getViewByPosition(position, R.id.tv_comment_small) != null) {
                getViewByPosition(position, R.id.tv_comment_small).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one comment to every item with this id and notifies only the last match with
     * PAYLOAD_COMMENT; with no match the whole list is refreshed.
     */
    public void increaseReviewCount(long newsId) {
        int changedIndex = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setReview_count(this.mData.get(i).getReview_count() + 1);
                changedIndex = i;
            }
        }
        if (changedIndex != -1) {
            notifyItemChanged(changedIndex + getHeaderLayoutCount(), PAYLOAD_COMMENT);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one non-null item and refreshes the whole list; null is ignored and no ad
     * placeholder is inserted.
     */
    @Override
    public void addData(ChannelListBean3_5 channelListBean3_5) {
        if (channelListBean3_5 != null) {
            this.mData.add(channelListBean3_5);
            notifyDataSetChanged();
        }
    }

    /**
     * The review count is always overwritten, while a readCount of 0 or less leaves click_count
     * unchanged. Notification follows the same last-match rule as updatePraiseState.
     */
    public void updateReviewAndReadCount(long newsId, int reviewCount, int readCount) {
        int changedIndex = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setReview_count(reviewCount);
                if (readCount > 0) {
                    this.mData.get(i).setClick_count(readCount);
                }
                changedIndex = i;
            }
        }
        if (changedIndex != -1) {
            notifyItemChanged(changedIndex + getHeaderLayoutCount(), PAYLOAD_COMMENT);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets collect and favourite together like updateFavoriteState, but notifies only the last
     * matching row with PAYLOAD_PRAISE and refreshes everything only when nothing matched.
     */
    public void updateCollectState(boolean collected, long newsId) {
        int changedIndex = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setCollect(collected);
                this.mData.get(i).setIs_favorite(collected);
                changedIndex = i;
            }
        }
        if (changedIndex != -1) {
            notifyItemChanged(changedIndex + getHeaderLayoutCount(), PAYLOAD_PRAISE);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * For every type-10 row with cards, copies favourite, praise and counters from each short
     * video whose news id equals a card's item id. Each such row is notified in full whether or
     * not any card matched, and the work grows with rows times videos times cards.
     */
    public void syncShortVideoState(List<ShortVideo> list) {
        List<ChannelListBean3_5.CardData> card_data;
        if (this.mData != null) {
            for (int i = 0; i < this.mData.size(); i++) {
                if (this.mData.get(i).getItemType() == 10 && (card_data = this.mData.get(i).getCard_data()) != null && !card_data.isEmpty()) {
                    for (ShortVideo shortVideo : list) {
                        for (ChannelListBean3_5.CardData cardData : card_data) {
                            if (shortVideo.getNewsId() == cardData.getItem_id()) {
                                cardData.setIs_favorite(shortVideo.isFavorite());
                                cardData.setIs_praise(shortVideo.isPraise());
                                cardData.setPlay_count(shortVideo.getPlayCount());
                                cardData.setPraise_count(shortVideo.getPraiseCount());
                                cardData.setReview_count(shortVideo.getReviewCount());
                            }
                        }
                    }
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
        }
    }

    /**
     * The data index is taken before posting. Posting to the RecyclerView runs the rebind on its
     * message queue after the current work, and any exception from the notify is logged rather
     * than thrown.
     */
    @Override
    public void notify(@NotNull ADItem aDItem) {
        final int indexOf = getData().indexOf((ChannelListAd) aDItem);
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsListAdapter.this.notifyItemChanged(indexOf + NewsListAdapter.this.getHeaderLayoutCount());
                } catch (Exception e) {
                    XLog.e(e);
                }
            }
        });
    }

    /**
     * Takes a data index: adds the news id to the application-wide read list and sends
     * PAYLOAD_READ so only counters and title colours rebind. Exceptions from the notify are
     * logged.
     */
    public void markNewsRead(int i) {
        ValvazaApplication.Companion.getInstance().getReadList().add(Long.valueOf(this.mData.get(i).getNews_id()));
        try {
            notifyItemChanged(i + getHeaderLayoutCount(), PAYLOAD_READ);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * Removes pinned items from the caller's list in place, copies it, adds an ad placeholder on
     * recommend channels and appends the copy. With no pinned items the placeholder lands at index
     * 1 of the appended batch, and the whole list is refreshed.
     */
    public void appendNews(List<ChannelListBean3_5> list) {
        removeTopItems(list, true);
        List<ChannelListBean3_5> copyList = ListUtils.copyList(list);
        insertAdPlaceholder(copyList);
        this.mData.addAll(copyList);
        notifyDataSetChanged();
    }

    /**
     * Same steps as appendNews; pinned items are removed from both the caller's list and the copy
     * before the placeholder is placed.
     */
    public void appendNewsWithTopCheck(List<ChannelListBean3_5> list) {
        removeTopItems(list, true);
        List<ChannelListBean3_5> copyList = ListUtils.copyList(list);
        removeTopItems(copyList, true);
        insertAdPlaceholder(copyList);
        this.mData.addAll(copyList);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        // Reset views that the per-type binders may show again.
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            if (baseViewHolder.getView(R.id.v_bg_topic_news) != null) {
                baseViewHolder.getView(R.id.v_bg_topic_news).setVisibility(View.GONE);
            }
            if (baseViewHolder.getView(R.id.tv_topic_more_time) != null) {
                baseViewHolder.getView(R.id.tv_topic_more_time).setVisibility(View.GONE);
            }
            if (baseViewHolder.getView(R.id.topic_more) != null) {
                baseViewHolder.getView(R.id.topic_more).setVisibility(View.GONE);
            }
            if (baseViewHolder.getView(R.id.tv_comment_small) != null) {
                baseViewHolder.getView(R.id.tv_comment_small).setVisibility(View.GONE);
            }
            if (baseViewHolder.getView(R.id.llBottom) != null) {
                baseViewHolder.getView(R.id.llBottom).setVisibility(View.GONE);
            }
            // setVisible with false makes a view INVISIBLE, keeping its space, whereas the
            // setVisibility(GONE) calls above take the view out of the layout.
            if (baseViewHolder.getView(R.id.ll_read_count) != null) {
                baseViewHolder.setVisible(R.id.ll_read_count, false);
            }
            if (baseViewHolder.getView(R.id.ll_play_count) != null) {
                baseViewHolder.setVisible(R.id.ll_play_count, false);
            }
            if (baseViewHolder.getView(R.id.viewLineSpace) != null) {
                baseViewHolder.setVisible(R.id.viewLineSpace, false);
            }
        }
        // Divider styling: other channels show a c140C0C1C divider and the spacer, while recommend
        // channels hide both. Binders that call setVisible on viewLine switch it back on for their
        // own rows.
        View view = baseViewHolder.getView(R.id.viewLine);
        if (view != null) {
            if (!AdConfigUtils.isRecommendChannel(this.channelId)) {
                view.setBackgroundColor(AppUtils.getColor(R.color.c140C0C1C));
                if (baseViewHolder.getView(R.id.viewLineSpace) != null) {
                    baseViewHolder.setVisible(R.id.viewLineSpace, true);
                }
            } else {
                view.setVisibility(View.GONE);
                view.setBackgroundColor(AppUtils.getColor(com.mbridge.msdk.R.color.white));
                if (baseViewHolder.getView(R.id.viewLineSpace) != null) {
                    baseViewHolder.setVisible(R.id.viewLineSpace, false);
                }
            }
        }
        // Ad rows return here, before the pinned-news cache, the image mode refresh and the font
        // sizes.
        if (baseViewHolder.getItemViewType() == 888) {
            bindAdItem(baseViewHolder, (ChannelListAd) channelListBean3_5);
            return;
        }
        // Pinned news ids are recorded per channel; Integer.valueOf needs a numeric channelId.
        if (channelListBean3_5.isIs_top() == 1) {
            NewsChannelCache.INSTANCE.addTopNews(Integer.valueOf(this.channelId), channelListBean3_5.getNews_id());
        }
        // Off Wi-Fi the mode is read on every non-ad bind, with 3 as the default; on Wi-Fi the
        // last stored value is kept.
        if (!NetworkUtils.isWifiConnected(this.mContext)) {
            this.imageLoadMode = SpUtils.getInt(this.mContext, "not_wifi_image_mode", 3);
        }
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        if (tvTitle != null) {
            FontSizeUtils.setTitleSize(tvTitle, this.fontSizeLevel);
        }
        TextView tvSummary = (TextView) baseViewHolder.getView(R.id.tvSummary);
        if (tvSummary != null) {
            FontSizeUtils.setSummarySize(tvSummary, this.fontSizeLevel);
        }
        // Ids without a case, such as 99, and type 12, whose binder does nothing, leave the holder
        // as convert's reset steps left it.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                bindTextImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 2:
                bindTextOnlyItem(baseViewHolder, channelListBean3_5);
                break;
            case 4:
                bindVideoNewsItem(baseViewHolder, channelListBean3_5);
                break;
            case 5:
                bindVideoCard(baseViewHolder, channelListBean3_5);
                break;
            case 6:
                bindNovelItem(baseViewHolder, channelListBean3_5);
                break;
            case 7:
                bindDynamicItem(baseViewHolder, channelListBean3_5);
                break;
            case 8:
                bindNewsWithAvatar(baseViewHolder, channelListBean3_5);
                break;
            case 9:
                bindMultiImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 10:
                bindShortVideoList(baseViewHolder, channelListBean3_5);
                break;
            case 11:
                bindTopicItem(baseViewHolder, channelListBean3_5);
                break;
            case 12:
                bindDrawItem(baseViewHolder, channelListBean3_5);
                break;
            case 13:
                bindBigImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 14:
                bindGalleryBigImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 15:
                bindVideoBigImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 16:
                bindHotTopicCard(baseViewHolder, channelListBean3_5);
                break;
            case 17:
                bindTopNews(baseViewHolder, channelListBean3_5);
                break;
            case 18:
                bindVlogBigImageItem(baseViewHolder, channelListBean3_5);
                break;
            case 20:
                bindChosenBanner(baseViewHolder, channelListBean3_5);
                break;
            default:
                break;
        }
    }

    /**
     * Takes one comment off every item with this id but never goes below zero: 3 becomes 2 and 0
     * stays 0. Notification follows the same last-match rule as increaseReviewCount.
     */
    public void decreaseReviewCount(long newsId) {
        int changedIndex = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).getNews_id() == newsId) {
                this.mData.get(i).setReview_count(this.mData.get(i).getReview_count() > 0 ? this.mData.get(i).getReview_count() - 1 : 0L);
                changedIndex = i;
            }
        }
        if (changedIndex != -1) {
            notifyItemChanged(changedIndex + getHeaderLayoutCount(), PAYLOAD_COMMENT);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Stored only; existing banners receive it the next time their row binds.
     */
    public void setOnChosenClickListener(ChosenBannerAdapter.OnChosenClickListener onChosenClickListener) {
        this.chosenClickListener = onChosenClickListener;
    }

    /**
     * Replaces any earlier observer; null turns the forwarding off.
     */
    public void setOnVideoPlayStateListener(VideoPlayStateListener videoPlayStateListener) {
        this.videoPlayStateListener = videoPlayStateListener;
    }

    /**
     * Destroys every ad placeholder in the data and resets adCount; the placeholders themselves
     * stay in the list.
     */
    public void destroyAds() {
        if (!(getData() == null || getData().isEmpty())) {
            for (ChannelListBean3_5 channelListBean3_5 : getData()) {
                if (channelListBean3_5 instanceof ChannelListAd) {
                    ((ChannelListAd) channelListBean3_5).destroy();
                }
            }
        }
        this.adCount = 0;
    }

    /**
     * Binds type 14: author header, a 16:9 cover with photo count, read, comment and like counters
     * and, on recommend channels, a small comment count and the subject chip.
     */
    public void bindGalleryBigImageItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.ic_default_user_head);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        authHeaderView.setAuthSmallSize();
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivMore).setText(R.id.tvAuthor, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        // The read container is only switched on here; on recommend channels convert hid it first,
        // and elsewhere it keeps the layout's own visibility.
        if (channelListBean3_5.getClick_count() > 0 && baseViewHolder.getView(R.id.ll_read_count) != null) {
            baseViewHolder.setVisible(R.id.ll_read_count, true);
        }
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        likeView.setPosition(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        TextView tvPhotoCount = (TextView) baseViewHolder.getView(R.id.tvPhotoCount);
        if (tvPhotoCount != null) {
            // The photo count appears only when there are thumbs, and its text is
            // gallery_image_count followed by the image unit string.
            if (channelListBean3_5.getThumbs() != null && channelListBean3_5.getThumbs().size() > 0) {
                tvPhotoCount.setText(channelListBean3_5.getGallery_image_count() + AppUtils.getString(R.string.img_unit));
                tvPhotoCount.setVisibility(View.VISIBLE);
            } else {
                tvPhotoCount.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams = baseViewHolder.getView(R.id.ivCover).getLayoutParams();
        if (layoutParams.height != this.imageHeight) {
            layoutParams.height = this.imageHeight;
            baseViewHolder.getView(R.id.ivCover).setLayoutParams(layoutParams);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        // On recommend channels the small comment count appears only for a positive count, and the
        // subject chip only when a subject exists.
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            if (channelListBean3_5.getReview_count() > 0) {
                baseViewHolder.setVisible(R.id.tv_comment_small, true);
                baseViewHolder.setText(R.id.tv_comment_small, VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getReview_count()), null));
            }
            if (channelListBean3_5.getFirstRelationSubject() != null) {
                baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
                baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
                baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
            }
        }
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvAuthor);
        baseViewHolder.addOnClickListener(R.id.tv_time);
        baseViewHolder.addOnClickListener(R.id.rlComment);
        baseViewHolder.addOnClickListener(R.id.rlPraise);
        baseViewHolder.addOnClickListener(R.id.rlShare);
    }

    /**
     * Binds type 13 with the same steps as bindGalleryBigImageItem, minus the photo count.
     */
    public void bindBigImageItem(BaseViewHolder baseViewHolder, ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.ic_default_user_head);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        authHeaderView.setAuthSmallSize();
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivMore).setText(R.id.tvAuthor, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        if (channelListBean3_5.getClick_count() > 0 && baseViewHolder.getView(R.id.ll_read_count) != null) {
            baseViewHolder.setVisible(R.id.ll_read_count, true);
        }
        ((TextView) baseViewHolder.getView(R.id.tvReadCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        likeView.setPosition(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        ViewGroup.LayoutParams layoutParams = baseViewHolder.getView(R.id.ivCover).getLayoutParams();
        if (layoutParams.height != this.imageHeight) {
            layoutParams.height = this.imageHeight;
            baseViewHolder.getView(R.id.ivCover).setLayoutParams(layoutParams);
        }
        if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
            int i = this.imageLoadMode;
            if (i != 1) {
                if (i == 2 || i == 3) {
                    ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover), R.mipmap.ic_default_photo_news);
                }
            } else {
                ImageLoader.loadImageSmall(this.mContext, channelListBean3_5.getThumbs().get(0), (ImageView) baseViewHolder.getView(R.id.ivCover));
            }
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            if (channelListBean3_5.getReview_count() > 0) {
                baseViewHolder.setVisible(R.id.tv_comment_small, true);
                baseViewHolder.setText(R.id.tv_comment_small, VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getReview_count()), null));
            }
            if (channelListBean3_5.getFirstRelationSubject() != null) {
                baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
                baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
                baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
            }
        }
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvAuthor);
        baseViewHolder.addOnClickListener(R.id.tv_time);
        baseViewHolder.addOnClickListener(R.id.rlComment);
        baseViewHolder.addOnClickListener(R.id.rlPraise);
        baseViewHolder.addOnClickListener(R.id.rlShare);
    }

    /**
     * Binds type 15: author header, an auto-play player sized to the 16:9 box, counters, player
     * callbacks and, on recommend channels, the small comment count and subject chip.
     */
    public void bindVideoBigImageItem(final BaseViewHolder baseViewHolder, final ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.ic_default_user_head);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        authHeaderView.setAuthSmallSize();
        // The duration label starts hidden and shows only for a positive duration in seconds,
        // turned into milliseconds for formatDuration.
        TextView tvDuration = (TextView) baseViewHolder.getView(R.id.tvDuration);
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
            if (channelListBean3_5.getDuration() > 0) {
                tvDuration.setText(TimeUtils.formatDuration(channelListBean3_5.getDuration() * 1000L));
                tvDuration.setVisibility(View.VISIBLE);
            }
        }
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivMore).setText(R.id.tvAuthor, channelListBean3_5.getAuthor());
        baseViewHolder.setText(R.id.tv_time, String.format("%s%s", channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()), "    " + channelListBean3_5.getAccountCertificationDesc()));
        final AutoPlayNewsVideoJZVideoPlayer autoPlayNewsVideoJZVideoPlayer = (AutoPlayNewsVideoJZVideoPlayer) baseViewHolder.getView(R.id.video_player);
        // The play count is shown only when positive and the player is not playing. convert
        // hides ll_play_count first on recommend channels.
        if (channelListBean3_5.getClick_count() > 0 && autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING && baseViewHolder.getView(R.id.ll_play_count) != null) {
            baseViewHolder.setVisible(R.id.ll_play_count, true);
        }
        ((TextView) baseViewHolder.getView(R.id.tvPlayCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        likeView.setPosition(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        autoPlayNewsVideoJZVideoPlayer.setOnVideoShareListener(new NewsVideoJZVideoPlayer.ShareListener() {
            @Override
            public void onShareClick(int i) {
            }
        });
        // Taps on the player's thumbnail or container act as a tap on the whole row.
        autoPlayNewsVideoJZVideoPlayer.setOnClickCallBack(new AutoPlayNewsVideoJZVideoPlayer.OnClickCallback() {
            @Override
            public void onThumbClick() {
                baseViewHolder.itemView.performClick();
            }

            @Override
            public void onContainerClick() {
                baseViewHolder.itemView.performClick();
            }
        });
        // Every state is forwarded to videoPlayStateListener first; states 3, 1 and 7 then make
        // this row the playing position, which restores the row that played before.
        autoPlayNewsVideoJZVideoPlayer.setOnStateListener(new NewsVideoJZVideoPlayer.StateListener() {
            @Override
            public void onPlayStateChanged(int i) {
                VideoPlayStateListener videoPlayStateListener = NewsListAdapter.this.videoPlayStateListener;
                if (videoPlayStateListener != null) {
                    videoPlayStateListener.onPlayStateChanged(autoPlayNewsVideoJZVideoPlayer, i);
                }
                if (i == 3 || i == 1 || i == 7) {
                    NewsListAdapter.this.setPlayingPosition(baseViewHolder.getAdapterPosition());
                }
            }
        });
        autoPlayNewsVideoJZVideoPlayer.setOnAutoPlayListener(new NewsVideoJZVideoPlayer.AutoPlayListener() {
            // When auto-play ends, a VideoDetailBehaviour with this item's ids, flags, review
            // count and source 7 is posted.
            @Override
            public void onPlayEnded(long start, long end, long playLength, long videoDuration) {
                int readPercent;
                VideoDetailBehaviour videoDetailBehaviour = new VideoDetailBehaviour();
                videoDetailBehaviour.setBatch_no(channelListBean3_5.getBatch_no());
                videoDetailBehaviour.setArticle_no(channelListBean3_5.getNews_id());
                videoDetailBehaviour.setChanel_no(Integer.valueOf(NewsListAdapter.this.channelId));
                videoDetailBehaviour.setIs_collect(channelListBean3_5.isCollect());
                videoDetailBehaviour.setIs_praise(channelListBean3_5.isIs_praise());
                videoDetailBehaviour.setIs_reply(false);
                videoDetailBehaviour.setIs_review(false);
                videoDetailBehaviour.setIs_tread(false);
                videoDetailBehaviour.setIs_try_share(false);
                videoDetailBehaviour.setNews_type(channelListBean3_5.getNews_type());
                videoDetailBehaviour.setReply_count(0);
                videoDetailBehaviour.setReview_count(Integer.valueOf(channelListBean3_5.getReview_count() + ""));
                videoDetailBehaviour.setSource(7);
                // Watched share as a percentage, capped at 100. For example, end = 30000 and
                // videoDuration = 60000 give 50. If videoDuration is 0 the float division gives
                // Infinity or NaN, which cast to int become Integer.MAX_VALUE (then capped to 100)
                // or 0.
                int percent = (int) (end * 100.0f / videoDuration);
                if (percent > 100) {
                    readPercent = 100;
                } else {
                    readPercent = percent;
                }
                videoDetailBehaviour.setReaded_percent(readPercent);
                long serverTime = DeviceSession.getServerTime();
                // Entry time is the server time pushed back by end - start. For example, start =
                // 5000 and end = 35000 set entry 30000 earlier than leave.
                videoDetailBehaviour.setEntry_datetime(TimeUtils.formatDateTime(serverTime - (end - start)));
                videoDetailBehaviour.setLeave_datetime(TimeUtils.formatDateTime(serverTime));
                videoDetailBehaviour.postBehaviour(NewsListAdapter.this.mContext);
            }
        });
        // While the player is playing, the thumbnail, size and source are left untouched
        // on rebind. The same state also keeps the play count and the small comment count hidden.
        if (autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            autoPlayNewsVideoJZVideoPlayer.showPlayerControls();
            if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
                ImageLoader.loadWithPlaceholder(this.mContext, channelListBean3_5.getThumbs().get(0), autoPlayNewsVideoJZVideoPlayer.thumbImageView, R.mipmap.ic_default_photo_news);
            }
            autoPlayNewsVideoJZVideoPlayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseViewHolder.itemView.performClick();
                }
            });
            // Same height rule as the big image covers: setLayoutParams runs only when the height
            // differs from imageHeight.
            ViewGroup.LayoutParams layoutParams = autoPlayNewsVideoJZVideoPlayer.getLayoutParams();
            if (layoutParams.height != this.imageHeight) {
                layoutParams.height = this.imageHeight;
                autoPlayNewsVideoJZVideoPlayer.setLayoutParams(layoutParams);
            }
            autoPlayNewsVideoJZVideoPlayer.setUpLooping(channelListBean3_5.getVideo_url(), channelListBean3_5.getVideo_size(), 1, channelListBean3_5.getTitle(), true);
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            if (channelListBean3_5.getReview_count() > 0 && autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
                baseViewHolder.setVisible(R.id.tv_comment_small, true);
                baseViewHolder.setText(R.id.tv_comment_small, VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getReview_count()), null));
            }
            if (channelListBean3_5.getFirstRelationSubject() != null) {
                baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
                baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
                baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
            }
        }
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvAuthor);
        baseViewHolder.addOnClickListener(R.id.tv_time);
        baseViewHolder.addOnClickListener(R.id.rlComment);
        baseViewHolder.addOnClickListener(R.id.rlPraise);
        baseViewHolder.addOnClickListener(R.id.rlShare);
        baseViewHolder.addOnClickListener(R.id.llCoverInfo);
        // Tapping the cover info opens the row when this player is the current one and starts
        // playback otherwise.
        baseViewHolder.getView(R.id.llCoverInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoPlayNewsVideoJZVideoPlayer.isCurrentPlay()) {
                    baseViewHolder.itemView.performClick();
                } else {
                    autoPlayNewsVideoJZVideoPlayer.startVideo();
                }
            }
        });
    }

    /**
     * Binds type 18 like bindVideoBigImageItem, except that the thumbnail is centre-cropped with
     * the vlog placeholder, the player height is not forced and the thumbnail gets no extra click
     * listener.
     */
    public void bindVlogBigImageItem(final BaseViewHolder baseViewHolder, final ChannelListBean3_5 channelListBean3_5) {
        if (this.pendingReviewPosition == baseViewHolder.getAdapterPosition()) {
            channelListBean3_5.setReview_count(this.pendingReviewCount);
            this.pendingReviewPosition = -1;
            this.pendingReviewCount = 0;
        }
        AuthHeaderView authHeaderView = (AvatarView) baseViewHolder.getView(R.id.civPortrait);
        authHeaderView.setHeaderPic(channelListBean3_5.getHead_img_url(), R.drawable.ic_default_user_head);
        authHeaderView.setHeaderAhthPic(channelListBean3_5.getIs_certification());
        authHeaderView.setAuthSmallSize();
        TextView tvDuration = (TextView) baseViewHolder.getView(R.id.tvDuration);
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
            if (channelListBean3_5.getDuration() > 0) {
                tvDuration.setText(TimeUtils.formatDuration(channelListBean3_5.getDuration() * 1000L));
                tvDuration.setVisibility(View.VISIBLE);
            }
        }
        baseViewHolder.setText(R.id.tv_title, channelListBean3_5.getTitle()).addOnClickListener(R.id.ivMore).setText(R.id.tvAuthor, channelListBean3_5.getAuthor());
        // The time text falls back to an empty string when both the timestamp is 0 and
        // release_time is null, so the line then starts with the four spaces.
        baseViewHolder.setText(R.id.tv_time, (channelListBean3_5.getRelease_timestamp() != 0 ? TimeUtils.formatTimestamp(channelListBean3_5.getRelease_timestamp()) : channelListBean3_5.getRelease_time() != null ? TimeUtils.formatReleaseTime(channelListBean3_5.getRelease_time()) : "") + "    " + channelListBean3_5.getAccountCertificationDesc());
        final AutoPlayNewsVideoJZVideoPlayer autoPlayNewsVideoJZVideoPlayer = (AutoPlayNewsVideoJZVideoPlayer) baseViewHolder.getView(R.id.video_player);
        if (channelListBean3_5.getClick_count() > 0 && autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING && baseViewHolder.getView(R.id.ll_play_count) != null) {
            baseViewHolder.setVisible(R.id.ll_play_count, true);
        }
        ((TextView) baseViewHolder.getView(R.id.tvPlayCount)).setText(VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getClick_count()), 1));
        baseViewHolder.setText(R.id.tvCommentCount, channelListBean3_5.getReview_count() > 0 ? "" + channelListBean3_5.getReview_count() : AppUtils.getString(R.string.comment));
        LikeView likeView = (LikeView) baseViewHolder.getView(R.id.lvPraise);
        likeView.setPosition(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount());
        likeView.setLikeState(channelListBean3_5.isIs_praise(), (int) channelListBean3_5.getPraise_count());
        autoPlayNewsVideoJZVideoPlayer.setOnVideoShareListener(new NewsVideoJZVideoPlayer.ShareListener() {
            @Override
            public void onShareClick(int i) {
            }
        });
        autoPlayNewsVideoJZVideoPlayer.setOnClickCallBack(new AutoPlayNewsVideoJZVideoPlayer.OnClickCallback() {
            @Override
            public void onThumbClick() {
                baseViewHolder.itemView.performClick();
            }

            @Override
            public void onContainerClick() {
                baseViewHolder.itemView.performClick();
            }
        });
        // The thumbnail is set to centre crop on every bind, whatever state the player is in.
        autoPlayNewsVideoJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        autoPlayNewsVideoJZVideoPlayer.setOnStateListener(new NewsVideoJZVideoPlayer.StateListener() {
            @Override
            public void onPlayStateChanged(int i) {
                VideoPlayStateListener videoPlayStateListener = NewsListAdapter.this.videoPlayStateListener;
                if (videoPlayStateListener != null) {
                    videoPlayStateListener.onPlayStateChanged(autoPlayNewsVideoJZVideoPlayer, i);
                }
                // Same rule as the video big image row: states 3, 1 and 7 make this row the
                // playing position.
                if (i == 3 || i == 1 || i == 7) {
                    NewsListAdapter.this.setPlayingPosition(baseViewHolder.getAdapterPosition());
                }
            }
        });
        autoPlayNewsVideoJZVideoPlayer.setOnAutoPlayListener(new NewsVideoJZVideoPlayer.AutoPlayListener() {
            @Override
            public void onPlayEnded(long start, long end, long playLength, long videoDuration) {
                int readPercent;
                VideoDetailBehaviour videoDetailBehaviour = new VideoDetailBehaviour();
                videoDetailBehaviour.setBatch_no(channelListBean3_5.getBatch_no());
                videoDetailBehaviour.setArticle_no(channelListBean3_5.getNews_id());
                videoDetailBehaviour.setChanel_no(Integer.valueOf(NewsListAdapter.this.channelId));
                videoDetailBehaviour.setIs_collect(channelListBean3_5.isCollect());
                videoDetailBehaviour.setIs_praise(channelListBean3_5.isIs_praise());
                videoDetailBehaviour.setIs_reply(false);
                videoDetailBehaviour.setIs_review(false);
                videoDetailBehaviour.setIs_tread(false);
                videoDetailBehaviour.setIs_try_share(false);
                videoDetailBehaviour.setNews_type(channelListBean3_5.getNews_type());
                videoDetailBehaviour.setReply_count(0);
                videoDetailBehaviour.setReview_count(Integer.valueOf(channelListBean3_5.getReview_count() + ""));
                videoDetailBehaviour.setSource(7);
                // Same percentage rule as the video big image row: capped at 100, with a zero
                // videoDuration ending as 100 or 0.
                int percent = (int) (end * 100.0f / videoDuration);
                if (percent > 100) {
                    readPercent = 100;
                } else {
                    readPercent = percent;
                }
                videoDetailBehaviour.setReaded_percent(readPercent);
                long serverTime = DeviceSession.getServerTime();
                // Entry and leave times follow the same server-time rule as the video big image
                // row.
                videoDetailBehaviour.setEntry_datetime(TimeUtils.formatDateTime(serverTime - (end - start)));
                videoDetailBehaviour.setLeave_datetime(TimeUtils.formatDateTime(serverTime));
                videoDetailBehaviour.postBehaviour(NewsListAdapter.this.mContext);
            }
        });
        // While the player is playing, the controls, thumbnail and video source are left untouched
        // on rebind.
        if (autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            autoPlayNewsVideoJZVideoPlayer.showPlayerControls();
            if (channelListBean3_5.getThumbs() != null && !channelListBean3_5.getThumbs().isEmpty()) {
                ImageLoader.loadWithPlaceholderCrop(this.mContext, channelListBean3_5.getThumbs().get(0), autoPlayNewsVideoJZVideoPlayer.thumbImageView, R.mipmap.ic_default_photo_vlog);
            }
            autoPlayNewsVideoJZVideoPlayer.setUpLooping(channelListBean3_5.getVideo_url(), channelListBean3_5.getVideo_size(), 1, channelListBean3_5.getTitle(), true);
        }
        if (ValvazaApplication.Companion.getInstance().getReadList().contains(channelListBean3_5.getNews_id())) {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        if (AdConfigUtils.isRecommendChannel(this.channelId)) {
            if (channelListBean3_5.getReview_count() > 0 && autoPlayNewsVideoJZVideoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
                baseViewHolder.setVisible(R.id.tv_comment_small, true);
                baseViewHolder.setText(R.id.tv_comment_small, VideoUtils.formatCount(Integer.valueOf((int) channelListBean3_5.getReview_count()), null));
            }
            if (channelListBean3_5.getFirstRelationSubject() != null) {
                baseViewHolder.setVisible(R.id.v_bg_topic_news, true);
                baseViewHolder.setText(R.id.tv_news_topic_text, channelListBean3_5.getFirstRelationSubject().getSubjectTitle());
                baseViewHolder.addOnClickListener(R.id.v_bg_topic_news);
            }
        }
        baseViewHolder.addOnClickListener(R.id.civPortrait);
        baseViewHolder.addOnClickListener(R.id.tvAuthor);
        baseViewHolder.addOnClickListener(R.id.tv_time);
        baseViewHolder.addOnClickListener(R.id.rlComment);
        baseViewHolder.addOnClickListener(R.id.rlPraise);
        baseViewHolder.addOnClickListener(R.id.rlShare);
        baseViewHolder.addOnClickListener(R.id.llCoverInfo);
        // Same cover-info tap rule as bindVideoBigImageItem: open the row when this player is
        // current, otherwise start playback.
        baseViewHolder.getView(R.id.llCoverInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoPlayNewsVideoJZVideoPlayer.isCurrentPlay()) {
                    baseViewHolder.itemView.performClick();
                } else {
                    autoPlayNewsVideoJZVideoPlayer.startVideo();
                }
            }
        });
    }

    /**
     * Ad rows pass the helper their placeholder, found by data index from the current adapter
     * position.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder baseViewHolder) {
        super.onViewAttachedToWindow(baseViewHolder);
        if (baseViewHolder.getItemViewType() == 888 && this.adHelper != null) {
            this.adHelper.onViewAttachedToWindow(baseViewHolder, (ChannelListAd) getItem(baseViewHolder.getAdapterPosition() - getHeaderLayoutCount()));
        }
    }
}
