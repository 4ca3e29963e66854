/*
 * Extends the JiaoZi player into a news video view that adds a replay-and-share overlay, a
 * mobile-network tip, a clarity picker popup, a fullscreen copy of itself and callbacks to several
 * optional listeners. Callers load sources through setUpWithUrl or setUpWithUrlList, which put a
 * clarity-name-to-URL LinkedHashMap in element 0 of dataSourceObjects and pick a start index from
 * the stored video_url_index preference. startVideo repeats that index choice, records
 * savedProgress and notifies listeners. The state and completion overrides forward currentState
 * and a watched-span report built from savedProgress and lastPosition. startWindowFullscreen moves
 * the static JZMediaManager texture view into a reflected copy, copies the listeners to it and
 * registers it in JZVideoPlayerManager.
 */
package com.valvaza.news.mctvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.socks.library.KLog;
import com.valvaza.news.video.event.ExitVideoFullScreenEvent;
import com.valvaza.news.video.event.PlaybackEvent;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.newspro.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each listener field is optional, and every site in this class that calls one checks it for null
 * first.
 */
public class NewsVideoJZVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Receives start, end, watched seconds and duration when playback ends. It is public, so
     * callers can also assign it directly instead of calling setOnAutoPlayListener.
     */
    public AutoPlayListener autoPlayListener;
    protected StateChangeListener stateChangeListener;
    protected StateListener stateListener;
    protected ShareListener shareListener;
    protected ViewClickListener viewClickListener;
    private VideoPlayChangeListener playChangeListener;
    protected MoreClickListener moreClickListener;
    protected TextView replayText, facebookText, googleText, messengerText, twitterText, lineText;
    protected ImageView moreButton;                         //视频全屏下更多按钮
    protected TextView titleText;
    protected RelativeLayout replayShareLayout;
    protected TextView watchCountText;                  //观看次数
    /**
     * Read by updateStartImage. When the parent shows the replay text, true swaps in the
     * replay/share layout and hides the start button and top bar, while false hides both replay
     * views and shows the start button and top bar.
     */
    protected boolean showShareView = true;        //展示分享view
    /**
     * Start point for the watch-length report. It is refreshed from JZUtils.getSavedProgress in
     * startVideo and when replay is tapped, and keeps its old value if the current source is null.
     */
    protected long savedProgress = 0;                    //记录上次播放的进度
    /**
     * End point for the watch-length report. onCompletion sets it from the current position
     * (non-flv URLs while playing or paused), and onAutoCompletion sets it to the full duration.
     */
    protected long lastPosition = 0;                    //记录结束的位置
    protected LinearLayout noWifiPlayLayout;         //不是wifi状态时 播放
    protected TextView wifiDescText;                //无线时视频大小
    protected TextView wifiPlayButton;                //非wifi时继续播放按钮
    /**
     * Set by a replay tap so the next onCompletion skips its play-ended report. Both completion
     * handlers clear it at the end.
     */
    protected boolean replayRequested = false;
    /**
     * This single-argument constructor must stay public. startWindowFullscreen looks it up by
     * reflection on the runtime class to build the fullscreen copy.
     */
    public NewsVideoJZVideoPlayer(Context context) {
        super(context);
    }

    public NewsVideoJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        // The layout must contain every view ID looked up in init, because the listeners are set
        // on the results without null checks.
        return R.layout.layout_news_video_player;
    }

    /**
     * Binds the extra views of the custom layout and routes their clicks to this class's onClick.
     * The more button and title start hidden; the fullscreen copy, setAllControlsVisiblity and
     * updateStartImage reveal them later.
     */
    @Override
    public void init(Context context) {
        // super.init must run first so that parent views such as topContainer exist before this
        // method uses them.
        super.init(context);
        replayShareLayout = (RelativeLayout) findViewById(R.id.rl_replay_share);
        watchCountText = (TextView) findViewById(R.id.tv_watch_count);
        replayText = (TextView) findViewById(R.id.tv_video_replay);
        moreButton = (ImageView) findViewById(R.id.iv_video_more);
        titleText = (TextView) findViewById(R.id.title);
        moreButton.setVisibility(GONE);           //默认不显示全屏更多

        moreButton.setOnClickListener(this);
        replayText.setOnClickListener(this);
        facebookText = (TextView) findViewById(R.id.tv_share_facebook);
        facebookText.setOnClickListener(this);
        twitterText = (TextView) findViewById(R.id.tv_share_twitter);
        twitterText.setOnClickListener(this);
        googleText = (TextView) findViewById(R.id.tv_share_google);
        googleText.setOnClickListener(this);
        messengerText = (TextView) findViewById(R.id.tv_share_messenger);
        messengerText.setOnClickListener(this);
        lineText = (TextView) findViewById(R.id.tv_share_line);
        lineText.setOnClickListener(this);
        noWifiPlayLayout = (LinearLayout) findViewById(R.id.ll_no_wifi_play);
        wifiDescText = (TextView) findViewById(R.id.tv_wifi_desc);
        wifiPlayButton = (TextView) findViewById(R.id.tv_wifi_play);
        wifiPlayButton.setOnClickListener(this);
        titleText.setVisibility(GONE);
        topContainer.setBackgroundColor(AppUtils.getColor(R.color.transparent));
    }

    /**
     * Builds a second player of the same class on top of the activity's content view and moves the
     * shared texture view into it. This view then drops to the normal state while the copy becomes
     * the second floor.
     */
    @Override
    public void startWindowFullscreen() {
        Log.i("JiaoZiVideoPlayer", "startWindowFullscreen " + " [" + this.hashCode() + "] ");
        hideSupportActionBar(getContext());
        // Forces sensor landscape. addTextureView checks for this exact value when it sizes the
        // texture for landscape.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        try {
            // Stretches the decor view's first child to match parent in both directions so the
            // fullscreen player can cover the window. Any exception here is logged and the switch
            // goes on.
            if (JZUtils.scanForActivity(getContext()).getWindow() != null && JZUtils.scanForActivity(getContext()).getWindow().getDecorView() != null &&
                    JZUtils.scanForActivity(getContext()).getWindow().getDecorView() instanceof ViewGroup) {
                View topParent = ((ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView()).getChildAt(0);
                if (topParent != null) {
                    ViewGroup.LayoutParams params = topParent.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    topParent.setLayoutParams(params);
                }

            }
        } catch (Exception e) {
            KLog.e(e);
        }


        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        // Removes an earlier player carrying the fullscreen ID so that only one copy sits in the
        // content view.
        final View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The texture view is a static in JZMediaManager and can have only one parent, so it must
        // leave this container before the copy's addTextureView adds it.
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // Uses the runtime class rather than this class literal, so a subclass gets a
            // fullscreen copy of its own type.
            Constructor<NewsVideoJZVideoPlayer> constructor = (Constructor<NewsVideoJZVideoPlayer>) NewsVideoJZVideoPlayer.this.getClass().getConstructor(Context.class);
            final NewsVideoJZVideoPlayer jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(R.id.jz_fullscreen_id);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            vp.addView(jzVideoPlayer, lp);
            jzVideoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // 2: 全屏
            jzVideoPlayer.setUp(dataSourceObjects, currentUrlMapIndex, 2, objects);
            // The copy takes the current state before its texture is added, so it shows the same
            // playback stage. After that, this view resets itself with onStateNormal.
            jzVideoPlayer.setState(currentState);
            jzVideoPlayer.addTextureView();
            // syncFirstFloorState reads this second-floor entry back when it copies state to the
            // inline player.
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            onStateNormal();
            // Carries over the buffered amount and restarts the progress timer on the copy, so its
            // bars continue from where this view stopped.
            jzVideoPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzVideoPlayer.startProgressTimer();
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            //设置视频全屏后，更多的监听事件
            jzVideoPlayer.setOnVideoPlayMoreClickListener(moreClickListener);
            //设置视频全屏后，播放状态对外的监听事件
            jzVideoPlayer.setOnStateChangeListener(stateChangeListener);
            //设置视频全屏后，分享的监听事件
            jzVideoPlayer.setOnVideoShareListener(shareListener);
            //设置视频全屏后，播放变化的事件
            jzVideoPlayer.setOnVideoPlayChangeListener(playChangeListener);
            // The auto-play and state listeners also move to the copy, so completion and state
            // callbacks keep reaching the same receivers while in fullscreen.
            jzVideoPlayer.setOnAutoPlayListener(autoPlayListener);
            jzVideoPlayer.setOnStateListener(stateListener);
            // Only the copy shows the more button. The exit hook below hides the button on this
            // view.
            jzVideoPlayer.moreButton.setVisibility(VISIBLE);

            if (JZUtils.scanForActivity(getContext()) != null) {
                hideSystemUi(JZUtils.scanForActivity(getContext()));
            }
            // Posting to the main handler runs the status bar update on a later pass of the main
            // loop, after this method returns.
            ValvazaApplication2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LanguageUtils.updateStatusBarStyle();
                }
            });
            // Installs a static user-action hook that reacts only to event type 8. On that event
            // it posts ExitVideoFullScreenEvent, refreshes the status bar 100 ms later, hides this
            // view's more button, resets brightness and then clears the hook so it runs once.
            // Because the hook is a single static slot, another player setting it replaces this
            // one.
            JZVideoPlayer.setJzUserAction(new JZUserActionStandard() {
                @Override
                public void onEvent(int type, Object url, int screen, Object... objects) {
                    // 8: 退出全屏
                    if (type == 8) {
                        ExitVideoFullScreenEvent.post();
                        ValvazaApplication2.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LanguageUtils.updateStatusBarStyle();
                            }
                        }, 100);
                        if (JZUtils.scanForActivity(NewsVideoJZVideoPlayer.this.getContext()) != null) {
                            NewsVideoJZVideoPlayer.this.moreButton.setVisibility(GONE);
                            AppUtils.resetScreenBrightness(JZUtils.scanForActivity(NewsVideoJZVideoPlayer.this.getContext()));
                        }
                        JZVideoPlayer.setJzUserAction(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the status and navigation bars according to API level. From KitKat up it sets the
     * layout-stable, layout-hide-navigation, layout-fullscreen, hide-navigation and fullscreen
     * flags. Above Honeycomb but below KitKat it uses the single older call, and at Honeycomb or
     * below it does nothing. The activity must not be null.
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏navigation

                    | View.SYSTEM_UI_FLAG_FULLSCREEN;    //全屏
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Undoes hideSystemUi by setting the decor view's flags back to visible. Any exception,
     * including one from a null activity, is swallowed.
     */
    public static void showSystemUi(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.VISIBLE);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies state and clarity index from the fullscreen (second floor) player back to the inline
     * (first floor) player. It does this only when both players exist and the inline player's
     * sources include the URL now loaded in JZMediaManager; otherwise nothing changes.
     */
    public static void syncFirstFloorState() {
        if (JZVideoPlayerManager.getSecondFloor() != null && JZVideoPlayerManager.getFirstFloor() != null &&
                JZUtils.dataSourceObjectsContainsUri(JZVideoPlayerManager.getFirstFloor().dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
            JZVideoPlayerManager.getFirstFloor().currentState = JZVideoPlayerManager.getSecondFloor().currentState;
            JZVideoPlayerManager.getFirstFloor().currentUrlMapIndex = JZVideoPlayerManager.getSecondFloor().currentUrlMapIndex;
        }
    }

    /**
     * Adds the shared texture view centered in the container. The value -1 equals MATCH_PARENT,
     * which is used everywhere except fullscreen landscape.
     */
    @Override
    public void addTextureView() {
        Log.d("JiaoZiVideoPlayer", "addTextureView [" + this.hashCode() + "] ");
        int width_ = -1;
        int height_ = -1;

        if (currentScreen == 2 && FULLSCREEN_ORIENTATION == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            //全屏时二次增加TextureView,需要考虑最小边为屏幕宽度,导航栏在底部占据了一定的空间,需要加上navigationbar的高度和
            width_ = Math.max(AppUtils.getScreenWidthPixels(getContext()), AppUtils.getScreenHeightPixels(getContext())) + AppUtils.getNavigationBarHeight(getContext());
            height_ = Math.min(AppUtils.getScreenWidthPixels(getContext()), AppUtils.getScreenHeightPixels(getContext()));
        }
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(width_, height_, Gravity.CENTER);
        textureViewContainer.addView(JZMediaManager.textureView, layoutParams);
    }

    /**
     * After the parent's error handling, this removes the retry button's listener when no URL
     * exists at the current index. It then reports the screen type and the new state.
     */
    @Override
    public void onStateError() {
        super.onStateError();
        if (JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
            findViewById(R.id.retry_btn).setOnClickListener(null);
        }
        //播放器错误时,回调错误状态外部,可以自动播放下一集
        if (stateChangeListener != null) {
            stateChangeListener.onErrorState(currentScreen);
        }
        if (stateListener != null) {
            stateListener.onPlayStateChanged(currentState);
        }
    }

    @Override
    public void onStateAutoComplete() {
        // Reports the completed state to both listeners after the parent updates the UI.
        // onAutoCompletion calls this directly in fullscreen.
        super.onStateAutoComplete();
        //播放器播放完全后,回调完成状态外部,可以自动播放下一集
        if (stateChangeListener != null) {
            stateChangeListener.onAutoCompleteChanged(currentScreen);
        }
        if (stateListener != null) {
            stateListener.onPlayStateChanged(currentState);
        }
    }

    @Override
    public void onStatePause() {
        // Pausing clears keep-screen-on and playing sets it, so the display stays awake during
        // playback and may sleep once paused. Both forward the new state to stateListener.
        super.onStatePause();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (stateListener != null) {
            stateListener.onPlayStateChanged(currentState);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (stateListener != null) {
            stateListener.onPlayStateChanged(currentState);
        }
    }

    /**
     * Works in three passes: an optional intercept for the play area, then either the clarity
     * popup or the parent's default handling, then this class's own buttons.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start ||
                v.getId() == R.id.surface_container ||
                v.getId() == R.id.thumb || v.getId() == R.id.surface_container_view) {
            // When shouldInterceptClick returns true, taps on start, thumb and both surface
            // containers are dropped before any state or parent handling.
            if (viewClickListener != null && viewClickListener.shouldInterceptClick()) {
                return;
            }
        }
        if (v.getId() == R.id.tv_video_replay) {
            // Marks the replay so the next onCompletion skips its report, and reloads the saved
            // start point for the report that follows.
            replayRequested = true;
            Object currentObject = JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex);
            if (currentObject != null) {
                savedProgress = JZUtils.getSavedProgress(getContext(), currentObject);
            }
        }
        if (v.getId() == R.id.clarity) {
            // Builds a popup with one text item per key of the clarity map, each tagged with its
            // index. The current item is orange.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout clarityLayout = (LinearLayout) inflater.inflate(R.layout.layout_video_clarity, null);
            View.OnClickListener clarityChangeListener = new OnClickListener() {
                @Override
                public void onClick(View clickedItem) {
                    // Storing the chosen index in video_url_index makes later setUpWithUrlList and
                    // startVideo calls default to it. The URL switch keeps the current position,
                    // and then every item is recolored so only the new current index is orange.
                    // For example, picking index 2 of 3 stores 2 and reloads at the same position.
                    int index = (int) clickedItem.getTag();
                    SpUtils.putInt(clickedItem.getContext(), "video_url_index", index);
                    onStatePreparingChangingUrl(index, getCurrentPositionWhenPlaying());
                    clarity.setText(JZUtils.getKeyFromDataSource(dataSourceObjects, currentUrlMapIndex));
                    for (int j = 0; j < clarityLayout.getChildCount(); j++) {
                        if (j == currentUrlMapIndex) {
                            ((TextView) (clarityLayout.getChildAt(j))).setTextColor(AppUtils.getColor(R.color.common_text_orange));
                        } else {
                            ((TextView) (clarityLayout.getChildAt(j))).setTextColor(AppUtils.getColor(android.R.color.white));
                        }
                    }
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                }
            };
            // Assumes element 0 is the LinkedHashMap built by the setUp helpers. Its insertion
            // order sets the order and indices of the items.
            for (int j = 0; j < ((LinkedHashMap) dataSourceObjects[0]).size(); j++) {
                String key = JZUtils.getKeyFromDataSource(dataSourceObjects, j);
                TextView clarityItem = (TextView) View.inflate(getContext(), R.layout.item_clarity_text, null);
                clarityItem.setText(key);
                clarityItem.setTag(j);
                clarityLayout.addView(clarityItem, j);
                clarityItem.setOnClickListener(clarityChangeListener);
                if (j == currentUrlMapIndex) {
                    clarityItem.setTextColor(AppUtils.getColor(R.color.common_text_orange));
                }
            }
            // The popup is focusable. When it closes, its dismiss listener hides the system bars
            // again.
            clarityPopWindow = new PopupWindow(clarityLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            clarityPopWindow.setContentView(clarityLayout);
            clarityPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            clarityPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            clarityPopWindow.showAsDropDown(clarity);
            clarityPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideSystemUi(JZUtils.scanForActivity(getContext()));
                }
            });
            // Measures the list without constraints and resizes the popup to twice the measured
            // width at the measured height. For example, a 120 px wide list gives a 240 px popup
            // anchored at the clarity view.
            clarityLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            clarityPopWindow.update(clarity, 0, 0, Math.round(clarityLayout.getMeasuredWidth() * 2), clarityLayout.getMeasuredHeight());
        } else {
            if (v.getId() == R.id.start) {
                // A start tap while playing posts PlaybackEvent(false), and while paused
                // PlaybackEvent(true). Other states post nothing.
                if (currentState == CURRENT_STATE_PLAYING) {
                    EventBus.getDefault().post(new PlaybackEvent(false));
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    EventBus.getDefault().post(new PlaybackEvent(true));
                }
                // With no data source, or no URL at the current index, start and thumb taps return
                // here and never reach the parent.
                if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
                    return;
                }
            } else if (v.getId() == R.id.thumb) {
                if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
                    return;
                }
            }
            super.onClick(v);
        }
        // The buttons in this switch also pass through super.onClick in the else branch above
        // before they reach here.
        switch (v.getId()) {
            case R.id.tv_video_replay:
                // The listener hears about the replay only if it also implements
                // ReplayStateListener. Playback then starts through the parent's startVideo, which
                // skips this class's override: no index reselection, no tip and no start
                // callbacks.
                if (stateChangeListener != null && stateChangeListener instanceof ReplayStateListener) {
                    ((ReplayStateListener) stateChangeListener).onReplayClicked();
                }
                super.startVideo();
                break;
            case R.id.tv_wifi_play:
                // Continue-on-mobile button. It notifies the listener, starts through the parent
                // and, when no_wifi_play_tips_mode is 1 (also the value used when it is unset),
                // marks the tip as shown so startVideo does not show it.
                if (stateChangeListener != null) {
                    stateChangeListener.onStartRequested();
                }
                super.startVideo();
                if (SpUtils.getInt(getContext(), "no_wifi_play_tips_mode", 1) == 1) {
                    SpUtils.putBoolean(v.getContext(), "isAlreadyTipsOneTime", true);
                }
                break;
            case R.id.iv_video_more:
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick();
                }
                break;
            case R.id.tv_share_facebook:
                if (shareListener != null) {
                    shareListener.onShareClick(1);
                }
                break;
            case R.id.tv_share_twitter:
                if (shareListener != null) {
                    shareListener.onShareClick(3);
                }
                break;
            case R.id.tv_share_google:
                if (shareListener != null) {
                    shareListener.onShareClick(2);
                }
                break;
            case R.id.tv_share_messenger:
                if (shareListener != null) {
                    shareListener.onShareClick(5);
                }
                break;
            case R.id.tv_share_line:
                if (shareListener != null) {
                    shareListener.onShareClick(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    /**
     * 更多点击回调
     */
    public void setOnVideoPlayMoreClickListener(MoreClickListener l) {
        this.moreClickListener = l;
    }

    /**
     * Only the more button calls this, and only the fullscreen copy makes that button visible.
     */
    public interface MoreClickListener {
        void onMoreClick();
    }

    /**
     * 分享点击回调
     */
    public void setOnVideoShareListener(ShareListener l) {
        this.shareListener = l;
    }

    /**
     * 播放器各个状态的回调
     */
    public void setOnStateChangeListener(StateChangeListener l) {
        this.stateChangeListener = l;
    }

    /**
     * 是否展示分享（默认展示）
     */
    public void setShowShareView(boolean showShareView) {
        this.showShareView = showShareView;
    }

    /**
     * 视频播放统计时长监听
     */
    public void setOnAutoPlayListener(AutoPlayListener l) {
        this.autoPlayListener = l;
    }

    /**
     * 点击播放区域的拦截回调
     */
    public void setOnViewViewClickListener(ViewClickListener l) {
        this.viewClickListener = l;
    }

    /**
     * 分享点击回调
     */
    public interface ShareListener {
        void onShareClick(int type);
    }

    /**
     * Receives currentState after the error, auto-complete, pause and playing transitions.
     */
    public interface StateListener {
        /**
         * 播放器视频播放状态切换回调
         */
        void onPlayStateChanged(int state);
    }

    /**
     * 返回 true 时拦截播放区域的点击
     */
    public interface ViewClickListener {
        boolean shouldInterceptClick();
    }

    public void setOnStateListener(StateListener l) {
        this.stateListener = l;
    }

    /**
     * 播放前和播放中，全屏和播放错误和播放结束之间的切换
     */
    public interface StateChangeListener {
        /**
         * 点击开始按钮,播放器请求目标视频
         */
        void onStartRequested();

        /**
         * 当前播放错误时回调
         */
        void onErrorState(int screenType);

        /**
         * 全屏播放完成
         */
        void onFullscreenCompleted();

        /**
         * 当前播放结束
         */
        void onAutoCompleteChanged(int screenType);

        /**
         * 缓存结束
         */
        void onBufferingEnd();
    }

    /**
     * 重播状态监听
     */
    public interface ReplayStateListener extends StateChangeListener {

        /**
         * 点击重播
         */
        void onReplayClicked();
    }

    /**
     * Maps clarity names to URLs in list order and picks the start index. A stored non-negative
     * video_url_index is clamped to the last entry; a negative one selects index 1 when there are
     * two or more entries, otherwise 0. Example: stored 3 with two entries uses index 1. Duplicate
     * names share one map entry, so list and map indices can then differ, and an empty list makes
     * the size lookup go out of range.
     */
    public void setUpWithUrlList(List<VideoNews.VideoUrlListBean> videoUrlList, int screen, String title) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (VideoNews.VideoUrlListBean urlBean : videoUrlList) {
            map.put(urlBean.getName(), urlBean.getVideo_url());
        }
        // The map must be element 0, because the clarity popup, startVideo and setUp all cast
        // dataSourceObjects[0] to LinkedHashMap.
        Object[] dataSourceObjects = new Object[]{map, Boolean.FALSE, new HashMap()};
        int index = SpUtils.getInt(getContext(), "video_url_index");
        if (index >= 0) {
            if (map.size() - 1 >= index) {
                setUp(dataSourceObjects, index, screen, title);
                setWifiDesc(videoUrlList.get(index).getVideo_size());
            } else {
                setUp(dataSourceObjects, map.size() - 1, screen, title);
                setWifiDesc(videoUrlList.get(map.size() - 1).getVideo_size());
            }
        } else {
            if (map.size() >= 2) {
                setUp(dataSourceObjects, 1, screen, title);
                setWifiDesc(videoUrlList.get(1).getVideo_size());
            } else {
                setUp(dataSourceObjects, 0, screen, title);
                setWifiDesc(videoUrlList.get(0).getVideo_size());
            }
        }
    }

    /**
     * 视频播放状态改变回调
     */
    public interface VideoPlayChangeListener {
        /**
         * 视频播放开始
         */
        void onVideoStarted();

        /**
         * 视频播放完成
         */
        void onVideoCompleted();

        /**
         * 自动播放完成时回调当前屏幕状态
         */
        void onScreenChanged(int screen);
    }

    public void setOnVideoPlayChangeListener(VideoPlayChangeListener playChangeListener) {
        this.playChangeListener = playChangeListener;
    }

    /**
     * 设置标题字号
     */
    public void setTitleTextSize(int textSizeType) {
        FontSizeUtils.setTextSize(titleText, textSizeType);
    }

    /**
     * Single-source variant with one entry under the standard-clarity label at index 0. In
     * fullscreen, setUp therefore hides the clarity button.
     */
    public void setUpWithUrl(String videoUrl, String videoSize, int screen, String title) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(AppUtils.getString(R.string.clarity_standard), videoUrl);
        Object[] dataSourceObjects = new Object[]{map, Boolean.FALSE, new HashMap()};
        setUp(dataSourceObjects, 0, screen, title);
        setWifiDesc(videoSize);
    }

    public void hideNoWifiLayout() {
        noWifiPlayLayout.setVisibility(GONE);
    }

    /**
     * 切换到错误状态下
     */
    public void showErrorLayout() {
        currentState = CURRENT_STATE_ERROR;
        super.setAllControlsVisiblity(GONE, GONE, GONE, GONE, GONE, GONE, View.VISIBLE);
        findViewById(R.id.retry_btn).setOnClickListener(null);
    }

    /**
     * 重置视频到准备播放状态
     */
    public void resetToPreparing() {
        // Setting currentScreen to 0 first means setAllControlsVisiblity hides the title during
        // the preparing UI.
        currentScreen = 0;
        changeUiToPreparing();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        if (currentScreen == 2) {
            try {
                if (((LinkedHashMap) dataSourceObjects[0]).size() > 1 && ((LinkedHashMap) dataSourceObjects[0]).size() == 1) {
                    clarity.setVisibility(GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        if (currentScreen == 2) {
            if (((LinkedHashMap) dataSourceObjects[0]).size() == 1) {
                clarity.setVisibility(GONE);
            }
        }
    }

    /**
     * Starts one URL in fullscreen mode inside this view. Size "0" makes setWifiDesc show no size.
     * setUp must come first, because the media manager is then given the dataSourceObjects and
     * currentUrlMapIndex it fills. The method also takes transient audio focus and keeps the
     * screen on.
     */
    public void startPlayingUrl(String videoUrl, String title) {
        setUpWithUrl(videoUrl, "0", 2, title);
        initTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZMediaManager.setDataSource(dataSourceObjects);
        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
        JZMediaManager.instance().positionInList = positionInList;
        addTextureView();
        onStatePreparing();
    }

    /**
     * Same sequence as startPlayingUrl, but with the clarity list, whose start index comes from
     * setUpWithUrlList.
     */
    public void startPlayingUrlList(List<VideoNews.VideoUrlListBean> videoUrlList, String title) {
        setUpWithUrlList(videoUrlList, 2, title);
        initTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZMediaManager.setDataSource(dataSourceObjects);
        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
        JZMediaManager.instance().positionInList = positionInList;
        addTextureView();
        onStatePreparing();
    }

    @Override
    public void onCompletion() {
        if (playChangeListener != null) {
            playChangeListener.onVideoCompleted();
        }
        Object url = getCurrentUrl();
        if (url != null) {
            if (!getCurrentUrl().toString().endsWith("flv") && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
                lastPosition = getCurrentPositionWhenPlaying();
            }
        }
        // The report is skipped after a replay tap or when the duration is not positive. Example:
        // savedProgress 5000 and lastPosition 65000 give playLength 60000 / 1000 = 60.
        if (autoPlayListener != null && !replayRequested && getDuration() > 0) {
            long playLength = (lastPosition - savedProgress);
            autoPlayListener.onPlayEnded(savedProgress, lastPosition,
                    playLength / 1000L, getDuration());
        }
        replayRequested = false;
        super.onCompletion();
    }

    /**
     * Runs the parent's auto-completion directly, skipping the fullscreen branch and the report in
     * the override below.
     */
    public void autoCompleteDefault() {
        super.onAutoCompletion();
    }

    @Override
    public void onAutoCompletion() {
        lastPosition = getDuration();
        if (playChangeListener != null) {
            playChangeListener.onScreenChanged(currentScreen);
        }
        if (currentScreen == 2) {
            onStateAutoComplete();
            if (stateChangeListener != null) {
                stateChangeListener.onFullscreenCompleted();
            }
        } else {
            super.onAutoCompletion();
        }
        if (autoPlayListener != null) {
            // Unlike onCompletion, this report has no replay or duration check. Example:
            // savedProgress 10000 and duration 70000 report 60.
            long playLength = (lastPosition - savedProgress);
            autoPlayListener.onPlayEnded(savedProgress, lastPosition,
                    playLength / 1000, getDuration());
        }
        replayRequested = false;
    }

    /**
     * playLength is (end - start) divided by 1000 with integer truncation, and videoDuration is
     * whatever getDuration returned.
     */
    public interface AutoPlayListener {
        void onPlayEnded(long start, long end, long playLength, long videoDuration);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumb, int bottomPro, int retry) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro,
                thumb, bottomPro, retry);
        if (retry == View.VISIBLE) {
            this.topContainer.setVisibility(View.VISIBLE);
            this.bottomContainer.setVisibility(View.VISIBLE);
            mRetryLayout.setVisibility(View.VISIBLE);
        }
        if (loadingPro == VISIBLE) {
            thumbImageView.setVisibility(View.GONE);
        }
        if (currentScreen == 2) {
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

    }

    /**
     * Shows the top bar, start button and thumbnail, makes the other controls invisible and hides
     * the no-wifi prompt.
     */
    public void showPlayerControls() {
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        hideNoWifiLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }


    @Override
    public void updateStartImage() {
        super.updateStartImage();
        noWifiPlayLayout.setVisibility(GONE);
        if (replayTextView.getVisibility() == VISIBLE) {
            if (showShareView) {
                replayShareLayout.setVisibility(VISIBLE);
                replayTextView.setVisibility(GONE);
                startButton.setVisibility(GONE);
                topContainer.setVisibility(GONE);
            } else {
                replayShareLayout.setVisibility(GONE);
                replayTextView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
            }
        } else {
            replayShareLayout.setVisibility(GONE);
        }
        if (currentScreen == 2) {
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        bottomProgressBar.setProgress(seekBar.getProgress());
    }

    /**
     * 设置非wifi播放提示中的视频大小
     */
    public void setWifiDesc(String videoSize) {
        wifiDescText.setText(getContext().getString(R.string.video_wifi_desc, TextUtils.isEmpty(videoSize) || videoSize.equals("0") ? "" : videoSize + "M"));
    }

    @Override
    public void showWifiDialog() {
        onEvent(101);
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    @Override
    public void startVideo() {
        int index = SpUtils.getInt(getContext(), "video_url_index");
        if (index >= 0) {
            if (dataSourceObjects != null) {
                LinkedHashMap<String, String> map = (LinkedHashMap) dataSourceObjects[0];
                if (map.size() - 1 >= index) {
                    currentUrlMapIndex = index;
                } else {
                    currentUrlMapIndex = map.size() - 1;
                }
            }
        } else {
            if (dataSourceObjects != null) {
                if (((LinkedHashMap) dataSourceObjects[0]).size() >= 2) {
                    currentUrlMapIndex = 1;
                } else {
                    currentUrlMapIndex = 0;
                }
            }
        }
        //当前并非wifi网络，而且也没有显示过wifi播放提示
        if (NetworkUtils.isMobileNetwork(getContext()) && !JZUtils.isWifiConnected(getContext()) && !SpUtils.getBoolean(getContext(), "isAlreadyTipsOneTime", false)) {
            // The flag is saved before the toast, so the tip appears only once until the flag is
            // cleared.
            SpUtils.putBoolean(getContext(), "isAlreadyTipsOneTime", true);
            AppUtils.showToastResource(R.string.no_wifi_play_tips);
        }

        if (stateChangeListener != null) {
            stateChangeListener.onStartRequested();
        }
        Object currentObject = JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex);
        if (currentObject != null) {
            savedProgress = JZUtils.getSavedProgress(getContext(), currentObject);
        }
        try {
            super.startVideo();
        } catch (Exception e) {
            KLog.e(e);
        }
        if (playChangeListener != null) {
            playChangeListener.onVideoStarted();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓存的时候显示进度条
                loadingProgressBar.setVisibility(VISIBLE);
                break;
            // When buffering ends, the spinner is hidden and stateChangeListener is told.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingProgressBar.setVisibility(GONE);
                if (stateChangeListener != null) {
                    stateChangeListener.onBufferingEnd();
                }
                break;
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Hides the bottom bar after the parent's error handling.
        super.onError(what, extra);
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void onPrepared() {
        try {
            super.onPrepared();
        } catch (Exception ignore) {

        }
    }
}
