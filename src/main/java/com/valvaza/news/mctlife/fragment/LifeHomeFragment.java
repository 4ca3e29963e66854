/*
 * Runs a life home screen on one RecyclerView whose feed adapter carries two headers: icon grids,
 * a banner carousel and scrolling hot-event and exchange-rate text, then a recommendation list.
 * Banners are first shown from a per-language SharedPreferences cache, then refreshed through the
 * presenter, downloaded by BannerCacheTask and shown and saved again via BannerShowTask. Praise
 * taps go to the presenter; pending positions block repeat taps until the result observer applies
 * or resets the item, mirroring it into the cached feed JSON, or just clears it. loadData and
 * onViewReady use the adapters and views built in initView; EventBus handlers react to network,
 * tab, login and release events.
 */
package com.valvaza.news.mctlife.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.life.adapter.LifeBottomIconAdapter;
import com.valvaza.news.life.adapter.LifeFeedAdapter;
import com.valvaza.news.life.adapter.LifeMidIconAdapter;
import com.valvaza.news.life.adapter.LifeRecommendationAdapter;
import com.valvaza.news.life.adapter.LifeTopIconAdapter;
import com.valvaza.news.life.event.LifeFragmentResumeEvent;
import com.valvaza.news.life.event.LifeNewsMoreEvent;
import com.valvaza.news.life.event.LifeReleaseEvent;
import com.valvaza.news.life.event.LifeTabSelectedTracker;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.life.presenter.LifeHomePresenter;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.BaseConstants;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.activity.CommentDetailFragment;
import com.valvaza.news.mctdownload.entity.LayoutConfigMore;
import com.valvaza.news.mcthotevent.entity.HotEvent;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mctlife.entity.LifeRecommendation;
import com.valvaza.news.mctlife.widget.AutoScrollTextView;
import com.valvaza.news.mctlife.widget.FixedSpeedScroller;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctnews.list.fragment.NewsDynamicTopFragment;
import com.valvaza.news.mctnews.list.model.DynamicListCacheBean;
import com.valvaza.news.mctrelease.widget.ReleasePopup;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.RecyclerViewUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.helper.LocationHelper;
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager;
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler;
import com.valvaza.news.mvvm.module.life.adapter.LifeBannerAdapter;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.event3.LoginEvent;
import com.valvaza.news.event3.LogoutEvent;
import com.valvaza.newspro.R;

import common.lib.base.permission.PermissionRequester;
import app.state.Resource;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class LifeHomeFragment extends BaseFragment<LifeHomePresenter> {

    @BindView(R.id.rv_life) RecyclerView mRvLife;
    @BindView(R.id.topSearchView) TopSearchView mTopSearchView;

    private LinearLayout headerContainer;
    RecyclerView topIconRecycler;
    RecyclerView midIconRecycler;
    private LifeMidIconAdapter midIconAdapter;
    private LifeTopIconAdapter topIconAdapter;
    private RecyclerView recommendationRecycler;
    private LifeFeedAdapter feedAdapter;
    LifeRecommendationAdapter recommendationAdapter;
    private View recommendationRetryView;
    private View feedRetryView;
    private View recommendationLoadingView;
    private View feedLoadingView;

    private RelativeLayout moneyRateLayout;
    private AutoScrollTextView hotNewsScrollText;
    private ViewPager bannerPager;
    private LinearLayout dotsLayout;
    private ImageView placeHolderImage;
    private LinearLayout hotNewsLayout;
    RecyclerView bottomIconRecycler;
    private AutoScrollTextView hotSearchScrollText;
    /**
     * Set when the presenter delivers an empty banner list, and cleared before each new banner
     * request. While it is true, the end of the intro slide animation leaves the placeholder image
     * visible instead of hiding it.
     */
    private boolean showPlaceholder;
    private int praiseIndex;

    // 位置
    private LocationHelper locationHelper;
    /**
     * Holds the location-permission subscription made in loadData so that onDestroy can dispose
     * it.
     */
    private Disposable locationDisposable;

    {
        ApiUrlProvider.getInstance().getLifeUrl();
        new ArrayList<>();
    }

    /**
     * Feed positions whose like or unlike request is still waiting for a result. A position is
     * added only after the request is sent and removed by applyPraiseState, resetPraiseState or
     * clearLikePending, so it blocks duplicate taps on the same item in the meantime.
     */
    private ArrayList<Integer> likePendingPositions = new ArrayList<>();

    /**
     * The handler is tied to this fragment's lifecycle. Message 0 is the auto-advance tick for the
     * banner pager: showBanners starts it and showBannerPlaceholder removes it.
     */
    private LifecycleHandler bannerHandler = new LifecycleHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick hides the placeholder, so a running carousel never sits behind it.
                placeHolderImage.setVisibility(View.GONE);
                selectDot(bannerPager.getCurrentItem() + 1);
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                // Re-posting from inside the callback keeps the tick repeating every 3000 ms until
                // removeMessages(0) clears it. The pager moves one virtual index forward, and
                // onPageSelected maps that index back to a dot.
                bannerHandler.sendEmptyMessageDelayed(0, 3000);
            }
            return false;
        }
    }, this);

    /**
     * Stays null until showBanners first runs. That null check is what decides whether the
     * one-time intro slide animations play, and the adapter is replaced on every later call.
     */
    private LifeBannerAdapter bannerAdapter;
    /**
     * One dot per real banner, rebuilt by refreshDots. Its indices line up with the real
     * (non-virtual) banner index.
     */
    private List<ImageView> dotViews;


    /**
     * 重置某个item点赞状态
     */
    public void resetPraiseState(int position) {
        // The adapter reverts the item first. Its resulting praise flag and count are then copied
        // into the cached feed JSON for the current language, so a list later rebuilt from that
        // cache shows the same state.
        feedAdapter.resetPraise(position);
        if (likePendingPositions.contains(position)) {
            // Boxing the position makes ArrayList remove by value. remove(int) would instead
            // remove whatever entry sits at that index.
            likePendingPositions.remove(Integer.valueOf(position));
        }
        DynamicListCacheBean info = JsonUtils.fromJson(SpUtils.getString(getContext(),
                "news_list_dynamic_bean_" + LanguageUtils.getLanguage()), DynamicListCacheBean.class);
        // The cache is only touched when it has an entry at this index. For example, with 3 cached
        // entries position 2 is updated and position 3 is skipped. The adapter position is used
        // directly as the cache index.
        if (info != null && info.getListBeans().size() > position) {
            info.getListBeans().get(position).setIs_praise(feedAdapter.getDynamicItem(position).isIs_praise());
            info.getListBeans().get(position).setPraise_count(feedAdapter.getDynamicItem(position).getPraise_count());
            info.setSaveTime(System.currentTimeMillis());
            SpUtils.putString(getContext(), "news_list_dynamic_bean_" + LanguageUtils.getLanguage(), JsonUtils.toJson(info));
        }
    }

    @Override
    public void onViewReady() {
        // When the list nears its end, the presenter is asked for the adapter's next page. The
        // listener is bound to mRvLife.
        feedAdapter.setOnLoadMoreListener(() -> presenter.loadMoreFeed(feedAdapter.getNextPage()), mRvLife);
        presenter.getPraiseResult().observe(this, new Observer<Resource<Integer, Boolean>>() {
            @Override
            public void onChanged(Resource<Integer, Boolean> resource) {
                // On success the second value picks the branch: true applies the praise, false
                // resets it. On failure, true only clears the pending mark and leaves the item as
                // it is, while false still resets the item.
                if (resource.isSuccess()) {
                    if (resource.getSecond()) {
                        applyPraiseState(resource.getFirst());
                    } else {
                        resetPraiseState(resource.getFirst());
                    }
                }
                if (resource.isFailure()) {
                    if (resource.getSecond()) {
                        clearLikePending(resource.getFirst());
                    } else {
                        resetPraiseState(resource.getFirst());
                    }
                }
            }
        });
    }

    public void applyPraiseState(int position) {
        // Follows the same cache sync as resetPraiseState but starts from applyPraise. Both
        // rewrite saveTime to the current time whenever they store the cache.
        feedAdapter.applyPraise(position);
        if (likePendingPositions.contains(position)) {
            likePendingPositions.remove(Integer.valueOf(position));
        }
        DynamicListCacheBean info = JsonUtils.fromJson(SpUtils.getString(getContext(),
                "news_list_dynamic_bean_" + LanguageUtils.getLanguage()), DynamicListCacheBean.class);
        if (info != null && info.getListBeans().size() > position) {
            info.getListBeans().get(position).setIs_praise(feedAdapter.getDynamicItem(position).isIs_praise());
            info.getListBeans().get(position).setPraise_count(feedAdapter.getDynamicItem(position).getPraise_count());
            info.setSaveTime(System.currentTimeMillis());
            SpUtils.putString(getContext(), "news_list_dynamic_bean_" + LanguageUtils.getLanguage(), JsonUtils.toJson(info));
        }
    }

    private void likeItem(int position) {
        // When offline, the error is shown and the position is never marked pending, so the user
        // can tap again once connected.
        if (!NetworkUtils.isConnected(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        long news_id = feedAdapter.getNewsId(position);
        // The true flag marks this as a like. The position travels with the request so that the
        // result observer can find the item again.
        presenter.praise(news_id, feedAdapter.getDynamicItem(position).getMember_id(), true,
                5, position);
        // The contains check keeps the position from being stored twice if this is reached again
        // before a result arrives.
        if (!likePendingPositions.contains(position)) {
            likePendingPositions.add(position);
        }
    }

    private void unlikeItem(int position) {
        if (!NetworkUtils.isConnected(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        long news_id = feedAdapter.getNewsId(position);
        // Same as likeItem but with false, so the presenter sends an unlike. The position is
        // marked pending in the same way.
        presenter.praise(news_id, feedAdapter.getDynamicItem(position).getMember_id(), false,
                5, position);
        if (!likePendingPositions.contains(position)) {
            likePendingPositions.add(position);
        }
    }

    public void showBannerList(List<LifeBannerEntity> head) {
        // Nothing is displayed here. The list goes to a background download, and showBanners runs
        // later on the UI thread once every image is stored locally.
        cacheBanners(head);
    }

    final void showBanners(List<LifeBannerEntity> banners, boolean resetAdapter) {
        // Every banner must have an existing local file. If any file is null or missing, for
        // example cached JSON whose image files were removed, the method returns without touching
        // the pager, dots or saved data.
        for (int i = 0; i < banners.size(); i++) {
            File image = banners.get(i).getFile();
            if (image == null || !image.exists()) {
                return;
            }
        }
        if (bannerAdapter == null) {
            // The first display slides the placeholder left by its own width over 900 ms. At the
            // same time the pager slides in from the right by its full width.
            Animation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation1.setDuration(900);
            animation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (placeHolderImage != null) {
                        placeHolderImage.clearAnimation();
                        // The placeholder is hidden only when no empty-list placeholder has been
                        // requested since the animation began.
                        if (!showPlaceholder) {
                            placeHolderImage.setVisibility(View.GONE);
                        }
                    }
                }
            });
            if (placeHolderImage != null) {
                placeHolderImage.startAnimation(animation1);
            }

            Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation2.setDuration(900);
            bannerPager.startAnimation(animation2);
        }
        // The adapter is rebuilt on each call, so the dots must be refreshed after it is set.
        bannerAdapter = new LifeBannerAdapter(activity, banners);
        bannerPager.setAdapter(bannerAdapter);
        refreshDots();
        if (banners.size() > 1) {
            // Starting far into the virtual range lets the user swipe both ways. Because the start
            // is a multiple of the size, it lands on the first real banner: 3 banners start at
            // 3000, and 3000 % 3 is 0.
            bannerPager.setCurrentItem(banners.size() * 1000);
            // Removing before sending leaves exactly one pending tick, even if banners are shown
            // again while a tick is already queued. A single banner never starts the tick.
            bannerHandler.removeMessages(0);
            bannerHandler.sendEmptyMessageDelayed(0, 3000);
        }

        if (resetAdapter) {
            // Only the download path passes true. The cached path in loadData passes false, so
            // data just read from preferences is not written straight back.
            saveBanners(banners);
        }
    }

    public void clearLikePending(int position) {
        // Used when a request fails with a true second value. The item's look is left as it is and
        // the position becomes tappable again.
        if (likePendingPositions.contains(position)) {
            likePendingPositions.remove(Integer.valueOf(position));
        }
    }

    private void cacheBanners(final List<LifeBannerEntity> banners) {
        // Each call starts a new plain thread, so two quick deliveries run two independent
        // download tasks.
        new Thread(new BannerCacheTask(this, banners)).start();
    }

    private void refreshDots() {
        dotsLayout.removeAllViews();
        dotViews = new ArrayList<>();
        // One unselected dot is added for each real banner, each with a 3 dp right margin.
        for (int i = 0; i < bannerAdapter.getRealCount(); i++) {
            ImageView dot = new ImageView(activity);
            dot.setImageResource(R.drawable.bg_dot_unselected);
            int mar = 0;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(mar, 0, AppUtils.dp2px(3), 0);
            dotsLayout.addView(dot, params);
            dotViews.add(dot);
        }
        // The dot row is hidden when exactly one banner exists. For any other count it is shown.
        if (dotViews.size() == 1) {
            dotsLayout.setVisibility(View.GONE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupBannerPager() {
        try {
            // Reflection swaps ViewPager's private scroller for a FixedSpeedScroller with a 1000
            // ms duration and an ease-out interpolator, which slows the animated page changes. If
            // the field lookup fails, the error is logged and the default scroller stays.
            Class<?> viewPager = Class.forName("androidx.viewpager.widget.ViewPager");
            Field scroller = viewPager.getDeclaredField("mScroller");
            FixedSpeedScroller pagerScroller = new FixedSpeedScroller(
                    getContext(), new LinearOutSlowInInterpolator());
            pagerScroller.setScrollDuration(1000);
            scroller.setAccessible(true);
            // The scroller is set on bannerPager, so this method must run after bannerPager has
            // been assigned in initView.
            scroller.set(bannerPager, pagerScroller);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e(e);
        }
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Maps the huge virtual page index to a real banner. With 4 banners, page 4002
                // selects dot 2.
                int real = i % bannerAdapter.getRealCount();
                selectDot(real);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void openLink(String link) {
        if (getLifecycleActivity() != null && isAdded()) {
            if (!TextUtils.isEmpty(link)) {
                // Keeps the tail of the link from the last slash onward, slash included. For
                // example, "a/b/c" yields "/c", which becomes the argument of the new
                // LifeFragment.
                String endsWith = link.substring(link.lastIndexOf("/"), link.length());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.flContainer, LifeFragment.newInstance(endsWith))
                        .addToBackStack(BaseConstants.BACK_STACK_TAG);
                // The child fragment is pushed onto the back stack so onBackPressedHandle can pop
                // it. commitAllowingStateLoss avoids the exception a normal commit throws after
                // state has been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 获取权限
     */
    private void requestStoragePermission() {
        // Both callbacks only log the result. The share dialog does not wait on the permission
        // outcome.
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new WarnPermissionStore() {
            @Override
            public void onWarnPermissionsCleared() {
                Log.v("Permission", "onGranted");
            }

            @Override
            public void onWarnPermissionsAdded(List<String> onWarnPermissions) {
                Log.v("Permission", "onDenied");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_home;
    }

    @Override
    protected LifeHomePresenter createPresenter() {
        // Each fragment instance builds its own presenter, backed by a new cache manager.
        return new LifeHomePresenter(new ValvazaCacheManager());
    }

    private void saveBanners(List<LifeBannerEntity> banners) {
        // Banners are stored as JSON under a key that includes the current language, so each
        // language keeps its own list. Nothing is saved while the fragment has no activity.
        if (activity != null) {
            String json = JsonUtils.toJson(banners);
            SpUtils.putString(activity,
                    "life_head_banners_" + LanguageUtils.getLanguage(), json);
        }
    }

    /**
     * 缓存的数据
     */
    @Override
    protected void loadData() {
        // Cached banners are shown first, without re-saving. If their local image files are gone,
        // showBanners ignores them.
        List<LifeBannerEntity> lifeBannerData = JsonUtils.fromJsonType(
                SpUtils.getString(getContext(), "life_head_banners_" + LanguageUtils.getLanguage())
                , new TypeToken<List<LifeBannerEntity>>() {
                }.getType());
        if (lifeBannerData != null && !lifeBannerData.isEmpty()) {
            showBanners(lifeBannerData, false);
        }
        // Fresh banners are requested only when online. Clearing showPlaceholder here lets the
        // coming slide animation hide the placeholder.
        if (NetworkUtils.isConnected(getContext())) {
            if (showPlaceholder) {
                showPlaceholder = false;
            }
            presenter.loadBanners();
        }
        presenter.getBanners().observe(this, new Observer<List<LifeBannerEntity>>() {
            @Override
            public void onChanged(List<LifeBannerEntity> head) {
                // An empty result switches to the placeholder and wipes the saved banners. A
                // non-empty result starts the background download.
                if (head.isEmpty()) {
                    showBannerPlaceholder();
                } else {
                    showBannerList(head);
                }
            }
        });

        locationHelper = new LocationHelper(getLifecycleActivity());
        // The request subscribes immediately. Location is fetched only when granted, but
        // everything after that check runs whatever the answer was.
        locationDisposable = new PermissionRequester(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(grant -> {
                    if (grant) {
                        locationHelper.getLocation(new LifeHomeLocationCallback(this), false);
                    }
                    // These observers and click listeners are registered inside the permission
                    // callback. Hot events, exchange rates, feed and recommendation clicks and
                    // load states therefore stay unwired until the permission result arrives.
                    presenter.getHotEvents().observe(this, hotEventList -> {
                        if (hotEventList != null && hotEventList.size() != 0) {
                            hotNewsLayout.setVisibility(View.VISIBLE);
                            hotSearchScrollText.setTextMaxLine(2);
                            // Both branches set the same text style and differ only in still time:
                            // a single entry gets -1 and several entries get 4500.
                            if (HotEvent.DataListBean.getLifeStrings(hotEventList).size() == 1) {
                                hotSearchScrollText.setTextStyle(15, 0,
                                        activity.getResources().getColor(R.color.common_text_black), true);
                                hotSearchScrollText.setTextStillTime(-1);
                            } else {
                                hotSearchScrollText.setTextStyle(15, 0,
                                        activity.getResources().getColor(R.color.common_text_black), true);
                                hotSearchScrollText.setTextStillTime(4500);
                            }
                            // The list handed to the click listener is the same hotEventList whose
                            // strings are displayed here.
                            hotSearchScrollText.setTextList(HotEvent.DataListBean.getLifeStrings(hotEventList));
                            hotSearchScrollText.startAutoScroll();
                            hotSearchScrollText.setOnItemClickListener(new HotEventClickListener(this, hotEventList));
                        } else {
                            hotNewsLayout.setVisibility(View.GONE);
                        }
                    });
                    presenter.getExchangeRates().observe(this, new Observer<List<String>>() {
                        @Override
                        public void onChanged(List<String> hotEventList) {
                            if (hotEventList != null && hotEventList.size() != 0) {
                                moneyRateLayout.setVisibility(View.VISIBLE);
                                // This still time is overwritten in each branch below. A single
                                // rate line also gets the style flag true, while several lines get
                                // false.
                                hotNewsScrollText.setTextStillTime(4500);
                                if (hotEventList.size() == 1) {
                                    hotNewsScrollText.setTextStyle(15, 0, -1, true);
                                    hotNewsScrollText.setTextStillTime(-1);
                                } else {
                                    hotNewsScrollText.setTextStyle(15, 0, -1, false);
                                    hotNewsScrollText.setTextStillTime(4500);
                                }

                                hotNewsScrollText.setTextList(hotEventList);
                                hotNewsScrollText.startAutoScroll();
                            } else {
                                moneyRateLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    feedAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Only non-negative positions are handled. An item with is_dynamic 0 is
                        // opened as a news article from its id, type and title. Otherwise
                        // dynamic_type 11 opens a dynamic detail, 12 opens a video detail, and any
                        // other type does nothing.
                        if (position >= 0) {
                            UserDynamicBean.DynamicListBean bean = feedAdapter.getDynamicItem(position);
                            if (bean.getIs_dynamic() == 0) {
                                ChannelListBean item = new ChannelListBean(
                                        bean.getNews_id(),
                                        bean.getNews_type(),
                                        bean.getNews_title(),
                                        -1L, "");
                                NewsRouter.openNews(item, getLifecycleActivity(), false, 6);
                            } else {
                                int dynamic_type = bean.getDynamic_type();
                                if (dynamic_type == 11) {
                                    LifeNavigator.openDynamicDetail(getLifecycleActivity(),
                                            bean.getDynamic_action_id(), false, position);
                                } else if (dynamic_type == 12) {
                                    // True when the video is landscape or square. For example,
                                    // 1280×720 gives true and 720×1280 gives false.
                                    boolean isMore9_16 = bean.getHeight() <= bean.getWidth();
                                    LifeNavigator.openVideoDetail(getLifecycleActivity(),
                                            "" + bean.getDynamic_action_id(), false, position, isMore9_16);
                                }
                            }
                        }
                    });

                    recommendationAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // The recommendation data mixes LifeRecommendation rows with card entries.
                        // Anything that is not a LifeRecommendation is cast to CardInfo below.
                        if (adapter.getData().get(position) instanceof LifeRecommendation) {
                            LifeRecommendation item = (LifeRecommendation) adapter.getData().get(position);
                            if (item != null) {
                                // 大行为，跳转
                                BehaviourManager.getInstance().getBehaviour().initData(1,
                                        String.format(AppUtils.getString(R.string.life_page), item.getTitle()),
                                        "更多");
                                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                                // The tracker event name comes from the first card's channel id,
                                // so the item's list must not be empty here.
                                BehaviourTracker.onEvent(getLifecycleActivity(),
                                        BehaviourTracker.getChannelName(item.getList().get(0).getChannelId()) + "_more");
                                openLink(item.getLink());
                            }
                        } else {
                            LifeRecommendation.CardInfo info = (LifeRecommendation.CardInfo) adapter.getData().get(position);
                            if (info != null) {
                                // 大行为，跳转
                                BehaviourManager.getInstance().getBehaviour().initData(1,
                                        String.format(AppUtils.getString(R.string.life_page), info.getParentTitle()),
                                        info.getId());
                                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                                // The card's channel id is a string parsed with Integer.valueOf,
                                // so it must hold a plain integer.
                                LifeNavigator.openCardDetail(getLifecycleActivity(), Integer.valueOf(info.getChannelId()), info.getId());
                            }
                        }
                    });

                    recommendationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if (adapter.getData().get(position) instanceof LifeRecommendation) {
                            LifeRecommendation item = (LifeRecommendation) adapter.getData().get(position);
                            // Only the banner view inside a LifeRecommendation row reacts. Other
                            // child clicks and card rows are ignored.
                            if (view.getId() == R.id.card_view_banner) {
                                // 大行为，跳转Banner
                                BehaviourManager.getInstance().getBehaviour().initData(1,
                                        String.format(AppUtils.getString(R.string.life_page), item.getTitle()),
                                        "banner");
                                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                                openLink(item.getLink());
                            }
                        }
                    });

                    // setNewData replaces the whole recommendation list, while the feed's addData
                    // appends. Each delivered page of feed data therefore accumulates below the
                    // earlier ones.
                    presenter.getRecommendations().observe(this, dataList -> recommendationAdapter.setNewData(dataList));

                    presenter.getFeedData().observe(this, dataList -> feedAdapter.addData(dataList));

                    presenter.getRecommendationState().observe(this, loadState -> {
                        // Only FAILED and LOADING change the recommendation empty view. Any other
                        // state leaves the current one in place.
                        switch (loadState) {
                            case FAILED:
                                recommendationAdapter.setEmptyView(recommendationRetryView);
                                break;
                            case LOADING:
                                recommendationAdapter.setEmptyView(recommendationLoadingView);
                                break;
                        }
                    });

                    presenter.getFeedState().observe(this, loadState -> {
                        // Initial-load states swap the empty view between retry and loading. The
                        // *_MORE and NO_MORE states drive the adapter's load-more footer instead.
                        switch (loadState) {
                            case FAILED:
                                feedAdapter.setEmptyView(feedRetryView);
                                break;
                            case LOADING:
                                feedAdapter.setEmptyView(feedLoadingView);
                                break;
                            case NO_MORE:
                                feedAdapter.loadMoreEnd();
                                break;
                            case LOADING_MORE:
                                feedAdapter.loadMoreLoading();
                                break;
                            case FAILED_MORE:
                                feedAdapter.loadMoreFail();
                                break;
                            case FINISH_MORE:
                                feedAdapter.loadMoreComplete();
                                break;
                        }
                    });
                });

        presenter.getAdIcons().observe(this, adIconEntityList -> {
            if (adIconEntityList != null && adIconEntityList.size() > 0) {
                for (AdIconEntity icon : adIconEntityList) {
                    // Only category 0 entries are read. Within them, rating 1 lists feed the top
                    // icon grid and rating 2 lists feed the middle grid.
                    if (icon.getCategory() == 0) {
                        for (AdIconEntity.TypeListBean typeListBean : icon.getTypeList()) {
                            if (typeListBean.getRating() == 1) {
                                // Keys are zero-based slots, so a sort of 1 maps to key 0 and a
                                // sort of 3 to key 2. If two entries share a sort, the later one
                                // overwrites the earlier.
                                Map<Integer, String> map = new HashMap<>();
                                for (AdIconEntity.TypeListBean.RatingListBean ratingListBean : typeListBean.getRatingList()) {
                                    // 排序从1开始
                                    map.put(ratingListBean.getSort() - 1, ratingListBean.getAdvertisingContent());
                                }
                                if (topIconAdapter != null) {
                                    topIconAdapter.setAdContents(map);
                                }
                            }
                            if (typeListBean.getRating() == 2) {
                                Map<Integer, String> map = new HashMap<>();
                                for (AdIconEntity.TypeListBean.RatingListBean ratingListBean : typeListBean.getRatingList()) {
                                    // 排序从1开始
                                    map.put(ratingListBean.getSort() - 1, ratingListBean.getAdvertisingContent());
                                }
                                if (midIconAdapter != null) {
                                    midIconAdapter.setAdContents(map);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // The top and middle icon grids share this listener. It tells them apart by comparing
        // adapter identity, reads the tapped item's layout info, navigates, and then posts a
        // behaviour record tagged with that grid's path label.
        BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LayoutConfigMore.LayoutCategoryListBean.LayoutListBean.LayoutInfoBean layoutInfo = null;
                if (adapter == topIconAdapter) {
                    layoutInfo = ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) topIconAdapter.getItem(position)).getLayoutInfo();
                } else if (adapter == midIconAdapter) {
                    layoutInfo = ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) midIconAdapter.getItem(position)).getLayoutInfo();
                }
                if (layoutInfo != null) {
                    // The middle grid navigates from the activity field, while the top grid uses
                    // getLifecycleActivity().
                    NavigationUtils.navigate(adapter == midIconAdapter ? activity : getLifecycleActivity(),
                            layoutInfo.getNativeRedirect(), layoutInfo.getUrl(),
                            layoutInfo.getPageType(), 1, layoutInfo.getNewsType(),
                            layoutInfo.getNewsId(), "", "", "",
                            "", false, layoutInfo.getBuriedType());
                }
                if (adapter == topIconAdapter) {
                    BehaviourManager.getInstance().getBehaviour().initData(1, "生活首页/一级分类", ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) adapter.getItem(position)).getTitle());
                    BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                } else if (adapter == midIconAdapter) {
                    BehaviourManager.getInstance().getBehaviour().initData(1, "生活首页/二级分类", ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) adapter.getItem(position)).getTitle());
                    BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
                }


            }
        };
        mRvLife.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        // The icon header is inflated without attaching it, because the feed adapter adds it as a
        // header further down.
        headerContainer = (LinearLayout) LayoutInflater.from(getLifecycleActivity())
                .inflate(R.layout.header_life_home_icon_container, mRvLife, false);
        hotNewsScrollText = headerContainer.findViewById(R.id.autoScrollTextView);
        moneyRateLayout = headerContainer.findViewById(R.id.rl_money_rate);

        midIconRecycler = headerContainer.findViewById(R.id.rv_mid_icon);
        bottomIconRecycler = headerContainer.findViewById(R.id.rv_bottom_icon);


        mTopSearchView.setPageType("生活导航页");
        // 分一页还是两页
        List<Object> fragments = new ArrayList<>();
        fragments.add(LifeTopIconFragment.newInstance(LifeTopIconFragment.MODE_ONE));
        if (LayoutConfigMore.getTopLifeIconLayoutCategoryListBean() != null
                && LayoutConfigMore.getTopLifeIconLayoutCategoryListBean().size() > 8) {
            // 加第二页
            fragments.add(LifeTopIconFragment.newInstance(LifeTopIconFragment.MODE_TWO));
        }

        topIconRecycler = headerContainer.findViewById(R.id.rv_top_icon);
        // Span counts set the columns: 4 for the top icons, 5 for the middle icons and 2 for the
        // bottom icons.
        topIconRecycler.setLayoutManager(new GridLayoutManager(getLifecycleActivity(), 4));
        topIconAdapter = new LifeTopIconAdapter(getLifecycleActivity());
        topIconRecycler.setAdapter(topIconAdapter);
        topIconAdapter.setOnItemClickListener(listener);
        // The top and middle grids read their items from LayoutConfigMore when the view is built.
        // If that data is null at this point, the grids start with whatever the adapter does for
        // null data.
        topIconAdapter.setNewData(LayoutConfigMore.getTopLifeIconLayoutCategoryListBean());

        midIconRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        midIconAdapter = new LifeMidIconAdapter(activity);
        midIconAdapter.setOnItemClickListener(listener);
        midIconRecycler.setAdapter(midIconAdapter);

        midIconAdapter.setNewData(LayoutConfigMore.getMidLifeIconLayoutCategoryListBean());

        bottomIconRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        LifeBottomIconAdapter bottomIconAdapter = new LifeBottomIconAdapter(activity);
        bottomIconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the shared listener, this one does not check for null layout info before
                // navigating.
                LayoutConfigMore.LayoutCategoryListBean.LayoutListBean.LayoutInfoBean layoutInfo = ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) bottomIconAdapter.getItem(position)).getLayoutInfo();
                NavigationUtils.navigate(activity, layoutInfo.getNativeRedirect(), layoutInfo.getUrl(),
                        layoutInfo.getPageType(), 1, layoutInfo.getNewsType(),
                        layoutInfo.getNewsId(), "", "", "",
                        "", false, layoutInfo.getBuriedType());

                BehaviourManager.getInstance().getBehaviour().initData(1, "生活首页/特色功能", ((LayoutConfigMore.LayoutCategoryListBean.LayoutListBean) bottomIconAdapter.getItem(position)).getTitle());
                BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());

            }
        });
        bottomIconRecycler.setAdapter(bottomIconAdapter);

        bottomIconAdapter.setNewData(LayoutConfigMore.getThirdLifeIconLayoutCategoryListBean());

        feedAdapter = new LifeFeedAdapter();
        feedAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The feed adapter owns mRvLife. The icon container and the recommendation RecyclerView
        // live inside it as headers, not as separate views.
        feedAdapter.bindToRecyclerView(mRvLife);

        recommendationRecycler = (RecyclerView) LayoutInflater.from(getLifecycleActivity())
                .inflate(R.layout.rv_life_recommendation, mRvLife, false);
        recommendationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendationAdapter = new LifeRecommendationAdapter(null);
        recommendationAdapter.bindToRecyclerView(recommendationRecycler);

        // Header order is fixed: the icon container at index 0, then the recommendation list at
        // index 1.
        feedAdapter.addHeaderView(headerContainer, 0);
        feedAdapter.addHeaderView(recommendationRecycler, 1);
        // setHeaderAndEmpty(true) lets the retry and loading empty views show below the headers
        // instead of replacing them.
        recommendationAdapter.setHeaderAndEmpty(true);
        feedAdapter.setHeaderAndEmpty(true);

        recommendationRetryView = LayoutInflater.from(getLifecycleActivity())
                .inflate(R.layout.layout_life_feed_list_retry, recommendationRecycler, false);
        feedRetryView = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.layout_life_feed_list_retry, mRvLife, false);

        // Retry views call back into the presenter. Its state LiveData then swaps in the loading
        // view through the observers set up in loadData.
        recommendationRetryView.setOnClickListener(v -> presenter.retryRecommendations());
        feedRetryView.setOnClickListener(v -> presenter.retryFeed());
        recommendationLoadingView = LayoutInflater.from(getLifecycleActivity())
                .inflate(R.layout.view_life_feed_loading, recommendationRecycler, false);
        feedLoadingView = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.view_life_feed_loading, mRvLife, false);

        View.OnClickListener moneyRateClickListener = v -> {
            // Opens the rate page at the life base URL plus "/rate", then records a behaviour
            // entry and a tracker event.
            LifeItemActivity.launchSimple(getLifecycleActivity(), ApiUrlProvider.getInstance().getLifeUrl() + "/rate");
            BehaviourManager.getInstance().getBehaviour().initData(1, "生活首页/今日汇率", "");
            BehaviourManager.getInstance().getBehaviour().postBehaviour(getLifecycleActivity());
            BehaviourTracker.onEvent(getLifecycleActivity(), "btn_home_exchange");
        };
        moneyRateLayout.setOnClickListener(moneyRateClickListener);
        // A tap on any rate line reuses the layout's click action. The listener ignores its view
        // argument, so passing null is fine.
        hotNewsScrollText.setOnItemClickListener(position -> moneyRateClickListener.onClick(null));

        bannerPager = headerContainer.findViewById(R.id.vpHead);
        dotsLayout = headerContainer.findViewById(R.id.llDots);
        placeHolderImage = headerContainer.findViewById(R.id.ivPlaceHolder);

        // The bundled default banner drawable is loaded into the placeholder, which is what shows
        // until real banners are ready.
        ImageLoader.loadImage(activity, getResources().getDrawable(R.mipmap.bg_life_banner_default),
                placeHolderImage, R.mipmap.ic_default_photo_news);

        // Must run after bannerPager is found above, because it installs the scroller and page
        // listener on that instance.
        setupBannerPager();
        hotNewsLayout = headerContainer.findViewById(R.id.rl_hot_news);
        hotSearchScrollText = headerContainer.findViewById(R.id.autoScrollTextView_hot_news);
        feedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_comment:
                        // Items whose kind is not 0 open their dynamic or video detail with the
                        // flag set to true. Kind 0 items open a comment detail sheet built from
                        // the item's fields.
                        if (feedAdapter.getItemKind(position) != 0) {
                            int dynamic_type = feedAdapter.getDynamicItem(position).getDynamic_type();
                            if (dynamic_type == 11) {
                                LifeNavigator.openDynamicDetail(getLifecycleActivity(),
                                        feedAdapter.getDynamicItem(position).getDynamic_action_id(), true, position);
                            } else if (dynamic_type == 12) {
                                boolean isMore9_16 = feedAdapter.getDynamicItem(position).getHeight() <= feedAdapter.getDynamicItem(position).getWidth();
                                LifeNavigator.openVideoDetail(getLifecycleActivity(),
                                        "" + feedAdapter.getDynamicItem(position).getDynamic_action_id(), true, position, isMore9_16);
                            }
                        } else {
                            UserDynamicBean.DynamicListBean dynamicListBean = feedAdapter.getDynamicItem(position);
                            // Before the sheet opens, the review count is raised to 1 if it is 0
                            // or if the item is already praised.
                            if (dynamicListBean.isIs_praise() || dynamicListBean.getReview_count() == 0) {
                                dynamicListBean.setReview_count(1);
                            }
                            CommentDetailFragment.newInstanceFromFields(dynamicListBean.getReview_id(), UserUtils.getUserId(), UserUtils.getUserName(),
                                    UserUtils.getUserAvatar(), dynamicListBean.getReview_content(),
                                    dynamicListBean.getAction_timestamp(), dynamicListBean.getReview_count(),
                                    dynamicListBean.isIs_praise(), dynamicListBean.getNews_id(), dynamicListBean.getNews_type(),
                                    dynamicListBean.getNews_title(), dynamicListBean.getThumb(), dynamicListBean.getMember_name(),
                                    dynamicListBean.getMedia_status(), dynamicListBean.getMember_id())
                                    .show(getChildFragmentManager());
                        }
                        break;
                    case R.id.rl_item_top_title:
                        // Swaps the child container for the dynamic top page and pushes it onto
                        // the back stack, the same way openLink does.
                        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
                        transaction1.replace(R.id.flContainer, new NewsDynamicTopFragment())
                                .addToBackStack(BaseConstants.BACK_STACK_TAG);
                        transaction1.commitAllowingStateLoss();
                        break;
                    case R.id.ll_share:
                        shareItem(position);
                        break;
                    case R.id.ll_like:
                        // Prohibited accounts get a toast and no request is sent.
                        if (UserUtils.isProhibited()) {
                            AppUtils.showToast(R.string.account_prohibited);
                            return;
                        }
                        // A tap is ignored while a request for this position is still pending.
                        // praiseIndex records the most recently tapped position.
                        if (likePendingPositions.contains(position)) {
                            return;
                        }
                        praiseIndex = position;
                        // The item's current praise flag chooses the request: a praised item sends
                        // an unlike and an unpraised one sends a like.
                        if (feedAdapter.getDynamicItem(position).isIs_praise()) {
                            unlikeItem(position);
                        } else {
                            likeItem(position);
                        }
                        break;
                    case R.id.view_auth_header:
                        // A tap on the author header opens that member's dynamic page.
                        int userId = feedAdapter.getDynamicItem(position).getMember_id();
                        // 点击头像跳转到个人中心
                        UserDynamicActivity2.start(getLifecycleActivity(), userId, 0);
                        break;
                }
            }
        });
    }

    public void showBannerPlaceholder() {
        // Overwrites the saved banner JSON with an empty string and stops the auto-advance tick.
        // It then shows the placeholder and sets showPlaceholder so a running slide animation will
        // not hide it again.
        SpUtils.putString(activity,
                "life_head_banners_" + LanguageUtils.getLanguage(), "");
        bannerHandler.removeMessages(0);
        placeHolderImage.setVisibility(View.VISIBLE);
        showPlaceholder = true;
    }

    private void selectDot(int i) {
        // Before any dots exist this does nothing. Otherwise the dot whose index equals i is
        // highlighted and every other dot is reset; an i outside the real range leaves all dots
        // unselected.
        if (dotViews != null && !dotViews.isEmpty()) {
            for (int j = 0; j < bannerAdapter.getRealCount(); j++) {
                ImageView dot = dotViews.get(j);
                if (i == j) {
                    dot.setImageResource(R.drawable.bg_dot);
                } else {
                    dot.setImageResource(R.drawable.bg_dot_unselected);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the default icon layout config is still empty when the fragment attaches, it is built
        // on an RxJava io thread without blocking attachment.
        if (LayoutConfigMore.defaultLifeIconLayoutCategoryListBean.isEmpty()) {
            Schedulers.io().scheduleDirect(LayoutConfigMore::initDefaultLifeIconLayoutCategoryListBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackDynamicEvent(LoginEvent event) {
        // A login event posts a LogoutEvent and then pushes the dynamic top page as a child
        // fragment.
        LogoutEvent.post();
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.replace(R.id.flContainer, new NewsDynamicTopFragment())
                .addToBackStack(BaseConstants.BACK_STACK_TAG);
        transaction1.commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressedHandle() {
        // The back press is consumed only when a child page is on the back stack. That page is
        // popped immediately and true is returned; otherwise, or when detached, the press passes
        // on.
        super.onBackPressedHandle();
        if (getLifecycleActivity() == null || !isAdded()) {
            return false;
        }
        boolean intercept = getChildFragmentManager().getBackStackEntryCount() > 0;
        if (intercept) {
            getChildFragmentManager().popBackStackImmediate();
        }
        return intercept;
    }

    @Override
    public void onDestroy() {
        // Location work and both auto-scrolling texts are stopped before super.onDestroy. EventBus
        // is unregistered afterwards, pairing with the registration in onStart.
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
        if (hotNewsScrollText != null) {
            hotNewsScrollText.stopAutoScroll();
        }
        if (hotSearchScrollText != null) {
            hotSearchScrollText.stopAutoScroll();
        }
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeNewsMoreEvent(LifeNewsMoreEvent event) {
        event.getData();
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // A returning connection reloads banners only while the placeholder is still visible. Once
        // real banners are showing, reconnecting does nothing.
        if (event.isConnected() && placeHolderImage.getVisibility() == View.VISIBLE) {
            if (showPlaceholder) {
                showPlaceholder = false;
            }
            presenter.loadBanners();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLifeEvent(LifeTabSelectedTracker event) {
        // Re-selecting the life tab scrolls the feed back to the top, unless it is already there.
        if (mRvLife != null && !RecyclerViewUtils.isAtTop(mRvLife)) {
            mRvLife.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseEvent(LifeReleaseEvent event) {
        ReleasePopup releasePopup = ReleasePopup.getInstance();
        if (releasePopup.isShowing()) {
            return; //底部发布按钮的弹窗已在显示当中
        }
        // Event types 1, 2 and 3 open the shared release popup anchored to the top release button,
        // each with its own pair of codes. Any other type does nothing.
        switch (event.getType()) {
            case 1:
                ReleasePopup.getInstance().show(getLifecycleActivity(), 4,
                        getLifecycleActivity().findViewById(R.id.iv_top_release),
                        4099);
                break;
            case 2:
                ReleasePopup.getInstance().show(getLifecycleActivity(), 9,
                        getLifecycleActivity().findViewById(R.id.iv_top_release),
                        4099);
                break;
            case 3:
                ReleasePopup.getInstance().show(getLifecycleActivity(), 5,
                        getLifecycleActivity().findViewById(R.id.iv_top_release),
                        4097);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a resume event each time this fragment resumes, so other components can react.
        LifeFragmentResumeEvent.post();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes this fragment to EventBus on each start so the @Subscribe handlers receive
        // events on the main thread.
        registerEventBus(this);
    }

    // 分享当前page
    public void shareItem(int position) {
        UserDynamicBean.DynamicListBean dataBean = feedAdapter.getItemBean(position);
        // The first thumbnail is used as the share image. An item with no thumbnails shares an
        // empty image URL.
        String shareImgUrl = dataBean.getDynamic_thumbArr().size() > 0 ? dataBean.getDynamic_thumbArr().get(0) : "";
        ShareRequestBean shareRequestBean = new ShareRequestBean(AppUtils.getString(R.string.dynamic_share),
                dataBean.getReview_content(),
                shareImgUrl,
                dataBean.getShare_link());
        ShareDialog shareDialog = new ShareDialog(getLifecycleActivity(), dataBean.getNews_id(), shareRequestBean,
                new ShareDialog.ShareShowCallback() {
                    @Override
                    public void onShow() {
                        // Storage permission is requested when the dialog appears, not before it
                        // opens.
                        requestStoragePermission();
                    }
                });
        shareDialog.show();
    }

}
