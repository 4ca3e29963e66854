/*
 * Plays video through an ExoPlayer SimpleExoPlayer behind the JZMediaInterface contract and relays
 * its events to the current video view. prepare builds a fresh player for currentDataSource,
 * listens to it, sets mIsPreparing and arms a 30-second start timeout on playerHandler. Player
 * callbacks turn state changes, errors, seeks and size changes into calls on
 * JZVideoPlayerManager.getCurrentJzvd(), posted to the manager's main-thread handler. The first
 * video size seen while preparing reports prepared and cancels the timeout, and the first rendered
 * frame ends preparing. release tears the player down and resets all four state fields so prepare
 * can run again.
 */
package cn.jzvd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import c.g.a.a.ExoMediaSourceHelper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class JZExoMediaPlayer extends JZMediaInterface implements VideoListener, Player.EventListener {
    private static final String TAG = "JZExoMediaPlayer";

    protected Context mAppContext;
    protected ExoMediaSourceHelper mMediaSourceHelper;
    protected MediaSource mMediaSource;
    protected SimpleExoPlayer mInternalPlayer;
    /**
     * Last playWhenReady and state pair acted on by onPlayerStateChanged; starting at false and
     * IDLE makes the first BUFFERING or READY after preparing count as a change.
     */
    private int mLastReportedPlaybackState = Player.STATE_IDLE;
    private boolean mLastReportedPlayWhenReady = false;
    /**
     * True from prepare until the first rendered frame or release; while set, state changes are
     * ignored and size changes report prepared.
     */
    private boolean mIsPreparing;
    /**
     * Set when BUFFERING is handled so the next READY knows to report the end of buffering;
     * cleared there and in release.
     */
    private boolean mIsBuffering;

    @Override
    public void changeVolume() {
        if (dataSourceObjects != null && dataSourceObjects.length >= 3
                && dataSourceObjects[2] instanceof Map) {
            Map map = (Map) dataSourceObjects[2];
            if (map.get("isAutoPlay") != null && map.get("isAutoPlay") instanceof Boolean) {
                boolean isAutoPlay = (boolean) map.get("isAutoPlay");
                if (isAutoPlay) {
                    boolean autoPlaySound = JZUtils.getBoolean(VideoCacheUtils.getApplicationContext(), "autoPlaySound", false);
                    if (autoPlaySound) {
                        openVolume();
                    }
                }
            }
        }

    }

    @Override
    public void closeVolume() {
        if (mInternalPlayer != null) {
            mInternalPlayer.setVolume(0);
        }
    }

    /**
     * Returns 0 before prepare or after release, when no player exists.
     */
    public int getBufferedPercentage() {
        if (mInternalPlayer == null) {
            return 0;
        }
        return mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        if (mInternalPlayer == null) {
            return 0;
        }
        return mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) {
            return 0;
        }
        return mInternalPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) {
            return false;
        }
        // Playing means the player wants to play and is either ready or refilling its buffer, so a
        // stall with playWhenReady still true counts as playing; IDLE and ENDED never do.
        int state = mInternalPlayer.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return mInternalPlayer.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("JZExoMediaPlayer", "onPlayerError" + error.toString());
        // Errors caused by an IllegalStateException are only logged; every other error reaches the
        // view as onError(1000, 1000).
        if (error.getCause() != null && error.getCause() instanceof IllegalStateException) {
            return;
        }
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null)
                    JZVideoPlayerManager.getCurrentJzvd().onError(1000, 1000);
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Events dropped here do not update the last reported pair, so the first change after the
        // first frame is compared against the pair left by construction or release.
        if (mIsPreparing) {
            // 播放器正在准备中，此时不用处理该事件
            return;
        }
        // Acts only when the pair differs from the last one handled. Example: BUFFERING with true
        // sets mIsBuffering and posts onInfo(701, -1); a following READY with true posts
        // onInfo(702, -1) plus the buffered percentage and clears the flag; a repeated READY with
        // true is then skipped.
        if (mLastReportedPlayWhenReady != playWhenReady ||
                mLastReportedPlaybackState != playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Log.i(TAG, "onPlayerStateChanged Player.STATE_BUFFERING");
                    mIsBuffering = true;
                    JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //因为这里使用了异步来添加envent，导致直接调用回调的话，currentJzvd可能为空，所以这里做了非空判断
                            if (JZVideoPlayerManager.getCurrentJzvd() != null)
                                JZVideoPlayerManager.getCurrentJzvd().onInfo(701, -1);
                        }
                    });
                    break;
                case Player.STATE_READY:
                    // READY reports nothing unless a handled BUFFERING came before it, so a READY
                    // reached by toggling playWhenReady posts nothing.
                    if (mIsBuffering) {
                        Log.i(TAG, "onPlayerStateChanged Player.STATE_BUFFERING");
                        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                                    JZVideoPlayerManager.getCurrentJzvd().onInfo(702, -1);
                                    // getBufferedPercentage runs when the runnable executes on the
                                    // main thread and gives 0 if release has nulled the player by
                                    // then.
                                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(getBufferedPercentage());
                                }
                            }
                        });
                        mIsBuffering = false;
                    }
                    break;
                case Player.STATE_ENDED:
                    JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (JZVideoPlayerManager.getCurrentJzvd() != null)
                                JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                        }
                    });
                    break;
                default:
                    break;
            }
            // Recorded for every handled change, including IDLE and any state the switch passes
            // over.
            mLastReportedPlaybackState = playbackState;
            mLastReportedPlayWhenReady = playWhenReady;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // Apart from release, this is the only place mIsPreparing clears, which lets
        // onPlayerStateChanged act again; the start time is logged once.
        if (mIsPreparing) {
            JZUtils.videoTimeLog("startVideo time " + JZUtils.stringForTime(JZMediaManager.getDuration()), true);
            mIsPreparing = false;
        }
    }

    @Override
    public void onSeekProcessed() {
        // Each processed seek is reported to the view as onSeekComplete on the main thread.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Size is stored on the manager on every change, preparing or not.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        // While preparing, a size change is taken as the sign the video can start: the view gets
        // its size and onPrepared, and removing the timeout message stops playerHandler from later
        // reporting onError(100, -1).
        if (mIsPreparing) {
            //处理开始播放（视频）
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                    playerHandler.removeMessages(PlayerHandler.MSG_START_OVER_TIME);
                }
            });
        }
    }

    @Override
    public void openVolume() {
        if (mInternalPlayer != null) {
            mInternalPlayer.setVolume(1);
        }
    }

    @Override
    public void pause() {
        if (mInternalPlayer == null) {
            return;
        }
        try {
            // Pausing only clears playWhenReady; position and buffer stay, and start resumes from
            // there.
            mInternalPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        // Without a data source no player is built; the view gets onError(-1, -1) and the fields
        // keep their earlier values.
        if (currentDataSource == null) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onError(-1, -1);
                    }
                }
            });
            return;
        }
        Context context = VideoCacheUtils.getApplicationContext();
        mAppContext = context;

        mMediaSourceHelper = ExoMediaSourceHelper.getInstance(mAppContext);

        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(context);

        // Each call builds a new player and overwrites mInternalPlayer; release is the only method
        // that stops and frees one. Util.getLooper() picks the calling thread's looper, or the
        // main looper when it has none, and the player delivers listener callbacks on it.
        mInternalPlayer = new SimpleExoPlayer.Builder(context,
                renderersFactory,
                new DefaultTrackSelector(context),
                new DefaultLoadControl(),
                DefaultBandwidthMeter.getSingletonInstance(context),
                Util.getLooper(),
                new AnalyticsCollector(Clock.DEFAULT),
                true,
                Clock.DEFAULT)
                .build();

        mInternalPlayer.addListener(this);

        mInternalPlayer.addVideoListener(this);
        // Playback begins on its own once the source is ready, with no separate start call.
        mInternalPlayer.setPlayWhenReady(true);
        String mediaUrl = currentDataSource.toString();

        mMediaSource = mMediaSourceHelper.getMediaSource(mediaUrl, null, true);
        // removeMessages first leaves at most one timeout pending, and arming it before the source
        // is attached makes the 30-second limit cover the whole preparation.
        mIsPreparing = true;
        playerHandler.removeMessages(PlayerHandler.MSG_START_OVER_TIME);
        playerHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_START_OVER_TIME, PlayerHandler.START_OVER_TIME);

        // new Handler() binds the source's event listener to the calling thread's looper.
        mMediaSource.addEventListener(new Handler(), mMediaSourceEventListener);

        // Unlike changeVolume, this also mutes: with isAutoPlay true the sound follows the
        // autoPlaySound preference, and a false or missing preference gives silence. Without the
        // map, or with isAutoPlay false, the player keeps its default volume.
        if (dataSourceObjects != null && dataSourceObjects.length >= 3
                && dataSourceObjects[2] instanceof Map) {
            Map map = (Map) dataSourceObjects[2];
            if (map.get("isAutoPlay") != null && map.get("isAutoPlay") instanceof Boolean) {
                boolean isAutoPlay = (Boolean) map.get("isAutoPlay");
                if (isAutoPlay) {
                    boolean autoPlaySound = JZUtils.getBoolean(VideoCacheUtils.getApplicationContext(), "autoPlaySound", false);
                    if (autoPlaySound) {
                        openVolume();
                    } else {
                        closeVolume();
                    }
                }
            }
        }
        // Called last so the flags, timeout and volume are in place before the player reports its
        // first events.
        mInternalPlayer.prepare(mMediaSource);
    }

    //实现回调
    private MediaSourceEventListener mMediaSourceEventListener = new MediaSourceEventListener() {
        //表示我的资源确实成功打开并正在解析
        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            // Only logs; no other source event is handled.
            Log.i(TAG, "onReadingStarted");
        }
    };

    @Override
    public void release() {
        // Stopping and detaching run at once on the calling thread, and nulling mInternalPlayer
        // turns every other method into a no-op; the final release is posted to the main thread.
        if (mInternalPlayer != null) {
            try {
                mInternalPlayer.stop(true);
                mInternalPlayer.setVideoSurface(null);
                mInternalPlayer.removeListener(JZExoMediaPlayer.this);
                mInternalPlayer.removeVideoListener(JZExoMediaPlayer.this);
            } catch (Exception e) {
                Log.e(TAG, "SimpleExoPlayer stop exception", e);
            }
            final SimpleExoPlayer player = mInternalPlayer;
            mInternalPlayer = null;
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.release();
                    } catch (Exception e) {
                        Log.e(TAG, "SimpleExoPlayer release exception", e);
                    }
                }
            });
        }
        // Runs even when no player exists, returning the object to its state before any prepare.
        playerHandler.removeMessages(PlayerHandler.MSG_START_OVER_TIME);
        mIsPreparing = false;
        mIsBuffering = false;
        mLastReportedPlayWhenReady = false;
        mLastReportedPlaybackState = Player.STATE_IDLE;
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer == null) {
            return;
        }
        // Position is in milliseconds; completion arrives through onSeekProcessed.
        mInternalPlayer.seekTo(time);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer == null) {
            return;
        }
        // A surface passed before prepare is dropped, since no player exists yet.
        mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void start() {
        if (mInternalPlayer == null) {
            return;
        }
        // Resumes by setting playWhenReady; a no-op before prepare or after release.
        mInternalPlayer.setPlayWhenReady(true);
    }

    /**
     * Carries the start timeout: a delayed MSG_START_OVER_TIME still pending when it comes due
     * reports onError(100, -1) to the current view. The weak reference keeps a queued message from
     * holding the player, and a collected player makes the message do nothing.
     */
    protected static class PlayerHandler extends Handler {
        private WeakReference<JZExoMediaPlayer> reference;

        public static final int MSG_START_OVER_TIME = 100;
        /**
         * Not final, so assigning it changes the delay for every later prepare; 1000 * 30 is
         * 30,000 ms.
         */
        public static long START_OVER_TIME = 1000 * 30;

        public PlayerHandler(JZExoMediaPlayer player) {
            this.reference = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            JZExoMediaPlayer player = reference.get();
            if (player == null) {
                return;
            }

            if (msg.what == MSG_START_OVER_TIME) {

                JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                            JZVideoPlayerManager.getCurrentJzvd().onError(100, -1);
                        }
                    }
                });

            }
        }
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the thread
     * constructing this object.
     */
    private PlayerHandler playerHandler = new PlayerHandler(this);
}
