/*
 * Builds, shows and tracks small guide bubbles that point at parts of the screen. The get…Guides
 * methods each read one JSON PopGuideCacheEntity string through SpUtils under a fixed key, seed or
 * migrate it to the record tagged "5.6.1", and return only entries whose needShow flag is true.
 * pickPopGuide then chooses one entry whose date is 0 or not today. The show…Pop methods inflate a
 * bubble into a caller's layout; it either removes itself after four seconds or stays until its
 * close button is tapped, which calls markGuideShown to store needShow false and the current time
 * for that guide.
 */
package com.valvaza.news.mctnews.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.valvaza.news.mctnews.bean.PopGuideCacheEntity;
import com.valvaza.news.mctnews.bean.PopGuideEntity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class GuidePopManager {
    private static GuidePopManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * class holds no fields of its own, so every call works only on the stored strings and the
     * views passed in.
     */
    public static GuidePopManager getInstance() {
        if (instance == null) {
            instance = new GuidePopManager();
        }
        return instance;
    }

    /**
     * Passes guideType -1 and isAutoDismiss true, so the bubble has no close button, removes
     * itself after four seconds and writes nothing to storage.
     */
    public void showRelativePop(final Context context, final ViewGroup rootView, RelativeLayout.LayoutParams layoutParams, int arrow, String content) {
        showRelativePopWithOptions(context, rootView, layoutParams, arrow, content, -1, true);
    }

    /**
     * The bubble is added as a child of rootView using layoutParams, so rootView must be a
     * RelativeLayout for those params to position it. When isAutoDismiss is false, guideType
     * selects which stored list the close button updates.
     */
    public void showRelativePopWithOptions(final Context context, final ViewGroup rootView,
                                           RelativeLayout.LayoutParams layoutParams, int arrow, String content, final int guideType, final boolean isAutoDismiss) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ImageView ivTips = null;
        // Inflated with no parent, so the view keeps no layout params of its own, and the params
        // given to addView below are the only thing that places it.
        final View inflate = layoutInflater.inflate(R.layout.view_guide_pop, null);
        ImageView ivClose = null;

        // arrow: 1001 left top, 1002 right top, 1003 left bottom, 1004 right bottom, 1005 middle top, 1006 middle bottom
        switch (arrow) {
            // Each case makes exactly one arrow visible. The close and tips views are looked up
            // only for a bubble that stays on screen. Any arrow value outside 1001–1006 leaves
            // every arrow hidden and ivClose null, so such a bubble also gets no close button.
            case 1001:
                inflate.findViewById(R.id.ivLeftTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1002:
                inflate.findViewById(R.id.ivRightTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1003:
                inflate.findViewById(R.id.ivLeftBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1004:
                inflate.findViewById(R.id.ivRightBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1005:
                inflate.findViewById(R.id.ivMiddleTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1006:
                inflate.findViewById(R.id.ivMiddleBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
        }
        TextView tvContent = inflate.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // The view must be added before the timer starts, because the timer's only job is to
        // remove this same view later.
        if (isAutoDismiss) {
            rootView.addView(inflate, layoutParams);
            // 4000 ms in total with a 1000 ms interval; onTick does nothing, so the only effect is
            // that about four seconds after start, onFinish removes the bubble.
            GuideCountDownTimer timer = new GuideCountDownTimer(4000, 1000,
                    new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            rootView.removeView(inflate);
                        }
                    });
            timer.start();
        } else {
            // Giving the view this fixed id lets removeGuidePop find a bubble that stays on
            // screen. Auto-dismissing bubbles keep no id, so removeGuidePop never finds them.
            inflate.setId(R.id.view_guide_pop);
            if (ivTips != null) {
                ivTips.setVisibility(View.VISIBLE);
            }
            if (ivClose != null) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 4102 is stored under the user-page key. rlDynamic and rlLife ids
                        // are stored under the news-list key. Any other type only closes the
                        // bubble, so it may come back on a later pick.
                        if (guideType != 4102) {
                            if (guideType == R.id.rlDynamic || guideType == R.id.rlLife) {
                                GuidePopManager.getInstance().markGuideShown(context, guideType, false, "guide_pop_news_list");
                            }
                        } else {
                            GuidePopManager.getInstance().markGuideShown(context, guideType, false, "guide_pop_user_page");
                        }
                        rootView.removeView(inflate);
                    }
                });
            }
            // Added only after the id and click listener are set, so the bubble is complete when
            // it first appears.
            rootView.addView(inflate, layoutParams);
        }
    }

    /**
     * Same defaults as showRelativePop (guideType -1, auto-dismiss), but for a parent that takes
     * ConstraintLayout params.
     */
    public void showConstraintPop(final Context context, final ViewGroup rootView, ConstraintLayout.LayoutParams layoutParams, int arrow, String content) {
        showConstraintPopWithOptions(context, rootView, layoutParams, arrow, content, -1, true);
    }

    /**
     * Same flow as showRelativePopWithOptions, step by step. The only difference is the params
     * type, so rootView should be a ConstraintLayout. A change to either method usually needs to
     * be made in the other as well.
     */
    public void showConstraintPopWithOptions(final Context context, final ViewGroup rootView,
                                              ConstraintLayout.LayoutParams layoutParams, int arrow, String content, final int guideType, final boolean isAutoDismiss) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ImageView ivTips = null;
        final View inflate = layoutInflater.inflate(R.layout.view_guide_pop, null);
        ImageView ivClose = null;

        // arrow: 1001 left top, 1002 right top, 1003 left bottom, 1004 right bottom, 1005 middle top, 1006 middle bottom
        switch (arrow) {
            // One arrow per case, as in the relative variant. An unknown arrow value leaves no
            // arrow and no close button.
            case 1001:
                inflate.findViewById(R.id.ivLeftTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1002:
                inflate.findViewById(R.id.ivRightTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1003:
                inflate.findViewById(R.id.ivLeftBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1004:
                inflate.findViewById(R.id.ivRightBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1005:
                inflate.findViewById(R.id.ivMiddleTopArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
            case 1006:
                inflate.findViewById(R.id.ivMiddleBottomArrow).setVisibility(View.VISIBLE);
                if (!isAutoDismiss) {
                    ivClose = inflate.findViewById(R.id.ivCloseRight);
                    ivTips = inflate.findViewById(R.id.ivTips);
                }
                break;
        }
        TextView tvContent = inflate.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // Same four-second self-removal as the relative variant: the view is added first, and the
        // timer later removes it.
        if (isAutoDismiss) {
            rootView.addView(inflate, layoutParams);
            GuideCountDownTimer timer = new GuideCountDownTimer(4000, 1000,
                    new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            rootView.removeView(inflate);
                        }
                    });
            timer.start();
        } else {
            // This shared id is what removeGuidePop looks for; only bubbles that stay on screen
            // receive it.
            inflate.setId(R.id.view_guide_pop);
            if (ivTips != null) {
                ivTips.setVisibility(View.VISIBLE);
            }
            if (ivClose != null) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing matches the relative variant: 4102 goes to the user-page key,
                        // rlDynamic or rlLife to the news-list key, and any other type is only
                        // removed from the screen.
                        if (guideType != 4102) {
                            if (guideType == R.id.rlDynamic || guideType == R.id.rlLife) {
                                GuidePopManager.getInstance().markGuideShown(context, guideType, false, "guide_pop_news_list");
                            }
                        } else {
                            GuidePopManager.getInstance().markGuideShown(context, guideType, false, "guide_pop_user_page");
                        }
                        rootView.removeView(inflate);
                    }
                });
            }
            rootView.addView(inflate, layoutParams);
        }
    }

    /**
     * Passing needId -1 asks pickPopGuide for a random eligible entry instead of a specific id.
     */
    public PopGuideEntity getPopGuide(List<PopGuideEntity> guideList) {
        return pickPopGuide(guideList, -1);
    }

    /**
     * Returns null for a null or empty list, or when no entry is eligible. Otherwise it returns
     * the eligible entry whose id equals needId. If needId is -1, or no eligible entry has that
     * id, it falls back to a random eligible entry.
     */
    public PopGuideEntity pickPopGuide(List<PopGuideEntity> guideList, int needId) {
        List<PopGuideEntity> popGuideEntityList = new ArrayList<>();
        PopGuideEntity popGuideEntity = null;
        if (guideList != null && guideList.size() > 0) {
            for (int i = 0; i < guideList.size(); i++) {
                // An entry is eligible if its date is 0, meaning never marked, or if
                // TimeUtils.isSameDay does not match its date with now. For example, an entry
                // marked earlier today is skipped, while one marked yesterday, or never, is kept.
                if (guideList.get(i).getDate() == 0 || !TimeUtils.isSameDay(System.currentTimeMillis(), guideList.get(i).getDate())) {
                    popGuideEntityList.add(guideList.get(i));
                }
            }
            if (popGuideEntityList.size() > 0) {
                for (int i = 0; i < popGuideEntityList.size(); i++) {
                    if (needId != -1) {
                        if (popGuideEntityList.get(i).getId() == needId) {
                            popGuideEntity = popGuideEntityList.get(i);
                            break;
                        }
                    } else {
                        // The random index is always within bounds because size is at least 1
                        // here. The date test repeats the filter's test on an entry that already
                        // passed it.
                        int picked = randomIndex(popGuideEntityList.size());
                        if (popGuideEntityList.get(picked).getDate() == 0 || !TimeUtils.isSameDay(System.currentTimeMillis(), popGuideEntityList.get(picked).getDate())) {
                            popGuideEntity = popGuideEntityList.get(picked);
                            break;
                        }
                    }
                }
                // Runs when needId matched nothing. For example, needId 4100 with only 4101
                // eligible returns 4101, not null.
                if (popGuideEntity == null) {
                    for (int i = 0; i < popGuideEntityList.size(); i++) {
                        int picked = randomIndex(popGuideEntityList.size());
                        if (popGuideEntityList.get(picked).getDate() == 0 || !TimeUtils.isSameDay(System.currentTimeMillis(), popGuideEntityList.get(picked).getDate())) {
                            popGuideEntity = popGuideEntityList.get(picked);
                            break;
                        }
                    }
                }
            }
        }
        return popGuideEntity;
    }

    /**
     * nextInt needs a positive range; 0 throws IllegalArgumentException, and the callers here pass
     * only sizes above 0. Each call creates a new Random.
     */
    public int randomIndex(int range) {
        Random random = new Random();
        return random.nextInt(range);
    }

    /**
     * Makes sure the news-list record exists and carries the "5.6.1" tag. getNewsListGuides calls
     * this before reading, so the value it reads is always in that form.
     */
    public void initGuideList(Context context) {
        String spContent = SpUtils.getString(context, "guide_pop_news_list");
        // Any stored string without "versionName", including an empty one, is replaced by the full
        // default list below.
        if (spContent.contains("versionName")) {
            PopGuideCacheEntity entity = JSON.parseObject(spContent, PopGuideCacheEntity.class);
            // An older record is rebuilt. Its entries for rlLife, ivDelete, iv_top_search and
            // iv_channel keep their stored date and needShow. Every other stored entry is dropped.
            if (!entity.getVersionName().equals("5.6.1")) {
                List<PopGuideEntity> list = new ArrayList<>();
                for (PopGuideEntity guideEntity : entity.getGuideList()) {
                    if (guideEntity.getId() == R.id.rlLife || guideEntity.getId() == R.id.ivDelete || guideEntity.getId() == R.id.iv_top_search || guideEntity.getId() == R.id.iv_channel) {
                        list.add(guideEntity);
                    }
                }
                // ivTopMessage and rlDynamic are always re-added with needShow true and date 0.
                // They are not in the kept set above, so the rebuilt list never holds them twice.
                list.add(new PopGuideEntity("newMessage", R.id.ivTopMessage, true, 0));
                list.add(new PopGuideEntity("newsFeed", R.id.rlDynamic, true, 0));
                SpUtils.putString(context, "guide_pop_news_list", JSON.toJSONString(new PopGuideCacheEntity("5.6.1", list)));
            }
        } else {
            // First run: six entries, each with needShow true and date 0, so all of them are
            // eligible at once.
            List<PopGuideEntity> list = new ArrayList<>();
            list.add(new PopGuideEntity("channelManage", R.id.iv_channel, true, 0));
            list.add(new PopGuideEntity("search", R.id.iv_top_search, true, 0));
            list.add(new PopGuideEntity("newsDisLike", R.id.ivDelete, true, 0));
            list.add(new PopGuideEntity("newMessage", R.id.ivTopMessage, true, 0));
            list.add(new PopGuideEntity("hotTopic", R.id.rlLife, true, 0));
            list.add(new PopGuideEntity("newsFeed", R.id.rlDynamic, true, 0));
            SpUtils.putString(context, "guide_pop_news_list", JSON.toJSONString(new PopGuideCacheEntity("5.6.1", list)));
        }
    }

    public List<PopGuideEntity> getNewsListGuides(Context context) {
        initGuideList(context);
        String spContent = SpUtils.getString(context, "guide_pop_news_list");
        // The list is parsed fresh from the string, so removing entries below changes only the
        // returned list and not the stored value.
        List<PopGuideEntity> guideEntities = JSON.parseObject(spContent, PopGuideCacheEntity.class).getGuideList();
        ListIterator<PopGuideEntity> popGuideEntityListIterator = guideEntities.listIterator();
        // Drops guides already dismissed through markGuideShown with needShow false. If every
        // guide is dismissed, an empty list is returned.
        while (popGuideEntityListIterator.hasNext()) {
            PopGuideEntity next = popGuideEntityListIterator.next();
            if (!next.isNeedShow()) {
                popGuideEntityListIterator.remove();
            }
        }
        return guideEntities;
    }

    /**
     * Uses its own key and the ids 4100 and 4101. It seeds, migrates or reads that record, then
     * returns only the entries still set to be shown.
     */
    public List<PopGuideEntity> getPublishGuides(Context context) {
        String spContent = SpUtils.getString(context, "guide_pop_publish_news_feed");
        if (!spContent.equals("")) {
            PopGuideCacheEntity cacheEntity = JSON.parseObject(spContent, PopGuideCacheEntity.class);
            // A record with another version keeps only its 4100 and 4101 entries, with their
            // stored state.
            if (!cacheEntity.getVersionName().equals("5.6.1")) {
                List<PopGuideEntity> list = new ArrayList<>();
                for (PopGuideEntity guideEntity : cacheEntity.getGuideList()) {
                    if (guideEntity.getId() == 4100 || guideEntity.getId() == 4101) {
                        list.add(guideEntity);
                    }
                }
                // The list is saved before it is filtered, so dismissed entries stay in storage
                // and markGuideShown can still find them later.
                SpUtils.putString(context, "guide_pop_publish_news_feed", JSON.toJSONString(new PopGuideCacheEntity("5.6.1", list)));
                ListIterator<PopGuideEntity> listListIterator = list.listIterator();
                while (listListIterator.hasNext()) {
                    PopGuideEntity next = listListIterator.next();
                    if (!next.isNeedShow()) {
                        listListIterator.remove();
                    }
                }
                return list;
            } else {
                // The same string is parsed a second time here. Filtering that new list leaves the
                // stored string unchanged.
                List<PopGuideEntity> guideEntityList = JSON.parseObject(spContent, PopGuideCacheEntity.class).getGuideList();
                ListIterator<PopGuideEntity> popGuideEntityListIterator = guideEntityList.listIterator();
                while (popGuideEntityListIterator.hasNext()) {
                    PopGuideEntity next = popGuideEntityListIterator.next();
                    if (!next.isNeedShow()) {
                        popGuideEntityListIterator.remove();
                    }
                }
                return guideEntityList;
            }
        } else {
            // On an empty store, both defaults have needShow true, so the saved list is returned
            // with no filtering.
            List<PopGuideEntity> list = new ArrayList<>();
            list.add(new PopGuideEntity("publishTopic", 4100, true, 0));
            list.add(new PopGuideEntity("publishChoicePhoto", 4101, true, 0));
            PopGuideCacheEntity cacheEntity = new PopGuideCacheEntity("5.6.1", list);
            SpUtils.putString(context, "guide_pop_publish_news_feed", JSON.toJSONString(cacheEntity));
            return cacheEntity.getGuideList();
        }
    }

    /**
     * Same seed, migrate and filter steps as getPublishGuides, but for the user-page key, where
     * only id 4102 is kept or seeded. That same id is what the close button in the show methods
     * writes back.
     */
    public List<PopGuideEntity> getUserPageGuides(Context context) {
        String spContent = SpUtils.getString(context, "guide_pop_user_page");
        if (!spContent.equals("")) {
            PopGuideCacheEntity cacheEntity = JSON.parseObject(spContent, PopGuideCacheEntity.class);
            if (!cacheEntity.getVersionName().equals("5.6.1")) {
                List<PopGuideEntity> list = new ArrayList<>();
                for (PopGuideEntity guideEntity : cacheEntity.getGuideList()) {
                    if (guideEntity.getId() == 4102) {
                        list.add(guideEntity);
                    }
                }
                // Saved before filtering, for the same reason as in getPublishGuides: dismissed
                // entries must remain stored so they can be updated later.
                SpUtils.putString(context, "guide_pop_user_page", JSON.toJSONString(new PopGuideCacheEntity("5.6.1", list)));
                ListIterator<PopGuideEntity> listListIterator = list.listIterator();
                while (listListIterator.hasNext()) {
                    PopGuideEntity next = listListIterator.next();
                    if (!next.isNeedShow()) {
                        listListIterator.remove();
                    }
                }
                return list;
            } else {
                List<PopGuideEntity> guideEntityList = JSON.parseObject(spContent, PopGuideCacheEntity.class).getGuideList();
                ListIterator<PopGuideEntity> popGuideEntityListIterator = guideEntityList.listIterator();
                while (popGuideEntityListIterator.hasNext()) {
                    PopGuideEntity next = popGuideEntityListIterator.next();
                    if (!next.isNeedShow()) {
                        popGuideEntityListIterator.remove();
                    }
                }
                return guideEntityList;
            }
        } else {
            List<PopGuideEntity> list = new ArrayList<>();
            list.add(new PopGuideEntity("userFollow", 4102, true, 0));
            PopGuideCacheEntity cacheEntity = new PopGuideCacheEntity("5.6.1", list);
            SpUtils.putString(context, "guide_pop_user_page", JSON.toJSONString(cacheEntity));
            return cacheEntity.getGuideList();
        }
    }

    /**
     * Same pattern for the video-detail key, with ids 4097 and 4098.
     */
    public List<PopGuideEntity> getVideoDetailGuides(Context context) {
        String spContent = SpUtils.getString(context, "guide_pop_video_detail");
        // Unlike the publish and user-page methods, this one tests for "versionName" instead of an
        // empty string. Any stored text without that key is overwritten with the defaults.
        if (spContent.contains("versionName")) {
            PopGuideCacheEntity entity = JSON.parseObject(spContent, PopGuideCacheEntity.class);
            if (!entity.getVersionName().equals("5.6.1")) {
                List<PopGuideEntity> list = new ArrayList<>();
                for (PopGuideEntity guideEntity : entity.getGuideList()) {
                    if (guideEntity.getId() == 4097 || guideEntity.getId() == 4098) {
                        list.add(guideEntity);
                    }
                }
                // The migrated list is saved in full before entries with needShow false are
                // removed from the returned copy.
                SpUtils.putString(context, "guide_pop_video_detail", JSON.toJSONString(new PopGuideCacheEntity("5.6.1", list)));
                ListIterator<PopGuideEntity> listListIterator = list.listIterator();
                while (listListIterator.hasNext()) {
                    PopGuideEntity next = listListIterator.next();
                    if (!next.isNeedShow()) {
                        listListIterator.remove();
                    }
                }
                return list;
            }  else {
                List<PopGuideEntity> guideEntityList = JSON.parseObject(spContent, PopGuideCacheEntity.class).getGuideList();
                ListIterator<PopGuideEntity> popGuideEntityListIterator = guideEntityList.listIterator();
                while (popGuideEntityListIterator.hasNext()) {
                    PopGuideEntity next = popGuideEntityListIterator.next();
                    if (!next.isNeedShow()) {
                        popGuideEntityListIterator.remove();
                    }
                }
                return guideEntityList;
            }
        } else {
            List<PopGuideEntity> list = new ArrayList<>();
            list.add(new PopGuideEntity("click_like", 4097, true, 0));
            list.add(new PopGuideEntity("reply_comment", 4098, true, 0));
            PopGuideCacheEntity cacheEntity = new PopGuideCacheEntity("5.6.1", list);
            SpUtils.putString(context, "guide_pop_video_detail", JSON.toJSONString(cacheEntity));
            return cacheEntity.getGuideList();
        }
    }

    /**
     * Finds the bubble by the id set on persistent bubbles and removes it. If none is showing,
     * nothing happens. Auto-dismiss bubbles have no id, so this call does not touch them.
     */
    public void removeGuidePop(ViewGroup rootView) {
        View view = rootView.findViewById(R.id.view_guide_pop);
        if (view != null) {
            rootView.removeView(view);
        }
    }

    /**
     * Loads the record under tagName, sets date to now and needShow to isNeedShow on the guide
     * whose id equals type, then writes the whole record back. A record that is missing or has no
     * guides is left unchanged.
     */
    public void markGuideShown(Context context, int type, boolean isNeedShow, String tagName) {
        String guideStr = SpUtils.getString(context, tagName);
        PopGuideCacheEntity entity = null;
        // If parsing fails, the key is reset to an empty string. The next get… or initGuideList
        // call then treats it as absent and seeds the defaults again.
        try {
            entity = JSON.parseObject(guideStr, PopGuideCacheEntity.class);
        } catch (Exception e) {
            SpUtils.putString(context, tagName, "");
            KLog.e(e);
        }
        if (entity != null) {
            List<PopGuideEntity> guideEntityList = entity.getGuideList();
            if (guideEntityList != null && guideEntityList.size() > 0) {
                for (PopGuideEntity guideEntity : guideEntityList) {
                    // Only the first entry with that id is updated. When no id matches, the record
                    // is still written back with the same content.
                    if (guideEntity.getId() == type) {
                        guideEntity.setDate(System.currentTimeMillis());
                        guideEntity.setNeedShow(isNeedShow);
                        break;
                    }
                }
                SpUtils.putString(context, tagName, JSON.toJSONString(entity));
            }
        }
    }

    /**
     * Wraps CountDownTimer so that the finish callback can be given as a listener. The show
     * methods use it to remove an auto-dismiss bubble.
     */
    private class GuideCountDownTimer extends CountDownTimer {

        private OnFinishListener listener;

        public GuideCountDownTimer(long millisInFuture, long countDownInterval, OnFinishListener listener) {
            super(millisInFuture, countDownInterval);

            this.listener = listener;
        }

        /**
         * Left empty on purpose: only the end of the countdown matters, not the one-second ticks.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * A null listener makes the finish a no-op, so a timer built without one simply does
         * nothing when it ends.
         */
        @Override
        public void onFinish() {
            if (this.listener != null) {
                this.listener.onFinish();
            }
        }
    }

    /**
     * Callback that GuideCountDownTimer calls once when its countdown ends.
     */
    interface OnFinishListener {
        void onFinish();
    }
}
