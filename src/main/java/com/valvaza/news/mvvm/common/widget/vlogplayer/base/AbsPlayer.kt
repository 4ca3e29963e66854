package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.view.Surface

/**
 * 播放器基类，主要定义播放器的一些状态以及常见操作
 */
interface AbsPlayer {
    /**
     * Values returned by playState(). Each state has its own number, from 0 to 9.
     */
    companion object {
        /** 准备中  */
        const val STATE_PREPARING = 0
        /**准备就绪 */
        const val STATE_PREPARED = 1
        /** 播放中  */
        const val STATE_PLAYING = 2
        /**缓冲中 */
        const val STATE_BUFFERING = 3
        /** 暂停中  */
        const val STATE_PAUSED = 4
        /** 播放完成  */
        const val STATE_COMPLETED = 5
        /** 播放出错  */
        const val STATE_ERROR = 6
        /** 正在重新连接  */
        const val STATE_RECONNECTING = 7
        /**播放缓存*/
        const val STATE_PLAYING_CACHE = 8
        /** 播放器被销毁  */
        const val STATE_DESTROYED = 9
    }

    /**
     * 初始化播放器参数
     */
    fun initOption()

    /**
     * 设置媒体源、播放本地资源或者通过网络获取url都可以
     * @param fd 本地资源
     */
    fun setDataSource(fd: AssetFileDescriptor)

    /**
     * 通过网络获取url播放，网络视频或直播都可以
     * @param url 视频地址
     * @param headers 需要自定义的请求头。可以为null
     */
    fun setDataSource(url: String, headers: Map<String, String>?)

    /**
     * 进行播放前的资源准备操作
     */
    fun prepareAsync()

    /**
     * 播放
     * @param url 播放url
     */
    fun play(url: String)

    /**
     * 播放
     */
    fun start()

    /**
     * 是否正在播放
     * @return
     */
    fun isPlaying(): Boolean

    /**
     * 是否暂停
     * @return
     */
    val isPause: Boolean

    /**
     * 重置播放器至空闲状态
     */
    fun reset()

    /**
     * 跳转到指定位置
     * @param time
     */
    fun seekTo(time: Long)

    /**
     * 暂停
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 设置音量
     */
    fun setVolume(leftVolume: Float, rightVolume: Float)

    /** 设置是否循环播放  */
    fun setLooping(isLooping: Boolean)

    /**
     * 设置surface，播放视频，可以传递null清空画面
     * @param surface
     */
    fun setSurface(surface: Surface?)

    /**
     * 设置播放速度
     * @param speed
     */
    fun setSpeed(speed: Float)

    /**
     * 获取当前播放位置
     * @return
     */
    fun currentPosition(): Long

    /**
     * 获取视频总播放时长
     * @return
     */
    val duration: Long

    /**
     * 获取视频缓冲百分比
     * @return
     */
    fun getBufferedPercentage(): Int

    /**
     * 获取当前的播放状态
     * @return
     */
    fun playState(): Int


    /**
     * 初始化播放器
     * @param context 上下文
     */
    fun create(context: Context)

    /**
     * 释放播放器资源
     */
    fun release()

    /** 信息监听器  */
    interface PlayerEventListener {
        // Receives events from the player. setPlayerEventListener accepts null, so an
        // implementation may hold no listener.
        fun onInfo(what: Int, extra: Int)
        fun onSeekCompleted()

        fun onVideoSizeChanged(width: Int, height: Int)
        fun onError()
        fun onCompletion()
        fun onPrepared()
    }

    /** 视频尺寸变化监听器  */
    fun interface OnVideoSizeChangeSizeListener {
        /**
         * A fun interface, so a Kotlin lambda can be passed to setOnVideoSizeChangedListener.
         */
        fun onSizeChange(imgWidth: Int, imgHeight: Int)
    }

    /** 设置视频尺寸变化监听器  */
    fun setOnVideoSizeChangedListener(onVideoSizeChangeSizeListener: OnVideoSizeChangeSizeListener?)

    /** 设置播放器事件监听器  */
    fun setPlayerEventListener(playerEventListener: PlayerEventListener?)
}
