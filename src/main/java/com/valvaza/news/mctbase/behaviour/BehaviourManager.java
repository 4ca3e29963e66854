package com.valvaza.news.mctbase.behaviour;

import com.valvaza.news.mctbase.behaviour.app.AppNewLogoutBehaviour;
import com.valvaza.news.mctbase.behaviour.app.AppWakeMiniBehaviour;
import com.valvaza.news.mctbase.behaviour.app.DeviceBehaviour;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;

/**
 * Holds the behaviour records that screens fill in over time and post when an action ends: the
 * page action, the reading of an article, the channel change, the list hits, the login, the search,
 * the crash log and the device. The screens name these getters in several ways; each name gives the
 * one record of its kind. A click action is a new record each time.
 */
public class BehaviourManager {
    private static volatile BehaviourManager instance;
    private static AppWakeMiniBehaviour wakeBehaviour;
    private static AppNewLogoutBehaviour logoutBehaviour;

    private final PageActionBehaviour pageActionBehaviour = new PageActionBehaviour();
    private final DeviceBehaviour deviceBehaviour = new DeviceBehaviour();
    private final CrashLogBehaviour crashLogBehaviour = new CrashLogBehaviour();
    private NewsDetailBehaviour newsDetailBehaviour = new NewsDetailBehaviour();
    private ChannelChangeBehaviour channelBehaviour = new ChannelChangeBehaviour();
    private ListHitBehaviour listBehaviour = new ListHitBehaviour();
    private LoginBehaviour loginBehaviour = new LoginBehaviour();
    private SearchBehaviour searchBehaviour = new SearchBehaviour();

    private BehaviourManager() {
    }

    public static BehaviourManager getInstance() {
        if (instance == null) {
            synchronized (BehaviourManager.class) {
                if (instance == null) {
                    instance = new BehaviourManager();
                }
            }
        }
        return instance;
    }

    /** Makes the records; the app's wake and background records live as long as the process. */
    public static synchronized void init() {
        getInstance();
        if (wakeBehaviour == null) {
            wakeBehaviour = new AppWakeMiniBehaviour();
        }
        if (logoutBehaviour == null) {
            logoutBehaviour = new AppNewLogoutBehaviour();
        }
    }

    public static AppWakeMiniBehaviour getWakeBehaviour() {
        init();
        return wakeBehaviour;
    }

    public static AppNewLogoutBehaviour getLogoutBehaviour() {
        init();
        return logoutBehaviour;
    }

    /** Starts new login and list-hit records (a new login screen, a new list). */
    public void reset() {
        loginBehaviour = new LoginBehaviour();
        listBehaviour = new ListHitBehaviour();
    }

    // ---- the page action: what was done where, on what ----

    public PageActionBehaviour getBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getMineBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getClickBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getEventBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getCurrent() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getItemClickBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getJumpBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getLinkBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getRedPacketBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getTabBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getModuleBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getLifeBehaviour() {
        return pageActionBehaviour;
    }

    public PageActionBehaviour getTracker() {
        return pageActionBehaviour;
    }

    // ---- a click action: a new record each time ----

    public ClickActionBehaviour newBehaviour() {
        return new ClickActionBehaviour();
    }

    public ClickActionBehaviour createBehaviour() {
        return newBehaviour();
    }

    public ClickActionBehaviour createActionBehaviour() {
        return newBehaviour();
    }

    public ClickActionBehaviour getActionBehaviour() {
        return newBehaviour();
    }

    public ClickActionBehaviour getClickActionBehaviour() {
        return newBehaviour();
    }

    public ClickActionBehaviour actionData() {
        return newBehaviour();
    }

    // ---- the reading of an article, gallery or video ----

    public NewsDetailBehaviour getNewsDetailBehaviour() {
        return newsDetailBehaviour;
    }

    public NewsDetailBehaviour getNewsBehaviour() {
        return newsDetailBehaviour;
    }

    public NewsDetailBehaviour getArticleBehaviour() {
        return newsDetailBehaviour;
    }

    public NewsDetailBehaviour getVideoDetailBehaviour() {
        return newsDetailBehaviour;
    }

    /** A new reading starts. */
    public void resetNewsBehaviour() {
        newsDetailBehaviour = new NewsDetailBehaviour();
    }

    // ---- the channel change ----

    public ChannelChangeBehaviour getChannelBehaviour() {
        return channelBehaviour;
    }

    public ChannelChangeBehaviour getChannelChangeBehaviour() {
        return channelBehaviour;
    }

    public ChannelChangeBehaviour getNewChannelChangeBehaviour() {
        return channelBehaviour;
    }

    public ChannelChangeBehaviour getPageTracker() {
        return channelBehaviour;
    }

    /** The channel pages open: a new record, entered now. */
    public void initChannelBehaviour() {
        channelBehaviour = new ChannelChangeBehaviour();
        channelBehaviour.setEntry_datetime(TimeUtils.getCurrentDateTime());
    }

    /** A channel's list was refreshed: its time starts again. */
    public void onChannelRefresh() {
        channelBehaviour.setEntry_datetime(TimeUtils.getCurrentDateTime());
    }

    // ---- the others ----

    public ListHitBehaviour getListBehaviour() {
        return listBehaviour;
    }

    public LoginBehaviour getLoginBehaviour() {
        return loginBehaviour;
    }

    public SearchBehaviour getSearchBehaviour() {
        return searchBehaviour;
    }

    /** The search screen opens: a new record. */
    public void initSearchBehaviour() {
        searchBehaviour = new SearchBehaviour();
    }

    public CrashLogBehaviour getCrashLog() {
        return crashLogBehaviour;
    }

    public CrashLogBehaviour getExceptionLog() {
        return crashLogBehaviour;
    }

    public DeviceBehaviour getDeviceBehaviour() {
        return deviceBehaviour;
    }
}
